/*
 * A DialogFragment base class whose subclasses supply a layout and override hook methods for size,
 * gravity, dim, animation, cancelability and touch forwarding, which the fragment lifecycle reads.
 * onCreate applies the style and arguments, onCreateView inflates or reuses mRootView,
 * onViewCreated calls initViews, onActivityCreated calls bindView, and onStart writes the window
 * parameters through initParams before the dialog is shown. When the fragment is restored from
 * saved state, it searches the parent fragment or host activity, or their declared fields, for a
 * DialogListener and passes it to onRebuildDialogListener. The show variants fall back to
 * state-loss commits, and either dismiss an existing fragment with the same tag or leave a visible
 * one in place.
 */
package qsbk.app.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Field;

import app.config.AppServices;
import app.config.ScreenUtils;

import qsbk.app.core.R;

public abstract class BaseDialogFragment extends DialogFragment {
    public static final String TAG = "BaseDialogFragment";
    /**
     * Tag built from this instance's hash code, so the single-argument show looks up only a
     * fragment that this same object added earlier.
     */
    private final String mDialogDefaultTag = TAG + this.hashCode();
    public Context mContext;
    public View    mRootView;
    private DismissListener mOnDismissListener;

    @Nullable
    private DialogListener getDialogListener(Class<DialogListener> clazz) {
        Fragment parentFragment = getParentFragment();
        if (null != parentFragment) {
            if (clazz.isAssignableFrom(parentFragment.getClass())) {
                return (DialogListener) parentFragment;
            } else {
                return getDialogListener(parentFragment);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (clazz.isAssignableFrom(activity.getClass())) {
                return (DialogListener) activity;
            } else {
                return getDialogListener(activity);
            }
        }
    }

    /**
     * Only a non-null saved state starts the lookup, because that means the framework recreated
     * the fragment and did not restore object references handed to it before recreation.
     */
    private void rebuildListener(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            logw(getClass().getSimpleName() + " rebuildListener onCreate savedInstanceState is null");
        } else {
            logw(getClass().getSimpleName() + " rebuildListener onCreate savedInstanceState is not null!!!");
            if (needRebuildListener()) {
                DialogListener dialogListener = getDialogListener(DialogListener.class);
                if (null != dialogListener) {
                    onRebuildDialogListener(dialogListener);
                }
            }
        }
    }

    private void setStatusBarColorIfPossible() {
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        // On API 21 and above, the content is laid out behind a transparent status bar. Below
        // that, the system UI flags are only reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    @CallSuper
    @Override
    public void dismiss() {
        // With no FragmentManager the fragment is not attached, so there is nothing to dismiss.
        // Otherwise the state-loss variant is used, so dismissing after the host saved its state
        // does not throw.
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            super.dismissAllowingStateLoss();
        }

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：dismiss()");
        }
    }

    /**
     * Hook called from onActivityCreated, and only when mRootView is non-null.
     */
    public void bindView(@Nullable View rootView) {

    }

    /**
     * When true, initParams makes the window non-focusable.
     */
    public boolean clickInTo() {
        return false;
    }

    @StyleRes
    public int getAnimStyle() {
        return 0;
    }

    @FloatRange(from = 0, to = 1)
    public float getDimAmount() {
        return 0.5f;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 0 means the full screen height minus the margin on both sides. WRAP_CONTENT and MATCH_PARENT
     * pass through unchanged. Any other value is taken as pixels.
     */
    public int getHeightLayout() {
        return 0;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public int getMargin() {
        return 0;
    }

    @StyleRes
    public int getThemeId() {
        return 0;
    }

    public int getWidthLayout() {
        return 0;
    }

    /**
     * Example: height 0, screen height 1920 px, margin 16 dp at density 3 gives 1920 - 2 * 48 =
     * 1824. A fixed height of 600 with margin 16 gives 584, because the margin is converted from
     * dp only in the 0 case.
     */
    public int initHeight() {
        int margin = getMargin();
        int height = getHeightLayout();

        // 0 means screen height minus the margin on both sides
        if (height == 0) {
            height = app.config.ScreenUtils.getScreenHeight();
            margin = 2 * SizeUtils.dp2px(margin);
        } else if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return height - margin;
    }

    @CallSuper
    public void initParams(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();

        params.dimAmount = getDimAmount();
        params.gravity = getGravity();

        // With no explicit animation style, bottom and end gravity get the default slide
        // animations. Other gravities keep the window's existing animation.
        if (getAnimStyle() == 0) {
            if (getGravity() == Gravity.BOTTOM) {
                params.windowAnimations = R.style.Common_DefaultEnterExitAnimation;
            } else if (getGravity() == Gravity.END) {
                params.windowAnimations = R.style.Common_DefaultEndEnterExitAnimation;
            }
        } else {
            params.windowAnimations = getAnimStyle();
        }

        if (clickInTo()) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Plain assignment replaces every flag already set on the window instead of adding
            // this one.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        params.width = initWidth();
        params.height = initHeight();

        // A full-height window gets the transparent status bar so its content can extend under it.
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            setStatusBarColorIfPossible();
        }

        // Applies to every dialog, so the only visible background is the one from the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(params);
    }

    public abstract void initViews(@Nullable View rootView);

    /**
     * Same rules as initHeight, using the screen width. For example, width 0 on a 1080 px screen
     * with margin 16 dp at density 3 gives 1080 - 96 = 984.
     */
    public int initWidth() {
        int margin = getMargin();
        int width = getWidthLayout();
        // 0 means screen width minus the margin on both sides
        if (width == 0) {
            width = app.config.ScreenUtils.getScreenWidth();
            margin = 2 * SizeUtils.dp2px(margin);
        } else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return width - margin;
    }

    public boolean isCanOutCancelable() {
        return true;
    }

    public boolean isDispatchTouchEventToActivity() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isLogLifecycle() {
        return false;
    }

    public String logTag() {
        return TAG;
    }

    /**
     * Returning false skips the listener lookup after the fragment is recreated.
     */
    public boolean needRebuildListener() {
        return true;
    }

    public void onRebuildDialogListener(@NonNull DialogListener dialogListener) {

    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mRootView stays null when getLayoutId returns 0, and then bindView is skipped.
        if (null != mRootView) {
            bindView(mRootView);
        }

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onActivityCreated()");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme id of 0 leaves DialogFragment to use its default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeId());

        Bundle arguments = getArguments();
        if (null != arguments) {
            handleArguments(arguments);
        } else {
            logw(getClass().getSimpleName() + " arguments is null!");
        }

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onCreate()");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        logi(getClass().getSimpleName() + ":onCreateView");

        if (null == mRootView) {
            // A layout id of 0 leaves mRootView null, so the dialog has no content view.
            if (getLayoutId() != 0) {
                mRootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                logw(getClass().getSimpleName() + " Fragment onCreateView getLayoutResId() < 0");
            }
        } else {
            // The retained root view is reused when the view is recreated. It must first be
            // removed from its old parent, because adding a view that already has a parent throws.
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onCreateView()");
        }

        return mRootView;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Drops the context and listener references so the destroyed fragment does not hold them.
        mContext = null;
        mOnDismissListener = null;

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onDestroy()");
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onDestroyView()");
        }
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The context is cleared as soon as the dialog is dismissed, so code that reads mContext
        // afterwards sees null even while the fragment is still attached.
        mContext = null;
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onDismiss()");
        }
        super.onDismiss(dialog);
    }

    @SuppressLint({"RestrictedApi", "ObsoleteSdkInt"})
    @CallSuper
    @Override
    public void onStart() {
        // The window attributes are set here, before super.onStart shows the dialog, so size,
        // gravity and animation are in place at first display.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                initParams(dialog.getWindow());
                // 配置全屏
                if (isFullScreen()) {
                    ScreenUtils.fullscreen(window);
                }
            }

            if (isDispatchTouchEventToActivity()) {
                // Key events go to the host activity, and its return value decides whether the
                // dialog consumes them.
                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    if (getActivity() != null) {
                        return getActivity().dispatchKeyEvent(event);
                    }
                    return false;
                });
            }
        }
        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onStart()");
        }
        try {
            // Any exception thrown while the dialog is shown is printed and swallowed, so the host
            // does not crash.
            super.onStart();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // setCancelable governs both the back key and touches outside the window.
        setCancelable(isCanOutCancelable());
        if (isDispatchTouchEventToActivity()) {
            // Touches on the root view are forwarded to the host activity, which can then react to
            // them while the dialog is open.
            view.setOnTouchListener((v, event) -> {
                if (getActivity() != null) {
                    return getActivity().dispatchTouchEvent(event);
                }
                return false;
            });
        }

        if (isLogLifecycle()) {
            logi(getClass().getSimpleName() + "：onViewCreated()");
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        rebuildListener(savedInstanceState);
    }

    /**
     * Returns this so it can be chained with a show call.
     */
    public BaseDialogFragment setOnDismissListener(DismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    @CallSuper
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // showNow commits synchronously. If it throws IllegalStateException, for example after
            // the host saved its state, a state-loss commit shows or adds the fragment instead.
            // That fallback add uses no tag, so later lookups by tag will not find the fragment,
            // and any failure of the fallback commit is ignored.
            super.showNow(manager, tag);
        }
        catch (IllegalStateException exception) {
            final FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (isAdded()) { // already added, just show
                fragmentTransaction.show(this);
            }
            else { // not added, add again
                fragmentTransaction.add(this, null);
            }
            try {
                fragmentTransaction.commitNowAllowingStateLoss();
            }
            catch (Throwable e) { // ignored
            }
        }
    }

    @CallSuper
    public void show(FragmentActivity activity, String tag) {
        // Does nothing unless AppServices.isActive accepts the activity. The cast assumes that any
        // fragment found under this tag is a BaseDialogFragment.
        if (AppServices.isActive(activity)) {
            FragmentManager manager = activity.getSupportFragmentManager();
            BaseDialogFragment fragment = (BaseDialogFragment) manager.findFragmentByTag(tag);

            if (null != fragment) {
                logi("BaseDialogFragment show, fragment not null, dismiss!");
                fragment.dismiss();
            }
            show(manager, tag);
        }
    }

    public void show(@Nullable FragmentActivity activity) {
        if (AppServices.isActive(activity)) {
            FragmentManager manager = activity.getSupportFragmentManager();
            // Uses the per-instance tag, so a dismissed match is always an earlier showing of this
            // same object.
            BaseDialogFragment fragment = (BaseDialogFragment) manager.findFragmentByTag(mDialogDefaultTag);

            if (null != fragment) {
                logi("BaseDialogFragment show, fragment not null, dismiss!");
                fragment.dismiss();
            }
            show(manager, mDialogDefaultTag);
        }
    }

    @CallSuper
    public void showOnce(FragmentActivity activity, String tag) {
        if (AppServices.isActive(activity)) {
            FragmentManager manager = activity.getSupportFragmentManager();
            BaseDialogFragment fragment = (BaseDialogFragment) manager.findFragmentByTag(tag);

            // Returns only when the existing fragment is added, attached and visible. In every
            // other case this instance is shown under the tag, even if a hidden fragment with that
            // tag remains.
            if (null != fragment && fragment.isAdded() && !fragment.isDetached() && fragment.isVisible()) {
                logi("BaseDialogFragment show, fragment not null, just return!");
                return;
            }
            show(manager, tag);
        }
    }

    @CallSuper
    public void handleArguments(@NonNull Bundle bundle) {

    }

    public void logi(String message) {
        Log.i(TAG, message);
    }

    public void logw(String message) {
        Log.w(TAG, message);
    }

    @Nullable
    private DialogListener getDialogListener(Object objectWithField) {
        try {
            Field[] fields = objectWithField.getClass().getDeclaredFields();
            for (Field field : fields) {
                boolean isPublic = field.isAccessible();
                if (!isPublic) {
                    field.setAccessible(true);
                }
                Object object = field.get(objectWithField);
                if (object instanceof DialogListener) {
                    field.setAccessible(isPublic);
                    return (DialogListener) object;
                }
            }
        }
        catch (IllegalAccessException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Marker interface; a host or one of its fields implements it so the dialog can find it again
     * after recreation.
     */
    public interface DialogListener {
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
