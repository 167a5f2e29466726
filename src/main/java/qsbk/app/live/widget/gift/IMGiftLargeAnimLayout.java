/*
 * Plays full-screen gift animations one at a time and queues gifts that arrive while one is
 * playing. addGift checks that a gift has a downloaded resource, then either plays it at once or
 * appends it to mWaitingItems, using isAvailable as the busy flag. loadAnim prefers an alpha video
 * over a frame animation. When either kind ends, control returns to postNextAnim, which frees the
 * layout and plays the head of the queue. The video player is created once and kept, only hidden
 * between gifts. The frame view, by contrast, is removed after each frame gift and rebuilt for the
 * next one, while a dim background image fades in and out around it.
 */
package qsbk.app.live.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.config.RemixLogger;
import app.config.GiftResCache;
import app.config.ConfigManager;

import animation.VapAnimListener;

import qsbk.app.core.model.FrameAnimationData;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.widget.barrage.GiftVapAnimView;
import qsbk.app.live.widget.vap.SimpleVapAnimView;

import app.live.LiveRoomCallback;

public class IMGiftLargeAnimLayout extends RelativeLayout {
  private static final String TAG = "im-gift";

  private ImageView mBgIv;
  private SimpleVapAnimView mAlphaVideoAnimView;
  private FrameAnimationView mFrameAnimationView;

  private boolean mHideUserInfo = true;
  /**
   * False while an animation plays; postNextAnim and detaching set it back to true.
   */
  private boolean isAvailable = true;
  private final List<GiftItem> mWaitingItems = new ArrayList<>();


  public IMGiftLargeAnimLayout(Context context) {
    super(context);
    init();
  }

  public IMGiftLargeAnimLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public IMGiftLargeAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setBackground();
  }


  private void clearBackground() {
    mBgIv.setBackground(null);
  }

  /**
   * The background image is always added first during construction, so animation views go in at
   * index 1, above the dim background. The value -1 would append them at the end.
   */
  private int getAddIndex() {
    int index = -1;
    if (getChildCount() > 0) {
      index = 1;
    }
    return index;
  }

  private ConfigManager getConfigInstance() {
    return ConfigManager.instance();
  }

  private GiftData getGiftData(long giftId) {
    ConfigManager config = getConfigInstance();
    return config.getGiftDataById(giftId);
  }

  private String getGiftResPath(String prefix, long giftId) {
    return GiftResCache.instance().getGiftResPath(prefix, giftId);
  }

  private void hideInAlpha(final View view) {
    // When the next queued gift is also a frame animation, the 500 ms fade is skipped. The
    // background hides at once and the frame view is removed before the next gift is dequeued.
    // Gone, not invisible, so the idle background takes no room in the layout.
    if (mWaitingItems != null && !mWaitingItems.isEmpty() && isSupportFrameAnim(mWaitingItems.get(0).giftId)) {
      view.setVisibility(View.GONE);
      removeAnimView(mFrameAnimationView, mPostNextAnimRunnable);
      return;
    }
    // Otherwise the background fades out over 500 ms, and only when the fade ends is the frame
    // view removed and the next gift started.
    Animator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
    objectAnimator.setDuration(500);
    objectAnimator.start();
    objectAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        removeAnimView(mFrameAnimationView, mPostNextAnimRunnable);
        view.setVisibility(View.GONE);
      }
    });

  }

  /**
   * Built lazily and kept for later gifts. When a video completes, playback stops, the view is
   * hidden rather than removed, and the queue advances.
   */
  private SimpleVapAnimView initAlphaVideoAnimView(final GiftData item) {
    if (mAlphaVideoAnimView == null) {
      mAlphaVideoAnimView = new GiftVapAnimView(getContext());
      mAlphaVideoAnimView.setVapAnimCompleteListener(new VapAnimListener() {
        @Override
        public void onVideoComplete() {
          if (mAlphaVideoAnimView != null) {
            mAlphaVideoAnimView.stopPlay();
            mAlphaVideoAnimView.setVisibility(GONE);
          }

          RemixLogger.d(TAG, "loadAlphaVideo onVideoComplete postNextAnim. " + item);

          postNextAnim();
        }
      });
      mAlphaVideoAnimView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      addView(mAlphaVideoAnimView, getAddIndex());

    }

    mAlphaVideoAnimView.setVisibility(VISIBLE);

    return mAlphaVideoAnimView;
  }

  private void initFrameAnimationView() {
    if (mFrameAnimationView == null) {
      mFrameAnimationView = new FrameAnimationView(getContext());
      mFrameAnimationView.disableChangedByWindowFocus();
      mFrameAnimationView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      mFrameAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      addView(mFrameAnimationView, getAddIndex());
    }
  }

  /**
   * Requires both a non-empty frame list and a downloaded resource under the giftId_ prefix.
   */
  private boolean isCachedFrameAnim(GiftData giftData) {
    if (giftData == null || giftData.ga == null || giftData.ga.length <= 0) {
      return false;
    }

    return GiftResCache.instance().isGiftResDownloaded("giftId_", giftData.getId());
  }

  private boolean isSupportAlphaVideo(long giftId) {
    return GiftResCache.instance().isGiftResDownloaded("alphaVideoId_", giftId);
  }

  /**
   * Gift data from the effect table is consulted only when the normal lookup finds no gift at all.
   */
  private boolean isSupportFrameAnim(long giftId) {
    GiftData giftData = getGiftData(giftId);
    boolean isSupportFrameAnim = isCachedFrameAnim(giftData);
    if (isSupportFrameAnim) {
      return true;
    }

    if (giftData == null) {
      isSupportFrameAnim = isCachedFrameAnim(getConfigInstance().getGiftDataFromAnimEffect(giftId));
    }

    return isSupportFrameAnim;
  }

  private void loadAlphaVideo(final GiftData giftData) {
    try {
      final SimpleVapAnimView view = initAlphaVideoAnimView(giftData);
      view.startPlaySdcardAnim(getGiftResPath("alphaVideoId_", giftData.giftId));
      RemixLogger.i(TAG, "loadAlphaVideo startPlaySdcardAnim, path=" + getGiftResPath("alphaVideoId_", giftData.giftId)+ "，gift=" + giftData);
    } catch (Throwable th) {
      RemixLogger.i(TAG, "loadAlphaVideo error." + th.getMessage());
      th.printStackTrace();
      postNextAnim();
    }
  }

  /**
   * An alpha video wins when both kinds of resource are downloaded for the same gift.
   */
  private void loadAnim(GiftItem item) {
    final long giftId = item.giftId;
    GiftData giftData = getGiftData(giftId);
    if (isSupportAlphaVideo(giftId)) {
      loadAlphaVideo(giftData);
    } else if (isSupportFrameAnim(giftId)) {
      loadFrameAnimation(giftData);
    }
  }

  /**
   * The dim image starts gone with image alpha 0, and it sits at child index 0, behind every
   * animation view; the layout itself also gets the same dim color.
   */
  private void setBackground() {
    mBgIv = new ImageView(getContext());
    mBgIv.setBackgroundColor(getContext().getResources().getColor(R.color.black_30_percent_transparent));
    LayoutParams layoutParams;
    layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mBgIv.setVisibility(View.GONE);
    mBgIv.setImageAlpha(0);
    mBgIv.setLayoutParams(layoutParams);
    addView(mBgIv);
    setBackgroundColor(getResources().getColor(R.color.black_30_percent_transparent));
  }

  /**
   * Fades in only when the view is not already visible; alpha is zeroed before showing it to avoid
   * a one-frame flash.
   */
  private void showInAlpha(final View view) {
    if (view.getVisibility() != View.VISIBLE) {
      view.setAlpha(0.0f);
      view.setVisibility(View.VISIBLE);
      Animator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
      objectAnimator.setDuration(500);
      objectAnimator.start();
    }
  }

  /**
   * Rejects a zero id, an unknown gift, or a gift with neither resource downloaded, logging a
   * warning and leaving the queue untouched.
   */
  public void addGift(long giftId) {
    if (giftId == 0) {
      RemixLogger.w(TAG, "addGift failed. giftId=0L");
      return;
    }
    GiftData giftData = getGiftData(giftId);
    if (giftData == null) {
      RemixLogger.w(TAG, "addGift failed. giftData=null, giftId=" + giftId);
      return;
    }
    if (!isSupportAlphaVideo(giftId) && !isSupportFrameAnim(giftId)) {
      RemixLogger.w(TAG, "addGift failed. not alpha video or frame anim. giftData=" + giftData);
      return;
    }

    addGift(new GiftItem(giftId));
  }

  public void addGift(GiftItem item) {
    if (item == null) {
      return;
    }
    // Queued items are played in arrival order; postNextAnim takes them from the front.
    if (isAvailable) {
      isAvailable = false;
      RemixLogger.i(TAG, "addGift. isAvailable=true, loadAnim gift=[" + getGiftData(item.giftId) + "]");
      loadAnim(item);
    } else {
      RemixLogger.d(TAG, "addGift. isAvailable=false, add to mWaitingItems(size=" + mWaitingItems.size() + ") gift=[" + getGiftData(item.giftId) + "]");
      mWaitingItems.add(item);
    }
  }

  public boolean isHideUserInfo() {
    return mHideUserInfo;
  }

  public void loadFrameAnimation(final GiftData gift) {
    // Recreates the frame view if the previous frame gift removed it. The background fades in when
    // playback starts, and the fade-out on end is what advances the queue.
    initFrameAnimationView();
    mFrameAnimationView.setFramesInSdCard(getGiftResPath("giftId_", gift.giftId));
    mFrameAnimationView.setAnimationListener(new FrameAnimationView.AnimationListener() {
      @Override
      public void onStart() {
        RemixLogger.d(TAG, "loadFrameAnimation onStart postNextAnim. " + gift);

        showInAlpha(mBgIv);
      }

      @Override
      public void onEnd() {
        RemixLogger.d(TAG, "loadFrameAnimation onEnd postNextAnim. " + gift);

        hideInAlpha(mBgIv);
      }
    });
    mFrameAnimationView.play();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pending gifts are dropped and the busy flag is reset, so a later addGift plays immediately.
    mWaitingItems.clear();
    isAvailable = true;
  }

  /**
   * A single runnable instance, passed to removeAnimView so the queue advances after the frame
   * view is removed.
   */
  private final Runnable mPostNextAnimRunnable = this::postNextAnim;

  public void postNextAnim() {
    // Marked available before dequeuing, so the dequeued item starts playing at once through
    // addGift instead of being queued again.
    isAvailable = true;
    RemixLogger.d(TAG, "postNextAnim mWaitingItems.size=" + (mWaitingItems != null ? mWaitingItems.size() : 0));
    if (mWaitingItems != null && mWaitingItems.size() > 0) {
      GiftItem nextItem = null;
      synchronized (this) {
        nextItem = mWaitingItems.remove(0);
      }
      if (nextItem != null) {
        RemixLogger.d(TAG, "postNextAnim mWaitingItems.size=" + mWaitingItems.size());
        addGift(nextItem);
      }
    } else {
      RemixLogger.w(TAG, "postNextAnim mWaitingItems is empty.");
    }
  }


  public void removeAnimView(View animView) {
    removeAnimView(animView, 0);
  }

  public void setHideUserInfo(boolean hideUserInfo) {
    mHideUserInfo = hideUserInfo;
  }

  public IMGiftLargeAnimLayout setLiveMessageListener(LiveRoomCallback callback) {
    return this;
  }

  public void removeAnimView(View animView, long delay) {
    removeAnimView(animView, delay, null);
  }

  public void removeAnimView(View animView, Runnable runnable) {
    removeAnimView(animView, 0, runnable);
  }

  /**
   * Removal happens on a post after the delay. Clearing mFrameAnimationView makes the next frame
   * gift build a fresh view, and the callback runs after removal even when the view is null.
   */
  public void removeAnimView(final View animView, long delay, final Runnable r) {
    postDelayed(() -> {
      if (animView != null) {
        removeView(animView);
        if (animView == mFrameAnimationView) {
          mFrameAnimationView = null;
        }
      }

      if (r != null) {
        r.run();
      }
    }, delay);
  }


  /**
   * Stores only the id; gift data and resource paths are looked up again when the item is played.
   */
  public static class GiftItem {
    public long giftId;

    public GiftItem(long giftId) {
      this.giftId = giftId;
    }
  }
}
