/*
 * Shows a small draggable launcher icon as a system overlay for an online anchor, through one
 * shared instance. show builds the icon only when none is up, overlay permission is granted and
 * OvoHelper reports an online anchor; it then places the icon near the bottom-right corner and
 * starts polling the anchor WebSocket. Dragging moves the window through updateViewLayout, a
 * release snaps it to the nearer side edge, and a confirmed tap opens SplashActivity and removes
 * the icon. The poll ends by itself once mOverlayView is cleared.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import app.live.oneonone.LiveOneOnOneMessageParser;

import permission.OverlayWindowUtils;

import net.elvilio.WebSocketHandler;

import qsbk.app.ovo.OvoHelper;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.SplashActivity;

import app.core.ext.ImageLoaderKt;

public class OvoOverlayWindowManager extends OverlayWindowManager {
    private static final String TAG = "OvoOverlayWindowManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile OvoOverlayWindowManager INSTANCE;

    /**
     * Pixel sizes fixed when the instance is created: a 50 dp square icon, a 12 dp side gap, and a
     * vertical range from 84 dp below the top to 50 dp above the bottom.
     */
    private final int mOverlaySize = ScreenUtils.dp2Px(50);
    private final int mHorizontalSpace = ScreenUtils.dp2Px(12);
    private final int mTopSpace = ScreenUtils.dp2Px(84);
    private final int mBottomSpace = ScreenUtils.dp2Px(50);
    private final int mWindowWidth = ScreenUtils.getScreenWidth();
    private final int mWindowHeight = ScreenUtils.getScreenHeight();

    private GestureDetector mGestureDetector;

    public SimpleDraweeView mIconView;
    public ImageView mNoWifiView;
    /**
     * Shows the no-wifi mark while the anchor WebSocket is missing or disconnected, rechecking
     * after 3000 ms when connected and 1000 ms otherwise. After dismiss, mOverlayView is null, the
     * instanceof test fails and the loop stops.
     */
    private final Runnable mCheckAnchorWebSocketConnectStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (!(mOverlayView instanceof FrameLayout)) {
                return;
            }
            WebSocketHandler webSocketHandler = LiveOneOnOneMessageParser.getAnchorInstance();
            final boolean connected = webSocketHandler != null && webSocketHandler.isConnected();
            mNoWifiView.setVisibility(connected ? View.INVISIBLE : View.VISIBLE);
            mHandler.postDelayed(this, connected ? 3000 : 1000);
        }
    };

    private OvoOverlayWindowManager() {
    }

    public static OvoOverlayWindowManager getInstance() {
        if (INSTANCE == null) {
            synchronized (OvoOverlayWindowManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OvoOverlayWindowManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Calling it while the icon is up only logs.
     */
    public void show() {
        if (mOverlayView != null) {
            RemixLogger.e(TAG, "show: view is already added here");
            return;
        }
        Context context = AppServices.getInstance().getAppContext();
        if (!OverlayWindowUtils.checkPermission(context)) {
            dismiss();
            return;
        }
        if (!OvoHelper.isOnlineAnchor()) {
            dismiss();
            return;
        }

        mOverlayView = new FrameLayout(context);
        mIconView = new SimpleDraweeView(context);
        int foreground = context.getResources().getColor(R.color.black_50_percent_transparent);
        int borderWidth = ScreenUtils.dp2Px(3);
        int borderPadding = borderWidth;
        mIconView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        ImageLoaderKt.load(mIconView, UriUtil.getUriForResourceId(R.mipmap.ic_launcher_round), 0, true, foreground, borderWidth, borderPadding, null);
        ((FrameLayout) mOverlayView).addView(mIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the icon, so the FrameLayout draws it on top.
        mNoWifiView = new ImageView(context);
        mNoWifiView.setImageResource(R.drawable.app_overlay_foreground_no_wifi);
        ((FrameLayout) mOverlayView).addView(mNoWifiView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mOverlayView.setOnTouchListener(new View.OnTouchListener() {
            // x and y hold the latest raw screen position, and mTouchStartX and mTouchStartY hold
            // the finger's offset inside the icon at touch down. The window goes to the raw point
            // minus that offset, so the icon stays under the finger.
            public float x, y;
            public float mTouchStartX, mTouchStartY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
                        // Picks the side by comparing the finger to half the screen width. The
                        // animation moves the raw x so the window's left edge ends at targetX:
                        // with width 1080, size 150, gap 36, release at 700 and offset 40, targetX
                        // is 894 and x runs from 700 to 934 over 400 ms. y is left as is, so the
                        // height stays where the drag ended.
                        float targetX = x > mWindowWidth / 2f ? mWindowWidth - mOverlaySize - mHorizontalSpace : mHorizontalSpace;
                        if (x != targetX + mTouchStartX) {
                            ValueAnimator mValueAnimator = ValueAnimator.ofFloat(x, targetX + mTouchStartX);
                            mValueAnimator.setDuration(400);
                            mValueAnimator.addUpdateListener(valueAnimator -> {
                                x = (float) valueAnimator.getAnimatedValue();
                                updateViewLayout();
                            });
                            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    View view = mOverlayView;
                                    if (view != null) {
                                        // A disabled view does not deliver touches to this
                                        // listener, so no drag can start while the snap runs.
                                        view.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    View view = mOverlayView;
                                    if (view != null) {
                                        view.setEnabled(true);
                                    }
                                    mTouchStartX = mTouchStartY = 0;
                                }
                            });
                            mValueAnimator.start();
                        }
                        break;
                    default:
                        break;
                }
                // The detector sees every event so it can recognise taps; its result is what this
                // listener returns.
                return mGestureDetector.onTouchEvent(event);
            }

            // Places the window at the raw point minus the touch offset and clamps y between
            // mTopSpace and the screen height minus icon size and bottom gap; x is not clamped.
            // Returns early before the window is added or after it is dismissed.
            private void updateViewLayout() {
                if (mParams == null || mWindowManager == null || mOverlayView == null) {
                    return;
                }
                mParams.x = (int) (x - mTouchStartX);
                float finalY = y - mTouchStartY;
                float maxY = mWindowHeight - mOverlaySize - mBottomSpace;
                if (finalY > maxY) {
                    finalY = maxY;
                } else if (finalY < mTopSpace) {
                    finalY = mTopSpace;
                }
                mParams.y = (int) finalY;
                try {
                    mWindowManager.updateViewLayout(mOverlayView, mParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Assigned before addView, so it exists before any touch can reach the listener above.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SplashActivity.launch(context);
                dismiss();
                return false;
            }
        });
        // The first position is at the right edge, 12 dp above the bottom limit of the drag range.
        int marginLeft = mWindowWidth - mOverlaySize - mHorizontalSpace;
        int marginTop = mWindowHeight - mOverlaySize - mBottomSpace - mHorizontalSpace;
        addView(context, mOverlayView, mOverlaySize, mOverlaySize, marginLeft, marginTop);

        // Removing first keeps a single poll loop when show runs again before the previous loop
        // has seen the dismiss.
        mHandler.removeCallbacks(mCheckAnchorWebSocketConnectStatusRunnable);
        mHandler.post(mCheckAnchorWebSocketConnectStatusRunnable);
    }

}
