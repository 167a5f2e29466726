/*
 * Shows a non-cancelable "apply for video chat" alert and finishes the activity once the alert is
 * dismissed. The message and link target come from the "content" and "path" intent extras. When
 * content is empty, they come from the permissionReq of the prepare4date response's "data1v1"
 * object instead. A pair of '$' marks in the message sets off a run of text that is coloured,
 * underlined and clickable. Tapping that run routes to the path and passes the current user as
 * "data".
 */
package qsbk.app.ovo;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import app.config.AppServices;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseDialogActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.ovo.model.OvoConfig;

@Route(path = "/ovo/privilege")
public class OvoApplyForPrivilegeActivity extends BaseDialogActivity {

    @Override
    public void initData() {
        String content = null;
        String path = null;
        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra("content");
            path = intent.getStringExtra("path");
        }
        // An empty or missing content extra triggers the server fetch. Each null check in the
        // callback returns without showing any dialog.
        if (TextUtils.isEmpty(content)) {
            RequestBuilder.get("https://live.example/v1/onematch/anchor/prepare4date")
                    .onSuccessCallback((BaseResponse response) -> {
                        OvoConfig ovoConfig = BaseResponseExKt.getResponse(response, "data1v1", new TypeToken<OvoConfig>() {});
                        if (ovoConfig == null) {
                            return;
                        }
                        OvoConfig.PermissionReq permissionReq = ovoConfig.permissionReq;
                        if (permissionReq == null) {
                            return;
                        }
                        if (permissionReq.txt == null) {
                            return;
                        }
                        // txt must be non-null because the dialog calls contains() on it.
                        // redirectUrl may still be null; a tap on the link is then ignored.
                        showApplyForOvoPrivilegeDialog(permissionReq.txt, permissionReq.redirectUrl);
                    })
                    .request();
        } else {
            // Extras are used as given, so a non-empty content with a null path gives a link that
            // does nothing.
            showApplyForOvoPrivilegeDialog(content, path);
        }
    }

    /**
     * The builder first gets the raw message. If the message has '$' markers, the message view's
     * text is then overwritten with the styled version.
     */
    public void showApplyForOvoPrivilegeDialog(String content, final String path) {
        final DialogBuilder builder = new DialogBuilder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .title("申请视频聊天")
                .message(content)
                .positiveAction(AppServices.getString(R.string.family_create_i_know))
                .negativeAction(null)
                .cancelable(false);
        // Without a '$', the plain message set on the builder stays as is.
        if (content.contains("$")) {
            int start = content.indexOf("$");
            // Example: "Go $apply$ now" gives start 3 and end 9. After both markers are removed,
            // the text reads "Go apply now". Moving end back to 8 makes 3..8 cover exactly
            // "apply". With a single '$', start equals end and the spans are empty.
            int end = content.lastIndexOf("$");
            if (end > start) {
                // 去掉开头的$后，结尾位置前移一位
                end--;
            }
            // Every '$' is removed, not only the two used to find start and end.
            content = content.replace("$", "");
            final SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#32C5FF")), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new UnderlineSpan(), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // An empty path makes the tap a no-op.
                    String applyForOvoPath = path;
                    if (TextUtils.isEmpty(applyForOvoPath)) {
                        return;
                    }
                    User user = AppServices.getInstance().getUserInfoProvider().getUser();
                    ARouter.getInstance().build(applyForOvoPath)
                            .withSerializable("data", user)
                            .navigation();
                }
            };
            ssb.setSpan(clickableSpan, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            //内容文本添加Spannable
            TextView messageTv = builder.getContent().findViewById(R.id.message);
            messageTv.setGravity(Gravity.CENTER_VERTICAL);
            messageTv.setText(ssb);
            // A transparent highlight stops the link from flashing a colour when pressed.
            messageTv.setHighlightColor(Color.TRANSPARENT);
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        builder.setPositiveListener(v -> builder.dismiss());
        // Any dismissal, by button or otherwise, finishes the activity, so it lives only as long
        // as the dialog.
        builder.setOnDismissListener(dialog -> finish());
        builder.show();
    }

}
