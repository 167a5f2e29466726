/*
 * Base for an in-room game panel that inflates a layout chosen by its subclass and manages the
 * shared parts: a balance readout with a diamond/package-coin switch, a round countdown, animated
 * tips, and floating avatars when other users bet. Incoming game messages pass through
 * checkGameData, which records the game and round ids that later calls rely on. The countdown runs
 * zoomInCountDownTimer, then startCountDown, then countDownFinished, which zooms the number out
 * and shows a result tip. Each tip and counter view uses its enabled flag as an "animation in
 * progress" marker. All delayed work goes through one main-looper Handler, which release clears.
 */
package qsbk.app.live.widget.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import java.util.ArrayList;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.NumberFormatUtil;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.CollectionUtils;

import qsbk.app.live.R;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.model.LiveGameMessage;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.stream.model.LiveMessage;

import com.bytedance.applog.tracker.ClickTracker;

public abstract class GameView extends FrameLayout implements View.OnClickListener {

    private static final String TAG =  "GameView";

    /**
     * 该类中定义游戏的ID
     */

    public final static int GAME_LOTTERY = 1024;
    public final static int GAME_MINING = 1026;
    public final static int GAME_CRYSTAL = 1027;
    public final static int GAME_KITTY = 1028;

    /**
     * Round length in seconds: startCountDown multiplies it by 1000, and zoomInCountDownTimer
     * shows it as the first number.
     */
    public long mDuration;
    public long mGameId;
    /**
     * Zero means no round has been accepted yet; checkGameData then admits only message types 44
     * and 49.
     */
    public long mGameRoundId;
    /**
     * True only when the account config value equals 1. It decides whether the switch starts on
     * package coin and whether showContent syncs with the gift box setting.
     */
    public boolean mBalanceSwitchOn = false;
    public View mRootView;
    public View mContainer;
    public View mHelpBtn;
    public View mMvpBtn;
    private View mBalanceSwitchTips;
    private TextView mBalanceSwitchTipsTv;
    private ImageView mBalanceIcon;
    private ImageView mBalanceSwitchDiamond;
    private ImageView mBalanceSwitchLike;
    public LiveBaseActivity mLiveActivity;
    public TextView mBalanceTv;
    public TextView mCountDownTv;
    public TextView mTipsTv;
    public FrameLayout mBalanceSwitch;
    public CountDownTimer mCountDownTimer;
    public Handler mHandler;
    public final static long TIPS_SHOW_DURATION_MILLIS = 2000L;

    public boolean mShowOthersBetHeartAnim = true;
    /**
     * Seven slots of last-shown time in milliseconds, one per bet index, used by
     * showOthersBetAnimation to throttle each index on its own. An index outside 0 to 6 is
     * ignored.
     */
    public ArrayList<Long> mLastShowTimes = new ArrayList<Long>() {
        {
            add(0L);
            add(0L);
            add(0L);
            add(0L);
            add(0L);
            add(0L);
            add(0L);
        }
    };

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during the superclass constructor, so a subclass's getLayoutId runs before that
        // subclass's field initializers. It must return a value that does not depend on instance
        // fields.
        init(attrs, defStyleAttr);
    }

    public void init(AttributeSet attrs, int defStyleAttr) {
        // Read here, before initBaseView, because initBaseView uses this flag to pick the starting
        // balance mode.
        mBalanceSwitchOn = (AccountStore.INSTANCE.getConfigGamePackageOn() == 1);
        initBaseView();
        if (null != mCountDownTv) {
            mCountDownTv.setVisibility(INVISIBLE);
        }
        if (null != mTipsTv) {
            mTipsTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Logs and returns when validation fails. On success nothing more happens in this method, but
     * checkGameData has already stored the game and round ids as a side effect.
     */
    public void loadGameData(LiveGameMessage message) {
        if (!checkGameData(message)) {
            RemixLogger.w(TAG, "loadGameData: illegal game data");
            return;
        }
    }

    /**
     * The base always returns false, so no message is filtered unless a subclass overrides this.
     */
    public boolean filterMessage(final LiveMessage message) {
        return false;
    }

    public void initBaseView() {
        // The context must be a LiveBaseActivity, or this cast throws during construction.
        mLiveActivity = (LiveBaseActivity) getContext();
        mHandler = new Handler(Looper.getMainLooper());
        // Inflates the subclass layout straight into this FrameLayout. Every view below is
        // optional, and each lookup that is used later is null-checked there, except the balance
        // switch children.
        mRootView = inflate(getContext(), getLayoutId(), this);

        mContainer = mRootView.findViewById(R.id.game_container);
        View gameBalance = mRootView.findViewById(R.id.ll_game_balance);
        if (null != gameBalance) {
            gameBalance.setOnClickListener(this);
        }
        mBalanceTv = mRootView.findViewById(R.id.tv_game_balance);
        if (null != mBalanceTv) {
            long packageCoin = UserHelper.get().getPackageCoin();
            mBalanceIcon = findViewById(R.id.live_balance_icon);
            mBalanceSwitch = findViewById(R.id.live_balance_switch);
            if (null != mBalanceSwitch) {
                mBalanceSwitch.setOnClickListener(this);
                mBalanceSwitchDiamond = findViewById(R.id.live_balance_switch_diamond);
                mBalanceSwitchLike = findViewById(R.id.live_balance_switch_like);
                // Package coin is preselected only when the config switch is on and the user holds
                // some package coin. Otherwise diamond is selected and the switch is hidden, so
                // isUsingDiamond returns true.
                if (mBalanceSwitchOn && packageCoin > 0) {
                    mBalanceSwitchDiamond.setSelected(false);
                    mBalanceSwitchLike.setSelected(true);
                    mBalanceIcon.setImageResource(R.drawable.live_balance_like);
                    mBalanceSwitch.setVisibility(VISIBLE);
                } else {
                    mBalanceSwitchDiamond.setSelected(true);
                    mBalanceSwitchLike.setSelected(false);
                    mBalanceIcon.setImageResource(R.drawable.live_balance_diamond);
                    mBalanceSwitch.setVisibility(GONE);
                }
            }
            // Balance text is filled in only when the balance TextView exists, because
            // updateBalance writes to it without a null check.
            updatePackageCoin(packageCoin);
        }
        mHelpBtn = mRootView.findViewById(R.id.btn_help);
        mMvpBtn = mRootView.findViewById(R.id.btn_mvp);
        if (null != mHelpBtn) {
            mHelpBtn.setOnClickListener(this);
        }
        if (null != mMvpBtn) {
            mMvpBtn.setOnClickListener(this);
        }

        mCountDownTv = mRootView.findViewById(R.id.tv_count_down);
        mTipsTv = mRootView.findViewById(R.id.tv_tips);

    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Messages for unsupported games hide the whole view and are rejected. Messages are also
     * rejected while the hosting activity is inactive. Until a round id is known, only types 44
     * and 49 pass.
     */
    public boolean checkGameData(LiveGameMessage message) {
        boolean check = true;
        long gameId = message.getGameId();
        if (isSupportedGame(gameId)) {
            if (AppServices.isUnActive(mLiveActivity)) {
                return false;
            }
            int msgType = message.getMessageType();
            if (mGameRoundId == 0 && msgType != 44) {
                if (msgType != 49) {
                    check = false;
                }
            }

            // A round id of zero or less in the message leaves the stored round unchanged, so
            // later messages without a round keep the current one.
            if (check) {
                mGameId = gameId;
                long gameRoundId = message.getGameRoundId();
                if (gameRoundId > 0L) {
                    mGameRoundId = gameRoundId;
                }
            }
            return check;
        } else {
            setVisibility(INVISIBLE);
            return false;
        }
    }

    public abstract int getLayoutId();

    public int getContentHeight() {
        return mContainer.getHeight();
    }

    /**
     * Shows mDuration at full scale after a 200 ms pop-in, and only then starts the timer, so the
     * first tick shows the same number.
     */
    public void zoomInCountDownTimer() {
        mCountDownTv.setVisibility(View.VISIBLE);
        mCountDownTv.setText(String.valueOf(mDuration));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCountDownTv, "scaleX", 0F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCountDownTv, "scaleY", 0F, 1.0F);
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(scaleX, scaleY);
        scale.setDuration(200);
        scale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startCountDown(mDuration);
            }
        });
        scale.start();
    }

    public void zoomOutCountDownTimer() {
        // The enabled flag guards against overlapping zoom-outs: a second call during the 200 ms
        // shrink does nothing, and the flag is restored when the animation ends.
        if (mCountDownTv.isEnabled()) {
            mCountDownTv.setEnabled(false);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCountDownTv, "scaleX", 1.0f, 0);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCountDownTv, "scaleY", 1.0f, 0);
            AnimatorSet scale = new AnimatorSet();
            scale.playTogether(scaleX, scaleY);
            scale.setDuration(200);
            scale.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mCountDownTv.setEnabled(true);
                    mCountDownTv.setVisibility(INVISIBLE);
                }
            });
            scale.start();
        }
    }


    public void cancelCountDownTimer() {
        // Nulling the timer after cancel means a later start builds a fresh one. The counter is
        // hidden directly, with no zoom-out.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (null != mCountDownTv) {
            mCountDownTv.setVisibility(INVISIBLE);
        }
    }

    public void startCountDown(final long duration) {
        if (mCountDownTv == null)
            return;

        // Adding 500 ms lets the first tick fall above duration seconds, so integer division shows
        // the full number first. For example, 10 s gives 10500 ms, so the first tick shows 10.
        // Ticks every 500 ms mean each number is refreshed about twice.
        mCountDownTimer = new CountDownTimer(duration * 1000 + 500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountDownTv.setVisibility(View.VISIBLE);
                mCountDownTv.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownFinished();
            }
        };

        mCountDownTimer.start();
    }

    /**
     * The result tip is shown with hideAfterShow false, so it stays on screen and its view stays
     * disabled until hideTipsAnim is called.
     */
    public void countDownFinished() {
        zoomOutCountDownTimer();
        showTipsAnim(getResources().getString(R.string.live_game_result), false);
    }


    public void showTipsAnim(final String tips, final boolean hideAfterShow) {
        showTipsAnim(tips, hideAfterShow, TIPS_SHOW_DURATION_MILLIS);
    }

    public void showTipsAnim(final String tips, final long durationMillis) {
        showTipsAnim(tips, true, durationMillis);
    }

    /**
     * 抖动显示Tips动画
     *
     * @param tips 需要显示的Tips
     * @param hideAfterShow 显示完毕后是否隐藏该条tips
     * @param durationMillis 显示的持续时间
     */
    public void showTipsAnim(final String tips, final boolean hideAfterShow, final long durationMillis) {
        String showTips = mTipsTv.getText().toString();
        // A tip whose text already matches the tip still showing is skipped, so no animation
        // restarts.
        if (TextUtils.equals(tips, showTips) && !mTipsTv.isEnabled()) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTipsTv, "scaleX", 0F, 1.1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTipsTv, "scaleY", 0F, 1.1F);
        AnimatorSet scale1 = new AnimatorSet();
        scale1.playTogether(scaleX, scaleY);
        scale1.setDuration(200);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mTipsTv, "scaleX", 1.1F, 0.9F);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mTipsTv, "scaleY", 1.1F, 0.9F);
        AnimatorSet scale2 = new AnimatorSet();
        scale2.playTogether(scaleX2, scaleY2);
        scale2.setDuration(200);
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(mTipsTv, "scaleX", 0.9F, 1.0F);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(mTipsTv, "scaleY", 0.9F, 1.0F);
        AnimatorSet scale3 = new AnimatorSet();
        scale3.playTogether(scaleX3, scaleY3);
        scale3.setDuration(200);
        // The three scale steps take 600 ms, and hiding takes another 200 ms, so the hold time
        // fills the rest. With the default 2000 ms and hiding, the hold is 1200 ms and the whole
        // tip lasts 2000 ms.
        long durationMills = ((durationMillis - 600L) - (hideAfterShow ? 200L : 0));
        // A scale from 1.0 to 1.0 changes nothing visible; it only adds hold time so that the end
        // listener fires after the requested duration.
        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(mTipsTv, "scaleX", 1.0F, 1.0F);
        scaleX4.setDuration(durationMills);
        AnimatorSet scaleA = new AnimatorSet();
        scaleA.playSequentially(scale1, scale2, scale3, scaleX4);
        scaleA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAfterShow) {
                    hideTipsAnim();
                }
            }
        });
        scaleA.start();
        // The text is set after the animation starts but in the same frame. Disabling the view
        // marks it as showing, so the same text is skipped until hideTipsAnim re-enables it.
        mTipsTv.setText(tips);
        mTipsTv.setVisibility(VISIBLE);
        mTipsTv.setEnabled(false);
    }

    /**
     * Only shrinks the tip to zero scale. The view stays VISIBLE, and re-enabling it lets the same
     * text be shown again.
     */
    public void hideTipsAnim() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTipsTv, "scaleX", 1.0F, 0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTipsTv, "scaleY", 1.0F, 0F);
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(scaleX, scaleY);
        scale.setDuration(200);
        scale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTipsTv.setEnabled(true);
            }
        });
        scale.start();
    }


    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (mLiveActivity != null) {
            // Acts only when forwardIfNotLogin returns false. The help and mvp buttons also use
            // this listener but match neither branch here.
            if (!mLiveActivity.forwardIfNotLogin()) {
                if (v.getId() == R.id.ll_game_balance) {  // 充值
                    mLiveActivity.navToPayActivity();
                } else if (v.getId() == R.id.live_balance_switch) { // 余额切换
                    onBalanceSwitchClick();
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    public void onBalanceSwitchClick() {
        // Flips between diamond and package coin, then redraws the balance for the new mode before
        // showing the explanation bubble.
        if (mBalanceSwitchDiamond.isSelected()) {
            mBalanceSwitchDiamond.setSelected(false);
            mBalanceSwitchLike.setSelected(true);
            mBalanceIcon.setImageResource(R.drawable.live_balance_like);
        } else {
            mBalanceSwitchDiamond.setSelected(true);
            mBalanceSwitchLike.setSelected(false);
            mBalanceIcon.setImageResource(R.drawable.live_balance_diamond);
        }
        updateBalance();
        FrameLayout.LayoutParams tipsLp;
        // The bubble is inflated and added once, pinned 40 dp above the bottom, and reused on
        // later clicks.
        if (null == mBalanceSwitchTips) {
            mBalanceSwitchTips = LayoutInflater.from(getContext()).inflate(R.layout.live_balance_switch_tips, null);
            mBalanceSwitchTipsTv = mBalanceSwitchTips.findViewById(R.id.tv_balance_switch_tips);
            addView(mBalanceSwitchTips);
            tipsLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tipsLp.gravity = Gravity.BOTTOM;
            tipsLp.bottomMargin = ScreenUtils.dp2Px(40);
        } else {
            tipsLp = (FrameLayout.LayoutParams) mBalanceSwitchTips.getLayoutParams();
        }
        final FrameLayout.LayoutParams finalTipsLp = tipsLp;
        // Posted so the switch's screen position is read after any pending layout. The screen x is
        // used directly as a left margin in this layout, shifted 19 dp for diamond or 14 dp for
        // package coin.
        mHandler.post(() -> {
            int[] xy = new int[2];
            mBalanceSwitch.getLocationOnScreen(xy);
            if (mBalanceSwitchDiamond.isSelected()) {
                mBalanceSwitchTipsTv.setText(R.string.game_current_spend_diamond);
                finalTipsLp.leftMargin = xy[0] - ScreenUtils.dp2Px(19);
            } else {
                mBalanceSwitchTipsTv.setText(R.string.game_current_spend_like);
                finalTipsLp.leftMargin = xy[0] - ScreenUtils.dp2Px(14);
            }
            mBalanceSwitchTips.setLayoutParams(finalTipsLp);
            mBalanceSwitchTips.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the 3 s timeout, so repeated clicks keep
            // the bubble up for 3 s after the last one.
            mHandler.removeCallbacks(mHideBalanceSwitchTipsRunnable);
            mHandler.postDelayed(mHideBalanceSwitchTipsRunnable, 3000);
        });
    }

    private final Runnable mHideBalanceSwitchTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mBalanceSwitchTips.setVisibility(View.GONE);
        }
    };

    public boolean isContentVisible() {
        return mContainer.getVisibility() == View.VISIBLE;
    }

    public void showContent() {
        mContainer.setVisibility(View.VISIBLE);
        mContainer.setClickable(true);
        // When the switch is enabled, the mode is synced with the static gift box flag each time
        // content is shown, and the balance is redrawn only if they differed.
        if (mBalanceSwitchOn && (mBalanceSwitchDiamond.isSelected() != GiftBoxAdapter.sUsingDiamond)) {
            mBalanceSwitchDiamond.setSelected(GiftBoxAdapter.sUsingDiamond);
            mBalanceSwitchLike.setSelected(!GiftBoxAdapter.sUsingDiamond);
            mBalanceIcon.setImageResource(GiftBoxAdapter.sUsingDiamond ? R.drawable.live_balance_diamond : R.drawable.live_balance_like);
            updateBalance();
        }
    }

    public void hideContent() {
        mContainer.setVisibility(View.INVISIBLE);
    }

    public void updatePackageCoin(long packageCoin) {
        updateBalance(UserHelper.get().getBalance(), packageCoin);
    }

    public void updateBalance(long balance) {
        updateBalance(balance, UserHelper.get().getPackageCoin());
    }

    public void updateBalance() {
        updateBalance(UserHelper.get().getBalance(), UserHelper.get().getPackageCoin());
    }

    /**
     * Shows the diamond balance or the package coin balance, depending on the current mode. The
     * other value is ignored.
     */
    public void updateBalance(long balance, long packageCoin) {
        mBalanceTv.setText(NumberFormatUtil.formatBalance(isUsingDiamond() ? balance : packageCoin));
    }

    public boolean isUsingDiamond() {
        // With no switch in the layout, the mode counts as diamond.
        return null == mBalanceSwitchDiamond || mBalanceSwitchDiamond.isSelected();
    }

    public long getGameId() {
        return mGameId;
    }

    public void setGameId(long gameId) {
        this.mGameId = gameId;
    }

    /**
     * The timer is cancelled and pending handler work cleared before the views are removed. That
     * work includes delayed heart additions and the bubble hide, and it would otherwise run
     * against a released view.
     */
    public void release() {
        mLiveActivity = null;
        cancelCountDownTimer();
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isOutsideGame() {
        return isOutsideGame(mGameId);
    }

    public void clearBalanceSwitchBg() {
        View tvBalance = this.findViewById(R.id.ll_game_balance);
        if (null != tvBalance) {
            tvBalance.setBackgroundColor(Color.TRANSPARENT);
            ((MarginLayoutParams) tvBalance.getLayoutParams()).leftMargin =
                    ScreenUtils.dp2Px(5);
        }
    }

    /**
     * This check and isSupportedGame accept exactly the same four ids.
     */
    public static boolean isOutsideGame(long gameId) {
        return gameId == GAME_LOTTERY
                || gameId == GAME_MINING
                || gameId == GAME_CRYSTAL
                || gameId == GAME_KITTY;
    }

    public static boolean isSupportedGame(long gameId) {
        return gameId == GAME_LOTTERY
                || gameId == GAME_MINING
                || gameId == GAME_CRYSTAL
                || gameId == GAME_KITTY;
    }

    /**
     * By default the heart travels right by the same 35 dp that the avatar is shifted left from
     * the bet cell.
     */
    public int getBetOthersHeartEndX(View betButton) {
        return getBetOthersOffsetX(betButton);
    }

    public int getBetOthersOffsetX(View betButton) {
        return ScreenUtils.dp2Px(35);
    }

    public int getBetOthersOffsetY(View betButton) {
        return ScreenUtils.dp2Px(11);
    }

    public int getBetAvatarSize() {
        return ScreenUtils.dp2Px(25);
    }

    /**
     * Each bet index is throttled to at most one animation per 125 ms. For example, if index 3
     * last showed 100 ms ago, the call returns without drawing. A slot's time is updated only when
     * an animation is shown.
     */
    public void showOthersBetAnimation(String avatar, View grid, final int index, int topMargin) {
        if (CollectionUtils.isNotInRange(mLastShowTimes, index)) {
            return;
        }
        if (System.currentTimeMillis() - mLastShowTimes.get(index) >= 125) {
            mLastShowTimes.set(index, System.currentTimeMillis());
        } else {
            return;
        }
        int[] xy = new int[2];
        grid.getLocationOnScreen(xy);
        final SimpleDraweeView ivAvatar = new SimpleDraweeView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getBetAvatarSize(), getBetAvatarSize());
        // The cell's screen x is used as a left margin inside this view, offset left by
        // getBetOthersOffsetX.
        lp.leftMargin = xy[0] - getBetOthersOffsetX(grid);
        lp.topMargin = topMargin;
        ivAvatar.setLayoutParams(lp);
        ivAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        ivAvatar.setImageURI(avatar);
        addView(ivAvatar);

        // The avatar rises 60 dp over 500 ms, then fades over another 500 ms, and removes itself
        // when the sequence ends.
        ObjectAnimator up = ObjectAnimator.ofFloat(ivAvatar, "translationY", 0, -ScreenUtils.dp2Px(60));
        up.setDuration(500);
        up.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivAvatar, "alpha", 1.0f, 0.0f);
        alpha.setDuration(500);
        AnimatorSet allSet = new AnimatorSet();
        allSet.playSequentially(up, alpha);
        allSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(ivAvatar);
            }
        });
        allSet.start();

        if (mShowOthersBetHeartAnim) {
            final ImageView heart = new ImageView(getContext());
            FrameLayout.LayoutParams heartLp = new FrameLayout.LayoutParams(ScreenUtils.dp2Px(11), ScreenUtils.dp2Px(9));
            heartLp.leftMargin = lp.leftMargin + ScreenUtils.dp2Px(7);
            // The heart starts 50 dp above the avatar's top margin and 7 dp right of its left
            // edge.
            heartLp.topMargin = topMargin - ScreenUtils.dp2Px(50);
            heart.setLayoutParams(heartLp);
            heart.setImageResource(R.drawable.live_game_bet_love);
            heart.setScaleType(ImageView.ScaleType.FIT_XY);
            ObjectAnimator heartDown = ObjectAnimator.ofFloat(heart, "translationX", 0,
                    getBetOthersHeartEndX(grid));
            ObjectAnimator heartUp = ObjectAnimator.ofFloat(heart, "translationY", 0, getBetOthersOffsetY(grid));
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(250);
            animatorSet.playTogether(heartDown, heartUp);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(heart);
                }
            });
            // The heart is added 500 ms later, once the avatar has finished rising, and removes
            // itself after its 250 ms move. release clears this pending post.
            mHandler.postDelayed(() -> {
                addView(heart);
                animatorSet.start();
            }, 500);
        }
    }
}
