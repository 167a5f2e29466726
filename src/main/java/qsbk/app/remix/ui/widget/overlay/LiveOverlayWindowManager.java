/*
 * Keeps one floating window that goes on playing a live stream while the user is on other screens.
 * The four-argument show stores the stream and works out the window size, then calls the
 * no-argument show. That method checks the user switch, the overlay permission and the host
 * activity before it builds or reuses the overlay view, attaches its drag, edge-snap, tap and
 * close handlers, and adds it through the inherited addView. dismiss clears the stored stream and
 * removes the view, and all state lives in the singleton.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.CornerHelper;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import permission.OverlayWindowUtils;

import com.google.android.exoplayer2.video.VideoListener;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.remix.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * Description：直播悬浮窗开启管理类
 */
public class LiveOverlayWindowManager extends OverlayWindowManager {

    public static final String TAG = "LiveOverlayWindow";

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built object; the
     * singleton keeps a view, hence the static-leak lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile LiveOverlayWindowManager INSTANCE;

    private LiveOverlayWindowManager() {
    }

    public static LiveOverlayWindowManager getInstance() {
        if (INSTANCE == null) {
            // The lock is the superclass's class object; the second null check stops two racing
            // threads from both constructing an instance.
            synchronized (OverlayWindowManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveOverlayWindowManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 悬浮视图对象，单例，注意内存泄漏
     */
    private LiveOverlayView mOverlayView;

    /**
     * Null means no stream, which makes canShowLiveOverlay and hasLive return false; on a single
     * tap it is passed to the detail route.
     */
    private CommonVideo mLive;

    /**
     * Built in the same block that sets the touch listener, and onTouch forwards every event to
     * it, so it exists before the first touch arrives.
     */
    private GestureDetector mGestureDetector;

    /**
     * 悬浮窗视频的宽高
     */
    private int mLiveWidth;
    private int mLiveHeight;

    /**
     * PK模式的宽高
     */
    private int mLivePKWidth = 450;
    /**
     * Raw pixel values: an incoming video of exactly this size turns PK mode on, and while PK mode
     * is on they are also the window size.
     */
    private int mLivePKHeight = 400;

    /**
     * PK模式状态
     */
    private boolean mPKModeOn = false;

    /**
     * 悬浮窗距离屏幕水平边缘距离，触摸结束时悬浮窗自动贴边
     */
    private int mHorizontalSpace = ScreenUtils.dp2Px(12);

    /**
     * 悬浮窗Y轴顶部最小距离
     */
    private int mTopSpace = ScreenUtils.dp2Px(84);

    /**
     * 悬浮窗Y轴底部最小距离
     */
    private int mBottomSpace = ScreenUtils.dp2Px(50);

    /**
     * 屏幕宽度
     */
    private int mWindowWidth = ScreenUtils.getScreenWidth();

    /**
     * 屏幕高度
     */
    private int mWindowHeight = ScreenUtils.getScreenHeight();

    /**
     * Returns whether the permission was already granted. When it is missing and the context is an
     * Activity that is not finishing, a non-cancelable dialog also appears, but the return stays
     * false, so show() stops for now.
     */
    public boolean showOverlayPermissionRequestDialogIfRequired(Context context) {
        boolean hasPermission = OverlayWindowUtils.checkPermission(context);
        if (!hasPermission && context instanceof Activity && !((Activity) context).isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(context,
                    R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(context.getString(R.string.live_overlay_permission_tips))
                    .setPositiveButton(context.getString(R.string.noble_immediately) + context.getString(R.string.live_ovo_disturb_enable), (dialog1, which) -> {
                        ClickTracker.onClick(dialog1, which);
                        // Positive button opens the system screen where the overlay permission is
                        // granted.
                        OverlayWindowUtils.jumpManageOverlayPermission(context);
                    })
                    .setNegativeButton(context.getString(R.string.audio_room_ignore), (dialog12, which) -> {
                        ClickTracker.onClick(dialog12, which);
                        ToastUtils2.Short(context.getString(R.string.live_overlay_close_tips, context.getString(R.string.live_ovo_disturb_enable)));
                        // Turning the switch off makes canShowLiveOverlay fail on later calls.
                        AccountStore.INSTANCE.setLiveOverlaySwitch(false);
                    })
                    .setCancelable(false)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return hasPermission;
    }

    /**
     * 弹出悬浮窗层：
     * 如果当前正在播放，则直接显示悬浮窗层。
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        // The activity hosts addView and the gesture detector; the overlay is never shown while a
        // LiveBaseActivity is in front.
        Activity activity = AppServices.getInstance().getAttachedActivity();
        if (canShowLiveOverlay() && activity != null
                && !(activity instanceof LiveBaseActivity)
                && showOverlayPermissionRequestDialogIfRequired(activity)) {
            // If the overlay is already playing it is only made visible again; returning here
            // keeps its position and avoids a second addView.
            if (mOverlayView != null && mOverlayView.isPlaying()) {
                if (mOverlayView.getVisibility() != View.VISIBLE) {
                    mOverlayView.setVisibility(View.VISIBLE);
                }
                return;
            }

            if (mOverlayView == null) {
                mOverlayView = new LiveOverlayView(AppServices.getInstance().getAppContext());
                mOverlayView.setOnTouchListener(new View.OnTouchListener() {
                    // Finger offset inside the view at ACTION_DOWN; subtracting it from raw
                    // coordinates keeps the grabbed point under the finger.
                    private float mTouchStartX, mTouchStartY;
                    private float x;
                    private float y;

                    private void updateViewLayout() {
                        if (mParams != null && mWindowManager != null && mOverlayView != null) {
                            mParams.x = (int) (x - mTouchStartX);

                            // Only Y is clamped. Example: screen height 2000, view 400, bottom
                            // space 150 gives a maximum of 1450, so raw Y 1800 with offset 50
                            // (1750) becomes 1450.
                            float calculatedY = y - mTouchStartY;
                            float maxYPosition = mWindowHeight - getViewHeight() - mBottomSpace;
                            if (calculatedY > maxYPosition) {
                                calculatedY = maxYPosition;
                            } else if (calculatedY < mTopSpace) {
                                calculatedY = mTopSpace;
                            }
                            mParams.y = (int) calculatedY;

                            // The window manager may throw if the view is no longer attached; the
                            // error is printed and the drag continues.
                            try {
                                mWindowManager.updateViewLayout(mOverlayView, mParams);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        x = event.getRawX();
                        y = event.getRawY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mTouchStartX = event.getX();
                                mTouchStartY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                updateViewLayout();
                                break;
                            case MotionEvent.ACTION_UP:
                                float finalX;
                                // Side is chosen by the finger's raw X. Example: width 1080, view
                                // 360, space 36 gives finalX 684 on the right or 36 on the left.
                                if (x > mWindowWidth / 2f) {
                                    finalX = mWindowWidth
                                            - getViewWidth() - mHorizontalSpace;
                                } else {
                                    finalX = mHorizontalSpace;
                                }
                                if (x != finalX + mTouchStartX) {
                                    // The offset is added because updateViewLayout subtracts
                                    // mTouchStartX again, which lands the window at finalX.
                                    ValueAnimator va = ValueAnimator.ofFloat(x, finalX + mTouchStartX);
                                    va.setDuration(400);
                                    va.addUpdateListener(animation -> {
                                        x = (Float) animation.getAnimatedValue();
                                        updateViewLayout();
                                    });
                                    va.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            if (mOverlayView != null) {
                                                // Android only calls a touch listener on enabled
                                                // views, so drags are ignored until the snap
                                                // finishes.
                                                mOverlayView.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (mOverlayView != null) {
                                                mOverlayView.setEnabled(true);
                                            }
                                            // Offsets are reset for the next gesture once the
                                            // window has settled.
                                            mTouchStartX = mTouchStartY = 0;
                                        }
                                    });
                                    va.start();
                                }
                                break;
                        }
                        // Every event, including drags handled above, goes to the detector so that
                        // single taps are still recognised.
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
                mOverlayView.setOnCloseClickListener(v -> {
                    ClickTracker.onClick(v);
                    final AccountStore preferences = AccountStore.INSTANCE;
                    final int clickCount = preferences.getLiveOverlayCloseClicked();
                    // The tip toast appears on the first three closes only; the count is persisted
                    // in AccountStore, and the overlay closes every time.
                    if (clickCount < 3) {
                        ToastUtils2.Short(AppServices.getString(R.string.live_overlay_close_tips, AppServices.getString(R.string.live_ovo_confirm)));
                        preferences.setLiveOverlayCloseClicked(clickCount + 1);
                    }
                    dismiss();
                });
                mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Opens the detail page unless the live has ended; either way the overlay
                        // is dismissed, so a tap always closes it.
                        if (mOverlayView != null && !mOverlayView.isLiveEnded()) {
                            ARouter.getInstance().build("/live/detail").withSerializable("live", mLive).navigation();
                        }
                        dismiss();
                        return false;
                    }
                });
                CornerHelper.setCornerAfterLollipop(mOverlayView, ScreenUtils.dp2Px(5));
            }
            mOverlayView.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                    // Acts only when the video's orientation is the opposite of the current
                    // window's; a landscape video turns PK mode on, a portrait one turns it off.
                    if (mParams != null && mWindowManager != null && mOverlayView != null) {
                        int liveWidth = mParams.width;
                        int liveHeight = mParams.height;
                        if ((liveWidth > liveHeight && width < height) || (liveWidth < liveHeight && width > height)) {
                            RemixLogger.d(TAG, "onVideoSizeChanged " + mParams.width + "/" + mParams.height +
                                    " -> " + width + "/" + height);
                            try {
                                mPKModeOn = width > height;
                                int newWidth = getViewWidth();
                                int newHeight = getViewHeight();
                                mParams.width = newWidth;
                                mParams.height = newHeight;
                                // Right edge position for the new width; a window past it or in
                                // the right half of the screen is pinned there.
                                int endX = (int) (mWindowWidth - newWidth - mHorizontalSpace);
                                if (mParams.x > endX) {
                                    mParams.x = endX;
                                } else if (mParams.x > mWindowWidth / 2f) {
                                    if ((mParams.x + newWidth) != endX) {
                                        mParams.x = endX;
                                    }
                                }

                                // The window is only moved up, never down, so the resized window
                                // stays above the bottom margin plus one extra horizontal space.
                                float calculatedY = mWindowHeight - newHeight - mBottomSpace - mHorizontalSpace;
                                if (mParams.y > calculatedY) {
                                    mParams.y = (int) calculatedY;
                                }
                                mWindowManager.updateViewLayout(mOverlayView, mParams);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mOverlayView.setLiveData(mLive);
            mOverlayView.setVisibility(View.VISIBLE);

            // Size comes from getViewWidth and getViewHeight, so PK mode uses the fixed PK
            // dimensions rather than the stored stream size.
            int liveWidth = getViewWidth();
            int liveHeight = getViewHeight();

            int startX;
            // Any previous X beyond the left margin puts the window on the right edge; the first
            // show also starts on the right. Example: width 1080, view 360, space 36 gives 684.
            if (mParams != null) {
                if (mParams.x > mHorizontalSpace) {
                    startX = mWindowWidth - liveWidth - mHorizontalSpace;
                } else {
                    startX = mHorizontalSpace;
                }
            } else {
                startX = mWindowWidth - liveWidth - mHorizontalSpace;
            }
            int maxYPosition = mWindowHeight - liveHeight - mBottomSpace - mHorizontalSpace;
            int startY;
            // The previous Y is kept but clamped to the range from mTopSpace to maxYPosition; the
            // first show starts at the bottom limit.
            if (mParams != null) {
                if (mParams.y < mTopSpace) {
                    startY = mTopSpace;
                } else if (mParams.y < maxYPosition) {
                    startY = mParams.y;
                } else {
                    startY = maxYPosition;
                }
            } else {
                startY = maxYPosition;
            }
            addView(activity, mOverlayView, liveWidth, liveHeight, startX, startY);
        } else {
            // Any failed check clears the stream and removes the view instead of leaving a stale
            // overlay.
            dismiss();
        }
    }

    /**
     * Only hides the view: playback and mLive are kept, so show() can reveal it again while it is
     * still playing.
     */
    public void hide() {
        if (mOverlayView != null) {
            mOverlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Playback stops before removal; nulling the field makes the next show() build a new view with
     * fresh listeners.
     */
    public void removeOverlayViewSafety() {
        if (mOverlayView != null) {
            mOverlayView.stopLive();
            removeViewSafety(mOverlayView);
            mOverlayView = null;
        }
    }

    @Override
    public void dismiss() {
        // Clearing the stream first means show() does nothing until new data arrives through the
        // four-argument show.
        mLive = null;
        removeOverlayViewSafety();
    }

    public boolean hasLive() {
        return mLive != null;
    }

    public void show(CommonVideo data, final String streamId, int videoWidth, int videoHeight) {
        mLive = data;
        // PK mode is detected only by an exact 450x400 match; for a PK stream the stored size
        // becomes 135x240 dp, while the window uses the PK dimensions.
        mPKModeOn = videoWidth == mLivePKWidth && videoHeight == mLivePKHeight;
        if (!mPKModeOn) {
            mLiveWidth = videoWidth;
            mLiveHeight = videoHeight;
        } else {
            mLiveWidth = ScreenUtils.dp2Px(135);
            mLiveHeight = ScreenUtils.dp2Px(240);
        }

        // 横屏视频宽度不超过屏幕宽度的一半，竖屏视频高度不超过屏幕高度的三分之一
        if (videoWidth > videoHeight && videoWidth > (mWindowWidth / 2)) {
            mLiveWidth = mWindowWidth / 2;
            mLiveHeight = mLiveWidth * videoHeight / videoWidth;
        } else if (videoWidth < videoHeight && videoHeight > (mWindowHeight / 3)) {
            mLiveHeight = mWindowHeight / 3;
            mLiveWidth = mLiveHeight * videoWidth / videoHeight;
        }
        show();
    }

    private int getViewHeight() {
        return !mPKModeOn ? mLiveHeight : mLivePKHeight;
    }

    private int getViewWidth() {
        return !mPKModeOn ? mLiveWidth : mLivePKWidth;
    }

    /**
     * Requires a stream with nonzero status, a positive stored size and the user's overlay switch
     * on.
     */
    private boolean canShowLiveOverlay() {
        return mLive != null && mLive.status != 0
                && mLiveWidth > 0 && mLiveHeight > 0
                && AccountStore.INSTANCE.getLiveOverlaySwitch();
    }

}
