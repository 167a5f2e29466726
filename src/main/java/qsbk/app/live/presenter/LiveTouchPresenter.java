/*
 * Turns raw touch events on a live-room screen into gestures: a sideways drag slides the content
 * layer off or back, a vertical drag on a pull screen previews and switches to the neighbouring
 * live room, and a short tap calls doSendLove. onTouch fixes the gesture kind in mDirection once
 * per gesture, from the first move past ten pixels. On release it picks a target offset and hands
 * it to scrollTo, whose animation end sets mDirection back to NONE. The preview view is inflated
 * on first need and scrolled in step with mContainer, and mVerticalUp and mSwitchLive cache the
 * drag direction and target room for the current vertical drag.
 */
package qsbk.app.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.live.LiveActivityHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.TextFormat;

import permission.VibratorUtils;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.widget.ChatRecyclerView;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.gift.LargeGiftLayout;
import qsbk.app.stream.StreamActivity;

public class LiveTouchPresenter extends LivePresenter implements View.OnTouchListener, ChatRecyclerView.OnDownEventListener {
    private static final String TAG = "LiveTouchPresenter";

    /**
     * NONE means no gesture has been chosen yet, or a tap on release; UNKNOWN means the gesture is
     * ignored and offsets are simply reset on release; HORIZONTAL and VERTICAL pick the scroll
     * axis.
     */
    public static final int NONE = -1, UNKNOWN = 0, HORIZONTAL = 2, VERTICAL = 3;

    public final int mScreenWidth;
    public final int mScreenHeight;

    /**
     * mLastX and mLastY both at 0 act as a "no previous sample" marker; they are zeroed after UP
     * and CANCEL, so a MOVE with no preceding DOWN re-seeds the origin.
     */
    private int mDownX, mDownY, mLastX, mLastY, mOffsetX, mOffsetY;
    private int mDirection = NONE;
    /**
     * Null while no vertical direction is known for the current gesture; true when the finger is
     * above its down point, i.e. heading for the next room.
     */
    private Boolean mVerticalUp = null;
    private FrameLayout mContentContainer;
    private View mContainer;
    private LargeGiftLayout mLargeGiftAnimLayout;
    private View mNextView;
    private ViewGroup mRootView;
    /**
     * Room shown in the preview for the current vertical drag; null means there is no neighbour
     * that way, which blocks switching on release.
     */
    private CommonVideo mSwitchLive;

    public LiveTouchPresenter(FragmentActivity activity) {
        super(activity);
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenExactHeight();
        mRootView = (ViewGroup) findViewById(android.R.id.content);
        mContainer = findViewById(R.id.container);
        mContentContainer = findViewById(R.id.layout_content);
        mLargeGiftAnimLayout = findViewById(R.id.large_gift_anim);
    }

    /**
     * True from the moment a gesture is classified, or a DOWN is intercepted, until the settle
     * animation ends or the gesture is cancelled.
     */
    public boolean isScrolling() {
        return mDirection != NONE;
    }

    /**
     * 根据横向距离计算透明度 (0-200)
     */
    private int getAlpha(int leftLeft) {
        // Linear from 200 at offset 0 to 0 at a full screen width, e.g. width 1080 and offset 270
        // give 200 * 810 / 1080 = 150.
        return (int) (200f * (mScreenWidth - leftLeft) / mScreenWidth);
    }

    private View getDecorView() {
        return mBaseActivity.getWindow().getDecorView();
    }

    /**
     * clear all offsets of views
     */
    private void resetViewScroll() {
        // Clears all three layers at once, with no animation.
        getDecorView().scrollTo(0, 0);
        mContentContainer.scrollTo(0, 0);
        mContainer.scrollTo(0, 0);
    }

    /**
     * Animates the view's scroll offset (x for horizontal, y for vertical) to the given target.
     */
    private void scrollTo(final View view, final int toX) {
        // A non-zero target means leaving the current position, so the decor presenter's
        // animations are stopped before the slide starts.
        if (toX != 0 && mActivity != null) { // scroll out, i.e. do not scroll back
            mActivity.mDecorPresenter.stopAnimation(true);
        }
        final int startX;
        // Reads the X offset for horizontal and the Y offset for vertical; toX holds a Y target in
        // the vertical case.
        if (mDirection != VERTICAL) {
            startX = view.getScrollX();
        } else {
            startX = view.getScrollY();
        }
        ValueAnimator animator = ValueAnimator.ofInt(startX, toX);
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            if (mDirection == HORIZONTAL) {
                view.scrollTo(value, 0);
            } else if (mDirection == VERTICAL) {
                view.scrollTo(0, value);
                // Keeps the preview exactly one screen height from the container on the side it
                // entered from, so its offset reaches 0 (fully shown) when the container reaches
                // plus or minus mScreenHeight.
                if (startX >= 0) {
                    mNextView.scrollTo(0, value - mScreenHeight);
                } else {
                    mNextView.scrollTo(0, value + mScreenHeight);
                }
                // The preview's label fades from 1 to 0 as the slide progresses.
                mNextView.findViewById(R.id.container_next)
                        .setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view stays disabled for the 250 ms slide and is re-enabled in
                // onAnimationEnd.
                view.setEnabled(false);
                // Sliding back hides the close button; sliding out clears and hides the large gift
                // animation layer.
                if (mDirection == HORIZONTAL) {
                    if (toX == 0) {
                        if (mActivity != null && mActivity.btnCloseScroll != null)
                            mActivity.btnCloseScroll.setVisibility(View.GONE);
                    } else {
                        mLargeGiftAnimLayout.clearAnim();
                        mLargeGiftAnimLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Mirrors onAnimationStart: sliding back restores the gift layer, sliding out
                // shows the close button.
                if (mDirection == HORIZONTAL) {
                    if (toX == 0) {
                        mLargeGiftAnimLayout.setVisibility(View.VISIBLE); // scroll back
                    } else {
                        if (mActivity != null && mActivity.btnCloseScroll != null)
                            mActivity.btnCloseScroll.setVisibility(View.VISIBLE);
                    }
                } else if (mDirection == VERTICAL) {
                    if (toX != 0) { // scroll out, load the next live
                        // Six evenly spaced keyframes over 1500 ms hold alpha at 0 until 900 ms,
                        // reach 0.5 at 1200 ms and 1 at 1500 ms, giving the new room time to load
                        // before it appears.
                        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f,0f,0f,0f,0.5f,1f)
                                .setDuration(1500);
                        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The container is returned to offset 0 while still invisible,
                                // then the room is switched. The cast holds because vertical
                                // gestures are only allowed on a LivePullActivity.
                                view.scrollTo(0, 0);
                                CommonVideo commonVideo;
                                if (mVerticalUp) {
                                    commonVideo = LiveActivityHelper.getNextLive(true);
                                } else {
                                    commonVideo = LiveActivityHelper.getPrevLive(true);
                                }
                                if (commonVideo != null) {
                                    ((LivePullActivity) mActivity).switchLive(commonVideo, "上下滑");
                                }
                            }
                        });
                        fadeInAnimator.start();
                        VibratorUtils.vibrator(5);
                    } else { // scroll back, tell the user when there is no more live
                        // When the drag is released short of the threshold and there is no room in
                        // that direction, a toast says the top or bottom has been reached.
                        CommonVideo commonVideo = mVerticalUp ? LiveActivityHelper.getNextLive(false) : LiveActivityHelper.getPrevLive(false);
                        if (commonVideo == null) {
                            ToastUtils2.Short(TextFormat.format("已经到%s了", mVerticalUp ? "底" : "顶"));
                        }
                    }
                    // Cleared so the next vertical drag rebuilds the preview.
                    mVerticalUp = null;
                }
                // For animated gestures this is where mDirection returns to NONE, so isScrolling
                // stays true until the slide settles.
                mDirection = NONE;
                view.setEnabled(true);
            }
        });
        animator.setDuration(250);
        animator.start();
    }

    public boolean isAllowVerticalScrollSwitchLive(View view) {
        // Vertical room switching needs a pull screen and no ongoing mic connection, and is never
        // started from the chat list.
        return (mActivity instanceof LivePullActivity) && !mActivity.isMicConnecting() && view != mActivity.mRecyclerView;
    }

    @Override
    public void onDownEvent(View view, MotionEvent event) {
        // The chat list forwards its down events here so the gesture origin is recorded even when
        // the list handles the touch itself.
        onTouch(view, event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int rawY = (int) event.getRawY();
        int rawX = (int) event.getRawX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = rawX;
                mLastX = rawX;
                mDownY = rawY;
                mLastY = rawY;
                // When the stream screen intercepts the tap, UNKNOWN suppresses both scrolling and
                // the tap action; release then only resets offsets.
                if (mBaseActivity instanceof StreamActivity && ((StreamActivity) mBaseActivity).onInterceptTapPressed()) {
                    mDirection = UNKNOWN;
                } else {
                    mDirection = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE arriving without a recorded DOWN uses its own position as the origin.
                if (mLastX == 0 && mLastY == 0) {
                    mDownX = rawX;
                    mLastX = rawX;
                    mDownY = rawY;
                    mLastY = rawY;
                }
                if (mDirection == NONE) {
                    int deltaX = Math.abs(mDownX - rawX);
                    int deltaY = Math.abs(mDownY - rawY);
                    // Ten pixels of slop from the down point; ties go horizontal, e.g. deltaX 12
                    // and deltaY 12 pick HORIZONTAL.
                    if (deltaX > 10 || deltaY > 10) {
                        if (deltaX >= deltaY) {
                            mDirection = HORIZONTAL;
                        } else {
                            if (isAllowVerticalScrollSwitchLive(view)) {
                                // Inflated once and added at index 0 so it sits beneath the other
                                // content children.
                                if (mNextView == null) {
                                    mNextView = LayoutInflater.from(mBaseActivity).inflate(R.layout.live_next_view, mRootView, false);
                                    mRootView.addView(mNextView, 0);
                                }
                                if (mNextView != null) {
                                    mDirection = VERTICAL;
                                } else {
                                    mDirection = UNKNOWN;
                                }
                            } else {
                                mDirection = UNKNOWN;
                            }
                        }
                    }

                    // Runs on every move until classification, keeping the preview shown only for
                    // vertical gestures.
                    if (mNextView != null) {
                        mNextView.setVisibility(mDirection == VERTICAL ? View.VISIBLE : View.GONE);
                    }
                }
                // Offsets are per event, measured from the previous sample rather than from the
                // down point.
                mOffsetX = rawX - mLastX;
                mOffsetY = rawY - mLastY;
                if (mDirection == HORIZONTAL) {
                    // Negative offset makes the content follow the finger: moving 50 px left gives
                    // offset -50 and raises scrollX by 50. The result is clamped to plus or minus
                    // one screen width.
                    mContentContainer.scrollBy(-mOffsetX, 0);
                    if (mContentContainer.getScrollX() > mScreenWidth) {
                        mContentContainer.scrollTo(mScreenWidth, 0);
                    } else if (mContentContainer.getScrollX() < -mScreenWidth) {
                        mContentContainer.scrollTo(-mScreenWidth, 0);
                    }
                } else if (mDirection == VERTICAL) {
                    // Measured from the down point, so dragging back past the origin flips the
                    // direction and rebuilds the preview.
                    boolean up = mDownY - rawY > 0;
                    // The preview is rebuilt only when the direction is new or has changed, not on
                    // every move.
                    if (mVerticalUp == null || mVerticalUp != up) {
                        mSwitchLive = (mVerticalUp = up) ? LiveActivityHelper.getNextLive(false) : LiveActivityHelper.getPrevLive(false);
                        SimpleDraweeView ivNext = mNextView.findViewById(R.id.iv_next);
                        if (mSwitchLive != null) {
                            AppServices.getInstance().getImageProvider().loadBlurImage(ivNext, mSwitchLive.getLiveBgUrl(), 5, 10);
                        } else {
                            ivNext.setImageURI((String) null);
                        }
                        View container = mNextView.findViewById(R.id.container_next);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                        lp.gravity = mVerticalUp ? Gravity.TOP : Gravity.BOTTOM;
                        container.setLayoutParams(lp);
                        container.setAlpha(1);
                        ((TextView) mNextView.findViewById(R.id.tv_next)).setText(mVerticalUp ? "上滑进入下一个直播间" : "下滑进入上一个直播间");
                        mNextView.findViewById(R.id.iv_arrow_up).setVisibility(mVerticalUp ? View.VISIBLE : View.GONE);
                        mNextView.findViewById(R.id.iv_arrow_down).setVisibility(mVerticalUp ? View.GONE : View.VISIBLE);
                        // Places the preview one screen away, on the side it will slide in from.
                        mNextView.scrollTo(0, mVerticalUp ? -mScreenHeight : mScreenHeight);
                    }
                    // Container and preview move by the same amount, keeping their one-screen gap.
                    mContainer.scrollBy(0, -mOffsetY);
                    mNextView.scrollBy(0, -mOffsetY);
                }
                RemixLogger.d(TAG, "onTouch direction " + mDirection + " verticalUp " + mVerticalUp + " offsetY " + mOffsetY + " nextView " + (mNextView != null ? mNextView.getScrollY() : ""));
                mLastY = rawY;
                mLastX = rawX;
                break;
            case MotionEvent.ACTION_UP:
                // Needs both an offset and a net move beyond a quarter width in the same
                // direction, e.g. with width 1080 more than 270 px.
                if (mDirection == HORIZONTAL) { // scroll out past a quarter of the width, else scroll back
                    int currentMoveX = mDownX - rawX;
                    if (mContentContainer.getScrollX() > 0 && currentMoveX > mScreenWidth / 4) {
                        scrollTo(mContentContainer, mScreenWidth);
                    } else if (mContentContainer.getScrollX() < 0 && currentMoveX < -mScreenWidth / 4) {
                        scrollTo(mContentContainer, -mScreenWidth);
                    } else if (mContentContainer.getScrollX() < 0) {
                        scrollTo(mContentContainer, 0);
                    } else {
                        scrollTo(mContentContainer, 0);
                    }
                } else if (mDirection == VERTICAL) { // switch live past a fifth of the height, else scroll back
                    int currentMoveY = mDownY - rawY;
                    // A switch needs a neighbour and a net move beyond a fifth of the height, e.g.
                    // 384 px on a 1920 px screen.
                    if (mSwitchLive != null && mContainer.getScrollY() > 0 && currentMoveY > mScreenHeight / 5) {
                        scrollTo(mContainer, mScreenHeight);
                    } else if (mSwitchLive != null && mContainer.getScrollY() < 0 && currentMoveY < -mScreenHeight / 5) {
                        scrollTo(mContainer, -mScreenHeight);
                    } else {
                        scrollTo(mContainer, 0);
                    }
                } else if (mDirection == UNKNOWN) { // restore scroll offsets
                    resetViewScroll();
                } else if (mDirection == NONE) { // tap on stream/pull screen area

                    // NONE on release means the finger never moved past the slop; the PK presenter
                    // gets first refusal on the tap.
                    if (mActivity != null) {
                        if (!mActivity.mPkPresenter.onInterceptTouchEvent(view)) {
                            mActivity.doSendLove();
                            resetViewScroll();
                        }
                    }
                }
                mLastX = mLastY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel skips animation and restores every layer, the preview and the gesture
                // state immediately.
                resetViewScroll();
                if (mNextView != null) {
                    mNextView.setVisibility(View.GONE);
                }
                mDirection = NONE;
                mVerticalUp = null;
                mLastX = mLastY = 0;
                break;
            default:
                break;
        }
        // Returns the view's own result, so normal click handling still runs after this tracking.
        return view.onTouchEvent(event);
    }
}
