/*
 * Extends the live gift box for an audio room by inflating an extra panel for the single gift
 * target: avatar, name, mic seat, a follow button and a toggle for sending to everyone on the mic.
 * initGiftBox finds these views and wires their clicks, and attach must run after it because it
 * writes to them and sets mTargetUser, which every click handler and requestUserInfo read. attach
 * resets the toggle, fills the panel and starts a user-info request whose reply may reveal the
 * follow button. When the context is an AudioRoomActivity, clicks are forwarded to it, and
 * isGiftAllSelected and getAttachUser expose the chosen mode and target.
 */
package qsbk.app.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.ScreenUtils;

import live.LiveUserInfo;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.ui.audio.AudioRoomActivity;

public class AudioRoomGiftBox extends LiveGiftBox {

    private ImageView sbAudioGiftAll;
    private TextView tvAudioGiftAllTips, tvAudioGiftFollow, tvAudioGiftName, tvAudioMicNum;
    private ImageView ivAudioMicNum;
    private SimpleDraweeView ivAudioGiftAvatar;
    private LinearLayout llAudioGiftOne;
    private LiveUserInfo mTargetUser;
    private boolean mGiftAllSelected;

    public AudioRoomGiftBox(Context context) {
        super(context);
    }

    public AudioRoomGiftBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRoomGiftBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initGiftBox() {
        super.initGiftBox();
        // 调整气泡位置
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvExp.getLayoutParams();
        lp.topMargin = ScreenUtils.dp2Px(56);
        // inflate
        ViewStub viewStub = findViewById(R.id.view_stub_audio_gift_box);
        // A ViewStub removes itself from the hierarchy once inflated, so on a repeated initGiftBox
        // the lookup returns null, inflation is skipped, and the findViewById calls below still
        // find the already inflated views.
        if (viewStub != null) {
            viewStub.inflate();
        }
        // 更改背景
        bgGiftBox.setBackgroundResource(R.drawable.live_audio_gift_box_bg);
        // 目标用户信息
        llAudioGiftOne = findViewById(R.id.ll_audio_gift_one);
        ivAudioGiftAvatar = findViewById(R.id.audio_gift_avatar);
        tvAudioMicNum = findViewById(R.id.tv_audio_gift_mic_num);
        ivAudioMicNum = findViewById(R.id.iv_audio_gift_mic_num);
        tvAudioGiftName = findViewById(R.id.audio_gift_name);
        tvAudioGiftFollow = findViewById(R.id.audio_gift_follow);
        tvAudioGiftAllTips = findViewById(R.id.audio_gift_all_tips);
        sbAudioGiftAll = findViewById(R.id.sb_audio_gift_all);
        // 事件
        ivAudioGiftAvatar.setOnClickListener(v -> {
            if (getContext() instanceof AudioRoomActivity) {// 查看用户资料卡
                ((AudioRoomActivity)getContext()).mGiftSendPresenter.hideChooseGift();
                ((AudioRoomActivity)getContext()).onUserNameClicked(mTargetUser.convertToUser());
            }
        });

        tvAudioGiftFollow.setOnClickListener(v -> {// 关注目标用户
            // Hidden at once, before the follow request answers; only a later requestUserInfo
            // reply reporting "not followed" shows it again, and attach hides it.
            tvAudioGiftFollow.setVisibility(GONE);
            doFollowUser();
        });
        sbAudioGiftAll.setOnClickListener(v -> {// 全麦送礼
            // Toggles send-to-all mode: while selected, the tips line replaces the single-user
            // panel and the host's continuous-send control is hidden; attach always resets the
            // mode to off.
            mGiftAllSelected = !mGiftAllSelected;
            sbAudioGiftAll.setSelected(mGiftAllSelected);
            if (mGiftAllSelected) {
                tvAudioGiftAllTips.setVisibility(VISIBLE);
                llAudioGiftOne.setVisibility(GONE);
                if (getContext() instanceof AudioRoomActivity) {// 隐藏连续发送
                    ((AudioRoomActivity)getContext()).mGiftSendPresenter.hideSendContinue();
                }
            } else {
                tvAudioGiftAllTips.setVisibility(GONE);
                llAudioGiftOne.setVisibility(VISIBLE);
            }
        });
        // 关闭直播礼物箱余额
        mBalanceSwitchOn = false;
    }

    /**
     * If ARouter finds no UserFollowService, nothing happens; on success the converted User is
     * marked followed and passed to the host, and the null arguments leave the other callbacks
     * unset.
     */
    private void doFollowUser() {
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null) {
            User user = mTargetUser.convertToUser();
            service.followOrCancel(user, null, response -> {
                if (getContext() instanceof AudioRoomActivity) {
                    user.isFollow = true;
                    ((AudioRoomActivity)getContext()).onFollowAnchorSuccess(user);
                }
            }, null, null);

        }
    }

    @Override
    public void switchBgCorner(boolean hasCorner) {
        // Rounded corners use the drawable background; without corners the flat color from
        // getGiftBoxBackground is used instead.
        bgGiftBox.setBackgroundResource(hasCorner ? R.drawable.live_audio_gift_box_bg : R.color.live_audio_gift_box_bg);
    }

    private void requestUserInfo() {
        // Captures the target at request time so that, if attach switches users before the reply
        // arrives, the stale reply is ignored and cannot show the follow button for the wrong
        // person.
        final LiveUserInfo requestedUser = mTargetUser;
        RequestBuilder.get("https://api.example/user/info")
            .tag("live_user_info")
            .silent()
            .param("query_source", String.valueOf(mTargetUser.getOrigin()))
            .param("query_source_id", String.valueOf(mTargetUser.getOriginId()))
            .onSuccess(jsonObject -> {
                if (requestedUser != mTargetUser) {
                    return;
                }
                // 是否关注
                boolean isFollow = jsonObject.optBoolean("is_follow");
                // Only ever shows the button, since attach has already hidden it for each new
                // target.
                if (!isFollow) {// 未关注显示关注按钮
                    tvAudioGiftFollow.setVisibility(VISIBLE);
                }
            })
            .request();
    }

    @Override
    public int getGiftBoxBackground() {
        return R.color.live_audio_gift_box_bg;
    }

    /**
     * Must follow initGiftBox. A micIndex above 0 is shown as text, so 3 displays "3"; 0 or a
     * negative value shows the icon instead.
     */
    public void attach(LiveUserInfo targetUser, int micIndex) {
        mTargetUser = targetUser;
        mGiftAllSelected = false;
        sbAudioGiftAll.setSelected(false);
        tvAudioGiftAllTips.setVisibility(GONE);
        llAudioGiftOne.setVisibility(VISIBLE);
        // 更新用户基本信息
        ivAudioGiftAvatar.setImageURI(targetUser.getAvatar());
        tvAudioGiftName.setText(targetUser.getName());
        tvAudioGiftFollow.setVisibility(GONE);
        if (micIndex > 0) {// 麦位不为0
            tvAudioMicNum.setVisibility(VISIBLE);
            tvAudioMicNum.setText(String.valueOf(micIndex));
            ivAudioMicNum.setVisibility(GONE);
        } else{// 麦位为0
            tvAudioMicNum.setVisibility(GONE);
            ivAudioMicNum.setVisibility(VISIBLE);
        }
        // 请求用户信息
        requestUserInfo();
    }

    public boolean isGiftAllSelected() {
        return mGiftAllSelected;
    }

    public LiveUserInfo getAttachUser() {
        return mTargetUser;
    }

    @Override
    public void setGiftSendBtnBg() {
        super.setGiftSendBtnBg();
        // Runs after the parent's setup so the count label it may show stays hidden in this box.
        mSendCountTv.setVisibility(GONE);
    }
}
