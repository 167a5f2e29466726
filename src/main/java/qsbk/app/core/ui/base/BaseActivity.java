package qsbk.app.core.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.config.AppServices;
import app.config.HudHelper;
import qsbk.app.core.R;

/**
 * Base of the app's screens: lays out getLayoutId(), then initView() and initData(); sets up the
 * status bar; offers the common header (core_header_layout: up button, title, action), a saving
 * dialog, delayed posts tied to the screen's life, and small view helpers like BaseFragment's.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** True between onResume and onPause. */
    public boolean isOnResume;
    /** True after onPause until the next onResume. */
    public boolean isOnPause;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private KProgressHUD mSavingDialog;

    /** The layout to set as content; 0 when the subclass sets its content itself. */
    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedInject()) {
            ARouter.getInstance().inject(this);
        }
        setupSystemBars();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        isOnPause = false;
    }

    @Override
    public void onPause() {
        isOnResume = false;
        isOnPause = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        hideSavingDialog();
        super.onDestroy();
    }

    /** Leaving the last screen of the task opens the main screen, unless a subclass opts out. */
    @Override
    public void finish() {
        if (isTaskRoot()) {
            finishNavigateWhenIsTaskRoot();
        }
        super.finish();
    }

    public void finishNavigateWhenIsTaskRoot() {
        AppServices.getInstance().getUserInfoProvider().toMain(this);
    }

    /** Whether fields marked for ARouter's @Autowired are filled from the intent on create. */
    public boolean isNeedInject() {
        return false;
    }

    /** Content is laid out under a transparent status bar. */
    public boolean isStatusBarTransparent() {
        return false;
    }

    /** The status bar takes getImmersiveStatusBarColor(). */
    public boolean isNeedImmersiveStatusBar() {
        return true;
    }

    public int getImmersiveStatusBarColor() {
        return Color.WHITE;
    }

    /** Content is laid out under a transparent navigation bar. */
    public boolean isNeedImmersiveNavigationBar() {
        return false;
    }

    /** Colour resource of the navigation bar when it is not immersive; 0 keeps the theme's. */
    @ColorRes
    public int getNavigationBarColor() {
        return 0;
    }

    /** Colours the status bar with a colour resource; a light colour gets dark icons. */
    public void setImmersiveStatusBar(Window window, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(this, colorRes);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(Color.luminance(color) > 0.5f ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void setupSystemBars() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isStatusBarTransparent()) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else if (isNeedImmersiveStatusBar()) {
            int color = getImmersiveStatusBarColor();
            window.setStatusBarColor(color);
            if (Color.luminance(color) > 0.5f) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (isNeedImmersiveNavigationBar()) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else if (getNavigationBarColor() != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(this, getNavigationBarColor()));
        }
        decor.setSystemUiVisibility(flags);
    }

    public androidx.fragment.app.FragmentActivity getActivity() {
        return this;
    }

    ///////////////////////////////// header /////////////////////////////////

    /** The header's up button goes back. */
    public void setUp() {
        setUpClickListener(v -> onBackPressed());
    }

    public void setUpClickListener(View.OnClickListener listener) {
        bindClick(R.id.iv_up, listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setHeaderIconAction(int iconRes, View.OnClickListener listener) {
        ImageView ivAction = findViewById(R.id.iv_action);
        if (ivAction != null) {
            ivAction.setImageResource(iconRes);
            ivAction.setVisibility(View.VISIBLE);
            ivAction.setOnClickListener(listener);
        }
    }

    public void setHeaderTextAction(String text, View.OnClickListener listener) {
        TextView tvAction = findViewById(R.id.tv_action);
        if (tvAction != null) {
            tvAction.setText(text);
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setOnClickListener(listener);
        }
    }

    public void setHeaderBackgroundColor(int color) {
        View header = findViewById(R.id.header);
        if (header != null) {
            header.setBackgroundColor(color);
        }
    }

    public void hideHeaderDivider() {
        setGone(R.id.header_divider);
    }

    public void hideHeaderView() {
        setGone(R.id.header);
    }

    ///////////////////////////////// dialogs /////////////////////////////////

    public void showSavingDialog() {
        showSavingDialog(getString(R.string.progress_dialog_loading));
    }

    public void showSavingDialog(int resId) {
        showSavingDialog(getString(resId));
    }

    public void showSavingDialog(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideSavingDialog();
        mSavingDialog = HudHelper.show(this, msg);
    }

    /** A saving dialog that, when cancellable, runs listener on cancel. */
    public void showSavingDialog(String msg, boolean cancellable, DialogInterface.OnCancelListener listener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideSavingDialog();
        mSavingDialog = HudHelper.show(this, msg, cancellable);
        if (cancellable && listener != null) {
            mSavingDialog.setCancellable(listener);
        }
    }

    public void hideSavingDialog() {
        HudHelper.hide(mSavingDialog);
        mSavingDialog = null;
    }

    public void showSnackbar(String msg) {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            Snackbar.make(content, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    ///////////////////////////////// posting /////////////////////////////////

    /** Runs on the main thread, dropped once the screen is finishing or gone. */
    public void runOnActive(Runnable runnable) {
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                runnable.run();
            }
        });
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /** Pending runnables are dropped in onDestroy. */
    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeDelayed(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    ///////////////////////////////// view helpers /////////////////////////////////

    public void bindClick(int... ids) {
        if (ids != null) {
            for (int id : ids) {
                bindClick(id);
            }
        }
    }

    public boolean bindClick(int id) {
        return bindClick(findViewById(id));
    }

    /** Binds only when the subclass itself implements View.OnClickListener. */
    public boolean bindClick(View view) {
        return this instanceof View.OnClickListener && bindClick(view, (View.OnClickListener) this);
    }

    public boolean bindClick(int id, View.OnClickListener listener) {
        return bindClick(findViewById(id), listener);
    }

    public boolean bindClick(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
            return true;
        }
        return false;
    }

    public <T extends View> T findAndBindClick(int id) {
        T view = findViewById(id);
        bindClick(view);
        return view;
    }

    public <T extends View> T findAndBindClick(int id, View.OnClickListener listener) {
        T view = findViewById(id);
        bindClick(view, listener);
        return view;
    }

    public boolean setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            return true;
        }
        return false;
    }

    public boolean setGone(int id) {
        return setGone(id, false);
    }

    /** As in BaseFragment: the flag true shows the view, false hides it (GONE). */
    public boolean setGone(int id, boolean visible) {
        return setGone(findViewById(id), visible);
    }

    public boolean setGone(View view) {
        return setGone(view, false);
    }

    public boolean setGone(View view, boolean visible) {
        return setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public boolean setVisible(int id) {
        return setVisible(id, true);
    }

    /** The flag true shows the view, false makes it INVISIBLE. */
    public boolean setVisible(int id, boolean visible) {
        return setVisible(findViewById(id), visible);
    }

    public boolean setVisible(View view) {
        return setVisible(view, true);
    }

    public boolean setVisible(View view, boolean visible) {
        return setVisibility(view, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean setInvisible(int id) {
        return setVisible(id, false);
    }

    public boolean setInvisible(View view) {
        return setVisible(view, false);
    }

    private boolean setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
            return true;
        }
        return false;
    }
}
