/*
 * Shows the rating dialog after a call. It displays the other party's avatar, name and follow
 * state, plus the call time and spending. The user picks one to five stars and, on the non-anchor
 * side, labels that depend on the star count. initView wires the views and leaves submit disabled.
 * initData fills in text, fetches fresh user info and, for non-anchors, prefetches labels
 * silently. Submitting posts the star score and a bitmask of the chosen labels. The back key and
 * outside taps don't close the dialog; it closes after a successful submit or on a fixed set of
 * failure codes.
 */
package qsbk.app.ovo;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics2.StatReporter;

import app.config.DurationFormatter;
import app.config.ToastUtils2;
import app.config.AppServices;

import app.live.oneonone.OvoEventStats;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.stream.widget.LabelBreakLayout;

import com.bytedance.applog.tracker.ClickTracker;

public class OvoGradeDialog extends BaseDialog implements View.OnClickListener, LabelBreakLayout.OnLabelClickListener {

    /**
     * Must match the five iv_grade views added in initView, because the loops index mGradeImgViews
     * up to this count.
     */
    private static final int NUM_GRADE_STAR = 5; // 5星

    private final long mRoundId;
    private final User mUser;
    private final boolean mIsAnchor;
    private final boolean mIsVideoCallType;
    /**
     * Set only through setCallRole and read only by the success stats. It stays null if never set.
     */
    private String mCallRole;


    /**
     * Zero means no star is chosen yet; submit stays disabled while it is zero.
     */
    private int mStar = 0;
    /**
     * Index i holds the view for star i + 1.
     */
    private final ArrayList<View> mGradeImgViews = new ArrayList<>(NUM_GRADE_STAR);

    private TextView mSubmit;
    private SimpleDraweeView mAvatar;
    private TextView mName;
    private FrameAnimationView mFollow;

    private TextView mGradeDesc;
    /**
     * Label lists keyed by star count, parsed from the marklabel response. Null until that request
     * succeeds, and never loaded on the anchor side.
     */
    private Map<Integer, List<String>> mLabels;
    private LabelBreakLayout mLabelBreakLayout;

    private TextView mTalkTime;
    private TextView mDiamond;
    private TextView mPayUnit;
    private TextView mPayTitle;
    private TextView mPayDesc;

    /**
     * These three values are shown once in initData; updateCallData can be called again later to
     * show newer figures.
     */
    private final long mCallDuration;
    private final long mCouponCount;
    private final long mGiftCount;

    /**
     * The user is dereferenced without null checks in updateFollowUi and in requestUserInfo's
     * success handler, so it must be non-null.
     */
    public OvoGradeDialog(Context context, boolean isVideoCall, long roundId, boolean isAnchor, User user, long callDuration, long couponCount, long giftCount) {
        super(context, R.style.SimpleDialog_Fullscreen_Translucent);
        mIsVideoCallType = isVideoCall;
        mRoundId = roundId;
        mIsAnchor = isAnchor;
        mUser = user;
        mCallDuration = callDuration;
        mCouponCount = couponCount;
        mGiftCount = giftCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ovo_grade_dialog;
    }

    @Override
    public void initView() {
        AppServices.addSupportForTransparentStatusBar(findViewById(R.id.container));
        mFollow = findViewById(R.id.fav_follow);

        mAvatar = findViewById(R.id.iv_avatar);
        mName = findViewById(R.id.tv_name);

        mTalkTime = findViewById(R.id.tv_talk_time);
        mDiamond = findViewById(R.id.tv_diamond);
        mPayUnit = findViewById(R.id.tv_pay_unit);
        mPayTitle = findViewById(R.id.tv_pay_title);
        mPayDesc = findViewById(R.id.tv_pay_desc);

        mGradeDesc = findViewById(R.id.tv_grade_desc);
        mSubmit = findViewById(R.id.tv_submit);
        mLabelBreakLayout = findViewById(R.id.tv_grade_container);
        findViewById(R.id.tv_report).setOnClickListener(this);

        mGradeImgViews.add(findViewById(R.id.iv_grade_1));
        mGradeImgViews.add(findViewById(R.id.iv_grade_2));
        mGradeImgViews.add(findViewById(R.id.iv_grade_3));
        mGradeImgViews.add(findViewById(R.id.iv_grade_4));
        mGradeImgViews.add(findViewById(R.id.iv_grade_5));

        for (int i = 0; i < NUM_GRADE_STAR; i++) {
            mGradeImgViews.get(i).setOnClickListener(this);
        }
        mLabelBreakLayout.setOnLabelClickListener(this);
        mSubmit.setOnClickListener(this);

        // mStar is still 0 here, so this call leaves submit disabled.
        onLabelClick(null);
    }

    @Override
    public void initData() {
        // For an anchor, the anchor wording in the layout's description is swapped for the user
        // wording, because the anchor is rating a user.
        if (mIsAnchor) {
            CharSequence desc = mGradeDesc.getText();
            desc = desc.toString().replace(AppServices.getString(R.string.live_anchor), AppServices.getString(R.string.live_user));
            mGradeDesc.setText(desc);
        }
        updateFollowUi();
        requestUserInfo();

        // The silent prefetch only stores the labels. Nothing is shown until a star is clicked.
        if (!mIsAnchor) {
            loadLabels(true);
        }
        // Must run after initView, because it writes into the text views found there.
        updateCallData(mCallDuration, mCouponCount, mGiftCount);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the dialog can only close through submit handling or other code
        // calling dismiss.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public void onLabelClick(String label) {
        // The tapped label is ignored; the only effect is to keep submit enabled exactly when a
        // star is chosen.
        mSubmit.setEnabled(mStar > 0);
    }

    /**
     * silent is also passed to isSilent on the request. When it is false, as in clickGrade before
     * labels arrive, success also shows the labels for the current star.
     */
    private void loadLabels(final boolean silent) {
        RequestBuilder.url("https://live.example/v1/onematch/marklabel").
                get().
                tag("ovo_grade_labels").
                isSilent(silent).
                params(() -> {
                    Map<String, String> params = new HashMap<>();
                    if (mUser != null) {
                        params.put("query_source", mUser.getOriginStr());
                        params.put("query_source_id", mUser.getOriginIdStr());
                    }
                    return params;
                }).
                onSuccessCallback(body -> {
                    mLabels = BaseResponseExKt.getResponse(body, "data", new TypeToken<Map<Integer, List<String>>>() {
                    });
                    // mLabels.get(mStar) can be null when the response has no entry for that star
                    // count.
                    if (!silent && mLabels != null) {
                        mLabelBreakLayout.setLabels(mLabels.get(mStar));
                    }
                }).
                request();
    }

    private void showReport() {
        new OvoReportDialog(getContext(), mRoundId, mUser).show();
    }

    // 将当前星级下选中的标签编码为二进制位，第一个标签为最高位
    private int getGradeNum() {
        int gradeNum = 0;
        if (mStar <= 0 || mLabels == null) {
            return gradeNum;
        }
        // The label list for the current star fixes the bit order. A null list yields 0.
        List<String> key = mLabels.get(mStar);
        if (key == null) {
            return gradeNum;
        }

        List<String> value = mLabelBreakLayout.getSelectedLabels();
        // Each label shifts the mask left and adds 1 if selected. Example: labels [A, B, C] with A
        // and C selected gives 0 → 1 → 10 → 101 in binary, which is 5.
        for (int i = 0; i < key.size(); i++) {
            gradeNum = (gradeNum << 1);
            if (value.contains(key.get(i))) {
                gradeNum += 1;
            }
        }
        return gradeNum;
    }

    private void submit() {
        // Computed once, so the request params and the success stats use the same mask.
        final int gradeNum = getGradeNum();

        RequestBuilder.url("https://live.example/v1/onematch/user/mark").
                post().
                tag("ovo_grade").
                silent().
                params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("round_id", String.valueOf(mRoundId));
                    if (mUser != null) {
                        params.put("to_id", String.valueOf(mUser.getOriginId()));
                        params.put("to_source", String.valueOf(mUser.getOrigin()));
                    }
                    params.put("score", String.valueOf(mStar));
                    // The label bitmask goes out as a decimal string in the "comment" field.
                    params.put("comment", String.valueOf(gradeNum));
                    return params;
                }).
                onPreExecute(() -> {
                    // The saving indicator is shown only when the base context is a BaseActivity.
                    // onFinished hides it through the same check.
                    if (getBaseContext() instanceof BaseActivity) {
                        ((BaseActivity) getBaseContext()).showSavingDialog();
                    }
                }).
                onSuccess(body -> {
                    ToastUtils2.Short(R.string.request_committed);
                    // Stats run only after the server accepts the grade. They report the star and
                    // mask, and again the selected label strings with the call role.
                    StatReporter.onEvent("1v1_grade", mRoundId, mStar, gradeNum);
                    OvoEventStats.statOvoGrade(mUser, mRoundId, mCallRole, mStar, mLabelBreakLayout.getSelectedLabels());
                    dismiss();
                }).
                onFailed((code, error) -> {
                    ToastUtils2.Short(TextUtils.isEmpty(error) ? String.valueOf(code) : error);
                    // Only these codes close the dialog. Any other failure shows the toast and
                    // leaves it open so the user can submit again.
                    if (code == -501 || code == -502 || code == -503 || code == -504 || code == -531) {
                        dismiss();
                    }
                }).
                onFinished(() -> {
                    if (getBaseContext() instanceof BaseActivity) {
                        ((BaseActivity) getBaseContext()).hideSavingDialog();
                    }
                }).
                request();
    }

    @Override
    public void onClick(View v) {
        // The click is recorded for tracking before it is dispatched by view id.
        ClickTracker.onClick(v);
        if (v.getId() == R.id.iv_grade_1) {
            clickGrade(1);
        } else if (v.getId() == R.id.iv_grade_2) {
            clickGrade(2);
        } else if (v.getId() == R.id.iv_grade_3) {
            clickGrade(3);
        } else if (v.getId() == R.id.iv_grade_4) {
            clickGrade(4);
        } else if (v.getId() == R.id.iv_grade_5) {
            clickGrade(5);
        } else if (v.getId() == R.id.fav_follow) {
            // Only reachable while the user isn't followed, because updateFollowUi removes this
            // listener once following.
            followAnchor();
        } else if (v.getId() == R.id.tv_report) {
            showReport();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    private void updateFollowUi() {
        mAvatar.setImageURI(mUser.headUrl);
        mName.setText(mUser.name);
        // Followed: a static image with no click handling. Not followed: loads the "ovo_follow"
        // frames to play once and hold the last frame, showing the unfollow image until they play.
        if (mUser.isFollow()) {
            mFollow.setImageResource(R.drawable.live_ovo_follow);
            mFollow.setOnClickListener(null);
        } else {
            mFollow.setFramesInAssets("ovo_follow");
            mFollow.setOnClickListener(this);
            mFollow.loop(false);
            mFollow.setFillAfter(true);
            mFollow.setImageResource(R.drawable.live_ovo_unfollow);
        }
    }

    private void followAnchor() {
        // If no follow service is registered, the tap does nothing.
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service == null) {
            return;
        }
        // On success, the frame animation plays and the view stops taking taps. On failure, taps
        // are re-enabled and the unfollow image is restored.
        service.followOrCancel(mUser, () -> {
            mFollow.play();
            mFollow.setClickable(false);
        }, null, (code, msg) -> {
            mFollow.setClickable(true);
            mFollow.setImageResource(R.drawable.live_ovo_unfollow);
        }, null);
    }

    private void requestUserInfo() {
        RequestBuilder.url("https://live.example/user/info").
                get().
                params(() -> {
                    Map<String, String> params = new HashMap<>();
                    if (mUser != null) {
                        params.put("query_source", mUser.getOriginStr());
                        params.put("query_source_id", mUser.getOriginIdStr());
                    }
                    return params;
                }).
                onSuccess(body -> {
                    // optString keeps the current name and avatar when a field is missing. A
                    // missing is_follow reads as false.
                    mUser.name = body.optString("name", mUser.name);
                    mUser.headUrl = body.optString("avatar", mUser.headUrl);
                    mUser.isFollow = body.optBoolean("is_follow");
                    updateFollowUi();
                }).request();
    }


    /**
     * @param star 星级，1-5
     */
    private void clickGrade(int star) {
        // Selects the first star views up to the count. For example, 3 selects indices 0–2 and
        // clears 3 and 4.
        mStar = star;
        for (int i = 0; i < NUM_GRADE_STAR; i++) {
            mGradeImgViews.get(i).setSelected(i < star);
        }

        String gradeString = null;
        // Values outside 1–5 leave the grade text null.
        switch (mStar) {
            case 1:
                gradeString = "非常不满意";
                break;
            case 2:
                gradeString = "有点不满意";
                break;
            case 3:
                gradeString = "一般满意";
                break;
            case 4:
                gradeString = "比较满意";
                break;
            case 5:
                gradeString = "非常满意";
                break;
        }
        TextView gradeTv = findViewById(R.id.tv_grade);
        gradeTv.setText(gradeString);

        if (mIsAnchor) {
            // INVISIBLE hides the labels on the anchor side but keeps their space in the layout.
            mLabelBreakLayout.setVisibility(View.INVISIBLE);
        } else {
            mLabelBreakLayout.setVisibility(View.VISIBLE);
            if (mLabels != null) {
                mLabelBreakLayout.setLabels(mLabels.get(mStar));
            } else {
                // If the prefetch hasn't succeeded yet, labels are loaded again, this time shown
                // on arrival.
                loadLabels(false);
            }
        }
        // mStar is now above zero, so this enables submit.
        onLabelClick(null);
    }


    public void setCallRole(String mCallRole) {
        this.mCallRole = mCallRole;
    }


    public void updateCallData(long callDuration ,long couponCount ,long giftCount){
        mTalkTime.setText(DurationFormatter.formatDuration(callDuration));
        // The large figure is the sum, e.g. 30 coupons plus 20 gifts shows 50. The description
        // below is formatted with the gift count alone.
        mDiamond.setText(String.valueOf(couponCount + giftCount));
        String desc = getContext().getString(R.string.live_ovo_talk_consumption_desc);
        // For an anchor, the unit and title switch to coupon and income, and the diamond wording
        // in the description becomes coupon wording.
        if (mIsAnchor) {
            mPayUnit.setText(R.string.live_ovo_talk_coupon);
            mPayTitle.setText(R.string.live_ovo_talk_income);
            desc = desc.replace(getContext().getString(R.string.live_ovo_talk_diamond), getContext().getString(R.string.live_ovo_talk_coupon));
        }
        mPayDesc.setText(String.format(desc, giftCount));
    }
}
