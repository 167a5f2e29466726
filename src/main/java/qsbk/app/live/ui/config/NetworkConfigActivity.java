/*
 * A settings screen that switches the app's server domains and edits several locally stored
 * options. The spinner maps each position to an environment: 0 restores the production domains
 * through doChange, and 1–6 rewrite them through changeToTest. Both paths then notify the IM
 * provider and update the host fields through refreshHost, which reads the EditText fields that
 * initView assigns, so initView must run before it. mSelect holds the index of the environment
 * last applied, so a repeated selection does nothing. Leaving the screen runs ConfigManager's
 * deleteConfigAndUpdate from onDestroy.
 */
package qsbk.app.live.ui.config;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import net.DomainManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.RemixLogger;
import app.config.ConfigManager;

import qsbk.app.core.im.IMProvider;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * Registering this ARouter path lets other modules open the screen by its path string without
 * referencing the class.
 */
@Route(path = "/live/network/config")
public class NetworkConfigActivity extends BaseActivity {
    private static final String TAG = "NetworkConfigActivity";

    private EditText mLiveHostEt;
    private EditText mApiHostEt;
    private EditText mPayHostEt;
    private Button mShowLiveInfo;

    /**
     * Spinner index of the environment currently applied: 0 is production and 1–6 are test
     * environments. It starts at 0 and is overwritten in initView when DomainManager reports a
     * test environment.
     */
    private int mSelect = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_config;
    }

    @Override
    public void initData() {
        refreshHost();
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.network_config_title));

        ToggleButton configToggleButton = findViewById(R.id.network_config_atv_tg_network);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not trigger a write back to AccountStore.
        configToggleButton.setChecked(AccountStore.INSTANCE.getLocalNetworkConfigFirst());
        configToggleButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            RemixLogger.e(TAG, "NetworkConfigActivity:::onCheckedChanged: isChecked = %b", isChecked);
            AccountStore.INSTANCE.setLocalNetworkConfigFirst(isChecked);
        });

        ToggleButton datingToggleButton = findViewById(R.id.network_config_atv_tg_dating);
        datingToggleButton.setChecked(AccountStore.INSTANCE.getDatingIsAudio());
        datingToggleButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            RemixLogger.e(TAG, "datingToggleButton:::onCheckedChanged: isChecked = %b", isChecked);
            AccountStore.INSTANCE.setDatingIsAudio(isChecked);

            ToastUtils2.Short(R.string.live_channel_change_success);
        });
        //环境配置
        List<String> cities = new ArrayList<>();
        // List position is the environment index: entry 0 is production and entry i is test
        // environment i, giving seven entries.
        cities.add("正式环境");
        for (int i = 1; i <= 6; i++) {
            cities.add("测试环境" + i);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.item_spinner, cities);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ClickTracker.onItemSelected(parent, view, position, id);
                // Spinner reports its current selection once it is first laid out, and this guard
                // ignores that report. For example, env "test3" sets mSelect to 3 below, so the
                // first callback with position 3 switches nothing.
                if (mSelect != position) {
                    if (position == 0) {
                        doChange();
                    } else {
                        // Position 2, for example, becomes "test2", which changeToTest substitutes
                        // into the domain templates.
                        changeToTest("test" + position);
                    }

                    // The IM provider is notified only after DomainManager already holds the new
                    // domains. mSelect is updated last, so later selections compare against the
                    // environment just applied.
                    onEnvChange();
                    mSelect = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // An env such as "test4" loses its prefix and parses to 4, and the spinner is preselected
        // to match. Any env without the "test" prefix leaves mSelect at 0, the production entry.
        String env = DomainManager.getEnv();
        if (env.startsWith("test")) {
            mSelect = Integer.parseInt(env.replace("test", ""));
            spinner.setSelection(mSelect);
        }

        mLiveHostEt = findViewById(R.id.et_live_host);
        mApiHostEt = findViewById(R.id.et_api_host);
        mPayHostEt = findViewById(R.id.et_pay_host);

        findViewById(R.id.btn_save).setOnClickListener(v -> doSave());
        mShowLiveInfo = findViewById(R.id.btn_show_live_info);
        mShowLiveInfo.setOnClickListener(v -> doShowLiveInfo());
        findViewById(R.id.btn_modify_video_encoder_param).setOnClickListener(v -> toModifyVideoEncoderParam());
        findViewById(R.id.btn_modify_channel).setOnClickListener(v -> toModifyChannel());
        findViewById(R.id.btn_modify_trtc_app_id).setOnClickListener(v -> toModifyTrtcAppId());

        findViewById(R.id.btn_modify_main_verify_factory).setOnClickListener(v -> toModifyMainVerifyFactor());
    }

    private void toModifyVideoEncoderParam() {
        ARouter.getInstance().build("/live/video/encoder/param/config").navigation();
    }

    /**
     * The label describes the action the next tap takes, so it is the opposite of the stored flag.
     */
    private void updateShowLiveInfo() {
        boolean showLiveInfo = AccountStore.INSTANCE.getShowLiveInfo();
        mShowLiveInfo.setText(showLiveInfo ? R.string.show_live_info_no_tips : R.string.show_live_info_tips);
    }

    /**
     * The toast describes the state being switched to, then the stored flag is flipped and the
     * label recomputed from the new value.
     */
    private void doShowLiveInfo() {
        boolean showLiveInfo = AccountStore.INSTANCE.getShowLiveInfo();
        ToastUtils2.Short(showLiveInfo ? R.string.show_live_info_no : R.string.show_live_info);
        AccountStore.INSTANCE.setShowLiveInfo(!showLiveInfo);
        updateShowLiveInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is refreshed on every resume, not in initView, so it always matches the stored
        // flag when the screen becomes visible.
        updateShowLiveInfo();
    }

    private void changeToTest(String env) {
        DomainManager.setApiDomain("https://test1.service.example".replace("test1", env));
        DomainManager.setLiveDomain("https://livetest1.service.example".replace("test1", env));
        DomainManager.setPayDomain("https://pay.service.example".replace("pay.service.example", "pay.service.example/paytest"));

        Map<String, Pair<String, String>> extensionDomain = DomainManager.getExtensionDomain();
        for (String key : extensionDomain.keySet()) {
            // Each extension domain is a Pair whose second element is a test template containing
            // "test1". A key mapped to null makes requireNonNull throw a NullPointerException.
            String domain = Objects.requireNonNull(extensionDomain.get(key)).second.replace("test1", env);
            DomainManager.setExtensionDomainCache(key, domain);
        }

        ToastUtils2.Short(getString(R.string.network_config_switch_test) + env);
        // Refreshing the fields makes them show the domains just written, not the values typed
        // before the switch.
        refreshHost();
    }

    private void doChange() {
        DomainManager.setLiveDomain("https://live.service.example");
        DomainManager.setApiDomain("https://api.service.example");
        DomainManager.setPayDomain("https://pay.service.example");

        Map<String, Pair<String, String>> extensionDomain = DomainManager.getExtensionDomain();
        for (String key : extensionDomain.keySet()) {
            // The first element of each extension Pair is the production domain, restored here
            // unchanged.
            String domain = Objects.requireNonNull(extensionDomain.get(key)).first;
            DomainManager.setExtensionDomainCache(key, domain);
        }
        ToastUtils2.Short(R.string.network_config_switch_normal);
        refreshHost();
    }

    private void refreshHost() {
        mLiveHostEt.setText(DomainManager.getLiveDomain());
        mApiHostEt.setText(DomainManager.getApiDomain());
        mPayHostEt.setText(DomainManager.getPayDomain());
    }

    /**
     * A field that is empty after trimming leaves that domain unchanged. refreshHost then rewrites
     * all three fields from DomainManager, so a blanked field shows the stored domain again.
     */
    private void doSave() {
        String liveHost = mLiveHostEt.getText().toString().trim();
        String apiHost = mApiHostEt.getText().toString().trim();
        String payHost = mPayHostEt.getText().toString().trim();
        if (!TextUtils.isEmpty(liveHost)) DomainManager.setLiveDomain(liveHost);
        if (!TextUtils.isEmpty(apiHost)) DomainManager.setApiDomain(apiHost);
        if (!TextUtils.isEmpty(payHost)) DomainManager.setPayDomain(payHost);
        refreshHost();
        ToastUtils2.Short(R.string.live_save_success);
    }

    private void onEnvChange() {
        // The IM provider is looked up through ARouter. The null check skips the notification when
        // no provider is returned.
        IMProvider provider = ARouter.getInstance().navigation(IMProvider.class);
        if (provider != null) {
            provider.envChange();
        }
    }

    private void toModifyTrtcAppId() {
        EditText editText = new EditText(this);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(12f);
        long appId = AccountStore.INSTANCE.getLiveTrtcAppId();
        // A stored id of 0 or less is shown in the hint with a placeholder word instead of a
        // number.
        String appIdText = appId > 0 ? ("" + appId) : "无";
        editText.setHint(getString(R.string.live_trtc_app_id, appIdText));
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.requestFocus();

        new AlertDialog.Builder(this, R.style.AppcompatDialog)
                .setTitle(getString(R.string.live_trtc_app_id_change))
                .setView(editText)
                .setPositiveButton(getString(R.string.setting_confirm), (dialogInterface, i) -> {
                    try {
                        String value = editText.getText().toString();
                        // Empty input stores 0, the same value the hint above displays as no id.
                        if (TextUtils.isEmpty(value)) {
                            AccountStore.INSTANCE.setLiveTrtcAppId(0);
                            ToastUtils2.Short(R.string.live_trtc_app_id_change_tips);
                        } else {
                            // Non-numeric input, or a number outside int range, throws
                            // NumberFormatException. The catch below shows the failure toast, and
                            // finish is skipped.
                            AccountStore.INSTANCE.setLiveTrtcAppId(Integer.parseInt(value));
                            ToastUtils2.Short(R.string.live_trtc_app_id_change_success);
                        }

                        dialogInterface.dismiss();
                        // Closing the activity also runs onDestroy, which calls
                        // deleteConfigAndUpdate after the new id is stored.
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToastUtils2.Short(getString(R.string.live_channel_change_fail) + e.getLocalizedMessage());
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void toModifyChannel() {
        EditText editText = new EditText(this);
        editText.setGravity(Gravity.CENTER);
        editText.setHint(getString(R.string.live_channel));
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.requestFocus();

        new AlertDialog.Builder(this, R.style.AppcompatDialog)
                .setTitle(getString(R.string.live_channel_change))
                .setView(editText)
                .setPositiveButton(getString(R.string.setting_confirm), (dialogInterface, i) -> {
                    String channel = editText.getText().toString();
                    if (TextUtils.isEmpty(channel)) {
                        ToastUtils2.Short(R.string.live_channel_change_tips);
                    } else {
                        try {
                            // The channel is written to a file named "channel" in the app's files
                            // directory, replacing its contents. AccountStore is updated only
                            // after the write and close succeed.
                            File file = new File(getFilesDir() + "/channel");
                            FileOutputStream fOut = new FileOutputStream(file);
                            fOut.write(channel.getBytes());
                            fOut.close();
                            AccountStore.INSTANCE.setChannelOfFirstInstall(channel);
                            ToastUtils2.Short(R.string.live_channel_change_success);

                            dialogInterface.dismiss();
                            // A successful change closes the screen in the same way as the TRTC id
                            // dialog, which runs the config update in onDestroy.
                            finish();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ToastUtils2.Short(getString(R.string.live_channel_change_fail) + e.getLocalizedMessage());
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void toModifyMainVerifyFactor() {
        EditText editText = new EditText(this);
        editText.setGravity(Gravity.CENTER);
        editText.setHint("更新间隔/天(可为小数)");
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.requestFocus();

        new AlertDialog.Builder(this, R.style.AppcompatDialog)
                .setTitle(getString(R.string.network_config_change_main_verify_factor))
                .setView(editText)
                .setPositiveButton(getString(R.string.setting_confirm), (dialogInterface, i) -> {
                    try {
                        String text = editText.getText().toString();
                        // Float.parseFloat accepts decimals, so "0.5" stores half a day. Invalid
                        // or empty input shows the exception message as a toast, and nothing is
                        // stored.
                        float factor = Float.parseFloat(text);
                        AccountStore.INSTANCE.setMainVerifyFactor(factor);
                    }catch (Exception e){
                        ToastUtils2.Short(e.getMessage());
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Placing this call in onDestroy runs it on every exit, including the finish calls after
        // the channel and TRTC id dialogs.
        ConfigManager.instance().deleteConfigAndUpdate();
    }
}
