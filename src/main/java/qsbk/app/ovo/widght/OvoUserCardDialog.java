/*
 * Shows a profile card dialog for a user. It first fills the views from the User given to the
 * constructor. It then requests a fuller record from the minicard endpoint and redraws with the
 * result. The request is keyed by the user's origin strings. A response replaces mUser only when
 * it carries a non-empty nickId, and it keeps the caller's origin, originId and headUrl.
 * updateUserUI puts a placeholder string in each empty profile field and also attaches the dismiss
 * and report handlers. initData reads the views bound in initView, so initView must run first.
 */
package qsbk.app.ovo.widght;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import app.config.ToastUtils2;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.ovo.R;
import qsbk.app.stream.widget.GenderAgeView;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 七秒电话信息卡片弹窗
 */
public class OvoUserCardDialog extends BaseDialog {

    /**
     * A custom avatar view whose border and badges depend on VIP status.
     */
    private VipHeadView ivAvatar;
    private ImageView ivVip;
    private TextView tvName, tvRemark, tvFollow, tvReport, tvNickId;
    public TextView mHeight;//身高
    public TextView mPost;//职业
    public TextView mStar;//星座
    public TextView mLocation;//地区
    public GenderAgeView mGenderAge;
    public TextView mType;//个人风格
    public TextView mPurpose;//交友目的
    public LinearLayout info_lin_3;
    /**
     * Starts as the caller's user and is replaced by the server copy after a usable response.
     * updateUserUI reads only this field.
     */
    private User mUser;

    @Override
    public int getLayoutId() {
        return R.layout.live_ovo_user_card_dialog;
    }

    public OvoUserCardDialog(Context context, User user) {
        super(context);
        mUser = user;
    }

    @Override
    public void initView() {
        ivAvatar = findViewById(R.id.avatar);
        tvName = findViewById(R.id.tv_name);
        tvRemark = findViewById(R.id.tv_remark);
        tvFollow = findViewById(R.id.tv_follow);
        tvReport = findViewById(R.id.tv_report);
        tvNickId = findViewById(R.id.tv_nick_id);
        mGenderAge = findViewById(R.id.gender_age);
        ivVip = findViewById(R.id.iv_vip);
        mHeight = findViewById(R.id.info_height);
        mPost = findViewById(R.id.info_job);
        mStar = findViewById(R.id.info_star);
        mLocation = findViewById(R.id.info_location);
        mType = findViewById(R.id.info_type);
        mPurpose = findViewById(R.id.info_purpose);
        info_lin_3 = findViewById(R.id.info_lin_3);
    }

    @Override
    public void initData() {
        final Window window = getWindow();
        if (window != null) {
            // The window can be null before the dialog is attached, so the animation is set only
            // when it exists.
            window.setWindowAnimations(R.style.SimpleDialog_RollUp);
        }
        // Drawing first from the passed-in user keeps the card filled while the request is
        // pending.
        updateUserUI();
        requestUserInfo();
    }

    private void requestUserInfo() {
        // Only a success callback is registered. If the request fails, the card keeps the data
        // drawn from the constructor's user.
        RequestBuilder.get("https://live.example/v1/onematch/user/minicard")
                .param("query_source", mUser.getOriginStr())
                .param("query_source_id", mUser.getOriginIdStr())
                .onSuccessCallback((response) -> {
                    final User user = BaseResponseExKt.getResponse(response, new TypeToken<User>() {
                    });
                    // A null result, or one with an empty nickId, is treated as unusable and
                    // leaves the current card unchanged.
                    if (user != null && !TextUtils.isEmpty(user.nickId)) {
                        // The server copy takes origin, originId and headUrl from the existing
                        // user, so later requests and the avatar use the caller's values.
                        user.originId = mUser.originId;
                        user.origin = mUser.origin;
                        user.headUrl = mUser.headUrl;
                        mUser = user;
                        updateUserUI();
                    }
                }).request();
    }

    private void updateUserUI() {
        // The VIP flag chooses the avatar's border colour and whether the VIP overlays show.
        ivAvatar.setImageURI(mUser.getAvatarOriginUrl(), mUser.isVip());
        tvName.setText(mUser.name);
        tvNickId.setText(mUser.nickId);

        tvFollow.setText(String.valueOf(mUser.followedCount));
        // An empty or null intro hides the remark line. A non-empty one sets the text and shows
        // the line again, in case an earlier call hid it.
        if (TextUtils.isEmpty(mUser.intro)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(mUser.intro);
            tvRemark.setVisibility(View.VISIBLE);
        }

        mGenderAge.setGenderAge(mUser);
        ivVip.setVisibility(mUser.isVip() ? View.VISIBLE : View.GONE);
        // With a profile, each field shows its value or the unpublished placeholder. Without one,
        // only astrology and location come from the user, and height, purpose, job and style all
        // get the placeholder.
        if (mUser.profile != null) {
            if (!TextUtils.isEmpty(mUser.profile.height)) {
                // The raw height gets a CM suffix, so "170" shows as "170CM".
                mHeight.setText(mUser.profile.height + "CM");
            } else {
                mHeight.setText(R.string.live_ovo_user_profile_unpublished);
            }
            if (!TextUtils.isEmpty(mUser.profile.purpose)) {
                mPurpose.setText("" + mUser.profile.purpose);
            } else {
                mPurpose.setText(R.string.live_ovo_user_profile_unpublished);
            }
            if (!TextUtils.isEmpty(mUser.profile.post)) {
                mPost.setText("" + mUser.profile.post);
            } else {
                mPost.setText(R.string.live_ovo_user_profile_unpublished);
            }
            if (!TextUtils.isEmpty(mUser.profile.style)) {
                mType.setText(mUser.profile.style);
            } else {
                mType.setText(R.string.live_ovo_user_profile_unpublished);
            }
            if (!TextUtils.isEmpty(mUser.astrology)) {
                mStar.setText("" + mUser.astrology);
            } else {
                mStar.setText(R.string.live_ovo_user_profile_unpublished);
            }
            if (!TextUtils.isEmpty(mUser.location)) {
                // The location is split on single spaces and the second token is shown, so
                // "Zhejiang Hangzhou" shows "Hangzhou". A value with no space is shown whole.
                String[] locationParts = mUser.location.split(" ");
                if (locationParts.length > 1) {
                    mLocation.setText(locationParts[1]);
                } else {
                    mLocation.setText(mUser.location);
                }
            } else {
                mLocation.setText(R.string.live_ovo_user_profile_unpublished);
            }
        } else {
            if (!TextUtils.isEmpty(mUser.astrology)) {
                mStar.setText("" + mUser.astrology);
            } else {
                mStar.setText(R.string.live_ovo_user_profile_unpublished);
            }
            if (!TextUtils.isEmpty(mUser.location)) {
                String[] locationParts = mUser.location.split(" ");
                if (locationParts.length > 1) {
                    mLocation.setText(locationParts[1]);
                } else {
                    mLocation.setText(mUser.location);
                }
            } else {
                mLocation.setText(R.string.live_ovo_user_profile_unpublished);
            }
            mType.setText(R.string.live_ovo_user_profile_unpublished);
            mPost.setText(R.string.live_ovo_user_profile_unpublished);
            mPurpose.setText(R.string.live_ovo_user_profile_unpublished);
            mHeight.setText(R.string.live_ovo_user_profile_unpublished);
        }


        // These handlers are attached on each updateUserUI call, so the redraw after the response
        // simply replaces them. Each passes the view to ClickTracker first, for click tracking.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });

        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The report tap shows the share_report_success toast and then dismisses the card.
                ToastUtils2.Short(R.string.share_report_success);
                dismiss();
            }
        });
    }
}
