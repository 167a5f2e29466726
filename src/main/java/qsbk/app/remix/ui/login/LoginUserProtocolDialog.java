/*
 * Builds a consent dialog whose text embeds the agreement and policy titles and turns each title
 * into a link to its web page. The two buttons record the answer in AccountStore and dismiss.
 * onCreate assembles the text and wires the buttons, and addLink finds a title within the text and
 * spans it.
 */
package qsbk.app.remix.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.AccountStore;
import app.live.starter.AppNavigator;
import qsbk.app.remix.R;

/**
 * First-run consent: shows links to the user agreement and the privacy policy. Agree stores the
 * consent (AccountStore.userPrivacyPolicy) and closes; Disagree closes without it. The caller
 * reads the stored consent in its dismiss listener.
 */
public class LoginUserProtocolDialog extends Dialog {

    private static final String USER_PROTOCOL_URL = "https://static.liveapp.example/html/policy.html";
    private static final String PRIVACY_POLICY_URL = "https://static.liveapp.example/html/remix-policy.html";

    /**
     * The links open their pages from this activity rather than from the dialog's own context.
     */
    private final Activity mActivity;

    public LoginUserProtocolDialog(Activity activity) {
        super(activity, R.style.SimpleDialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_user_protocol);
        // Back presses and outside taps do nothing, so only the two buttons can close the dialog,
        // and each one writes the choice first.
        setCancelable(false);
        String userProtocol = getContext().getString(R.string.login_user_protocol);
        String privacyPolicy = getContext().getString(R.string.login_privacy_policy);
        // The titles are formatted into the content string, and addLink then searches for those
        // same strings to place the links.
        String text = getContext().getString(R.string.user_protocol_dialog_content, userProtocol, privacyPolicy);
        SpannableString spannable = new SpannableString(text);
        addLink(spannable, text, userProtocol, USER_PROTOCOL_URL);
        addLink(spannable, text, privacyPolicy, PRIVACY_POLICY_URL);
        TextView content = findViewById(R.id.tv_protocol_content);
        content.setText(spannable);
        content.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the pressed background.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_protocol_agree).setOnClickListener(v -> {
            AccountStore.INSTANCE.setUserPrivacyPolicy(true);
            dismiss();
        });
        findViewById(R.id.tv_protocol_disagree).setOnClickListener(v -> {
            AccountStore.INSTANCE.setUserPrivacyPolicy(false);
            dismiss();
        });
    }

    private void addLink(SpannableString spannable, String text, String label, String url) {
        // Only the first occurrence of the title becomes a link. If the title is absent, the text
        // still shows, just without that link.
        int begin = text.indexOf(label);
        if (begin < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Each page is opened with "?package=" and this app's package name appended.
                AppNavigator.toOpenLocalWeb(mActivity, url + "?package=" + mActivity.getPackageName(), "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in a fixed colour with no underline.
                ds.setColor(Color.parseColor("#32C5FF"));
                ds.setUnderlineText(false);
            }
        }, begin, begin + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
