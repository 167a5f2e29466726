/*
 * Shows a live-room gift box: a count-down until it can be opened, then a repeating hop-and-tilt
 * shake, and on opening a result card that pops up and flies toward the point the activity returns
 * from getGiftBtnCenterPoint. showBigGiftBox takes each box message and either hides the container
 * or shows it with a count badge. It then either runs a linear count-down animator or enables the
 * box at once. A one-second polling runnable drops expired boxes and feeds the same message back
 * into showBigGiftBox. Four volatile flags gate the shake loop and the open sequence. Tapping the
 * enabled container sends an open request for the first box, and openBigGiftBox plays the result
 * from the message it is given.
 */
package qsbk.app.live.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.List;

import app.config.DurationFormatter;
import app.config.ScreenUtils;

import live.LiveMessageFactory;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveBigGiftBox;
import qsbk.app.live.model.LiveBigGiftBoxGotMessage;
import qsbk.app.live.model.LiveBigGiftBoxMessage;
import qsbk.app.live.ui.LiveBaseActivity;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 直播间大礼盒视图
 */
public class BigGiftBoxView extends FrameLayout {

    /**
     * The view that shakes and takes clicks; every method here sets its enabled state together
     * with isBoxAnimEnabled, so taps only work while the box can be opened.
     */
    private View mContainer; // 全部容器

    private TextView tvDuration; // 开启倒计时
    private TextView tvNum; // 礼盒数量

    private FrameAnimationView mCardBgAnimView; // 背景动画

    private View mCardView; // 结果背景

    private TextView tvCardName; // 结果标题

    private TextView tvCardDesc; // 结果文案

    private SimpleDraweeView ivCardGift; // 结果图片

    /**
     * Becomes true only once the count-down has run out; opening, release, a new count-down or an
     * empty message clear it, and the shake loop stops re-posting itself once it is false.
     */
    private volatile boolean isBoxAnimEnabled = false; // 礼盒是否可开启并执行抖动动画

    /**
     * True from the start of a shake sequence until its end listener, so calls to
     * showBigGiftBoxAnim during a shake return at once.
     */
    private volatile boolean isBoxAnimRunning = false; // 抖动动画是否正在执行

    /**
     * True while the next shake is queued one second out, so a direct showBigGiftBoxAnim call in
     * that gap cannot start a second loop alongside the queued one.
     */
    private volatile boolean isBoxAnimWaiting = false; // 抖动动画是否正在等待下次抖动信号

    /**
     * Blocks a second openBigGiftBox until the whole result card sequence has ended.
     */
    private volatile boolean isBoxAnimOpening = false; // 是否正在打开（领取）礼盒，包括结果动画

    /* 当前礼盒消息信息 */
    private LiveBigGiftBoxMessage mMessage;

    /**
     * Cancelled before each new message and on release; its cancel listener keeps a stale
     * count-down from enabling the box.
     */
    private ValueAnimator mCountDownAnimator;

    private LiveBaseActivity mActivity;

    public BigGiftBoxView(Context context) {
        super(context);
        init(context);
    }

    public BigGiftBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigGiftBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BigGiftBoxView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The context must be a LiveBaseActivity, or the cast throws ClassCastException; the
        // activity later supplies the gift button point and the user id, and sends the open
        // message.
        mActivity = (LiveBaseActivity) context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_big_gift_box_view, this);
        mContainer = findViewById(R.id.container_big_gift_box_content);

        tvDuration = view.findViewById(R.id.tv_gift_box_duration);
        tvNum = view.findViewById(R.id.tv_gift_box_num);

        mCardBgAnimView = findViewById(R.id.iv_big_gift_box_frame_anim);
        // Frames come from the assets folder and play once per open; the view stays GONE until
        // openBigGiftBox shows it.
        mCardBgAnimView.setFramesInAssets("live_big_gift_box");
        mCardBgAnimView.loop(false);
        mCardBgAnimView.setVisibility(View.GONE);

        mCardView = findViewById(R.id.container_big_gift_box_card);
        // INVISIBLE rather than GONE keeps the card laid out, so its size and window position are
        // available when the first open computes the fly-out offset.
        mCardView.setVisibility(View.INVISIBLE);

        tvCardName = findViewById(R.id.tv_gift_box_card_name);
        tvCardDesc = findViewById(R.id.tv_gift_box_card_desc);
        ivCardGift = findViewById(R.id.iv_gift_box_card);
    }

    // 礼盒抖动动画
    private Runnable mShowBigGiftBoxAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // The waiting flag is cleared first, otherwise the guard in showBigGiftBoxAnim would
            // reject this very call.
            isBoxAnimWaiting = false;
            if (isBoxAnimEnabled) {
                showBigGiftBoxAnim();
            }
        }
    };

    // 定时移除过期礼盒并刷新展示
    private Runnable mClearTimeoutBigGiftBoxRunnable = new Runnable() {
        @Override
        public void run() {
            // The current message's list is edited in place; a box expires once its age since
            // showTime reaches validSeconds, e.g. validSeconds 30 and shown 30 000 ms ago removes
            // it.
            List<LiveBigGiftBox> giftBoxList = mMessage.getBigGiftBoxes();
            if (giftBoxList != null) {
                long now = System.currentTimeMillis();
                for (final Iterator<LiveBigGiftBox> it = giftBoxList.iterator(); it.hasNext(); ) {
                    LiveBigGiftBox box = it.next();
                    if ((now - box.showTime) >= box.validSeconds * 1000L) {
                        it.remove();
                    }
                }
                // The chain re-posts only while boxes remain; once the list is empty it stops, and
                // showBigGiftBox posts it again when a later message brings a first box.
                if (giftBoxList.size() > 0) {
                    // 每秒轮询清理一次
                    postDelayed(this, 1000L);
                }
            }
            // Refreshing with the trimmed message restarts the count-down from the new first box;
            // msg is the same object as mMessage here, so the first-box check there cannot post a
            // second copy of this runnable.
            showBigGiftBox(mMessage);
        }
    };

    private void showBigGiftBoxAnim() {
        // Any shake already running, any shake queued, or a box not yet openable makes this a
        // no-op.
        if (isBoxAnimRunning || isBoxAnimWaiting || !isBoxAnimEnabled) {
            return;
        }
        isBoxAnimRunning = true;
        // The pivot is set to the centre so squash and tilt happen around the middle; one sequence
        // lasts 100+180+20+180+20+100 = 600 ms, followed by a 1000 ms pause, so a shake starts
        // every 1.6 s.
        final int jumpDis = ScreenUtils.dp2Px(32);
        mContainer.setPivotX(mContainer.getWidth() / 2);
        mContainer.setPivotY(mContainer.getHeight() / 2);
        // 下压
        ObjectAnimator a1 = ObjectAnimator.ofFloat(mContainer, View.SCALE_Y, 1f, 0.75f);
        a1.setDuration(100);
        // 上跳
        ObjectAnimator b1 = ObjectAnimator.ofFloat(mContainer, View.ROTATION, 0f, 6f);
        ObjectAnimator b2 = ObjectAnimator.ofFloat(mContainer, View.TRANSLATION_Y, 0, -jumpDis);
        ObjectAnimator b3 = ObjectAnimator.ofFloat(mContainer, View.SCALE_Y, 0.75f, 1f);
        AnimatorSet s1 = new AnimatorSet();
        s1.playTogether(b1, b2, b3);
        s1.setDuration(180);
        // 空中
        ObjectAnimator c1 = ObjectAnimator.ofFloat(mContainer, View.ROTATION, 6f, 0f);
        c1.setDuration(20);
        // 下跳
        ObjectAnimator d1 = ObjectAnimator.ofFloat(mContainer, View.ROTATION, 0f, -6f);
        ObjectAnimator d2 = ObjectAnimator.ofFloat(mContainer, View.TRANSLATION_Y, -jumpDis, 0);
        ObjectAnimator d3 = ObjectAnimator.ofFloat(mContainer, View.SCALE_Y, 1f, 0.8f);
        AnimatorSet s2 = new AnimatorSet();
        s2.playTogether(d1, d2, d3);
        s2.setDuration(180);
        // 抬起
        ObjectAnimator e1 = ObjectAnimator.ofFloat(mContainer, View.ROTATION, -6f, 0f);
        e1.setDuration(20);
        ObjectAnimator e2 = ObjectAnimator.ofFloat(mContainer, View.SCALE_Y, 0.8f, 1f);
        e2.setDuration(100);
        AnimatorSet shakeAnimSet = new AnimatorSet();
        shakeAnimSet.playSequentially(a1, s1, c1, s2, e1, e2);
        shakeAnimSet.start();
        // On end, the next shake is queued only if the box is still openable; setting the waiting
        // flag before posting stops other triggers from doubling the loop.
        shakeAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isBoxAnimRunning = false;
                if (isBoxAnimEnabled) {
                    isBoxAnimWaiting = true;
                    postDelayed(mShowBigGiftBoxAnimRunnable, 1000L);
                }
            }
        });
    }

    /**
     * 开礼盒并播放结果动画
     */
    public void openBigGiftBox(LiveBigGiftBoxGotMessage body) {
        if (isBoxAnimOpening) {
            return;
        }
        // Clearing isBoxAnimEnabled lets a running shake finish without re-queuing, and disabling
        // the container blocks further taps.
        isBoxAnimOpening = true;
        isBoxAnimEnabled = false;
        mContainer.setEnabled(false);
        tvDuration.setText(R.string.live_red_envelopes_single_unfold);
        if (mMessage != null) {
            List<LiveBigGiftBox> giftBoxList = mMessage.getBigGiftBoxes();
            if (giftBoxList != null && !giftBoxList.isEmpty()) {
                // Drops the first box, the same one whose id the click sends; the badge count is
                // left as it is.
                giftBoxList.remove(0);
            }
        }
        mCardBgAnimView.setVisibility(View.VISIBLE);
        mCardBgAnimView.play();
        mCardView.setVisibility(View.VISIBLE);
        mCardView.setAlpha(0f);
        // A null body, or an empty image, leaves the card showing whatever text or image it held
        // before.
        if (body != null) {
            tvCardDesc.setText(body.getDesc());
            tvCardName.setText(body.getName());
            if (!TextUtils.isEmpty(body.getImage())) {
                ivCardGift.setImageURI(body.getImage());
            }
        }

        // 横向放大
        ObjectAnimator c1 = ObjectAnimator.ofFloat(mCardView, View.SCALE_X, 0f, 1.2f);
        // 纵向放大
        ObjectAnimator c2 = ObjectAnimator.ofFloat(mCardView, View.SCALE_Y, 0f, 1.2f);
        // 透明度 0-1
        ObjectAnimator c3 = ObjectAnimator.ofFloat(mCardView, View.ALPHA, 0f, 1f);
        AnimatorSet startAnimSet = new AnimatorSet();
        startAnimSet.playTogether(c1, c2, c3);
        // The card sequence lasts 216 + 134 + 1150 + 200 = 1700 ms: pop to 1.2x while fading in,
        // settle to 1x, hold, then shrink and fly out.
        startAnimSet.setDuration(216);
        // 图片恢复动画
        ObjectAnimator c5 = ObjectAnimator.ofFloat(mCardView, View.SCALE_X, 1.2f, 1f);
        ObjectAnimator c6 = ObjectAnimator.ofFloat(mCardView, View.SCALE_Y, 1.2f, 1f);
        AnimatorSet c7 = new AnimatorSet();
        c7.playTogether(c5, c6);
        c7.setDuration(134);
        // 透明等待
        ObjectAnimator c8 = ObjectAnimator.ofFloat(mCardView, View.ALPHA, 1f);
        // With a single value the animator runs from the current alpha to 1, so it just holds the
        // card fully visible for 1150 ms.
        c8.setDuration(1150);
        // 收缩飞出
        // 计算结束位移位置
        int[] cardLocation = new int[2];
        mCardView.getLocationInWindow(cardLocation);
        Point giftButtonCenter = mActivity.getGiftBtnCenterPoint();
        // 偏移移动距离
        int xValue = giftButtonCenter.x - cardLocation[0];
        int yValue = giftButtonCenter.y - cardLocation[1];
        // 首次显示，校准终点
        if (mCardView.getTag() == null) {
            xValue -= mCardView.getWidth() / 2;
            yValue -= mCardView.getHeight() / 2;
            mCardView.setTag("init");
        }

        ObjectAnimator x1 = ObjectAnimator.ofFloat(mCardView, View.TRANSLATION_X, 0f, xValue);
        ObjectAnimator x2 = ObjectAnimator.ofFloat(mCardView, View.TRANSLATION_Y, 0f, yValue);
        ObjectAnimator x3 = ObjectAnimator.ofFloat(mCardView, View.SCALE_X, 1f, 0f);
        ObjectAnimator x4 = ObjectAnimator.ofFloat(mCardView, View.SCALE_Y, 1f, 0f);
        ObjectAnimator x5 = ObjectAnimator.ofFloat(mCardView, View.ALPHA, 1f, 0f);
        AnimatorSet endAnimSet = new AnimatorSet();
        endAnimSet.playTogether(x1, x2, x3, x4, x5);
        endAnimSet.setDuration(200);

        final AnimatorSet restoreAnimSet = new AnimatorSet();
        restoreAnimSet.playSequentially(startAnimSet, c7, c8, endAnimSet);
        restoreAnimSet.start();
        // On end the card is hidden and its translation reset so the next open starts in place,
        // the frame view is hidden, and opening is allowed again.
        restoreAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCardView.setVisibility(View.INVISIBLE);
                mCardView.setTranslationX(0);
                mCardView.setTranslationY(0);
                mCardBgAnimView.setVisibility(View.GONE);
                isBoxAnimOpening = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 销毁，移除定时任务
     */
    public void release() {
        // Cancelling the count-down fires its cancel listener, so its end callback cannot
        // re-enable the box; removing both runnables stops the shake and cleanup chains.
        isBoxAnimEnabled = false;
        mContainer.setEnabled(false);
        if (mCountDownAnimator != null) {
            mCountDownAnimator.cancel();
        }
        removeCallbacks(mShowBigGiftBoxAnimRunnable);
        removeCallbacks(mClearTimeoutBigGiftBoxRunnable);
        removeAllViews();
    }

    /**
     * 通过消息体展示不同状态礼包界面
     *
     * @param msg 礼盒消息
     */
    public void showBigGiftBox(LiveBigGiftBoxMessage msg) {
        // 如果之前没有礼盒，并且当前消息有礼盒，则需要启动清理逻辑
        if ((mMessage == null || mMessage.getFirstBigGiftBox() == null) && msg.getFirstBigGiftBox() != null)
            postDelayed(mClearTimeoutBigGiftBoxRunnable, 1000L);
        // The check above compares with the previous message, arming cleanup only when the first
        // box goes from absent to present.
        mMessage = msg;
        // A running count-down is cancelled before a new one is started, so only the latest
        // message drives the label.
        if (mCountDownAnimator != null) {
            mCountDownAnimator.cancel();
        }
        int num = msg.getNum();
        if (num > 0) {
            tvNum.setText(String.valueOf(num));
            // The badge shows only for several boxes, e.g. 1 hides it and 3 shows "3".
            tvNum.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            LiveBigGiftBox box = msg.getFirstBigGiftBox();
            // Remaining time is leftSeconds in ms minus time since showTime, e.g. leftSeconds 10
            // shown 4 500 ms ago leaves 5 500 ms, labelled from 5 seconds.
            long leftDuration = box.leftSeconds * 1000L - (System.currentTimeMillis() - box.showTime);
            if (leftDuration > 0) {
                // 等待开启
                isBoxAnimEnabled = false;
                mContainer.setEnabled(false);
                tvDuration.setText(DurationFormatter.formatDuration(leftDuration / 1000));
                // Animates from the remaining ms to 0, linearly over that many ms, so each
                // animated value equals the real time still left.
                mCountDownAnimator = ValueAnimator.ofInt((int) leftDuration, 0);
                mCountDownAnimator.setDuration(leftDuration);
                mCountDownAnimator.setInterpolator(new LinearInterpolator());
                mCountDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tvDuration.setText(DurationFormatter.formatDuration(value / 1000));
                    }
                });
                mCountDownAnimator.addListener(new AnimatorListenerAdapter() {
                    // Android animators call onAnimationEnd after onAnimationCancel, so this
                    // per-listener flag stops a cancelled count-down from enabling the box.
                    public boolean isCanceled = false;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!isCanceled) {
                            isBoxAnimEnabled = true;
                            mContainer.setEnabled(true);
                            tvDuration.setText(R.string.live_red_envelopes_single_fold);
                            showBigGiftBoxAnim();
                        }
                    }
                });
                mCountDownAnimator.start();
            } else {
                // 可以开启
                isBoxAnimEnabled = true;
                mContainer.setEnabled(true);
                tvDuration.setText(R.string.live_red_envelopes_single_fold);
                showBigGiftBoxAnim();
            }
            // The click reads mMessage at tap time, so it targets whatever box is first then; it
            // only sends the open request with the user's origin id and box id, and the view
            // changes only when openBigGiftBox is called.
            mContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    LiveBigGiftBox box = mMessage.getFirstBigGiftBox();
                    if (box != null) {
                        mActivity.sendLiveMessageAndRefreshUI(LiveMessageFactory
                                .createOpenBigGiftBoxMessage(mActivity.mUser.getOriginId(), box.id));
                    }
                }
            });
        } else {
            // No boxes: the container is hidden and disabled, and the shake loop stops after its
            // current pass.
            isBoxAnimEnabled = false;
            mContainer.setEnabled(false);
            mContainer.setVisibility(View.GONE);
        }
    }

}
