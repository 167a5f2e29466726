/*
 * Plays one full-screen gift animation at a time and queues the rest, sending gifts that have no
 * downloaded resource to the listener's small animation instead. isAvailable is the single busy
 * flag: addGift clears it before play, and onAnimEnd sets it back and feeds the head of
 * mWaitingItems through addGift again, so queued gifts run one after another. The alpha-video and
 * frame views are created on first use, added beneath all other children, and hidden rather than
 * removed between gifts, while the sender overlay is inflated for each gift and removed when it
 * ends. flyFrom adds short-lived views that remove themselves when their animation finishes.
 */
package qsbk.app.live.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import animation.VapAnimListener;
import app.config.ConfigManager;
import app.config.GiftResCache;
import app.config.RemixLogger;
import app.live.LiveRoomCallback;
import giftanim.GiftBoxListener;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.widget.barrage.GiftVapAnimView;
import qsbk.app.stream.model.LiveGiftMessage;

/**
 * Plays full-screen gift animations one at a time (alpha video when downloaded, else frame
 * animation) with the sender shown on top; gifts arriving meanwhile wait in arrival order. Also
 * shows the lucky-reward and combo effects that fly from the gift button.
 */
public class LargeGiftLayout extends RelativeLayout implements GiftBoxListener {
    private static final String TAG = "large-gift";

    /**
     * Arrival-order queue, filled only while a gift is playing and drained one entry per
     * onAnimEnd; a message added twice is played twice.
     */
    private final List<LiveGiftMessage> mWaitingItems = new ArrayList<>();
    /**
     * True while nothing is playing; it gates whether addGift starts a gift or queues it.
     */
    private boolean isAvailable = true;
    /**
     * Starts true, so the sender overlay appears only after setHideUserInfo(false).
     */
    private boolean mHideUserInfo = true;
    private LiveRoomCallback mLiveMessageListener;
    private GiftVapAnimView mAlphaVideoAnimView;
    private FrameAnimationView mFrameAnimationView;
    private View mUserInfoView;

    public LargeGiftLayout(Context context) {
        super(context);
    }

    public LargeGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLiveMessageListener(LiveRoomCallback listener) {
        mLiveMessageListener = listener;
    }

    public void setHideUserInfo(boolean hideUserInfo) {
        mHideUserInfo = hideUserInfo;
    }

    private static boolean isSupportAlphaVideo(long giftId) {
        // The cache key is the prefix plus the gift id; play looks up the file path with the same
        // prefix.
        return GiftResCache.instance().isGiftResDownloaded("alphaVideoId_" + giftId);
    }

    private static boolean isSupportFrameAnim(long giftId) {
        GiftData data = ConfigManager.instance().getGiftDataById(giftId);
        // Needs a config entry with a non-empty ga array and the downloaded resource; an unknown
        // gift id gives false.
        return data != null && data.ga != null && data.ga.length > 0 && GiftResCache.instance().isGiftResDownloaded("giftId_" + giftId);
    }

    public boolean isSupportLargeAnim(LiveGiftMessage message) {
        // Null gives false, which addGift turns into a silent return.
        return message != null && (isSupportAlphaVideo(message.getGiftId()) || isSupportFrameAnim(message.getGiftId()));
    }

    public void addGift(LiveGiftMessage message) {
        if (!isSupportLargeAnim(message)) {
            // Nothing downloaded: the small banner animation stands in.
            if (message != null && mLiveMessageListener != null) mLiveMessageListener.onShowSmallGiftAnim(message);
            return;
        }
        if (isAvailable) {
            // Cleared before play so that any gift arriving during playback is queued instead of
            // starting a second animation over it.
            isAvailable = false;
            play(message);
        } else {
            mWaitingItems.add(message);
        }
    }

    private void play(LiveGiftMessage message) {
        // Only this layout is made visible here; onAnimEnd hides the animation views and overlay
        // but leaves the layout itself visible.
        setVisibility(VISIBLE);
        showUserInfo(message);
        long giftId = message.getGiftId();
        try {
            // When both resources are downloaded, the alpha video wins.
            if (isSupportAlphaVideo(giftId)) {
                if (mAlphaVideoAnimView == null) {
                    mAlphaVideoAnimView = new GiftVapAnimView(getContext());
                    mAlphaVideoAnimView.setVapAnimCompleteListener(new VapAnimListener() {
                        @Override
                        public void onVideoComplete() {
                            // Posted so that onAnimEnd, which changes views and the queue, runs
                            // from this view's message queue rather than inside the player's
                            // callback.
                            post(LargeGiftLayout.this::onAnimEnd);
                        }
                    });
                    // Index 0 keeps the video behind the sender overlay and the flying views,
                    // which are added later on top.
                    addView(mAlphaVideoAnimView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                mAlphaVideoAnimView.setVisibility(VISIBLE);
                mAlphaVideoAnimView.startPlaySdcardAnim(GiftResCache.instance().getGiftResPath("alphaVideoId_", giftId));
            } else {
                if (mFrameAnimationView == null) {
                    mFrameAnimationView = new FrameAnimationView(getContext());
                    mFrameAnimationView.disableChangedByWindowFocus();
                    mFrameAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addView(mFrameAnimationView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                mFrameAnimationView.setVisibility(VISIBLE);
                mFrameAnimationView.setFramesInSdCard(GiftResCache.instance().getGiftResPath("giftId_", giftId));
                // The listener is set again for every gift; its onEnd calls onAnimEnd directly,
                // without the post used for the video.
                mFrameAnimationView.setAnimationListener(new FrameAnimationView.AnimationListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                        onAnimEnd();
                    }
                });
                mFrameAnimationView.play();
            }
        } catch (Throwable th) {
            // Any failure ends the current gift at once, so the busy flag is reset and the queue
            // moves on instead of stalling.
            RemixLogger.e(TAG, "play failed " + th.getMessage());
            onAnimEnd();
        }
    }

    private void showUserInfo(LiveGiftMessage message) {
        // The previous overlay is removed first, so at most one sender overlay is attached.
        if (mUserInfoView != null) removeView(mUserInfoView);
        mUserInfoView = null;
        if (mHideUserInfo) return;
        mUserInfoView = LayoutInflater.from(getContext()).inflate(R.layout.live_large_gift_user_item, this, false);
        SimpleDraweeView avatar = mUserInfoView.findViewById(R.id.live_gift_avatar);
        TextView name = mUserInfoView.findViewById(R.id.live_large_gift_username);
        TextView gift = mUserInfoView.findViewById(R.id.live_large_gift_name);
        if (avatar != null) avatar.setImageURI(message.getUserAvatar());
        if (name != null) name.setText(message.getUserName());
        GiftData data = ConfigManager.instance().getGiftDataById(message.getGiftId());
        // Uses the configured gift name, falling back to the message's own show content when the
        // gift id has no config entry.
        if (gift != null) gift.setText(data != null ? data.getName() : message.getGiftShowContent());
        addView(mUserInfoView);
    }

    private void onAnimEnd() {
        // Hidden, not removed, so the next play reuses the same views.
        if (mAlphaVideoAnimView != null) mAlphaVideoAnimView.setVisibility(GONE);
        if (mFrameAnimationView != null) mFrameAnimationView.setVisibility(GONE);
        if (mUserInfoView != null) removeView(mUserInfoView);
        mUserInfoView = null;
        isAvailable = true;
        // The next gift goes back through addGift, which checks its resources again before playing
        // it.
        if (!mWaitingItems.isEmpty()) addGift(mWaitingItems.remove(0));
    }

    /** Stops the current animation and drops the queue. */
    public void clearAnim() {
        // The queue is emptied first so the onAnimEnd below finds nothing to start.
        mWaitingItems.clear();
        if (mAlphaVideoAnimView != null) mAlphaVideoAnimView.stopPlay();
        if (mFrameAnimationView != null) mFrameAnimationView.stop();
        onAnimEnd();
    }

    public void releaseResource() {
        clearAnim();
        if (mFrameAnimationView != null) mFrameAnimationView.release();
    }

    /** "+reward" flies from the gift button (start) to the lucky position (end) and fades. */
    public void showLuckyReward(Point end, Point start, long giftId, int luckyReward) {
        // A reward of zero or less, or a missing point, shows nothing.
        if (luckyReward <= 0 || end == null || start == null) return;
        TextView view = new TextView(getContext());
        view.setText("+" + luckyReward);
        view.setTextColor(Color.parseColor("#FFD54F"));
        view.setTextSize(22);
        view.setGravity(Gravity.CENTER);
        flyFrom(view, start, end);
    }

    /** The gift's image pops from the gift button when its combo reaches a milestone. */
    public void showSpecialAnimation(Point start, long giftId) {
        GiftData data = ConfigManager.instance().getGiftDataById(giftId);
        if (start == null || data == null) return;
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.setImageURI(data.imageUrl);
        // The image flies from the gift button to the centre of this layout.
        flyFrom(view, start, new Point(getWidth() / 2, getHeight() / 2));
    }

    private void flyFrom(View view, Point start, Point end) {
        // One fifth of the layout width and never below 1 px, so a layout not yet measured still
        // gives a non-zero size; a width of 1080 gives 216 px.
        int size = Math.max(1, getWidth() / 5);
        addView(view, new LayoutParams(size, size));
        // x and y are the top-left corner, so half the size is subtracted to centre the view on
        // the point; start.x 540 with size 216 puts x at 432.
        view.setX(start.x - size / 2f);
        view.setY(start.y - size / 2f);
        AnimatorSet set = new AnimatorSet();
        // The alpha keyframes 1, 1, 0 keep the view opaque for the first half and fade it over the
        // last 750 ms, while it grows from 0.5 to 1.5 times its size.
        set.playTogether(ObjectAnimator.ofFloat(view, "x", end.x - size / 2f),
                ObjectAnimator.ofFloat(view, "y", end.y - size / 2f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 0f));
        set.setDuration(1500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each flying view removes itself, so repeated rewards and combos do not pile up
                // children.
                removeView(view);
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the queue and the busy flag are reset here; the animation views are left as they
        // are.
        mWaitingItems.clear();
        isAvailable = true;
    }
}
