/*
 * Runs the PK battle mode of a live room. It turns incoming PK and room-state messages into
 * dialogs, a split-screen layout that is inflated on first use, timers, video effects and prop
 * buttons, and it sends PK control messages back through the activity. filterMessage is the entry
 * point. Room statuses move mActivity.mLive.pkStatus to 6 on begin, 9 on punish begin and 10 on
 * punish end, and those values gate which prop buttons show. inflatePkView must bind the views
 * before the refresh, fog, blood and result methods touch them. doPkPunishEnd undoes the layout
 * and clears the channel so the next PK can connect again.
 */
package qsbk.app.live.presenter.mic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.arouter.launcher.ARouter;

import analytics2.StatReporter;

import app.pk.PkEventListener;

import app.pk.PkCloseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.PlayerManager;
import app.config.DateUtils;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ConfigManager;

import animation.VapAnimListener;

import live.LiveMessageFactory;

import app.gamestat.GameStat;
import app.gamestat.LiveStats;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.adapter.LiveOnlineUserAdapter;
import qsbk.app.live.model.LiveGlobalGiftMessage;
import qsbk.app.live.model.LiveOnlineUser;
import qsbk.app.live.model.LivePkEffectMessage;
import qsbk.app.live.model.LivePkMessage;
import qsbk.app.live.model.LivePkRoomMessage;
import qsbk.app.live.model.PkAnchor;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.live.ui.wish.widget.WishEntranceLabelView;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.pk.PKPropSendView;
import qsbk.app.live.widget.pk.PkFogView;
import qsbk.app.live.widget.pk.PkInviteDialog;
import qsbk.app.live.widget.pk.PkListDialog;
import qsbk.app.live.widget.pk.PkMatchMissDialog;
import qsbk.app.live.widget.pk.PkPropView;
import qsbk.app.live.widget.pk.PkRejectDialog;
import qsbk.app.live.widget.pk.PkValueView;
import qsbk.app.live.widget.pk.PkWaitingDialog;
import qsbk.app.live.widget.pk.PkWinCountView;
import qsbk.app.live.widget.vap.PkVapAnimView;
import qsbk.app.live.widget.vap.SimpleVapAnimView;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;

public class PkPresenter extends BaseMicPresenter implements PkEventListener {

    /**
     * Round id of the latest invitation seen. It is written on status 1, and when a random-match
     * receiver gets status 15 or 17. Because the field is static, every instance shares it.
     */
    public static long sPkRoundId;

    private static final String TAG = "PkPresenter";
    /**
     * Timer for the random-match countdown started by startCountDown. cancelRandomCountDown stops
     * it and nulls it before a new one is created, so one instance never runs two at once.
     */
    private volatile CountDownTimer mCountDownTimer;
    private PkMatchMissDialog mMatchMissDialog;
    private PkListDialog mPkListDialog;
    private PkWaitingDialog mPkWaitingDialog;
    private PkInviteDialog mPkInviteDialog;
    private PkWinCountView mPkWinTimeOwner;
    private PkWinCountView mPkWinTimeOther;
    /**
     * Match-type label passed to the start and end statistics. statPkCreateClick overwrites it,
     * and statPkEnd restores this default after reporting.
     */
    private String mPkMatchType = "选择匹配";
    /**
     * Set when an erase gift aimed at the owner anchor arrives during status 9. It hides the erase
     * button for the rest of that punishment, and both punish begin and punish end clear it.
     */
    private boolean hasErase;

    public PkPresenter(FragmentActivity activity) {
        super(activity);
        // mPkCameraHeight already holds its 300 dp field default here, because field initializers
        // run before the constructor body. The larger value wins: a 1080 px wide screen gives
        // 1080*16/18 = 960 px, which beats 900 px at 3x density.
        mPkCameraHeight = Math.max(mPkCameraHeight, ScreenUtils.getScreenWidth() * 16 / 18);
        mPkSurfaceContainer = findViewById(R.id.pk_surface_container);
        // The status strip views are bound only on the push (anchor) side. On viewers they stay
        // null, and hidePkStatusLayout checks for that.
        if (mLivePushActivity != null) {
            mPkStatusLoading = findViewById(R.id.pk_status_loading);
            mPkStatusText = findViewById(R.id.tv_pk_status);
            mPkStatusLayout = findViewById(R.id.fl_pk_status);
            mPkStatusLayout.setOnClickListener(view -> clickPkStatusLayout());
        }
    }

    /**
     * Floats a "+N" label over one side's video. It fades in over 40 ms, then rises 60 dp while
     * fading out over 960 ms, about one second in all. The label starts 60 dp down, so its rise
     * ends at the container's top edge. colorString must be accepted by Color.parseColor, which
     * throws otherwise.
     */
    private void addPkValueAnimation(FrameLayout parent, long value, String colorString) {
        final TextView tv = new TextView(mActivity);
        tv.setText(String.format(Locale.getDefault(), "+%d", value));
        tv.setTextColor(Color.parseColor(colorString));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(14f);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        int transY = ScreenUtils.dp2Px(60);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = transY;

        parent.addView(tv, lp);

        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(tv, View.ALPHA, 0, 1);
        showAnimator.setDuration(40);

        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(tv, View.TRANSLATION_Y, 0, -transY);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(tv, View.ALPHA, 1, 0);

        AnimatorSet hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(transAnimator, hideAnimator);
        hideAnimatorSet.setDuration(960);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(showAnimator, hideAnimatorSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is posted instead of done inside the end callback, so the parent is not
                // changed while the animator is still dispatching to the label.
                postDelayed(() -> parent.removeView(tv));
            }
        });

        animatorSet.start();
    }

    /**
     * Chooses the owner or the opposing video by comparing the message's room id with the owner
     * anchor's. With no owner anchor set, the opposing video is used.
     */
    private void animPkFirstGift(LivePkEffectMessage msg) {
        boolean isMyPkAnchor = mPkAnchorOwner != null && msg.getRoomId() == mPkAnchorOwner.roomId;
        String anim = isMyPkAnchor ? "live_pk_first_gift_owner.mp4" : "live_pk_first_gift_other.mp4";
        animPkGiftUser(msg, anim);
    }

    /**
     * Plays a video from the pk asset folder over the PK layout. Nothing plays outside PK mode,
     * before the view is bound, or while the activity is below STARTED. A null message is replaced
     * with an empty one, which is how playAnimView plays effects that have no sender.
     */
    private void animPkGiftUser(LivePkEffectMessage msg, String anim) {
        if (mAnimView == null || !mIsInPkMode) return;
        if (!mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        if (msg == null) {
            msg = new LivePkEffectMessage();
        }
        msg.animRes = "pk/" + anim;
        mAnimView.startPlay(msg);
    }

    private void animPkMVP(LivePkEffectMessage msg) {
        animPkGiftUser(msg, "live_pk_mvp.mp4");
    }

    private void animatePkResult(final View view) {
        // The badge starts half the gap between the PK height and 88 dp above its resting place,
        // scaled 1.8x, and settles in 320 ms. Example: a height of 960 px and 88 dp = 264 px give
        // -(960-264)/2 = -348 px.
        int translateY = -(mPkCameraHeight - ScreenUtils.dp2Px(88)) / 2;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.8F, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.8F, 1f);
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translateY, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, transY);
        set.setDuration(320);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // doPkResult sets alpha to 0 before the win/lose videos, so the badge appears only
                // when this motion starts.
                view.setAlpha(1F);
            }
        });
        set.start();
    }

    private void animatePunishBegin() {
        playAnimView("live_pk_punish.mp4");
    }

    private void cancelPkStatusCountDownTimer() {
        if (mPkStatusCountDownTimer == null) return;
        mPkStatusCountDownTimer.cancel();
        mPkStatusCountDownTimer = null;
    }

    private void cancelRandomCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Resets all random-match state in one place: the flag, the stored message (clearing it also
     * hides the status strip), both countdowns, and the delayed toast and timeout tasks through
     * hidePkMatching. cancelDialog only decides whether the list dialog is dismissed or just told
     * to stop matching.
     */
    private void cancelRandomPK(boolean cancelDialog) {
        beginRandomMatch = false;
        updateRandomStateMessage(null);
        cancelRandomCountDown();
        cancelPkStatusCountDownTimer();
        hidePkMatching(cancelDialog);
    }

    /**
     * The status strip acts as a minimized dialog. Tapping it reopens the waiting dialog for a
     * pending invitation, or else the list dialog, with the seconds kept in mSecondUntilFinished
     * by the running countdown.
     */
    private void clickPkStatusLayout() {
        hidePkStatusLayout();
        if (mPkStatusWaitingAnchor != null) {
            mPkWaitingDialog = new PkWaitingDialog(mActivity, mPkStatusWaitingAnchor, mSecondUntilFinished, this);
            mPkWaitingDialog.show();
        } else {
            showPkListDialog(mSecondUntilFinished);
        }
    }

    private void dismissOtherDialog() {
        if (mMatchMissDialog != null && mMatchMissDialog.isShowing()) {
            mMatchMissDialog.dismiss();
        }
        dismissPKListDialog();
        if (mPkWaitingDialog != null && mPkWaitingDialog.isShowing()) {
            mPkWaitingDialog.dismiss();
        }
        if (mPkInviteDialog != null && mPkInviteDialog.isShowing()) {
            mPkInviteDialog.dismiss();
        }
    }

    /**
     * The reference is nulled only when the dialog was showing. A dialog already closed keeps its
     * reference, which hidePkMatching and updateDialogCountDown still use.
     */
    private void dismissPKListDialog() {
        if (mPkListDialog != null && mPkListDialog.isShowing()) {
            mPkListDialog.dismiss();
            mPkListDialog = null;
        }
    }

    private void dismissPkInviteDialog() {
        if (mPkInviteDialog != null && mPkInviteDialog.isShowing()) {
            mPkInviteDialog.dismiss();
        }
    }

    /**
     * Handles two states. If the waiting dialog is up, it is closed and nulled and
     * mPkStatusWaitingAnchor is left as is. Otherwise a pending invitation shown only as the
     * status strip is cleared and the strip hidden.
     */
    private void dismissPkWaitingDialog() {
        if (mPkWaitingDialog != null && mPkWaitingDialog.isShowing()) {
            mPkWaitingDialog.dismiss();
            mPkWaitingDialog = null;
        } else if (mPkStatusWaitingAnchor != null) {
            mPkStatusWaitingAnchor = null;
            hidePkStatusLayout();
        }
    }

    /**
     * Builds a User from the opposing anchor's id, source and name for the follow service. If the
     * router returns no service, nothing happens. The first callback hides the follow button; the
     * second marks the user as followed and records the follow statistic.
     */
    private void doFollowOtherAnchor() {
        final User user = new User();
        user.originId = mPkAnchorOther.anchorId;
        user.origin = mPkAnchorOther.anchorSource;
        user.name = mPkAnchorOther.name;
        final UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null) {
            service.followOrCancel(user, () -> mPkFollowOther.setVisibility(View.GONE), response -> {
                user.isFollow = true;
                LiveStats.statFollow(user, "直播间");
            }, null, null);
        }
    }

    /**
     * Restarts the PK timer from the remainder the server sends. Any pending automatic punish end
     * is removed first, so only the newest timer can schedule one.
     */
    private void doPkCountDown(long leftSecond) {
        removeDelayed(mAutoPunishEndRunnable);

        if (mPkCountDownTimer != null) {
            mPkCountDownTimer.cancel();
        }
        if (leftSecond <= 0) {
            onUpdatePkTimeLeft(0);
        } else {
            // Values of 10 or more get one extra second, so that truncating milliseconds to
            // seconds still shows the full value at the start. Example: 60 becomes a 61,000 ms
            // timer whose early ticks near 60,9xx ms read 60, not 59. Smaller values are not
            // padded.
            if (leftSecond >= 10) {
                leftSecond = leftSecond + 1;
            }
            // Ticks every 200 ms and passes whole seconds to onUpdatePkTimeLeft.
            mPkCountDownTimer = new CountDownTimer(leftSecond * 1000, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                    onUpdatePkTimeLeft(millisUntilFinished / 1000);
                    // mLeftTime keeps the last remainder so that a later inflatePkView call can
                    // resume the timer from it.
                    mLeftTime = millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    onUpdatePkTimeLeft(0);
                    // 自动触发PK结束界面
                    if (mPkResultOwner != null && mPkResultOwner.getVisibility() == View.VISIBLE && mIsInPkMode) {
                        // The automatic end is scheduled only when the result badges are already
                        // visible and PK mode is still on. In any other case nothing here
                        // schedules it.
                        postDelayed(mAutoPunishEndRunnable, 5000);
                    }
                }
            };
            mPkCountDownTimer.start();
        }
    }

    /**
     * Needs mPkChannel and both anchors set. The callers check the anchors first. The opposing mic
     * id is passed before the owner's.
     */
    private void doPkMicConnect() {
        StatReporter.onEvent("doPkMicConnect", mPkChannel, mPkAnchorOwner.anchorId, mPkAnchorOther.anchorId);
        RemixLogger.d(TAG, "doPkMicConnect channel:" + mPkChannel + ", ownerUid:" + mPkAnchorOwner + ", otherUid:" + mPkAnchorOther);
        initMicConnect();
        getMicStreamPresenter().openMicConnect(1000, mPkChannel, String.valueOf(mPkAnchorOther.micId), String.valueOf(mPkAnchorOwner.micId));
    }

    /**
     * Handles room status 9. It re-inflates with this room's anchor as owner, clears the fog and
     * blood counters, shows the badges, sets pkStatus to 9 and restarts the timer with the punish
     * remainder. The message's MVP is marked in both gift-rank lists. updatePropSendState runs
     * last because it reads the pkStatus and the mPkPunishResult that showPkResult set above.
     */
    private void doPkPunishBegin(LivePkRoomMessage roomMessage) {
        hasErase = false;
        RemixLogger.d(TAG, "doPkPunishBegin");
        if (roomMessage.isInitiator(mActivity.getAnchor())) {
            inflatePkView(roomMessage.getInitiator(), roomMessage.getReceiver());
        } else {
            inflatePkView(roomMessage.getReceiver(), roomMessage.getInitiator());
        }
        doPkRefreshFogTime(0, 0);
        doPkRefreshBloodTime(0, 0);
        showPkResult(roomMessage);
        mActivity.mLive.pkStatus = 9;
        doPkCountDown(roomMessage.getPkLeftTime());
        animatePunishBegin();
        if (isAnchor()) {
            // Connects only while no channel is held yet. This covers an anchor whose mic link was
            // not opened when PK reached this status.
            retryPkMicConnect(roomMessage);
        }

        mPkOnlineUserAdapterOwner.setMvpUser(roomMessage.getMvpUid(), roomMessage.getMvpSource());
        mPkOnlineUserAdapterOwner.notifyDataSetChanged();

        mPkOnlineUserAdapterOther.setMvpUser(roomMessage.getMvpUid(), roomMessage.getMvpSource());
        mPkOnlineUserAdapterOther.notifyDataSetChanged();

        updatePropSendState();
    }

    private void doPkRefreshBloodTime(int ownerTime, int otherTime) {
        mViewOwnerBlood.setCountDown(ownerTime);
        mViewOtherBlood.setCountDown(otherTime);
    }

    /**
     * Orients the message so the first anchor is always this room's. When this room's anchor
     * started the PK, the initiator's data fills the owner side; otherwise the receiver's data
     * does.
     */
    private void doPkRefreshData(LivePkRoomMessage roomMessage) {
        if (roomMessage.isInitiator(mActivity.getAnchor())) {
            doPkRefreshData(roomMessage.getInitiator(), roomMessage.getReceiver(), roomMessage.getPkRankRefreshType());
        } else {
            doPkRefreshData(roomMessage.getReceiver(), roomMessage.getInitiator(), roomMessage.getPkRankRefreshType());
        }
        updatePropSendState();
    }

    private void doPkRefreshData(PkAnchor owner, PkAnchor other, int refreshType) {
        // Names and avatars are written once per PK, and only when all four strings are non-empty.
        // inflatePkView clears hadRefreshAnchorInfo on its first run of each PK.
        if (!hadRefreshAnchorInfo && !TextUtils.isEmpty(owner.name) && !TextUtils.isEmpty(owner.avatar)
                && !TextUtils.isEmpty(other.name) && !TextUtils.isEmpty(other.avatar)) {
            hadRefreshAnchorInfo = true;
            mPkNameOwner.setText(owner.name);
            mPkNameOther.setText(other.name);
            mPkAvatarOwner.setImageURI(owner.avatar);
            mPkAvatarOther.setImageURI(other.avatar);
            mPkInfoOther.setVisibility(View.VISIBLE);
        }
        mPkOnlineUserCountOwner.setText(String.valueOf(owner.visitor));
        mPkOnlineUserCountOther.setText(String.valueOf(other.visitor));

        // 战斗力增加且数值未被雾气遮挡时，播放加分动画
        long ownerIncrease = owner.point - mPkValueView.getOwnerPoint();
        // Each increase is measured against the value view before updatePkPoint overwrites it, so
        // these steps must stay in this order. Example: a stored 120 and a new 150 float "+30"; an
        // equal or lower value plays nothing. While fog covers the bar, a side animates only if
        // its fog label is visible.
        if (ownerIncrease > 0 && (mPkFogView.getVisibility() != View.VISIBLE || mPkFogOwnerValueTv.getVisibility() == View.VISIBLE)) {
            addPkValueAnimation(mPkSurfaceContainerOwner, ownerIncrease, "#F0455D");
        }
        long otherIncrease = other.point - mPkValueView.getOtherPoint();
        if (otherIncrease > 0 && (mPkFogView.getVisibility() != View.VISIBLE || mPkFogOtherValueTv.getVisibility() == View.VISIBLE)) {
            addPkValueAnimation(mPkSurfaceContainerOther, otherIncrease, "#55A9F9");
        }
        updatePkPoint(owner.point, other.point);

        // Refresh type 1 rebuilds the owner list, 2 the opposing list and 3 both; any other value
        // leaves both lists untouched. Statuses 6 and 9 force type 3 while the opposing anchor is
        // still unknown.
        if (refreshType == 1 || refreshType == 3) {
            mPkOnlineUserDataOwner.clear();
            List<LiveOnlineUser> giftRanks = owner.giftRanks;
            if (giftRanks != null && giftRanks.size() > 0) {
                mPkOnlineUserDataOwner.addAll(owner.giftRanks);
            }
            mActivity.getOnlineUserAvatarCache(mPkOnlineUserDataOwner, mPkOnlineUserAdapterOwner);
        }
        if (refreshType == 2 || refreshType == 3) {
            // The opposing list uses a reversed manager that stacks from the end. When that list
            // was empty before this refresh, it is scrolled to position 0 after refilling.
            boolean wasEmpty = mPkOnlineUserDataOther.isEmpty();
            mPkOnlineUserDataOther.clear();
            List<LiveOnlineUser> giftRanks = other.giftRanks;
            if (giftRanks != null && giftRanks.size() > 0) {
                mPkOnlineUserDataOther.addAll(other.giftRanks);
            }
            mActivity.getOnlineUserAvatarCache(mPkOnlineUserDataOther, mPkOnlineUserAdapterOther);
            if (wasEmpty) {
                mPkOnlineUserRecyclerViewOther.scrollToPosition(0);
            }
        }
    }

    private void doPkRefreshFogDisableTime(int ownerTime, int otherTime) {
        mViewOwnerFog.setFogDisableTime(ownerTime);
        mViewOtherFog.setFogDisableTime(otherTime);
    }

    private void doPkRefreshFogTime(int ownerTime, int otherTime) {
        mViewOwnerFog.setCountDown(ownerTime, mPkFogOwnerValueTv);
        mViewOtherFog.setCountDown(otherTime, mPkFogOtherValueTv);
        // The fog overlay stays up for the longer of the two countdowns. Example: 8 s and 15 s
        // keep it for 15 s, and two zeros hide it at once.
        setPkFogViewVisibleTime(Math.max(ownerTime, otherTime));
    }

    /**
     * The badges are always set. The win/lose videos play only while the activity is at least
     * STARTED; otherwise the badges stay visible without animation. mPkPunishResult, set by
     * showPkResult, picks which side plays the win video.
     */
    private void doPkResult(LivePkRoomMessage roomMessage) {
        showPkResult(roomMessage);
        if (!mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mPkResultOwner.setAlpha(0F);
        mPkResultOther.setAlpha(0F);
        mPkResultOwnerAnimView.startPlayInnerAnim(mPkPunishResult ? "pk/live_pk_win.mp4" : "pk/live_pk_lost.mp4");
        mPkResultOtherAnimView.startPlayInnerAnim(mPkPunishResult ? "pk/live_pk_lost.mp4" : "pk/live_pk_win.mp4");
        // Only the owner video gets a completion listener, and that one listener animates both
        // badges.
        mPkResultOwnerAnimView.setVapAnimCompleteListener(new VapAnimListener() {
            @Override
            public void onVideoComplete() {
                animatePkResult(mPkResultOwner);
                animatePkResult(mPkResultOther);
            }
        });
    }

    /**
     * Describes the current user as a PK anchor with only id, source and room id. Name, avatar and
     * mic id keep the PkAnchor defaults.
     */
    private PkAnchor getCurrentPkAnchor() {
        PkAnchor anchor = new PkAnchor();
        anchor.anchorId = mActivity.mUser.getOriginId();
        anchor.anchorSource = mActivity.mUser.getOrigin();
        anchor.roomId = mActivity.getRoomId();
        return anchor;
    }

    /**
     * Both random-match delayed tasks are removed before the dialogs are touched, so a cancelled
     * match cannot later show the no-match toast or the timeout dialog.
     */
    private void hidePkMatching(boolean cancelDialog) {
        removeDelayed(toastTask);
        removeDelayed(terminateTask);
        if (mPkListDialog != null) {
            mPkListDialog.cancelMatch();
            if (cancelDialog) {
                dismissPKListDialog();
            }
        }
        hidePkStatusLayout();
    }

    /**
     * mPkStatusLayout is null on the viewer side. The same check also guards mPkStatusLoading,
     * which is bound in the same constructor branch.
     */
    private void hidePkStatusLayout() {
        if (mPkStatusLayout != null) {
            mPkStatusLoading.stop();
            mPkStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter names shadow the fields. Unqualified mPkAnchorOwner and mPkAnchorOther below
     * are the arguments, and the fields are set only from non-null arguments, so a null argument
     * keeps the previous anchor.
     */
    public void inflatePkView(PkAnchor mPkAnchorOwner, PkAnchor mPkAnchorOther) {
        RemixLogger.d(TAG, "inflatePkView owner" + mPkAnchorOwner + ", other" + mPkAnchorOther);
        mIsInPkMode = true;
        // A ViewStub is replaced once it is inflated. Later calls find no stub, skip this binding
        // block, and reuse the views bound on the first call.
        ViewStub stub = findViewById(R.id.view_stub_live_pk);
        if (stub != null) {
            mPkView = (ViewGroup) stub.inflate();
            tvNobleCountPk = findViewById(R.id.tv_noble_count_pk);
            tvNobleCountPk.setOnClickListener(v -> mActivity.showNobleList());
            AppServices.addSupportForTransparentStatusBar(mPkView);
            AppServices.addSupportForTransparentStatusBarMargin(mPkSurfaceContainer);
            mPkGlobalGiftView = ((GlobalGiftView) findViewById(R.id.pk_global_gift_view));
            mPkInfoOwner = findViewById(R.id.ll_pk_info_owner);
            mPkInfoOther = findViewById(R.id.ll_pk_info_other);
            mPkAvatarOwner = ((SimpleDraweeView) findViewById(R.id.iv_pk_avatar_owner));
            mPkAvatarOther = ((SimpleDraweeView) findViewById(R.id.iv_pk_avatar_other));
            mPkNameOwner = ((TextView) findViewById(R.id.tv_pk_name_owner));
            mPkNameOther = ((TextView) findViewById(R.id.tv_pk_name_other));
            mPkOnlineUserCountOwner = ((TextView) findViewById(R.id.tv_pk_online_user_count_owner));
            mPkOnlineUserCountOther = ((TextView) findViewById(R.id.tv_pk_online_user_count_other));
            mPkFollowOwner = ((ImageView) findViewById(R.id.iv_pk_follow_owner));
            mPkFollowOther = ((ImageView) findViewById(R.id.iv_pk_follow_other));
            mPkOnlineUserRecyclerViewOwner = findViewById(R.id.pk_gift_rich_owner);
            mPkOnlineUserRecyclerViewOther = findViewById(R.id.pk_gift_rich_other);
            mPkNickIdOwner = ((TextView) findViewById(R.id.tv_pk_nick_id_owner));
            mAnimView = ((PkVapAnimView) findViewById(R.id.anim_view));
            mPkTimeLeft = ((TextView) findViewById(R.id.tv_pk_time_left));

            mPkValueView = ((PkValueView) findViewById(R.id.view_pk_value));
            mPkFogView = ((FrameLayout) findViewById(R.id.view_pk_fog));
            mPkFogOwnerValueTv = ((TextView) findViewById(R.id.tv_pk_value_owner_fog));
            mPkFogOtherValueTv = ((TextView) findViewById(R.id.tv_pk_value_other_fog));
            mViewOwnerBlood = ((PkPropView) findViewById(R.id.view_owner_blood));
            mViewOwnerFog = ((PkPropView) findViewById(R.id.view_owner_fog));
            mViewOtherBlood = ((PkPropView) findViewById(R.id.view_other_blood));
            mViewOtherFog = ((PkPropView) findViewById(R.id.view_other_fog));

            mPkSurfaceContainerOwner = ((FrameLayout) findViewById(R.id.pk_surface_container_owner));
            mPkSurfaceContainerOther = ((FrameLayout) findViewById(R.id.pk_surface_container_other));
            findViewById(R.id.pk_other_right).setOnTouchListener(mActivity);

            mPkResultOwner = ((ImageView) findViewById(R.id.pk_result_owner));
            mPkResultOther = ((ImageView) findViewById(R.id.pk_result_other));
            mPkResultOwnerAnimView = ((SimpleVapAnimView) findViewById(R.id.pk_result_owner_anim_view));
            mPkResultOtherAnimView = ((SimpleVapAnimView) findViewById(R.id.pk_result_other_anim_view));

            mPkFirstGift = ((ImageView) findViewById(R.id.iv_pk_first_gift));

            mPkWinTimeOwner = ((PkWinCountView) findViewById(R.id.tv_pk_win_time_owner));
            mPkWinTimeOther = ((PkWinCountView) findViewById(R.id.tv_pk_win_time_other));

            // Each prop button sends the gift id that updatePropSendView binds to the same view.
            // sendProp then decides between sending from stock and opening a purchase path.
            mHealingSendView = ((PKPropSendView) findViewById(R.id.view_send_healing));
            mHealingSendView.setOnClickListener(v -> sendProp(214L));

            mEraseSendView = ((PKPropSendView) findViewById(R.id.view_send_erase));
            mEraseSendView.setOnClickListener(v -> sendProp(300L));

            mFrogSendView = ((PKPropSendView) findViewById(R.id.view_send_frog));
            mFrogSendView.setOnClickListener(v -> sendProp(213L));

            mWishEntranceLabelView = findViewById(R.id.wish_anchor_view);
            if (mWishEntranceLabelView != null) {
                mWishEntranceLabelView.setOnClickListener(v -> {
                    if (mActivity != null && mActivity.mIxlaVexPresenter != null) {
                        mActivity.mIxlaVexPresenter.doShowIxlaVexDialog(mWishEntranceLabelView, 1);
                    }
                });
            }

            if (mPkSurfaceContainer != null) {
                mPkSurfaceContainer.getLayoutParams().height = mPkCameraHeight;
            }
            View pkContainer = findViewById(R.id.pk_video_container);
            if (pkContainer != null) {
                pkContainer.getLayoutParams().height = mPkCameraHeight;
            }
            // Fading edges are turned off when the device model string contains the fixed brand
            // name in either of the two spellings checked.
            String deviceModel = DeviceInfo.getDeviceModel();
            boolean enableEdge = !deviceModel.contains("Meitu") && !deviceModel.contains("meitu");
            mPkOnlineUserRecyclerViewOwner.setHorizontalFadingEdgeEnabled(enableEdge);
            mPkOnlineUserRecyclerViewOther.setHorizontalFadingEdgeEnabled(enableEdge);
            mPkOnlineUserRecyclerViewOther.setFadingEdgeGravity(Gravity.END);
            mPkOnlineUserLayoutManagerOwner = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            mPkOnlineUserRecyclerViewOwner.setLayoutManager(mPkOnlineUserLayoutManagerOwner);
            mPkOnlineUserAdapterOwner = new LiveOnlineUserAdapter(mActivity, mPkOnlineUserDataOwner);
            mPkOnlineUserRecyclerViewOwner.setAdapter(mPkOnlineUserAdapterOwner);
            mPkOnlineUserRecyclerViewOwner.setHasFixedSize(true);
            mPkOnlineUserAdapterOwner.setOnItemClickListener((itemView, position) -> {
                // The tapped position is checked against the backing list before it is read, so a
                // stale position cannot index past its end.
                if (position < mPkOnlineUserDataOwner.size()) {
                    LiveOnlineUser liveOnlineUser = mPkOnlineUserDataOwner.get(position);
                    mActivity.onUserNameClicked(liveOnlineUser.convertToUser());
                }
            });
            // The opposing list runs right to left. A reversed horizontal manager that stacks from
            // the end mirrors the owner list.
            mPkOnlineUserLayoutManagerOther = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, true);
            mPkOnlineUserLayoutManagerOther.setStackFromEnd(true);
            mPkOnlineUserRecyclerViewOther.setLayoutManager(mPkOnlineUserLayoutManagerOther);
            mPkOnlineUserAdapterOther = new LiveOnlineUserAdapter(mActivity, mPkOnlineUserDataOther);
            mPkOnlineUserRecyclerViewOther.setAdapter(mPkOnlineUserAdapterOther);
            mPkOnlineUserRecyclerViewOther.setHasFixedSize(true);
            mPkOnlineUserAdapterOther.setOnItemClickListener((itemView, position) -> {
                if (position < mPkOnlineUserDataOther.size()) {
                    LiveOnlineUser liveOnlineUser = mPkOnlineUserDataOther.get(position);
                    User user = liveOnlineUser.convertToUser();
                    user.isLive = 1;
                    mActivity.onUserNameClicked(user);
                }
            });

            mPkInfoOwner.setOnClickListener(v -> {
                if (PkPresenter.this.mPkAnchorOwner != null) {
                    User user = PkPresenter.this.mPkAnchorOwner.convertToUser();
                    mActivity.onUserNameClicked(user);
                }
            });

            mPkInfoOther.setOnClickListener(v -> {
                if (PkPresenter.this.mPkAnchorOther != null) {
                    User user = PkPresenter.this.mPkAnchorOther.convertToUser();
                    user.isLiving = true;
                    mActivity.onUserNameClicked(user);
                }
            });

            mPkFollowOwner.setOnClickListener(v -> {
                mPkFollowOwner.setVisibility(View.GONE);
                mActivity.doFollowAnchor();
            });

            mPkFollowOther.setOnClickListener(v -> doFollowOtherAnchor());

            findViewById(R.id.btn_close_pk).setOnClickListener(v -> mActivity.doClose(true));
            mPkFirstGift.setOnClickListener(v -> mActivity.showGiftWall());
        }
        // Without a layout none of the views can be used, so the stub and container are reported
        // and the method returns. mIsInPkMode was already set true above.
        if (mPkView == null) {
            StatReporter.onEvent("live_pk_layout_inflate_error", stub, findViewById(R.id.pk_container), mPkInfoOther);
            return;
        } else {
            // Normal-room widgets are hidden while the PK layout shows. doPkPunishEnd makes the
            // decor, widgets, adjust container and close button visible again.
            mActivity.dynamicAdjustContain.setVisibility(View.GONE);
            mActivity.mDecorPresenter.setVisibility(View.GONE);
            mActivity.mLiveWidgetPresenter.setLiveWidgetVisibility(View.GONE);
            mActivity.btnClose.setVisibility(View.GONE);
            mActivity.btnCloseScroll.setVisibility(View.GONE);
            if (mPkView != null) {
                mPkView.setVisibility(View.VISIBLE);
            }
            mActivity.onAutoAdjustChatRoomHeight();
            mActivity.mLiveActivityPresenter.adjustPkActivityPosition();
            mActivity.mGlobalGiftView.clearAnim();

            if (mPkSurfaceContainer != null) {
                mPkSurfaceContainer.setVisibility(View.VISIBLE);
            }

            if (mPkAnchorOwner != null) {
                this.mPkAnchorOwner = mPkAnchorOwner;
                mPkNameOwner.setText(mPkAnchorOwner.name);
                mPkAvatarOwner.setImageURI(mPkAnchorOwner.avatar);
                loadPkAnchorFollowStatus(this.mPkAnchorOwner, mPkFollowOwner);
                // A negative win count leaves the owner counter unchanged, while the opposing
                // counter is always set.
                if (mPkAnchorOwner.winTime >= 0) {
                    mPkWinTimeOwner.setWinCount(true, mPkAnchorOwner.winTime);
                }
                mPkOnlineUserCountOwner.setText(String.valueOf(mPkAnchorOwner.visitor));
            }

            if (mPkAnchorOther != null) {
                mPkInfoOther.setVisibility(View.VISIBLE);
                this.mPkAnchorOther = mPkAnchorOther;
                mPkNameOther.setText(mPkAnchorOther.name);
                mPkAvatarOther.setImageURI(mPkAnchorOther.avatar);
                loadPkAnchorFollowStatus(this.mPkAnchorOther, mPkFollowOther);
                mPkWinTimeOther.setWinCount(false, mPkAnchorOther.winTime);
                if (mPkAnchorOwner != null) {
                    updatePkPoint(mPkAnchorOwner.point, mPkAnchorOther.point);
                }
            } else if (mPkAvatarOther == null) {
                mPkInfoOther.setVisibility(View.INVISIBLE);
            }

            // Resumes the countdown from the last known remainder, so re-inflating does not wait
            // for the next status message to show time.
            if (mLeftTime > 0) {
                doPkCountDown(mLeftTime);
            }
            // Runs once per PK. hadInflatePkView is cleared only by doPkPunishEnd, so results,
            // points, fog, blood and MVP marks are reset at the start of each PK but not on repeat
            // calls within one.
            if (hadInflatePkView == false) {
                hadInflatePkView = true;
                hadRefreshAnchorInfo = false;
                if (mActivity.getAnchor() != null) {
                    mPkNickIdOwner.setText(mActivity.getString(R.string.user_nick_id, mActivity.getAnchor().nickId));
                    // Returning false leaves the long press unconsumed after the nick id is
                    // copied.
                    mPkNickIdOwner.setOnLongClickListener(v -> {
                        AppServices.copyToClipboard(AppServices.getInstance().getAppContext(), mActivity.getAnchor().nickId,
                                R.string.nick_id_copy_success);
                        return false;
                    });
                }

                mPkResultOwner.setVisibility(View.GONE);
                mPkResultOther.setVisibility(View.GONE);
                mPkValueView.reset();
                doPkRefreshFogTime(0, 0);
                doPkRefreshBloodTime(0, 0);
                mPkOnlineUserAdapterOwner.setMvpUser(0, 0);
                mPkOnlineUserAdapterOther.setMvpUser(0, 0);
                mActivity.showLoadingBackground();
            }

            updatePropAllSendView();
        }

        // Anchors always resize the camera view. Viewers resize only when no opposing anchor was
        // passed in this call.
        if (isAnchor() || mPkAnchorOther == null) {
            resizePKCameraViewSize();
        }

        initIxlaVexEntranceView();
    }

    public void initIxlaVexEntranceView() {
        if (mWishEntranceLabelView != null && mActivity != null && mActivity.mIxlaVexPresenter != null) {
            mActivity.mIxlaVexPresenter.initWishEntranceLabelView(mWishEntranceLabelView, mActivity.mLiveRoom.ixlaVexConfig);
        }
    }

    /**
     * Only viewers get the jump prompt; for an anchor, tapping the opposing side does nothing. The
     * activity can consume the tap first through onInterceptBackPressed.
     */
    private void jumpOtherAnchorLiveRoom() {
        if (mPkAnchorOther == null) {
            return;
        }
        if (!isAnchor()) {
            if (mActivity != null && mActivity.onInterceptBackPressed()) {
                return;
            }
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    // The opposing anchor is read again at click time instead of being captured
                    // when the dialog was built.
                    if (mPkAnchorOther == null) {
                        return;
                    }
                    AppServices.getInstance().getUserInfoProvider().toLive(PkPresenter.this.getActivity(), String.valueOf(mPkAnchorOther.anchorId), mPkAnchorOther.anchorSource);
                }
            }.title(String.format("前往 %s 的直播间?", mPkAnchorOther.name))
                    .negativeAction(getString(R.string.setting_cancel))
                    .positiveAction(getString(R.string.setting_confirm))
                    .setCancelable(false);
            AppServices.showDialogFragment(getActivity(), builder, "live_pk_jump");
        }
    }

    /**
     * True when either PK anchor converts to the current user. updatePropSendState uses it to hide
     * the props from the two battling anchors.
     */
    private boolean isMeInPk() {
        return mPkAnchorOther != null && mPkAnchorOther.convertToUser().isMe() ||
                mPkAnchorOwner != null && mPkAnchorOwner.convertToUser().isMe();
    }

    /**
     * Any anchor other than the current user gets a silent user-info request, tagged by anchor id.
     * The follow button shows only when the response says the user does not follow. An anchor
     * counts as the current user only when both id and source match; that case, or a null anchor,
     * hides the button.
     */
    private void loadPkAnchorFollowStatus(PkAnchor anchor, ImageView followView) {
        if (anchor != null && (anchor.anchorId != mActivity.mUser.getOriginId()
                || anchor.anchorSource != mActivity.mUser.getOrigin())) {
            RequestBuilder.get("https://live.streamapp.example/user/info").tag("load_follow_status_" + anchor.anchorId).silent()
                    .param("query_source", String.valueOf(anchor.anchorSource))
                    .param("query_source_id", String.valueOf(anchor.anchorId))
                    .onSuccess(response -> followView.setVisibility(response.optBoolean("is_follow") ? View.GONE : View.VISIBLE))
                    .request();
            return;
        }
        followView.setVisibility(View.GONE);
    }

    /**
     * Handles the accept on both sides. mIsInitiator is assigned inside the condition and later
     * sets the argument order in closePk. The layout is inflated with this room's anchor first.
     * Push is stopped and the mic link opened only once both anchors are known.
     */
    private void onPKAccept(final LivePkMessage pkMessage, boolean isRandomMatch) {
        hidePkMatching(true);
        mPkChannel = pkMessage.getChannel();
        if (mIsInitiator = pkMessage.isInitiator()) {// 邀请方
            inflatePkView(pkMessage.getInitiator(), pkMessage.getReceiver());
            dismissPkWaitingDialog();
            ToastUtils2.Short(R.string.live_pk_accept);
        } else {// 接收方
            inflatePkView(pkMessage.getReceiver(), pkMessage.getInitiator());
            dismissPkInviteDialog();
        }
        // 直接开始
        if (mPkAnchorOwner == null || mPkAnchorOther == null) return;
        mLivePushActivity.stopPush(false);
        mLivePushActivity.showConnecting();
        doPkMicConnect();
    }

    /**
     * If the list dialog is open, it shows the matching state itself; otherwise the status strip
     * appears.
     */
    private void onPKMatchStart(final LivePkMessage pkMessage) {
        updateRandomStateMessage(pkMessage);
        if (mPkListDialog != null && mPkListDialog.isShowing()) {
            mPkListDialog.startMatch();
        } else {
            showPkMatching();
        }
    }

    /**
     * anchorSeq values 0 and -1 end matching, each with its own miss reason. Any other value is a
     * progress update that restarts the 30-tick display cycle and refreshes the dialog.
     */
    private void onPKMatchUpdate(final LivePkMessage pkUpdateMessage) {
        switch (pkUpdateMessage.getAnchorSeq()) {
            case 0:
                cancelRandomPK(false);
                showMissMatch(getString(R.string.live_pk_match_online_miss));
                break;
            case -1:
                cancelRandomPK(false);
                showMissMatch(getString(R.string.live_pk_match_miss));
                break;
            default:
                updateRandomStateMessage(pkUpdateMessage);
                randomPkShowCountDown = 30;
                updateDialogCountDown(pkUpdateMessage);
                break;
        }
    }

    private void onPKReject(final LivePkMessage pkMessage) {
        if (pkMessage.isInitiator()) {
            showRejectDialog();
        } else {
            dismissPkInviteDialog();
        }
    }

    /**
     * The label reads punish while pkStatus is 8 or 9 and running otherwise. On the anchor side
     * during punishment, the capture resolution is restored when the formatted remainder equals
     * the fixed literal checked here.
     */
    private void onUpdatePkTimeLeft(long leftTime) {
        if (mPkTimeLeft != null) {
            String status = AppServices.getString(pkInPunish() ? R.string.live_pk_status_punish : R.string.live_pk_status_running);
            String timeLeft = DateUtils.secToHour(leftTime);
            mPkTimeLeft.setText(String.format("%s %s", status, timeLeft));
            if (isAnchor() && pkInPunish() && "00:03".equals(timeLeft)) {
                ((LivePushActivity) mActivity).restorePixelWhenPkEnd();
            }
        }
    }

    private void playAnimView(String anim) {
        animPkGiftUser(null, anim);
    }

    /**
     * Takes the channel from the room message only when none is held. After the first connect the
     * channel is non-empty, so repeated room messages do not reconnect; doPkPunishEnd clears it
     * for the next PK.
     */
    private void retryPkMicConnect(final LivePkRoomMessage roomMessage) {
        if (TextUtils.isEmpty(mPkChannel)) {
            mPkChannel = roomMessage.getChannel();
            RemixLogger.d(TAG, "retryPkMicConnect with message channel:" + mPkChannel + ", owner:" + mPkAnchorOwner + ", other:" + mPkAnchorOther);
            if (mPkAnchorOwner == null || mPkAnchorOther == null) return;
            mLivePushActivity.stopPush(false);
            mLivePushActivity.showConnecting();
            doPkMicConnect();
        }
    }

    /**
     * A gift id that ConfigManager does not know does nothing. With stock above zero, the prop is
     * sent straight from the box. Otherwise the erase prop opens the gift chooser on its id and
     * the others open the tool web page. The statistic records the gift name, or the no-prop label
     * when there is no stock.
     */
    private void sendProp(long giftId) {
        int count = ConfigManager.instance().getGiftCountById(giftId);
        GiftData giftData = ConfigManager.instance().getGiftDataById(giftId);
        if (giftData == null) {
            return;
        }

        if (count > 0) {
            mActivity.sendGiftOutOfBox(giftData);
            GameStat.statToolClick(giftData.giftName);
        } else {
            if (giftId == 300L) {
                mActivity.mGiftSendPresenter.showChooseGiftId(giftId);
            } else {
                ARouter.getInstance().build("/web/full").withString("url", "https://api.streamapp.example/v1/pk/tool").navigation();
            }
            GameStat.statToolClick("无道具");
        }
    }

    /**
     * A positive time shows the fog, hides the value bar, and reschedules the fog-off runnable so
     * only the latest time counts. Zero or less restores the bar at once. Example: 12 hides the
     * bar and calls back here with 0 after 12,000 ms.
     */
    private void setPkFogViewVisibleTime(final long time) {
        if (time > 0) {
            removeDelayed(mPkFogGoneRunnable);
            postDelayed(mPkFogGoneRunnable, time * 1000);
            mPkFogView.setVisibility(View.VISIBLE);
            mPkValueView.setVisibility(View.INVISIBLE);
        } else {
            mPkFogView.setVisibility(View.GONE);
            mPkValueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isRandomMatch is stored so that the dialog's accept or reject reply uses the random statuses
     * (19/20) or the manual ones (4/5).
     */
    private void showInviteDialog(final LivePkMessage pkMessage, boolean isRandomMatch) {
        this.isRandomMatch = isRandomMatch;
        mPkInviteDialog = new PkInviteDialog(mActivity, pkMessage.getInitiator(), pkMessage.getPkLeftTime(), this, isRandomMatch);
        mPkInviteDialog.show();
    }

    /**
     * One miss dialog is reused. A new reason replaces the tips text, even while the dialog is
     * showing.
     */
    private void showMissMatch(String reason) {
        if (mMatchMissDialog == null) {
            mMatchMissDialog = new PkMatchMissDialog(mActivity, this);
        }
        mMatchMissDialog.setTips(reason);
        if (!mMatchMissDialog.isShowing()) {
            mMatchMissDialog.show();
        }
    }

    /**
     * mPkPunishResult ends up true when this room's anchor won or drew, and false when it lost.
     * Example: result 2 with this room's anchor as receiver shows win on the owner side and sets
     * true.
     */
    private void showPkResult(LivePkRoomMessage roomMessage) {
        switch (roomMessage.getPkResult()) {
            case 1:// 发起方赢了
                if (roomMessage.isInitiator(mActivity.getAnchor())) {
                    mPkResultOwner.setImageResource(R.drawable.live_pk_win);
                    mPkResultOther.setImageResource(R.drawable.live_pk_lost);
                    mPkPunishResult = true;
                } else {
                    mPkResultOwner.setImageResource(R.drawable.live_pk_lost);
                    mPkResultOther.setImageResource(R.drawable.live_pk_win);
                    mPkPunishResult = false;
                }
                break;
            case 2:// 接收方赢了
                if (roomMessage.isInitiator(mActivity.getAnchor())) {
                    mPkResultOwner.setImageResource(R.drawable.live_pk_lost);
                    mPkResultOther.setImageResource(R.drawable.live_pk_win);
                    mPkPunishResult = false;
                } else {
                    mPkResultOwner.setImageResource(R.drawable.live_pk_win);
                    mPkResultOther.setImageResource(R.drawable.live_pk_lost);
                    mPkPunishResult = true;
                }
                break;
            default:
                mPkResultOwner.setImageResource(R.drawable.live_pk_draw);
                mPkResultOther.setImageResource(R.drawable.live_pk_draw);
                mPkPunishResult = true;
                break;
        }
        mPkResultOwner.setVisibility(View.VISIBLE);
        mPkResultOther.setVisibility(View.VISIBLE);
    }

    /**
     * The waiting anchor is captured before dismissPkWaitingDialog, which can clear it. With no
     * pending anchor, no reject dialog is shown.
     */
    private void showRejectDialog() {
        PkAnchor rejectAnchor = mPkStatusWaitingAnchor;
        dismissPkWaitingDialog();
        if (rejectAnchor != null) {
            new PkRejectDialog(mActivity, rejectAnchor, this, showRandomMatch).show();
        }
    }

    /**
     * Ticks once a second for the whole timeout. randomPkShowCountDown goes 30, 29, and so on to 0
     * over 30 ticks. The 31st tick resets it to 30 and raises the stored message's anchor
     * sequence, so the dialog shows a higher sequence with no server update. mSecondUntilFinished
     * follows the remaining seconds.
     */
    private void startCountDown(long millis) {
        cancelRandomCountDown();

        mCountDownTimer = new CountDownTimer(millis * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (randomPkShowCountDown == 0) {
                    randomPkShowCountDown = 30;
                    if (mRandomPkMessage != null) {
                        mRandomPkMessage.increaseAnchorSeq();
                    }
                }
                mSecondUntilFinished = millisUntilFinished / 1000;
                updateDialogCountDown(mRandomPkMessage);
                --randomPkShowCountDown;
            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();
    }

    private long startPKStatMills = 0;

    private void startPKTimeMillisStat() {
        startPKStatMills = SystemClock.elapsedRealtime();
    }

    private void statPkCreateClick(String type) {
        mPkMatchType = type;
        LiveStats.PkStats.statPkCreateClick(type);
    }

    /**
     * Reports only when the current user is the initiator or receiver, a start time exists, and at
     * least one whole second has passed. It then resets the match type, quit flag and start time,
     * so each PK is reported once. isOpQuit tells whether the end came from closing.
     */
    private void statPkEnd(@NonNull LivePkRoomMessage msg) {
        if (!msg.isInitiator(mActivity.getCurrentUser()) && !msg.isReceiver(mActivity.getCurrentUser())) {
            return;
        }
        if (startPKStatMills <= 0) {
            return;
        }
        long usedSecond = (SystemClock.elapsedRealtime() - startPKStatMills) / 1000;
        if (usedSecond <= 0) {
            return;
        }
        int rewardCoupon = msg.getPkCoupon(mActivity.getAnchor());
        boolean win = msg.isPkWin(mActivity.getAnchor());
        LiveStats.PkStats.statPkEndEClick(mPkMatchType, msg.getRoundId(), win, rewardCoupon, usedSecond, isOpQuit);
        isOpQuit = false;
        mPkMatchType = "选择匹配";
        startPKStatMills = 0; //重置startTime
    }

    /**
     * Participants only. It records the start moment that statPkEnd measures from, and clears the
     * quit flag.
     */
    private void statPkStart(@NonNull LivePkRoomMessage msg) {
        if (!msg.isInitiator(mActivity.getCurrentUser()) && !msg.isReceiver(mActivity.getCurrentUser())) {
            return;
        }
        LiveStats.PkStats.statPkStartClick(mPkMatchType, msg.getRoundId());
        startPKTimeMillisStat();
        isOpQuit = false;
    }

    /**
     * Stops both PK timers and releases the loading frames, the effect player and the four prop
     * views. Each one is null-checked because the PK layout may never have been inflated.
     */
    private void stopPkAnim() {
        cancelPkStatusCountDownTimer();
        if (mPkCountDownTimer != null) {
            mPkCountDownTimer.cancel();
            mPkCountDownTimer = null;
        }
        if (mPkStatusLoading != null) {
            mPkStatusLoading.release();
        }

        if (mAnimView != null) {
            mAnimView.stopPlay();
        }

        if (mViewOwnerBlood != null) {
            mViewOwnerBlood.releaseResource();
        }
        if (mViewOwnerFog != null) {
            mViewOwnerFog.releaseResource();
        }
        if (mViewOtherBlood != null) {
            mViewOtherBlood.releaseResource();
        }
        if (mViewOtherFog != null) {
            mViewOtherFog.releaseResource();
        }
    }

    /**
     * With no stored message, the dialog gets sequence 1.
     */
    private void updateDialogCountDown(final LivePkMessage pkMessage) {
        if (mPkListDialog != null) {
            int seq = pkMessage != null ? pkMessage.getAnchorSeq() : 1;
            mPkListDialog.update(seq, randomPkShowCountDown);
        }
    }

    /**
     * The first-gift hint shows only at 0 to 0. The fog labels read the values back from the value
     * view after setPoint instead of using the arguments.
     */
    private void updatePkPoint(long ownerValue, long otherValue) {
        mPkValueView.setPoint(ownerValue, otherValue);
        mPkFirstGift.setVisibility((ownerValue == 0 && otherValue == 0) ? View.VISIBLE : View.GONE);

        // 战斗力的更新
        mPkFogOwnerValueTv.setText(String.valueOf(mPkValueView.getOwnerPoint()));
        mPkFogOtherValueTv.setText(String.valueOf(mPkValueView.getOtherPoint()));
    }

    private void updatePropAllSendView() {
        updatePropSendView(300L);
        updatePropSendView(214L);
        updatePropSendView(213L);
    }

    /**
     * Visibility follows pkStatus. In 9 only the erase button can show: to a viewer who is not a
     * PK anchor, only when the owner side lost (mPkPunishResult false) and before any erase was
     * seen. In 6, healing and fog show to non-participants. Statuses 10 and 6 hide erase, and
     * other statuses change nothing.
     */
    private void updatePropSendState() {
        if (mActivity.mLive.pkStatus == 9/*惩罚时*/) {
            if (isMeInPk() || mPkPunishResult || hasErase) {
                mEraseSendView.setVisibility(View.GONE);
            } else {
                mEraseSendView.setVisibility(View.VISIBLE);
            }
            mHealingSendView.setVisibility(View.GONE);
            mFrogSendView.setVisibility(View.GONE);
        }

        if (mActivity.mLive.pkStatus == 10/*惩罚结束*/ || mActivity.mLive.pkStatus == 6/*pk开始*/) {
            mEraseSendView.setVisibility(View.GONE);
        }

        if (mActivity.mLive.pkStatus == 6/*pk开始*/) {
            if (isMeInPk()) {
                mHealingSendView.setVisibility(View.GONE);
                mFrogSendView.setVisibility(View.GONE);
            } else {
                mHealingSendView.setVisibility(View.VISIBLE);
                mFrogSendView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps each of the three prop gift ids to its button. Any other id binds nothing.
     */
    private void updatePropSendView(long giftId) {
        PKPropSendView sendView = null;
        if (giftId == 300L) {
            sendView = mEraseSendView;
        } else if (giftId == 214L) {
            sendView = mHealingSendView;
        } else if (giftId == 213L) {
            sendView = mFrogSendView;
        }
        if (sendView != null) {
            sendView.bind(giftId);
        }
    }

    /**
     * Clearing an existing stored message also hides the status strip. Setting a message, or
     * clearing when none was stored, leaves the strip as it is.
     */
    private void updateRandomStateMessage(final LivePkMessage pkMessage) {
        if (mRandomPkMessage != null && pkMessage == null) {
            hidePkStatusLayout();
        }
        mRandomPkMessage = pkMessage;
    }

    /**
     * 展示礼物飘屏
     */
    public void addGlobalGift(LiveGlobalGiftMessage message) {
        if (mPkGlobalGiftView != null) {
            mPkGlobalGiftView.addGlobalGift(message);
        }
    }

    /**
     * Marks an end caused by closing, set here by closePk or by room status 12. statPkEnd reports
     * it and clears it.
     */
    private boolean isOpQuit = false;

    /**
     * 断开PK
     */
    public void closePk() {
        // Sends status 12 with the initiator's anchor first. mIsInitiator picks which side that
        // is, matching how the PK was opened.
        isOpQuit = true;
        sendPkMessage(12,
                mIsInitiator ? mPkAnchorOwner : mPkAnchorOther,
                mIsInitiator ? mPkAnchorOther : mPkAnchorOwner);
    }

    // MARK: - Activity Lifecycle
    @Override
    public void detachActivity() {
        // Tears down in order: random-match state and dialogs first, then PK mode off before
        // effects stop, so animPkGiftUser ignores late calls. Then audio, global gifts, the fog
        // view and the PK layout's children are released.
        super.detachActivity();
        cancelRandomPK(true);
        dismissPkInviteDialog();
        dismissPkWaitingDialog();
        mIsInPkMode = false;
        stopPkAnim();
        PlayerManager.getInstance().stop();
        if (mPkGlobalGiftView != null) {
            mPkGlobalGiftView.releaseResource();
        }
        if (mPkFogView != null && mPkFogView.getChildAt(0) instanceof PkFogView) {
            ((PkFogView) mPkFogView.getChildAt(0)).releaseResource();
        }
        if (mPkView != null) {
            mPkView.removeAllViews();
        }
        if (mAnimView != null) {
            mAnimView.releaseResource();
        }
    }

    /**
     * Handles room status 6. pkStatus is set to 6 before the timer starts, so onUpdatePkTimeLeft
     * labels it as running. Dialogs close, the start statistic is recorded, and any random-match
     * state is cleared last.
     */
    public void doPkBegin(LivePkRoomMessage roomMessage) {
        RemixLogger.d(TAG, "doPkBegin");
        if (isAnchor()) {
            ((LivePushActivity) mActivity).switchToSpecPixelWhenPkBegin();
        }
        dismissPkInviteDialog();
        dismissPkWaitingDialog();
        if (roomMessage.isInitiator(mActivity.getAnchor())) {
            inflatePkView(roomMessage.getInitiator(), roomMessage.getReceiver());
        } else {
            inflatePkView(roomMessage.getReceiver(), roomMessage.getInitiator());
        }
        mActivity.mLive.pkStatus = 6;
        doPkCountDown(roomMessage.getPkLeftTime());
        playAnimView("live_pk_begin.mp4");
        if (isAnchor()) {
            retryPkMicConnect(roomMessage);
        }
        dismissOtherDialog();
        statPkStart(roomMessage);
        cancelRandomPK(false);
    }

    // MARK: - PkEventListener
    @Override
    public void onPKTimeInit(int randMatchWait, int randMatchTimeout, boolean showRandomMatch) {
        // Server timing replaces the 120 s and 300 s defaults. If a random match is running, its
        // 30-tick display cycle restarts.
        this.randMatchWait = randMatchWait;
        this.randMatchTimeout = randMatchTimeout;
        this.showRandomMatch = showRandomMatch;
        if (isInRandomPk()) {
            randomPkShowCountDown = 30;
            updateDialogCountDown(mRandomPkMessage);
        }
    }

    @Override
    public void onPkMatchAction(int action, PkAnchor otherAnchor) {
        // Replies with the opposing anchor first and the current user second.
        sendPkMessage(action, otherAnchor, getCurrentPkAnchor());
    }

    /**
     * Posted randMatchWait seconds after a random request; hidePkMatching removes it.
     */
    private final Runnable toastTask = () -> ToastUtils2.Short(R.string.pk_no_match);

    /**
     * Posted randMatchTimeout seconds after a random request. It ends the match and shows the miss
     * dialog if no match arrived first.
     */
    private final Runnable terminateTask = () -> {
        RemixLogger.d(TAG, "因为超时终止PK");
        cancelRandomPK(true);
        showMissMatch(getString(R.string.live_pk_match_miss));
    };

    /**
     * Sends status 17, then removes and reposts both delayed tasks so repeated requests do not
     * stack. With the defaults, the toast shows at 120,000 ms and matching stops at 300,000 ms,
     * while the 1 s countdown runs for 300 s.
     */
    @Override
    public void onPKRandomMatchRequest(boolean pkListDialog) {
        beginRandomMatch = true;
        sendPkMessage(17, getCurrentPkAnchor(), null);
        if (pkListDialog) {
            dismissPKListDialog();
        }
        statPkCreateClick("随机匹配");
        removeDelayed(toastTask);
        removeDelayed(terminateTask);
        postDelayed(toastTask, randMatchWait * 1000L);
        postDelayed(terminateTask, randMatchTimeout * 1000L);
        startCountDown(randMatchTimeout);
    }

    /**
     * Sends status 18 and clears local random state without waiting for the server's reply. A
     * later 16 or 18 in filterMessage cancels again, which has no further effect.
     */
    @Override
    public void onPkRandomMatchCancel(boolean cancelDialog) {
        sendPkMessage(18, getCurrentPkAnchor(), null);
        if (cancelDialog) {
            dismissPKListDialog();
        }
        cancelRandomPK(false);
    }

    @Override
    public void onPkMatchCancelPost(PkAnchor anchor) {
        sendPkMessage(2, getCurrentPkAnchor(), anchor);
    }

    /**
     * Sends status 1 and records the invited anchor. The waiting dialog is built but not shown;
     * the status 1 message in filterMessage shows it.
     */
    @Override
    public void onPkMatchRequestPost(final PkAnchor anchor) {
        sendPkMessage(1, getCurrentPkAnchor(), anchor);
        mPkStatusWaitingAnchor = anchor;
        mPkWaitingDialog = new PkWaitingDialog(mActivity, anchor, 0, this);
        statPkCreateClick("选择匹配");
    }

    /**
     * Random invites reply with 20 and 19, manual ones with 5 and 4.
     */
    @Override
    public void onPKReject(PkAnchor anchor) {
        onPkMatchAction(isRandomMatch ? 20 : 5, anchor);
    }

    @Override
    public void onPKAccept(PkAnchor anchor) {
        onPkMatchAction(isRandomMatch ? 19 : 4, anchor);
    }

    /**
     * Returns true for the four message types it handles, even when the status inside matched no
     * case, and false for all others. Type 111 is processed only for anchors.
     */
    @Override
    public boolean filterMessage(LiveMessage msg) {
        switch (msg.getMessageType()) {
            case 111:
                if (isAnchor()) {
                    LivePkMessage pkMessage = (LivePkMessage) msg;
                    RemixLogger.d(TAG, "PK Message " + pkMessage);
                    switch (pkMessage.getPkStatus()) {
                        case 2:// 匹配前等待或点击取消
                            if (pkMessage.isInitiator()) {// 邀请方取消匹配
                                dismissPkWaitingDialog();
                            } else { // 接受方的取消，也就是对方撤销邀请
                                dismissPkInviteDialog();
                                ToastUtils2.Short(R.string.live_pk_invite_cancel);
                            }
                            break;
                        case 3:// 不同意匹配
                            if (pkMessage.isInitiator()) {
                                showRejectDialog();
                            }
                            break;
                        case 4:// 同意匹配
                            onPKAccept(pkMessage, false);
                            break;
                        case 5:
                        case 20:
                            onPKReject(pkMessage);
                            break;
                        case 1:// 发起邀请
                            sPkRoundId = pkMessage.getRoundId();
                            if (pkMessage.isInitiator()) {// 邀请方状态
                                if (mPkWaitingDialog != null) {
                                    if (pkMessage.getLiveMessageContent() != null) {
                                        // The receiver room and the remainder come only with
                                        // message content. Without it, the dialog shows with the
                                        // values it already had.
                                        mPkWaitingDialog.setAnchorRoomId(pkMessage.getLiveMessageContent().receiverRoom);
                                        mPkWaitingDialog.setLeftTime(pkMessage.getPkLeftTime());
                                    }
                                    mPkWaitingDialog.show();
                                }
                            } else {
                                showInviteDialog(pkMessage, false);
                            }
                            break;
                        case 12:// 触发提示错误
                            ToastUtils2.Short(R.string.live_pk_closing);
                            break;
                        case -253:
                            showPkListDialog(0L);
                            break;
                        case 15:
                        case 17:
                            if (pkMessage.isInitiator()) {
                                onPKMatchStart(pkMessage);
                            } else {// 接收方状态
                                sPkRoundId = pkMessage.getRoundId();
                                showInviteDialog(pkMessage, true);
                            }
                            break;
                        case 16:
                        case 18:
                            cancelRandomPK(false);
                            break;
                        case 19:
                            if (pkMessage.isInitiator()) {
                                onPKAccept(pkMessage, true);
                            }
                            // 接受方不做.
                            break;
                        case 21:
                            onPKMatchUpdate(pkMessage);
                            break;
                    }
                }
                break;
            case 134:
                final LivePkEffectMessage effectMessage = (LivePkEffectMessage) msg;
                switch (effectMessage.getType()) {
                    case 1:
                        animPkFirstGift(effectMessage);
                        break;
                    case 2:
                        animPkMVP(effectMessage);
                        break;
                }
                break;

            case 112:
                final LivePkRoomMessage roomMessage = ((LivePkRoomMessage) msg);
                RemixLogger.w(TAG, "pk message room" + roomMessage.getPkStatus());
                // Any room message cancels a pending forced stream refresh. Statuses 10 and 12
                // schedule a new one below.
                removeDelayed(mForceRefreshLiveStreamRunnable);
                switch (roomMessage.getPkStatus()) {
                    case 13:
                        // Fog and blood timers are oriented as in doPkRefreshData: initiator
                        // values go to the owner side when this room's anchor started the PK.
                        if (hadInflatePkView) {
                            if (roomMessage.isInitiator(mActivity.getAnchor())) {
                                doPkRefreshFogTime(roomMessage.getInitiatorFogTime(), roomMessage.getReceiverFogTime());
                                doPkRefreshFogDisableTime(roomMessage.getInitiatorFogDisableTime(), roomMessage.getReceiverFogDisableTime());
                            } else {
                                doPkRefreshFogTime(roomMessage.getReceiverFogTime(), roomMessage.getInitiatorFogTime());
                                doPkRefreshFogDisableTime(roomMessage.getReceiverFogDisableTime(), roomMessage.getInitiatorFogDisableTime());
                            }
                        }
                        break;
                    case 14:
                        if (hadInflatePkView) {
                            if (roomMessage.isInitiator(mActivity.getAnchor())) {
                                doPkRefreshBloodTime(roomMessage.getInitiatorBloodTime(), roomMessage.getReceiverBloodTime());
                            } else {
                                doPkRefreshBloodTime(roomMessage.getReceiverBloodTime(), roomMessage.getInitiatorBloodTime());
                            }
                        }
                        break;
                    case 6:
                        RemixLogger.w(TAG, "pk start...");
                        mActivity.mLiveActivityPresenter.mNewBannerContainer.setVisibility(View.GONE);

                        if (mPkAnchorOther == null) {
                            // With no opposing anchor yet, both gift-rank lists are rebuilt.
                            roomMessage.setPkRankRefreshType(3);
                        }
                        // doPkBegin inflates the layout and sets the anchors before
                        // doPkRefreshData reads them, and hidePkMatching runs last.
                        doPkBegin(roomMessage);
                        doPkRefreshData(roomMessage);
                        hidePkMatching(true);
                        break;
                    case 10:
                        mActivity.mLiveActivityPresenter.mNewBannerContainer.setVisibility(View.VISIBLE);
                        if (hadInflatePkView) {
                            doPkPunishEnd();
                        }
                        RemixLogger.d(TAG, "doPkResult 惩罚结束"
                                + " PK_ROOM_PUNISH_END msgType=" + msg.getMessageType() + ", msgStatus=" + roomMessage.getPkStatus());
                        if (mLivePushActivity != null) {
                            mLivePushActivity.doPkStop();
                        }
                        // Reset to true, the field's default, before the next PK.
                        mPkPunishResult = true;
                        postDelayed(mForceRefreshLiveStreamRunnable, 15000);
                        statPkEnd(roomMessage);
                        break;
                    case 9:
                        if (mPkAnchorOther == null) {
                            roomMessage.setPkRankRefreshType(3);
                        }
                        RemixLogger.d(TAG, "doPkResult 惩罚开始 mPkPunishResult " + mPkPunishResult);
                        doPkPunishBegin(roomMessage);
                        doPkRefreshData(roomMessage);
                        break;
                    case 11:
                        if (hadInflatePkView) {
                            doPkRefreshData(roomMessage);
                        }
                        break;
                    case 7:
                        if (hadInflatePkView) {
                            // The countdown animation plays only when the previous status was 6,
                            // and the sound plays only for viewers. The timer restarts on every
                            // status 7 once the layout exists.
                            if (mActivity.mLive.pkStatus == 6) {// 如果原状态为pk进行中
                                if (!isAnchor()) {
                                    PlayerManager.getInstance().play(countDownAudioPath);
                                }
                                playAnimView("live_pk_count_down.mp4");
                            }
                            doPkCountDown(roomMessage.getPkLeftTime());
                        }
                        break;
                    case 8:
                        if (hadInflatePkView) {
                            doPkResult(roomMessage);
                        }
                        break;
                    case 12:
                        isOpQuit = true;
                        if (isAnchor()) {
                            new PkCloseDialog(mActivity, 0, null).show();
                        } else {
                            postDelayed(mForceRefreshLiveStreamRunnable, 15000);
                        }
                        break;
                }
                // Prop buttons are rebound after every room message, whatever its status.
                updatePropAllSendView();
                break;
            case 6:
                // A gift counts as an erase only during status 9, when it carries the erase gift
                // id and targets the owner anchor.
                if (mActivity.mLive.pkStatus == 9 && msg instanceof LiveGiftMessage) {
                    LiveGiftMessage giftMessage = (LiveGiftMessage) msg;
                    if (giftMessage.getGiftId() == 300L && giftMessage.getToId() == getPKOwnerId()) {
                        RemixLogger.i(TAG, "send erase message");
                        hasErase = true;
                        updatePropSendState();
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Viewer side only. If PK mode is over but the stream still has the PK size, the live stream
     * is restarted.
     */
    private final Runnable mForceRefreshLiveStreamRunnable = () -> {
        if (mActivity instanceof LivePullActivity) {
            LivePullActivity activity = ((LivePullActivity) mActivity);
            if (!mIsInPkMode && activity.isPkStreamSize()) {
                activity.toStartLive();
            }
        }
    };

    public long getPKOwnerId() {
        return mPkAnchorOwner != null ? mPkAnchorOwner.anchorId : 0;
    }

    /**
     * 分发点击事件
     *
     * @return 是否拦截点击事件
     */
    public boolean onInterceptTouchEvent(View v) {
        // Looks up the right-side view on every call. inflatePkView set the activity as that same
        // view's touch listener.
        boolean intercept = v == findViewById(R.id.pk_other_right);

        if (intercept) {
            jumpOtherAnchorLiveRoom();
        }
        return intercept;
    }

    /**
     * 获取对方主播的roomId
     */
    public long getRoomId() {
        // getPkAnchorOther returns null outside PK mode, so these getters give 0 after a PK ends
        // even though the anchor field is kept.
        PkAnchor otherAnchor = getPkAnchorOther();
        return otherAnchor != null ? otherAnchor.roomId : 0;
    }

    /**
     * 获取对方的主播的id
     */
    public long getPkAnchorOtherId() {
        PkAnchor otherAnchor = getPkAnchorOther();
        return otherAnchor != null ? otherAnchor.anchorId : 0;
    }

    public PkAnchor getPkAnchorOther() {
        return isInPkMode() ? mPkAnchorOther : null;
    }

    /**
     * 获取对方的主播mic开启连麦可能要用到
     */
    public int getPkAnchorOtherMicId() {
        PkAnchor otherAnchor = getPkAnchorOther();
        return otherAnchor != null ? otherAnchor.micId : 0;
    }

    private final Runnable mPkFogGoneRunnable = () -> setPkFogViewVisibleTime(0);

    // MARK: - Public
    public int getPkHeight() {
        return mPkCameraHeight;
    }

    public boolean getPkPunishResult() {
        RemixLogger.d(TAG, "pk mPkPunishResult " + mPkPunishResult);
        return mPkPunishResult;
    }

    public boolean isInRandomPk() {
        return mRandomPkMessage != null || beginRandomMatch;
    }

    public boolean isInPkMode() {
        return mIsInPkMode;
    }

    /**
     * True for pkStatus 8 and 9 only. Values under 8, values of 10 and above, and a missing
     * activity or live object all give false.
     */
    public boolean pkInPunish() {
        if (mActivity != null && mActivity.mLive != null &&
                mActivity.mLive.pkStatus >= 8 && mActivity.mLive.pkStatus < 10) {
            return true;
        }
        return false;
    }

    /**
     * 刷新关注信息
     */

    public void refreshAnchorFollowStatus(User user) {
        // Matches by both id and source. Only the first side that matches has its button hidden.
        if (mPkFollowOwner != null && mPkAnchorOwner != null &&
                user.getOriginId() == mPkAnchorOwner.anchorId && user.getOrigin() == mPkAnchorOwner.anchorSource) {
            mPkFollowOwner.setVisibility(View.GONE);
        } else if (mPkFollowOther != null && mPkAnchorOther != null &&
                user.getOriginId() == mPkAnchorOther.anchorId && user.getOrigin() == mPkAnchorOther.anchorSource) {
            mPkFollowOther.setVisibility(View.GONE);
        }
    }

    public void removeWidget() {
        if (mWishEntranceLabelView != null) {
            mWishEntranceLabelView.reset(isAnchor());
            ViewExt.extGone(mWishEntranceLabelView);
        }
    }

    /**
     * A positive offset means PK layout: half the screen width at the PK height, placed offsetY
     * down; zero or less means full screen. Example: a 1080 px width with offset 200 gives 540 px
     * by mPkCameraHeight at 200.
     */
    public void resizeCameraViewSize(int offsetY) {
        int w = ScreenUtils.getScreenWidth();
        if (offsetY > 0) {
            w = w / 2;
        }
        int h = offsetY > 0 ? mPkCameraHeight : ScreenUtils.getScreenExactHeight();
        mActivity.onUpdateCameraViewLayoutParams(w, h, Gravity.TOP, offsetY);
    }

    public void resizeNormalCameraViewSize() {
        resizeCameraViewSize(0);
    }

    public void resizePKCameraViewSize() {
        // Deferred because the container's top is known only after layout; the runnable polls
        // until then.
        postDelayed(mRunnableAdjustCameraView);
    }

    // MARK: - Send Message
    public void sendPkMessage(int pkStatus, PkAnchor owner, PkAnchor other) {
        // A null anchor is sent as zero id, source and room, as onPKRandomMatchRequest does for
        // the other side.
        LiveMessageBase msg = LiveMessageFactory.createPkMessage(pkStatus, owner != null ? owner.anchorId : 0, owner != null ? owner.anchorSource : 0,
                owner != null ? owner.roomId : 0, other != null ? other.anchorId : 0, other != null ? other.anchorSource : 0,
                other != null ? other.roomId : 0);
        RemixLogger.d(TAG, " pk type = " + msg.getMessageType());
        if (mActivity != null) {
            mActivity.sendLiveMessageAndRefreshUI(msg);
        }
    }

    /**
     * Toggles only between VISIBLE and INVISIBLE. A hint that updatePkPoint set to GONE stays
     * gone.
     */
    public void setPkFirstGiftVisible(boolean visible) {
        if (mPkFirstGift != null) {
            if (mPkFirstGift.getVisibility() == View.VISIBLE && !visible) {
                mPkFirstGift.setVisibility(View.INVISIBLE);
            } else if (mPkFirstGift.getVisibility() == View.INVISIBLE && visible) {
                mPkFirstGift.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPkPunishResult(boolean result) {
        mPkPunishResult = result;
    }

    /**
     * The texture view is moved out of any other parent and added to the opposing container. If it
     * already sits there, it is left alone.
     */
    public void setupRemoteVideo(View otherTextureView) {
        RemixLogger.d(TAG, "addRemoteVideo other:" + mPkAnchorOther);
        mPkVideoViewOther = otherTextureView;
        if (mPkVideoViewOther != null && mPkVideoViewOther.getParent() != null) {
            ViewGroup p = (ViewGroup) mPkVideoViewOther.getParent();
            if (p != mPkSurfaceContainerOther) {
                p.removeView(mPkVideoViewOther);
            }
        }
        if (mPkSurfaceContainerOther != null && mPkVideoViewOther != null && mPkVideoViewOther.getParent() == null) {
            mPkSurfaceContainerOther.addView(mPkVideoViewOther);
        }
    }

    /**
     * The loading frames are loaded from assets on first use only, then looped. Only the anchor
     * side calls this, because viewers have no strip views.
     */
    public void showPKStatusView(int strRes, PkAnchor anchor) {
        mPkStatusWaitingAnchor = anchor;
        if (!mPkStatusLoading.hasFrames()) {
            mPkStatusLoading.setFramesInAssets("pk_loading");
        }
        mPkStatusLoading.loop(true);
        mPkStatusLoading.start();
        mPkStatusLayout.setVisibility(View.VISIBLE);
        mPkStatusText.setText(strRes);
    }

    /**
     * Replaces any open list dialog and passes it the seconds left.
     */
    @Override
    public void showPkListDialog(long leftSecond) {
        hidePkStatusLayout();
        dismissPKListDialog();
        mPkListDialog = new PkListDialog(mActivity, leftSecond, this);
        mPkListDialog.show();
    }

    @Override
    public void showPkMatching() {
        if (isInRandomPk()) {
            showPKStatusView(R.string.live_pk_matching, null);
        }
    }

    /**
     * The 500 ms ticks keep mSecondUntilFinished current for clickPkStatusLayout. When time runs
     * out, only the strip hides and the waiting anchor stays set.
     */
    @Override
    public void showPkWaiting(long leftSecond, PkAnchor otherAnchor) {
        dismissPkWaitingDialog();
        cancelPkStatusCountDownTimer();
        showPKStatusView(R.string.live_pk_waiting, otherAnchor);
        mSecondUntilFinished = leftSecond;
        mPkStatusCountDownTimer = new CountDownTimer(leftSecond * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSecondUntilFinished = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                mPkStatusLayout.setVisibility(View.GONE);
            }
        };
        mPkStatusCountDownTimer.start();
    }

    public void updateNobleCount(String count) {
        if (tvNobleCountPk != null) {
            tvNobleCountPk.setText(count);
        }
    }

    /**
     * Posted 5 s after the PK timer finishes with the badges showing. In PK mode it ends
     * punishment locally; otherwise it falls back to a forced stream refresh after 15 s.
     */
    private final Runnable mAutoPunishEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsInPkMode) {
                doPkPunishEnd();
            } else {
                // 15秒后兜底刷新直播流
                postDelayed(mForceRefreshLiveStreamRunnable, 15000);
            }
        }
    };

    /**
     * Ends PK locally. Flags and channel are cleared so later room messages and the next mic
     * connect start fresh, pkStatus becomes 10, both video containers are emptied, and the normal
     * widgets return. Anchors always restore the camera size and close the mic link. Viewers
     * resize only when closeCamera is false, and the no-argument form passes true.
     */
    public void doPkPunishEnd(boolean closeCamera) {
        RemixLogger.d(TAG, "doPkPunishEnd");

        if (isAnchor()) {
            ((LivePushActivity) mActivity).restorePixelWhenPkEnd();
        }
        hadInflatePkView = false;
        mIsInPkMode = false;
        hasErase = false;

        mPkChannel = "";
        mActivity.mLive.pkStatus = 10;
        if (mPkSurfaceContainerOwner != null) {
            mPkSurfaceContainerOwner.removeAllViews();
        }
        if (mPkSurfaceContainerOther != null) {
            mPkSurfaceContainerOther.removeAllViews();
        }

        mPkVideoViewOther = null;
        stopPkAnim();

        if (mPkView != null) mPkView.setVisibility(View.GONE);
        mActivity.ivBackground.setVisibility(View.VISIBLE);
        mActivity.onAutoAdjustChatRoomHeight();
        mActivity.mLiveActivityPresenter.resetPkActivityPosition();
        mActivity.dynamicAdjustContain.setVisibility(View.VISIBLE);
        mActivity.mDecorPresenter.setVisibility(View.VISIBLE);
        mActivity.mLiveWidgetPresenter.setLiveWidgetVisibility(View.VISIBLE);
        mActivity.btnClose.setVisibility(View.VISIBLE);
        if (mPkSurfaceContainer != null) {
            mPkSurfaceContainer.setVisibility(View.GONE);
        }

        if (isAnchor()) {
            resizeNormalCameraViewSize();
            closeMicConnect();
        } else if (!closeCamera) {
            resizeNormalCameraViewSize();
        }
    }

    public void doPkPunishEnd() {
        doPkPunishEnd(true);
    }

    /**
     * Retry for an existing link. It needs a channel and both anchors, closes the current mic
     * link, then reconnects.
     */
    public void retryPkMicConnect() {
        RemixLogger.d(TAG, "retryPkMicConnect channel:" + mPkChannel + ", owner:" + mPkAnchorOwner + ", other:" + mPkAnchorOther);
        if (TextUtils.isEmpty(mPkChannel) || mPkAnchorOwner == null || mPkAnchorOther == null) return;
        getMicStreamPresenter().closeMicConnect();
        mLivePushActivity.stopPush(false);
        mLivePushActivity.showConnecting();
        doPkMicConnect();
    }

    /**
     * Current PK sides, with the owner always this room's anchor. inflatePkView sets them and no
     * shown method clears them.
     */
    public PkAnchor mPkAnchorOwner;
    public PkAnchor mPkAnchorOther;

    public TextView tvNobleCountPk;
    private boolean hadRefreshAnchorInfo = false;
    private boolean hadInflatePkView = false;

    public SimpleDraweeView mPkAvatarOwner;
    public SimpleDraweeView mPkAvatarOther;

    public ImageView mPkFollowOwner;
    public ImageView mPkFollowOther;

    public PkVapAnimView mAnimView;
    private boolean mIsInitiator;
    private String mPkChannel;

    public CustomFadingEdgeRecyclerView mPkOnlineUserRecyclerViewOwner;
    public CustomFadingEdgeRecyclerView mPkOnlineUserRecyclerViewOther;
    public LinearLayoutManager mPkOnlineUserLayoutManagerOwner;
    public LinearLayoutManager mPkOnlineUserLayoutManagerOther;
    public LiveOnlineUserAdapter mPkOnlineUserAdapterOwner;
    public LiveOnlineUserAdapter mPkOnlineUserAdapterOther;
    public List<LiveOnlineUser> mPkOnlineUserDataOwner = new ArrayList<>();
    public List<LiveOnlineUser> mPkOnlineUserDataOther = new ArrayList<>();
    public TextView mPkOnlineUserCountOwner;

    public TextView mPkOnlineUserCountOther;
    public TextView mPkNameOwner;
    public TextView mPkNameOther;
    public GlobalGiftView mPkGlobalGiftView;
    private View mPkStatusLayout;
    private TextView mPkStatusText;
    public View mPkInfoOwner;
    public View mPkInfoOther;

    public TextView mPkNickIdOwner;

    public View mPkVideoViewOther;
    private final View mPkSurfaceContainer;
    public FrameLayout mPkSurfaceContainerOwner;
    public FrameLayout mPkSurfaceContainerOther;

    public TextView mPkTimeLeft;
    public CountDownTimer mPkCountDownTimer;
    /**
     * True when this room's side won or drew. Status 10 resets it to true.
     */
    private boolean mPkPunishResult = true;
    public ImageView mPkResultOwner;
    public ImageView mPkResultOther;
    public SimpleVapAnimView mPkResultOwnerAnimView;
    public SimpleVapAnimView mPkResultOtherAnimView;
    public ViewGroup mPkView;
    /**
     * Default PK video height; the constructor can raise it.
     */
    private int mPkCameraHeight = ScreenUtils.dp2Px(300);
    public PkValueView mPkValueView;
    public FrameLayout mPkFogView;

    public TextView mPkFogOwnerValueTv;
    public TextView mPkFogOtherValueTv;
    public PkPropView mViewOwnerBlood;
    public PkPropView mViewOwnerFog;
    public PkPropView mViewOtherBlood;
    public PkPropView mViewOtherFog;
    public ImageView mPkFirstGift;
    private PKPropSendView mHealingSendView;
    private PKPropSendView mFrogSendView;
    private PKPropSendView mEraseSendView;

    /**
     * Seconds left at the last PK timer tick.
     */
    private long mLeftTime;
    // 随机匹配使用的字段
    private LivePkMessage mRandomPkMessage;
    /**
     * Seconds left on whichever status or random countdown ticked last. clickPkStatusLayout passes
     * it to the dialog it reopens.
     */
    private long mSecondUntilFinished;
    private CountDownTimer mPkStatusCountDownTimer;
    private PkAnchor mPkStatusWaitingAnchor;//等待框，界面背景弹窗使用
    private boolean isRandomMatch;
    private boolean beginRandomMatch;
    /**
     * Seconds until the no-match toast and until the match times out. onPKTimeInit overwrites
     * both.
     */
    public int randMatchWait = 120;
    public int randMatchTimeout = 300;
    private boolean showRandomMatch;
    /**
     * Ticks left in the current 30-tick display cycle of a random match.
     */
    private int randomPkShowCountDown = 30;

    private FrameAnimationView mPkStatusLoading;
    public WishEntranceLabelView mWishEntranceLabelView;// 主播心愿入口

    /**
     * Android resource URI for the countdown sound, played through PlayerManager on room status 7.
     */
    private final String countDownAudioPath = "android.resource://" +
            AppServices.getInstance().getAppContext().getPackageName() + "/raw/" + R.raw.pk_count_down;

    /**
     * Polls every 100 ms until the PK container has a positive top, then sizes the camera view
     * from that top. A missing container, or one still at top 0, keeps it polling.
     */
    private final Runnable mRunnableAdjustCameraView = new Runnable() {
        @Override
        public void run() {
            int top = 0;
            if (mPkSurfaceContainer != null) {
                top = mPkSurfaceContainer.getTop();
            }
            RemixLogger.d(TAG, "adjust camera view topMargin=" + top + ", isInPkMode=" + mIsInPkMode);
            if (top > 0) {// 布局完成后，按PK画面的顶部位置调整摄像头画面
                resizeCameraViewSize(mPkSurfaceContainer.getTop());
            } else {// 布局尚未完成，延迟100毫秒再执行该Runnable
                postDelayed(this, 100);
            }
        }
    };

}
