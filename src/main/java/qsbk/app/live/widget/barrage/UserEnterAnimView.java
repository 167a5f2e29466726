/*
 * Plays user entrance animations one at a time from a first-in, first-out queue of
 * LiveEnterMessage items. addEnterMessage appends a message and, when the view is idle, posts
 * mShowEnterRunnable, which takes the head of the queue and passes it to
 * setViewContentAndStartAnim. That method plays the downloaded VAP file for the message and marks
 * the view busy. If the host is not resumed or the file is missing, it drops the message and moves
 * on. The VAP completion callback marks the view idle and pulls the next item, and
 * onUpdateAnimViewLayout sizes the view to the video's aspect ratio before each play.
 */
package qsbk.app.live.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.config.GiftResCache;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.live.LiveRoomCallback;

import com.tencent.qgame.animplayer.AnimConfig;

import account.UserHelper;

import animation.VapAnimListener;

import java.util.ArrayList;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.widget.vap.SimpleVapAnimView;
import qsbk.app.live.widget.vap.VapFetchResource;

public class UserEnterAnimView extends SimpleVapAnimView {
    private final String TAG = "UserEnterAnimView";

    private LiveRoomCallback mLiveMessageListener;
    private final Context mContext;
    private final ArrayList<LiveEnterMessage> mWaitingItems = new ArrayList<>();
    /**
     * Set false only while a downloaded animation is playing, and back to true by
     * scheduleNextStartMarquee; the queue advances only while this is true.
     */
    private volatile boolean isAvailable = true; //之前的动画是否播完, 即是否空闲

    public UserEnterAnimView(Context context) {
        this(context, null);
    }

    public UserEnterAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserEnterAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private void addToWaitingQueue(LiveEnterMessage message) {
        this.mWaitingItems.add(message);
    }

    private boolean isSmallUserEnterAnim() {
        return mMessage != null && mMessage.isSmallUserEnterAnim();
    }

    /**
     * Called both after playback ends and when a message cannot be played, so a skipped message
     * never stalls the rest of the queue.
     */
    private void scheduleNextStartMarquee() {
        this.isAvailable = true;
        takeToStartMarquee();
    }

    private void takeToStartMarquee() {
        // 有等待动画且空闲, 开始进场动画
        if (this.mWaitingItems.size() > 0 && this.isAvailable) {
            // Posting defers the start until after the current call returns; duplicate posts are
            // collapsed because the runnable removes its own pending copies.
            post(mShowEnterRunnable);
        }
    }

    /**
     * 添加进场进入队列, 加载动画
     *
     * @param message {@link qsbk.app.live.model.LiveEnterMessage}
     */
    public void addEnterMessage(LiveEnterMessage message) {
        addToWaitingQueue(message);
        takeToStartMarquee();
    }

    /**
     * Drops queued messages and any pending start but leaves isAvailable as it is, so a view in
     * mid-play stays busy until its completion callback.
     */
    public void clearAnim() {
        this.mWaitingItems.clear();
        removeCallbacks(this.mShowEnterRunnable);
        clearAnimation();
    }


    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setFetchResource(new VapFetchResource() {
            @Override
            public FetchItem getFetchItem() {
                // Read from mMessage on each fetch, so mMessage must be set before playback
                // starts, and setViewContentAndStartAnim does that first; outside a
                // LiveBaseActivity the logged-in user stands in as anchor.
                User anchor = (mContext instanceof LiveBaseActivity) ?
                        ((LiveBaseActivity) mContext).getAnchor() :
                        UserHelper.getUser();
                return FetchItem.convert(mMessage, anchor);
            }
        });

        setVapAnimCompleteListener(new VapAnimListener() {
            @Override
            public void onVideoComplete() {
                // The view is freed before the listener hears onAnimationEnd, so the next queued
                // message is already posted by then.
                scheduleNextStartMarquee();
                if (mListener != null) {
                    mListener.onAnimationEnd(null);
                }
            }
        });


        setOnResourceClickListener((resource) -> {
            // A click counts only while an animation is playing and its message has a positive
            // user id.
            if (mLiveMessageListener != null && mMessage != null && mMessage.getUserId() > 0 && !isAvailable) {
                mLiveMessageListener.onAnimAvatarClick(mMessage.getConvertedUser());
            }

        });
    }

    public boolean isAvailable() {
        return this.isAvailable;
    }

    public boolean isAvailableAndEmpty() {
        return isAvailable && mWaitingItems.isEmpty();
    }

    private int mWidth, mHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth() here returns the size from the last layout, which can still be 0 on the first
        // pass; onUpdateAnimViewLayout reads it again in that case.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    public void onUpdateAnimViewLayout(AnimConfig config) {
        if (mWidth == 0) {
            mWidth = getWidth();
        }
        if (mHeight == 0) {
            mHeight = getHeight();
        }
        boolean isSmallAnim = isSmallUserEnterAnim();
        // Missing config sizes fall back to 720 wide and 144 (small) or 1280 (full) high. The view
        // keeps its width and takes the video's ratio: a small animation with no config on a
        // 1080-pixel view gets 144 * 1080 / 720 = 216 high.
        int videoWidth = config.getWidth() > 0 ? config.getWidth() : 720;
        int videoHeight = config.getHeight() > 0 ? config.getHeight() : (isSmallAnim ? 144 : 1280);
        int showWidth = mWidth;
        int showHeight = videoHeight * showWidth / videoWidth;
        RemixLogger.d(TAG, "onUpdateAnimViewLayout small=" + isSmallAnim + ", bottomMargin=" + mBottomMargin
                + ", videoWidth=" + videoWidth + ", videoHeight=" + videoHeight
                + ", viewWidth: " + mWidth + ", viewHeight: " + mHeight
                + ", showWidth: " + showWidth + ", showHeight: " + showHeight);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = showWidth;
        lp.height = showHeight;
        // Only small animations are pinned to the bottom, and only when mBottomMargin is positive;
        // every other case is centered with no margin.
        lp.bottomMargin = isSmallAnim ? mBottomMargin : 0;
        lp.gravity = (isSmallAnim && mBottomMargin > 0) ? Gravity.BOTTOM : Gravity.CENTER;
        setLayoutParams(lp);

        if (mListener != null) {
            mListener.onAnimationStart(null);
        }
    }

    private final Runnable mShowEnterRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts means several quick takeToStartMarquee calls start
            // only one message; the rest wait for the next completion.
            removeCallbacks(this);
            if (mWaitingItems.size() > 0) {
                LiveEnterMessage message = mWaitingItems.remove(0);
                setViewContentAndStartAnim(message);
            }
        }
    };

    public void releaseResource() {
        this.mLiveMessageListener = null;
        removeAllViews();
        clearAnim();
    }

    public void setLiveMessageListener(LiveRoomCallback mLiveMessageListener) {
        this.mLiveMessageListener = mLiveMessageListener;
    }

    private Animation.AnimationListener mListener;

    public void setOnAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    private LiveEnterMessage mMessage;

    public void setViewContentAndStartAnim(LiveEnterMessage message) {
        mMessage = message;
        // Plays only while the hosting BaseActivity is resumed and GiftResCache already holds the
        // file tagged "enter_" plus the animation id; otherwise the message is discarded and the
        // next one is tried.
        if (mContext instanceof BaseActivity && ((BaseActivity) mContext).isOnResume) {
            String intendedTag = "enter_" + message.getEnterAnimId();
            if (GiftResCache.instance().isGiftResDownloaded(intendedTag)) {
                // Marked busy before starting, so an addEnterMessage that arrives during playback
                // only queues.
                this.isAvailable = false;
                String path = GiftResCache.instance().getGiftResPath(intendedTag);
                startPlaySdcardAnim(path);
                return;
            } else {
                RemixLogger.d(TAG, "enterAnim tag=" + intendedTag + " is not downloaded");
            }
        }
        scheduleNextStartMarquee();
    }

    private int mBottomMargin = ScreenUtils.dp2Px(200);

    public void updateSmallAnimBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
        // A new margin takes effect at once only for a small animation that is playing; otherwise
        // it is stored for the next onUpdateAnimViewLayout.
        if (!isAvailable && isSmallUserEnterAnim() && mBottomMargin > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.bottomMargin = mBottomMargin;
            lp.gravity = Gravity.BOTTOM;
            setLayoutParams(lp);
        }
    }

}
