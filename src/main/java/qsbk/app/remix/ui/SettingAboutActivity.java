/*
 * Shows the about screen, reached through the "/me/about" route. It holds links to policy pages, a
 * version line and a hidden gesture on the app icon. initView wires the listeners, and onClick
 * sends each policy row to a local web page tagged with the package name. onResume rebuilds the
 * version text each time the screen returns, so it matches the current account and settings. A
 * long press copies that text to the clipboard, and a quick run of two-finger taps on the icon
 * opens the network configuration screen through ARouter.
 */
package qsbk.app.remix.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.DomainManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.DeviceIdUtil;
import app.config.DeviceInfo;

import app.core.ext.CommonExtKt;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/me/about")
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_about;
    }

    @Override
    public void initData() {

    }

    /**
     * Gesture state for iconTouch, kept between touch events.
     */
    private int iconClickCount = 0;
    private long iconLastClickTime = 0;
    private long iconStartClickTime = 0;

    /**
     * Counts an event only when a non-final pointer lifts while at least two are down. A gap of
     * more than 500 ms since the last such event, or more than 5000 ms since the count reached 1,
     * resets the count before it is checked. Because the last time starts at 0 and any pause
     * resets the count, a fresh run needs four quick taps. At 0, 300, 600 and 900 ms the count
     * goes 0, 1, 2, 3, and the fourth tap opens the screen.
     */
    private void iconTouch(View v, MotionEvent event) {
        long curTime = System.currentTimeMillis();
        if (event.getPointerCount() >= 2 && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            iconClickCount++;
            if (iconClickCount == 1) {
                iconStartClickTime = curTime;
            }
            if (curTime - iconLastClickTime > 500 || (curTime - iconStartClickTime) > 5000) {
                iconClickCount = 0;
            }
            if (iconClickCount >= 3) {
                // Cleared so that a further run of taps must start over.
                iconClickCount = 0;
                //打开网络配置
                ARouter.getInstance().build("/live/network/config").navigation();
            }
            iconLastClickTime = curTime;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        setUp();
        setTitle(getString(R.string.setting_about));
        tvVersion = findViewById(R.id.tv_version);
        tvVersion.setOnLongClickListener(v -> {
            AppServices.copyToClipboard(getActivity(), tvVersion.getText().toString());
            return true;
        });
        // Returning true consumes every touch on the icon, so iconTouch sees the whole event
        // stream.
        findViewById(R.id.icon).setOnTouchListener((v, event) -> {
            iconTouch(v, event);
            return true;
        });
        findViewById(R.id.rl_community_protocol).setOnClickListener(this);
        findViewById(R.id.rl_user_protocol).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_tp_share_list).setOnClickListener(this);
        findViewById(R.id.rl_collect_list).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Reported to the click tracker before the row's action runs.
        ClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.rl_community_protocol: {
                AppNavigator.toLiveCommunitySpecification(getActivity());
            }
            break;
            case R.id.rl_user_protocol: {
                openLocalWeb("https://static.host.example/html/policy.html");
            }
            break;
            case R.id.rl_privacy_policy: {
                openLocalWeb("https://static.host.example/html/remix-privacy.html");
            }
            break;
            case R.id.rl_tp_share_list: {
                openLocalWeb("https://static.host.example/html/remix-company.html");
            }
            break;
            case R.id.rl_collect_list: {
                openLocalWeb("https://static.host.example/html/remix-user.html");
            }
            break;
        }
    }

    private void openLocalWeb(String url) {
        // The page addresses carry no query of their own, so the package name becomes the first
        // parameter, as url?package=<package name>.
        AppNavigator.toOpenLocalWeb(getActivity(), url + "?package=" + getPackageName(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window behind the activity layout transparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onResume() {
        super.onResume();
        String version = DeviceInfo.getAppVersionName() + "(Build " + DeviceInfo.getAPPVersionCode() + ")";
        String buildTime = DeviceInfo.getBuildTime();
        String channel = DeviceInfo.getChannel();
        // The playback protocol is shown as one letter: "hdl" in any case gives H, and anything
        // else gives R.
        String playProtocolValue = "hdl".equalsIgnoreCase(AccountStore.INSTANCE.getLivePlayProtocol()) ? "H" : "R";
        // The text is name(Build code), a line break, then the build time followed directly by the
        // device id, and then underscores before the user id, the protocol letter, the channel and
        // the environment.
        StringBuilder originVersion = new StringBuilder();
        originVersion.append(version);
        originVersion.append("\n");
        originVersion.append(buildTime);
        originVersion.append(DeviceIdUtil.getDeviceId());
        originVersion.append("_");
        originVersion.append(AccountManager.getInstance().getUserId());
        originVersion.append("_");
        originVersion.append(playProtocolValue);
        originVersion.append("_");
        originVersion.append(channel);
        originVersion.append("_");
        originVersion.append(DomainManager.getEnv());

        // Dev builds add the build info as a final underscore-separated field.
        if (CommonExtKt.isDevMode()) {
            originVersion.append("_");
            originVersion.append(AppServices.buildInfo);
        }
        // The assembled text fills the placeholder of the version string resource.
        tvVersion.setText(getString(R.string.setting_version, originVersion.toString()));
    }

}
