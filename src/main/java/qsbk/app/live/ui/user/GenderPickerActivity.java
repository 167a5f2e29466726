/*
 * Shows a two-option gender picker whose icon and label for each option share one selected state,
 * preselected from the cached user. Confirming either hands the choice back to the caller as a
 * result, or saves it to the server, updates the cached user and can route on to a follow-up
 * screen. The back key is ignored, so only the cancel and confirm buttons close the screen.
 * initView must run before initData, because initData reads the view fields that initView assigns.
 */
package qsbk.app.live.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.ToastUtils2;
import app.config.AppServices;

import analytics2.StatHelper;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;

import app.gamestat.LiveStats;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/live/gender/picker")
public class GenderPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each gender is shown as an icon plus a label, and both views of a pair are always selected
     * together; the confirm handler reads only the icon views.
     */
    public View ivGenderMale;
    public View tvGenderMale;
    public View ivGenderFemale;
    public View tvGenderFemale;

    @Override
    public void finish() {
        super.finish();
        // Applied after every close path, whether cancel, returned result or saved change.
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_scale_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_user_gender_picker_activity;
    }

    @Override
    public void initData() {
        User user = AppServices.getInstance().getUserInfoProvider().getUser();
        // A missing user, or one that is neither male nor female, leaves both options unselected,
        // so the user must tap one before confirming.
        if (user != null) {
            if (user.isMan()) {
                ivGenderMale.setSelected(true);
                tvGenderMale.setSelected(true);
            } else if (user.isFemale()) {
                ivGenderFemale.setSelected(true);
                tvGenderFemale.setSelected(true);
            }
        }

        // Logged once when data is set up, while onResume logs its own dialog stat on every
        // resume.
        StatHelper.onEvent("ChooseSex", "userAction", "show");
    }

    @Override
    public void initView() {
        ivGenderMale = findViewById(R.id.iv_gender_male);
        tvGenderMale = findViewById(R.id.tv_gender_male);
        ivGenderFemale = findViewById(R.id.iv_gender_female);
        tvGenderFemale = findViewById(R.id.tv_gender_female);

        // Icon and label both take taps, so tapping either view of a pair has the same effect.
        ivGenderMale.setOnClickListener(this);
        tvGenderMale.setOnClickListener(this);
        ivGenderFemale.setOnClickListener(this);
        tvGenderFemale.setOnClickListener(this);

        findViewById(R.id.negative).setOnClickListener(this);
        findViewById(R.id.positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // The int view id is widened to long; the comparisons with R.id values still match
        // exactly.
        long viewId = v.getId();
        if (viewId == R.id.iv_gender_male || viewId == R.id.tv_gender_male) {
            // Selecting one pair clears the other, which keeps at most one gender selected at a
            // time.
            ivGenderMale.setSelected(true);
            tvGenderMale.setSelected(true);

            ivGenderFemale.setSelected(false);
            tvGenderFemale.setSelected(false);
        } else if (viewId == R.id.iv_gender_female || viewId == R.id.tv_gender_female) {
            ivGenderMale.setSelected(false);
            tvGenderMale.setSelected(false);

            ivGenderFemale.setSelected(true);
            tvGenderFemale.setSelected(true);

        } else if (viewId == R.id.negative) {
            StatHelper.onEvent("ChooseSex", "userAction", "cancel");
            ivGenderMale.setEnabled(false);
            finish();
        } else if (viewId == R.id.positive) {
            // With nothing selected, a toast asks for a gender and the screen stays open.
            if (!ivGenderMale.isSelected() && !ivGenderFemale.isSelected()) {
                ToastUtils2.Short("请选择性别");
                return;
            }

            // Because selection is exclusive, "f" is chosen only when the female pair is selected:
            // with male selected the code is "m".
            final String gender = ivGenderMale.isSelected() ? "m" : "f";
            StatHelper.onEvent("ChooseSex", "userAction", "click");
            LiveStats.statGenderChoose(ivGenderMale.isSelected());
            // When the caller passed a "from" extra, nothing is sent to the server. The choice
            // goes back as "content", together with the echoed "from" and "pos" (0 if absent), and
            // the caller decides what to do with it.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                Intent intent = new Intent();
                intent.putExtra("content", gender);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Without "from", the change is posted to the server. hideSavingDialog is
                // registered as the finished callback, and the screen closes only in the success
                // branch.
                showSavingDialog();
                RequestBuilder.post("https://api.streamapp.example/v1/user/modify")
                        .lifecycle(this)
                        .param("gender", gender)
                        .onFinished(this::hideSavingDialog)
                        .onSuccess(o -> {
                            ToastUtils2.Short(R.string.request_committed);
                            // The cached user is updated in place so that later reads of it show
                            // the gender the server accepted.
                            User localUser = AppServices.getInstance().getUserInfoProvider().getUser();
                            if (localUser != null) {
                                localUser.gender = gender;
                            }
                            // A "next" route is optional; it opens with type 1, the forwarded
                            // "data" extra and a "from" that defaults to "livelist", e.g. a
                            // missing "next_from" yields from=livelist.
                            String next = getIntent().getStringExtra("next");
                            if (!TextUtils.isEmpty(next)) {
                                String nextFrom = getIntent().getStringExtra("next_from");
                                if (TextUtils.isEmpty(nextFrom)) {
                                    nextFrom = "livelist";
                                }
                                ARouter.getInstance().build(next)
                                        .withInt("type", 1)
                                        .withSerializable("data", getIntent().getSerializableExtra("data"))
                                        .withString("from", nextFrom)
                                        .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                                        .navigation();
                            }

                            // This path sets RESULT_OK with no data intent, unlike the "from"
                            // path, which returns the chosen code.
                            setResult(RESULT_OK);
                            finish();
                        })
                        .request();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the previous screen show through around the
        // picker's layout.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the picker logs the dialog stat again.
        LiveStats.statGenderDialog();
    }

    @Override
    public boolean isNeedImmersiveStatusBar() {
        return true;
    }
}
