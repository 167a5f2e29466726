/*
 * A vertical stack of spinner, picture, text and action that shows either a spinner or content
 * filled in by fill. fill records its last arguments in the mFill fields, so
 * setEmptyContent(boolean) can bring that content back after showProgressBar hid it. The public
 * setters resolve string resources, wrap EmptyClickListener into a click listener and end in fill.
 * The error and login helpers also read NetworkMonitor and the user provider from AppServices.
 */
package qsbk.app.core.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.AppServices;
import app.config.NetworkMonitor;
import qsbk.app.core.R;

/** Stands in for a list while it loads, is empty, failed or needs a login: a picture, a text, an action and a spinner. */
public class EmptyPlaceholderView extends LinearLayout {

    /** Called when the user taps the placeholder's action (retry, go somewhere, ...). */
    public interface EmptyClickListener {
        void onEmptyClick(View view);
    }

    private final ImageView mImage;
    private final TextView mText;
    private final TextView mAction;
    private final ProgressBar mProgressBar;
    private int mFillImageRes;
    private CharSequence mFillText;
    private CharSequence mFillAction;
    private View.OnClickListener mFillListener;

    public EmptyPlaceholderView(Context context) {
        this(context, null);
    }

    public EmptyPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp of padding around the text; the action gets twice that across and half that
        // vertically.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(context);
        mImage = new ImageView(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(pad, pad, pad, pad);
        mAction = new TextView(context);
        mAction.setGravity(Gravity.CENTER);
        mAction.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden until a setter or showProgressBar shows it.
        hide();
    }

    public TextView tv() {
        return mText;
    }

    public void hide() {
        // Hiding also drops the spinner, so isShowingProgressBar is false afterwards.
        mProgressBar.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void show() {
        // Leaves the image, text and action as the last fill set them.
        mProgressBar.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showProgressBar() {
        // Content views are hidden and clicks removed, but the mFill fields are kept for
        // setEmptyContent to restore.
        mImage.setVisibility(GONE);
        mText.setVisibility(GONE);
        mAction.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        setOnClickListener(null);
        setClickable(false);
        setVisibility(VISIBLE);
    }

    public boolean isShowingProgressBar() {
        return getVisibility() == VISIBLE && mProgressBar.getVisibility() == VISIBLE;
    }

    private void fill(int imageRes, CharSequence text, CharSequence action, View.OnClickListener listener) {
        // Saved so that setEmptyContent(boolean) can repeat this call after a spinner.
        mFillImageRes = imageRes;
        mFillText = text;
        mFillAction = action;
        mFillListener = listener;
        mImage.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        if (imageRes != 0) mImage.setImageResource(imageRes);
        // Null or empty text and action are hidden rather than shown blank.
        mText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mText.setText(text);
        // Always multi-line; setMultilineText simply calls setTextOnly.
        mText.setSingleLine(false);
        mAction.setVisibility(TextUtils.isEmpty(action) ? GONE : VISIBLE);
        mAction.setText(action);
        mAction.setOnClickListener(listener);
        // The listener is set on both the action and the whole view, so a tap anywhere on the
        // placeholder triggers it; null makes the view not clickable.
        setOnClickListener(listener);
        setClickable(listener != null);
        show();
    }

    private static View.OnClickListener wrap(EmptyClickListener listener) {
        return listener == null ? null : listener::onEmptyClick;
    }

    private String str(int resId) {
        // Resource 0 maps to null, which fill then hides.
        return resId == 0 ? null : getResources().getString(resId);
    }

    public void setTextOnly(int textResId) {
        setTextOnly(str(textResId));
    }

    public void setTextOnly(CharSequence text) {
        fill(0, text, null, null);
    }

    public void setMultilineText(int textResId) {
        setTextOnly(textResId);
    }

    /** Shows or hides the placeholder by whether the list has data, keeping the content set before. */
    public void setEmptyContent(boolean hasData) {
        // hasData hides the view. With the spinner up, the saved content is filled again to undo
        // showProgressBar; otherwise the view is just shown as it is.
        if (hasData) hide();
        else if (mProgressBar.getVisibility() == VISIBLE) fill(mFillImageRes, mFillText, mFillAction, mFillListener);
        else show();
    }

    public void setEmptyContent(int imageRes, int textResId) {
        setEmptyContent(false, imageRes, textResId);
    }

    public void setEmptyContent(boolean hasData, int imageRes, int textResId) {
        // fill shows the view first, so with hasData true it is hidden right after.
        fill(imageRes, str(textResId), null, null);
        setEmptyContent(hasData);
    }

    public void setEmptyContent(boolean hasData, int imageRes, int textResId, int actionBackgroundRes, int actionResId, EmptyClickListener listener) {
        setEmptyContent(hasData, imageRes, str(textResId), actionBackgroundRes, str(actionResId), listener);
    }

    /** actionBackgroundRes: drawable behind the action text, 0 for none. */
    public void setEmptyContent(boolean hasData, int imageRes, CharSequence text, int actionBackgroundRes, CharSequence action, EmptyClickListener listener) {
        fill(imageRes, text, action, wrap(listener));
        // Only a non-zero background is applied; 0 leaves whatever background the action already
        // had.
        if (actionBackgroundRes != 0) mAction.setBackgroundResource(actionBackgroundRes);
        setEmptyContent(hasData);
    }

    public void setEmptyTextAndAction(int textResId, EmptyClickListener listener) {
        fill(0, str(textResId), null, wrap(listener));
    }

    public void setEmptyTextAndAction(CharSequence text, View.OnClickListener listener) {
        fill(0, text, null, listener);
    }

    public void setEmptyTextAndAction(CharSequence text, int imageRes, EmptyClickListener listener) {
        // A negative image id is treated as 0, meaning no picture.
        fill(Math.max(imageRes, 0), text, null, wrap(listener));
    }

    public void showError(Activity activity, int errorCode, EmptyClickListener listener) {
        showError(activity, errorCode, null, listener);
    }

    /** showImage: false leaves the picture out. */
    public void showError(Activity activity, int errorCode, EmptyClickListener listener, boolean showImage) {
        showError(activity, errorCode, null, listener);
        // Hidden after fill, so the next fill with an image shows it again.
        if (!showImage) mImage.setVisibility(GONE);
    }

    /** A failed load: the server's message, else the network or the generic failure text; a tap retries. */
    public void showError(Activity activity, int errorCode, String message, EmptyClickListener listener) {
        // A finishing activity leaves the view unchanged; a null activity does not block it.
        if (activity != null && activity.isFinishing()) return;
        // A non-empty server message wins; otherwise the text depends on whether NetworkMonitor
        // reports a network.
        CharSequence text = !TextUtils.isEmpty(message) ? message
                : str(NetworkMonitor.getInstance().isNetworkAvailable() ? R.string.live_load_fail : R.string.network_not_well);
        fill(R.drawable.core_empty_img_common, text, null, wrap(listener));
    }

    /** Shows the network error and returns true when there is no network. */
    public boolean showIfNetworkNotWell(Activity activity, EmptyClickListener listener) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) return false;
        // Passes the network text as the message, so showError uses it directly.
        showError(activity, 0, str(R.string.network_not_well), listener);
        return true;
    }

    /** Shows the text with a login action and returns true when no user is logged in. */
    public boolean showIfUserNotLogin(int textResId, Activity activity) {
        return showIfUserNotLogin(str(textResId), activity);
    }

    public boolean showIfUserNotLogin(CharSequence text, final Activity activity) {
        // A logged-in user leaves the view unchanged and gets false.
        if (AppServices.getInstance().getUserInfoProvider().isLogin()) return false;
        // The action runs the user provider's login flow with the given activity.
        fill(R.drawable.core_empty_img_common, text, str(R.string.login),
                v -> AppServices.getInstance().getUserInfoProvider().toLogin(activity, 0));
        return true;
    }
}
