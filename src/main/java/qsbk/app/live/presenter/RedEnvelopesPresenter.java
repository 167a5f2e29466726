/*
 * Routes incoming live-room messages to two on-screen envelope widgets and their dialogs. One is a
 * grab-style envelope with a count badge and a seconds countdown. The other is a single envelope
 * that counts down, wobbles while it can be opened, then shrinks away. filterMessage dispatches by
 * message type to the show methods. These share the layout views, two ValueAnimators, the hide
 * runnable and mTopMarginSingleEnvelope, which asyncUpdateRedEnvelopesLocation uses to stack the
 * widgets. The show methods read mActivity, which detachActivity sets to null, so they rely on
 * running before it.
 */
package qsbk.app.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppServices;
import app.config.ConfigManager;
import app.config.DurationFormatter;
import app.config.ScreenUtils;
import live.LiveMessageFactory;
import app.live.LiveActivityHelper;
import app.page.RedEnvelopeItem;
import app.page.RedEnvelopesConfig;

import java.text.DecimalFormat;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveRedEnvelopesMessage;
import qsbk.app.live.model.LiveRedEnvelopesPrepareMessage;
import qsbk.app.live.model.LiveRobRedEnvelopesResultMessage;
import qsbk.app.live.model.LiveUnfoldRedEnvelopesMessage;
import qsbk.app.live.widget.redenvelopes.RedEnvelopesDialog;
import qsbk.app.live.widget.redenvelopes.RedEnvelopesResultDialog;
import qsbk.app.live.widget.redenvelopes.SendRedEnvelopesDialog;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 红包 Presenter
 *
 */
public class RedEnvelopesPresenter extends LivePresenter {

    /**
     * Content FrameLayout looked up once in the constructor; reward labels from
     * showUnfoldRedEnvelopesSingle are added to it and removed from it again.
     */
    public FrameLayout flActivities;
    private SendRedEnvelopesDialog mSendRedEnvelopesDialog;
    //当前单个红包的 id
    public long mRedEnvelopesPrepareId;
    /**
     * When false, showRedEnvelopes keeps the layout gravity as it is and the posted repositioning
     * in asyncUpdateRedEnvelopesLocation is skipped entirely.
     */
    private boolean mAutoUpdateLocation = true;
    /**
     * Drives the seconds countdown on the grab envelope; showRedEnvelopes cancels it before
     * starting a new one, so two countdowns never write to the same status text.
     */
    private ValueAnimator mCountDownAnimator = null;

    //默认是185dp
    public int mTopMarginSingleEnvelope = ScreenUtils.dp2Px(185);
    /**
     * Stay-time countdown of the single envelope; its end listener switches the envelope into the
     * openable, wobbling state.
     */
    private ValueAnimator mSingleAnimator;

    public RedEnvelopesPresenter(FragmentActivity activity) {
        super(activity);
        flActivities = findViewById(R.id.layout_content);
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        // For the special app nothing is consumed, so every message is left unhandled here.
        if (AppServices.getInstance().isSpecialApp())
            return false;

        // Returns true only for the five handled types; types 98 and 103 share one handler, and
        // any other type falls through to false.
        switch (message.getMessageType()) {
            case 98:
                showRedEnvelopes((LiveRedEnvelopesMessage) message);
                return true;
            case 103:
                showRedEnvelopes((LiveRedEnvelopesMessage) message);
                return true;
            case 102:
                showRedEnvelopesResultDialog((LiveRobRedEnvelopesResultMessage) message);
                return true;
            case 115:
                showRedEnvelopesPrepareSingle((LiveRedEnvelopesPrepareMessage) message);
                return true;
            case 116:
                showUnfoldRedEnvelopesSingle((LiveUnfoldRedEnvelopesMessage) message);
                return true;
        }
        return false;
    }

    @Override
    public void detachActivity() {
        if (mCountDownAnimator != null)
            mCountDownAnimator.cancel();
        if (mSingleAnimator != null) {
            // ValueAnimator.cancel() also fires onAnimationEnd, so listeners are removed first;
            // otherwise cancelling would run showRedEnvelopesReceivable and post the hide runnable
            // after detaching.
            mSingleAnimator.removeAllListeners();
            mSingleAnimator.cancel();
        }
        // The superclass runs its detach while the activity fields are still set; they are cleared
        // only afterwards.
        super.detachActivity();
        mActivity = null;
        mBaseActivity = null;
        mParentActivity = null;
    }

    /**
     * False when the send dialog was never created, not only when it is closed.
     */
    public boolean isShowingInputDialog() {
        return mSendRedEnvelopesDialog != null && mSendRedEnvelopesDialog.isShowing();
    }

    public void setAutoUpdateLocation(boolean autoUpdateLocation) {
        this.mAutoUpdateLocation = autoUpdateLocation;
    }

    public void closeInputDialog() {
        if (isShowingInputDialog())
            mSendRedEnvelopesDialog.cancel();
    }

    /**
     * Used while an input view is open; only VISIBLE widgets become INVISIBLE, so a GONE widget
     * stays gone and the pair of methods restores exactly what was hidden.
     */
    public void hideOnShowInputContentView() {
        // After detachActivity the parent reference is null and the views are left alone.
        if (mParentActivity == null)
            return;
        View singleView = findViewById(R.id.fl_red_envelopes_single);
        if (singleView.getVisibility() == View.VISIBLE)
            singleView.setVisibility(View.INVISIBLE);

        View countView = findViewById(R.id.fl_red_envelopes);
        if (countView.getVisibility() == View.VISIBLE)
            countView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverse of hideOnShowInputContentView: only INVISIBLE widgets are made VISIBLE again.
     */
    public void showOnHideInputContentView() {
        if (mParentActivity == null)
            return;
        View singleView = findViewById(R.id.fl_red_envelopes_single);
        if (singleView.getVisibility() == View.INVISIBLE)
            singleView.setVisibility(View.VISIBLE);

        View countView = findViewById(R.id.fl_red_envelopes);
        if (countView.getVisibility() == View.INVISIBLE)
            countView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新红包顶部边距，只在变大时生效
     *
     * @param topMargin 新的顶部边距
     */
    public void asyncUpdateRedEnvelopesLocation(final int topMargin) {
        // The stored margin only grows. With 185dp stored, a call with 150dp is ignored; a call
        // with 200dp stores 200dp and posts a repositioning. The value is stored even when
        // auto-update is off, though the repositioning then does nothing.
        if (topMargin > mTopMarginSingleEnvelope) {
            mTopMarginSingleEnvelope = topMargin;
            asyncUpdateRedEnvelopesLocation();
        }
    }

    /**
     * 更新红包位置
     */
    public void asyncUpdateRedEnvelopesLocation() {
        if (mAutoUpdateLocation) {
            // The view changes are posted rather than run inline, so they happen outside the
            // calling message handler.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    View viewCount = findViewById(R.id.fl_red_envelopes);
                    FrameLayout.LayoutParams countLp = (FrameLayout.LayoutParams) viewCount.getLayoutParams();

                    // The rob envelope moves only when the stored margin is larger than the current
                    // one. The single envelope is repositioned every time.
                    if (mTopMarginSingleEnvelope > countLp.topMargin) {
                        countLp.topMargin = mTopMarginSingleEnvelope;
                        viewCount.setLayoutParams(countLp);
                    }

                    View singleView = findViewById(R.id.fl_red_envelopes_single);
                    FrameLayout.LayoutParams singleLp = (FrameLayout.LayoutParams) singleView.getLayoutParams();

                    //两个红包都显示时，把单个红包放到抢红包下面
                    if (singleView.getVisibility() == View.VISIBLE && viewCount.getVisibility() == View.VISIBLE) {
                        // getBottom() comes from the last layout pass, taken before a new
                        // topMargin is applied. The single envelope goes 10dp below that edge.
                        singleLp.topMargin = viewCount.getBottom() + ScreenUtils.dp2Px(10);
                    } else {
                        // With only one widget showing, or none, the single envelope takes the
                        // stored margin directly.
                        singleLp.topMargin = mTopMarginSingleEnvelope;
                    }
                    // Layout params are written back every run, since setLayoutParams is what
                    // makes the changed margin take effect.
                    singleView.setLayoutParams(singleLp);
                }
            });
        }
    }

    /**
     * 显示抢红包
     *
     * @param message 红包消息
     */
    public void showRedEnvelopes(final LiveRedEnvelopesMessage message) {
        final View view = findViewById(R.id.fl_red_envelopes);
        // Cancelling also fires the old end listener, which briefly sets the rob text before the
        // new state overwrites it.
        if (mCountDownAnimator != null)
            mCountDownAnimator.cancel();
        final int num = message.getNum();
        // A count of zero or less hides the widget with GONE, which the keyboard show/hide methods
        // then leave untouched.
        if (num > 0) {
            // While the keyboard is up the widget is laid out but INVISIBLE, matching what
            // hideOnShowInputContentView does.
            view.setVisibility(mActivity.isKeyboardHide() ? View.VISIBLE : View.INVISIBLE);
            final TextView tvNum = view.findViewById(R.id.tv_red_envelopes_num);
            final TextView tvStatus = view.findViewById(R.id.tv_red_envelopes_status);

            // The badge only appears for two or more envelopes, though its text is updated either
            // way.
            tvNum.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
            tvNum.setText(String.valueOf(num));

            //倒计时
            long leftSeconds = message.getRedEnvelopes().leftSeconds;
            // For example, 30 seconds gives an animator from 30 to 0 over 30000 ms with a linear
            // interpolator, so the text drops by one each second; at the end the rob text replaces
            // the number. The seconds are cast to int for ofInt.
            if (leftSeconds > 0) {
                tvStatus.setText(String.valueOf(leftSeconds));
                mCountDownAnimator = ValueAnimator.ofInt((int) leftSeconds, 0);
                mCountDownAnimator.setDuration(leftSeconds * 1000);
                mCountDownAnimator.setInterpolator(new LinearInterpolator());
                mCountDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        String secondsLeft = animation.getAnimatedValue().toString();
                        tvStatus.setText(secondsLeft);
                    }
                });
                mCountDownAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tvStatus.setText(R.string.live_red_envelopes_rob);
                    }
                });
                mCountDownAnimator.start();
            } else {
                // Without a countdown, the status depends on whether this envelope id was marked
                // as robbed by showRedEnvelopesResultDialog.
                if (LiveActivityHelper.isRobedRedEnvelopes(message.getRedEnvelopes().id)) {
                    tvStatus.setText(R.string.live_red_envelopes_robed);
                } else {
                    tvStatus.setText(R.string.live_red_envelopes_rob);
                }
            }

            RedEnvelopesConfig config = ConfigManager.instance().getRedEnvelopesConfig();
            String position = "top-right"; //默认位置
            if (config != null && !TextUtils.isEmpty(config.position)) {
                position = config.position;
            }
            // Any position string other than the two recognised ones puts the widget at the top
            // left.
            if (mAutoUpdateLocation) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                if ("top-right".equals(position)) {
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                } else if ("bottom-right".equals(position)) {
                    lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                } else {
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                }
                view.setLayoutParams(lp);
            }
            // The listener is replaced on every call, so a click always opens the dialog for the
            // most recent message.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    showRedEnvelopesDialog(message);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
        // Runs in both branches because switching the widget to GONE changes whether the single
        // envelope must stack below it.
        asyncUpdateRedEnvelopesLocation();
    }

    public void showRedEnvelopesDialog(LiveRedEnvelopesMessage message) {
        // No dialog opens for an envelope already marked robbed, or once the activity has been
        // detached.
        if (!LiveActivityHelper.isRobedRedEnvelopes(message.getRedEnvelopes().id) && mActivity != null) {
            RedEnvelopesDialog dialog = new RedEnvelopesDialog(mActivity, message);
            dialog.setOnSendListener(new RedEnvelopesDialog.RedEnvelopeListener() {
                @Override
                public void onAvartarClick(User user) {
                    mActivity.onUserNameClicked(user);
                }

                @Override
                public boolean onSend(String content, long id) {
                    // The rob request carries the current user's origin id, the typed content and
                    // the envelope id passed back by the dialog.
                    mActivity.sendLiveMessageAndRefreshUI(LiveMessageFactory.createRobRedEnvelopesMessage(mActivity.mUser.getOriginId(), content, id));
                    return true;
                }
            });
            dialog.show();
        }
    }

    public void showRedEnvelopesResultDialog(LiveRobRedEnvelopesResultMessage message) {
        // Marking the id first makes later showRedEnvelopes calls show the robbed status and stops
        // showRedEnvelopesDialog from opening for this envelope.
        LiveActivityHelper.setRobedRedEnvelopes(message.getRedEnvelopesId());
        final TextView tvStatus = findViewById(R.id.tv_red_envelopes_status);
        tvStatus.setText(R.string.live_red_envelopes_robed);
        new RedEnvelopesResultDialog(mActivity, message).show();
    }

    public void showSendRedEnvelopesDialog() {
        // Without a loaded envelope config the send dialog is not shown at all.
        RedEnvelopesConfig config = ConfigManager.instance().getRedEnvelopesConfig();
        if (config == null) {
            return;
        }
        mSendRedEnvelopesDialog = new SendRedEnvelopesDialog(mActivity, config);
        mSendRedEnvelopesDialog.setOnSendListener(new SendRedEnvelopesDialog.OnSendListener() {
            @Override
            public boolean onSend(String content, RedEnvelopeItem redEnvelopesItem) {
                // 余额不足
                if (mActivity.isInsufficientBalance(redEnvelopesItem.coin)) {
                    // With too little balance nothing is sent, the pay dialog opens and false goes
                    // back to the dialog; after a send the listener returns true.
                    mActivity.showToPayDialog();
                    return false;
                } else {
                    mActivity.sendLiveMessageAndRefreshUI(LiveMessageFactory.createSendRedEnvelopesMessage(mActivity.mUser.getOriginId(), content, redEnvelopesItem));
                    mActivity.onInterceptBackPressed();
                    return true;
                }
            }
        });
        mSendRedEnvelopesDialog.show();
    }

    private void showRedEnvelopesPrepareSingle(LiveRedEnvelopesPrepareMessage message) {
        // The click listener reads this field at click time, so a click always unfolds the most
        // recently prepared envelope.
        mRedEnvelopesPrepareId = message.getRedEnvelopesId();
        // Cancelling fires the old end listener, which runs showRedEnvelopesReceivable for the
        // previous envelope before this setup overwrites its state.
        if (mSingleAnimator != null) {
            mSingleAnimator.cancel();
        }
        // Drops a pending hide from an earlier envelope so it cannot hide the new one partway
        // through its countdown.
        removeDelayed(mHideRedEnvelopesSingleRunnable);

        final View view = findViewById(R.id.fl_red_envelopes_single);
        view.setVisibility(mActivity.isKeyboardHide() ? View.VISIBLE : View.INVISIBLE);
        // Clears any tilt left by the wobble animation.
        view.setRotation(0);
        //刷新红包位置
        asyncUpdateRedEnvelopesLocation();

        //重置掉之前的动画
        Object tag = view.getTag();
        // The tag holds the wobble animator stored by showRedEnvelopesReceivable.
        if (tag instanceof ObjectAnimator)
            ((ObjectAnimator) tag).cancel();

        final TextView tvCount = findViewById(R.id.tv_red_envelopes_count);
        final long staySeconds = message.getStaySeconds(); //停留时间
        final long waitingSeconds = message.getWaitingSeconds(); //等待领取时间
        // The envelope cannot be clicked during the stay. For 90 seconds the animator runs 90 to 0
        // over 90000 ms, formatting each value. Zero or negative skips straight to the openable
        // state.
        if (staySeconds > 0) {
            view.setEnabled(false);
            tvCount.setText(DurationFormatter.formatDuration(staySeconds));
            mSingleAnimator = ValueAnimator.ofInt((int) staySeconds, 0);
            mSingleAnimator.setDuration(staySeconds * 1000);
            mSingleAnimator.setInterpolator(new LinearInterpolator());
            mSingleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int secondsLeft = (int) animation.getAnimatedValue();
                    tvCount.setText(DurationFormatter.formatDuration(secondsLeft));
                }
            });
            mSingleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showRedEnvelopesReceivable(view, tvCount, waitingSeconds);
                }
            });
            mSingleAnimator.start();
        } else {
            showRedEnvelopesReceivable(view, tvCount, waitingSeconds);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // A non-positive id sends nothing, so clicks do nothing until a prepare message
                // has set an id.
                if (mRedEnvelopesPrepareId > 0) {
                    LiveMessageBase message = LiveMessageFactory.createUnfoldRedEnvelopesMessage(mActivity.mUser.getOriginId(), mRedEnvelopesPrepareId);
                    mActivity.sendLiveMessageAndRefreshUI(message);
                }
            }
        });
    }

    /**
     * Makes the envelope openable: it wobbles between 6 and -6 degrees, 200 ms each way, reversing
     * forever. It is forced VISIBLE even while the keyboard is up.
     */
    private void showRedEnvelopesReceivable(View view, TextView tvCount, long waitingSeconds) {
        tvCount.setText(R.string.live_red_envelopes_single_fold);
        final ObjectAnimator ob = ObjectAnimator.ofFloat(view, View.ROTATION, 6, -6);
        ob.setRepeatMode(ValueAnimator.REVERSE);
        ob.setDuration(200);
        ob.setRepeatCount(ValueAnimator.INFINITE);
        ob.start();
        view.setEnabled(true);
        view.setVisibility(View.VISIBLE);
        // Stored on the view so the next prepare or unfold message can cancel the wobble.
        view.setTag(ob);

        //等待领取时间结束后隐藏
        postDelayed(mHideRedEnvelopesSingleRunnable, waitingSeconds * 1000);
    }

    private void showUnfoldRedEnvelopesSingle(LiveUnfoldRedEnvelopesMessage msg) {
        float rewardMoney = msg.getRewardMoney(); //奖励金额
        // The reward is divided by 100 and shown with two decimals, so 1234 becomes 12.34 and 5
        // becomes 0.05.
        final String money = new DecimalFormat("0.00").format(rewardMoney / 100f);

        // Stops a stay countdown still running; cancel also fires its end listener.
        if (mSingleAnimator != null) {
            mSingleAnimator.cancel();
        }

        final View view = findViewById(R.id.fl_red_envelopes_single);
        view.setVisibility(mActivity.isKeyboardHide() ? View.VISIBLE : View.INVISIBLE);
        view.setEnabled(false);
        // Stops the wobble and resets the tilt so the opened envelope sits upright.
        Object tag = view.getTag();
        if (tag instanceof ObjectAnimator)
            ((ObjectAnimator) tag).cancel();
        view.setRotation(0);
        TextView tvCount = findViewById(R.id.tv_red_envelopes_count);
        tvCount.setText(R.string.live_red_envelopes_single_unfold);

        //奖励Label
        int[] location = new int[2];
        // The label is 64dp wide, placed 8dp left of the count text's window x and at its window
        // y, used as margins inside flActivities.
        tvCount.getLocationInWindow(location);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2Px(64), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = location[0] - ScreenUtils.dp2Px(8);
        lp.topMargin = location[1];
        final TextView animView = new TextView(mActivity);
        animView.setLayoutParams(lp);
        animView.setText(AppServices.getString(R.string.live_red_envelopes_add, money));
        animView.setTextSize(16);
        animView.setGravity(Gravity.CENTER);
        animView.setTextColor(Color.parseColor("#FFF681"));

        flActivities.addView(animView);

        // With three evenly spaced values the label stays fully opaque for the first 480 ms, then
        // fades to half by 960 ms while rising 60dp.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animView, View.ALPHA, 1f, 1f, 0.5f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(animView, View.TRANSLATION_Y, 0, -ScreenUtils.dp2Px(60));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(960);
        animatorSet.playTogether(alpha, translation);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //延迟1s消失
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One second after the rise the label is removed, then the hide runnable
                        // is posted to shrink the envelope.
                        if (flActivities != null && animView != null)
                            flActivities.removeView(animView);
                        postDelayed(mHideRedEnvelopesSingleRunnable);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Shared hide step for the single envelope, posted after the waiting time or after an unfold;
     * the prepare handler removes it again.
     */
    private Runnable mHideRedEnvelopesSingleRunnable = new Runnable() {
        @Override
        public void run() {
            final View view = findViewById(R.id.fl_red_envelopes_single);
            if (view != null) {
                //缩小并淡出，结束后隐藏
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                // Both scales shrink to zero with the alpha fade, over 400 ms in parallel.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400L);
                animatorSet.playTogether(alpha, scaleX, scaleY);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is looked up again and its alpha and scale are set back to 1
                        // before it goes GONE, so the next prepare shows it at full size.
                        View view = findViewById(R.id.fl_red_envelopes_single);
                        if (view != null) {
                            view.setAlpha(1f);
                            view.setScaleX(1f);
                            view.setScaleY(1f);
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };
}
