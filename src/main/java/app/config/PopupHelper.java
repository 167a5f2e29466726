/*
 * Singleton that holds at most one current PopupWindow: makePopupWindow builds it and returns the
 * helper so a show method can be chained, and the show methods display it as a drop-down under an
 * anchor. The held reference is cleared by dismiss() and by the popup's own dismiss listener,
 * which can also dim and then restore the activity window. makePopupWindow must precede each show,
 * because dismissal clears the held popup.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * <p>Description: 自定义弹窗</p>
 *
 */
public class PopupHelper {

    private static volatile PopupHelper instance;
    private PopupWindow mPopupWindow;
    private DismissListener mListener;

    private PopupHelper(){}

    public static PopupHelper getInstance() {
        if (instance == null) {
            synchronized(PopupHelper.class) {
                if (instance == null) {
                    instance = new PopupHelper();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (isShowing()) {
            try {
                mPopupWindow.dismiss();
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the popup was not showing, so a popup that was built but never shown
        // is dropped too.
        mPopupWindow = null;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public PopupHelper makePopupWindow(final Context context, final int popupWidth, final int popupHeight,
                                       final View contentView, final int bgColor) {

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));

        mPopupWindow.setWidth(popupWidth);
        mPopupWindow.setHeight(popupHeight);
        mPopupWindow.setContentView(contentView);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // With focusable and outside-touchable set and a background drawable present, a tap
        // outside the popup dismisses it.
        mPopupWindow.setOutsideTouchable(true);

        // Returns the singleton for chaining.
        return instance;
    }

    public void setOnDismissListener(DismissListener listener) {
        mListener = listener;
    }

    public PopupWindow showLocationWithAnimation(final Activity activity, final View anchor,
                                                 final int x, final int y, final int animationStyle) {

        return showLocationWithAnimation(activity, anchor, x, y, animationStyle, false);
    }

    public PopupWindow showLocationWithAnimation(final Activity activity, final View anchor, final int x, final int y,
                                                 final int animationStyle, final boolean dark) {

        mPopupWindow.setAnimationStyle(animationStyle);
        if(dark){
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dims the whole activity window to 80% opacity; the dismiss listener below restores
            // full opacity.
            lp.alpha = 0.8f;
            window.setAttributes(lp);
        }
        mPopupWindow.showAsDropDown(anchor, x, y);
        // Captured so that the dismiss listener clears the field only if it still refers to this
        // popup, not a newer one built since.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(dark){
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = 1f;
                    window.setAttributes(lp);
                }
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
                if (mListener != null) {
                    // One listener is shared by every popup shown through this helper and stays
                    // set until it is replaced.
                    mListener.dismiss();
                }
            }
        });
        return mPopupWindow;
    }

    public interface DismissListener {
        void dismiss();
    }
}
