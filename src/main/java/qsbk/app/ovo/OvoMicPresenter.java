/*
 * Manages the two video containers of a one-on-one call screen, a full-screen one and a small
 * draggable window, and moves the local and remote video views between them. The stream presenter
 * given to bindStreamPresenter is cast to MicConnectController to open, query and close the
 * connection, so it must be bound before those calls or resetVideoView. resetVideoView looks the
 * views up and must run before touch handling or switching, which read the containers. Swapping
 * trades the containers' layout params and stacks them by elevation. The front container is the
 * small window, takes drags, and a confirmed single tap while connected swaps them again.
 */
package qsbk.app.ovo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;

import app.config.CornerHelper;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import analytics2.StatReporter;

import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.stream.StreamPresenter;

import stream.MicConnectController;

public class OvoMicPresenter extends BasePresenter implements View.OnTouchListener {

    private static final String TAG = "OvoMicPresenter";

    private OvoBaseActivity mActivity;
    public StreamPresenter mStreamPresenter;
    /**
     * Raw screen coordinates of the last touch point a drag step accepted; each move measures its
     * delta from here.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Small window size in pixels (100 by 150 dp), used to keep a dragged window inside the
     * screen.
     */
    private int mSmallVideoWidth;
    private int mSmallVideoHeight;
    private int mCornerRadius;

    /**
     * Chooses which local view the remote view replaces in setupRemoteVideo.
     */
    private boolean isAnchor;

    private GestureDetectorCompat mGestureDetector;
    /**
     * Set together by setupRemoteVideo and cleared by resetVideoView; while set, the local view is
     * out of the hierarchy and the remote view holds its slot.
     */
    private View mRemoteVideoView;
    private View mBackgroundIv;
    private FrameLayout mTextureViewContainer;
    private FrameLayout mPreviewContainer;
    private View mTextureView;
    private View mTextureViewPreview;
    private View mLocalVideoView;

    public OvoMicPresenter(FragmentActivity activity) {
        super(activity);
        mActivity = (OvoBaseActivity) activity;
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenExactHeight();
        mSmallVideoWidth = ScreenUtils.dp2Px(100);
        mSmallVideoHeight = ScreenUtils.dp2Px(150);
        mCornerRadius = ScreenUtils.dp2Px(5);
        isAnchor = mActivity instanceof OvoAnchorActivity;
        mGestureDetector = new GestureDetectorCompat(mActivity, new SingleTapListener());
    }

    /**
     * 将小窗恢复到默认位置
     */
    private void ensureSmallWindowLocation() {
        RemixLogger.d(TAG, "ensureSmallWindowLocation");
        // Skipped until the container reports a nonzero width, so nothing is repositioned before
        // layout.
        if (mPreviewContainer != null && mPreviewContainer.getWidth() > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPreviewContainer.getLayoutParams();
            // Drags move the window through margins, so restoring these margins and zeroing the
            // translations puts it back at the default spot.
            layoutParams.rightMargin = ScreenUtils.getDimen(R.dimen.live_ovo_preview_right);
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.getDimen(R.dimen.live_ovo_preview_top);
            mPreviewContainer.setLayoutParams(layoutParams);
            mPreviewContainer.setTranslationX(0F);
            mPreviewContainer.setTranslationY(0F);
        }
    }

    private boolean isLocalVideoViewInPreviewWindow() {
        // Below API 21 there is no elevation, so the local view always counts as being in the
        // small window. Otherwise equal elevations, as at start, also count; both containers must
        // already be looked up.
        return Build.VERSION.SDK_INT < 21 || (mPreviewContainer.getElevation() >= mTextureViewContainer.getElevation());
    }

    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Swapping is allowed only while a connection is active.
            if (isMicConnecting()) {
                onSwitchVideoView();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
        // Detaching also ends the connection and resets the views.
        closeMicConnect();
    }

    public void bindStreamPresenter(StreamPresenter streamPresenter) {
        mStreamPresenter = streamPresenter;
    }

    public void ensureShowSmallWindow() {
        // Only corrects the layout when no remote view is attached.
        if (mRemoteVideoView == null && !isLocalVideoViewInPreviewWindow()) {
            onSwitchVideoView();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onSwitchVideoView() {
        // The swap depends on elevation, which needs API 21.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Trace: at start both elevations are 0, so this is true. The texture container takes the
        // small window's params, elevation 1, the touch listener and rounded corners, and the
        // preview container goes full screen at -1. The next call sees -1 < 1, so it is false and
        // params and elevations return to normal.
        boolean moveTextureView = isLocalVideoViewInPreviewWindow();
        RemixLogger.d(TAG, "onSwitchVideoView " + moveTextureView);
        FrameLayout.LayoutParams previewParams = (FrameLayout.LayoutParams) mTextureViewContainer.getLayoutParams();
        FrameLayout.LayoutParams textureParams = (FrameLayout.LayoutParams) mPreviewContainer.getLayoutParams();
        mTextureViewContainer.setLayoutParams(textureParams);
        mPreviewContainer.setLayoutParams(previewParams);

        // move to origin
        mTextureViewContainer.setTranslationX(0);
        mTextureViewContainer.setTranslationY(0);
        mPreviewContainer.setTranslationX(0);
        mPreviewContainer.setTranslationY(0);
        // The background drops to -2 while swapped, so it stays behind the full-screen container
        // at -1.
        mBackgroundIv.setElevation(moveTextureView ? -2 : 0);
        mTextureViewContainer.setElevation(moveTextureView ? 1 : 0);
        mPreviewContainer.setElevation(moveTextureView ? -1 : 0);
        mTextureViewContainer.setOnTouchListener(moveTextureView ? this : null);
        mPreviewContainer.setOnTouchListener(!moveTextureView ? this : null);
        CornerHelper.setCornerAfterLollipop(mTextureViewContainer, moveTextureView ? mCornerRadius : 0);
        CornerHelper.setCornerAfterLollipop(mPreviewContainer, !moveTextureView ? mCornerRadius : 0);
    }

    public boolean isMicConnecting() {
        return getMicStreamPresenter().isMicConnecting();
    }

    /**
     * 初始化视频连麦(替换预览 view)
     */
    public void initMicConnect() {
        getMicStreamPresenter().initMicConnect();
    }

    /**
     * 视频连麦
     */
    public void doMicConnect(String roomId, int instanceId, int roomThreadId) {
        StatReporter.onEvent("1v1_doMicConnect", roomId, instanceId, roomThreadId);
        initMicConnect();
        getMicStreamPresenter().openMicConnect(3, roomId, String.valueOf(instanceId), String.valueOf(roomThreadId));
        // After opening, the small window returns to its default corner.
        ensureSmallWindowLocation();
    }

    /**
     * 结束连麦
     */
    public void closeMicConnect() {
        RemixLogger.d(TAG, "closeMicConnect");
        getMicStreamPresenter().closeMicConnect();
        // Puts the local view back and restores the default stacking, then hides both containers.
        resetVideoView();
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setTranslationX(0);
            mTextureViewContainer.setTranslationY(0);
            mTextureViewContainer.setVisibility(View.GONE);
        }
        if (mPreviewContainer != null) {
            mPreviewContainer.setTranslationX(0);
            mPreviewContainer.setTranslationY(0);
            mPreviewContainer.setVisibility(View.GONE);
        }
    }

    public void resetVideoView() {
        RemixLogger.d(TAG, "resetVideoView");
        if (mBackgroundIv == null) {
            // The first call finds the views. The small window's touch listener is attached only
            // here, once.
            mBackgroundIv = findViewById(R.id.live_ovo_aty_full_screen_background);
        }

        if (mTextureViewContainer == null) {
            mTextureViewContainer = findViewById(R.id.live_ovo_aty_fl_ttv_container);
            mTextureView = findViewById(R.id.live_ovo_aty_ttv);
        } else {
            mTextureViewContainer.setTranslationX(0F);
            mTextureViewContainer.setTranslationY(0F);
        }

        // 预览windows(可拖动的那个小的窗口)
        if (mPreviewContainer == null) {
            mPreviewContainer = findViewById(R.id.live_ovo_aty_fl_preview_container);
            mTextureViewPreview = findViewById(R.id.live_ovo_aty_ttv_preview);
            mPreviewContainer.setOnTouchListener(this);
        } else {
            mPreviewContainer.setTranslationX(0F);
            mPreviewContainer.setTranslationY(0F);
        }

        // 重置连麦视频状态
        if (mRemoteVideoView != null) {
            // Arguments are reversed here, so the local view goes back into the remote view's slot
            // with its params and id.
            exchangeVideoView(mRemoteVideoView, mLocalVideoView);
            mRemoteVideoView = null;
            mLocalVideoView = null;
        }

        // Undoes any swap so the next session starts with the local view in the small window.
        if (!isLocalVideoViewInPreviewWindow()) {
            onSwitchVideoView();
        }

        // Needs a bound stream presenter, or this throws.
        mStreamPresenter.mRemoteCameraOpen = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are used because the dragged view moves under the finger, which would
        // shift view-relative ones.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchStartX = rawX;
                mTouchStartY = rawY;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Drags whichever container is the small window at this moment.
                float left = (isLocalVideoViewInPreviewWindow()? mPreviewContainer : mTextureViewContainer).getX();
                float top = (isLocalVideoViewInPreviewWindow()? mPreviewContainer : mTextureViewContainer).getY();

                float dx = rawX - mTouchStartX;
                float dy = rawY - mTouchStartY;

                float targetX = left + dx;
                float targetY = top + dy;

                // A clamped axis keeps its old start point. Trace: a window at x 0 with a touch
                // start of 100; the finger moves to 80, the target -20 becomes 0, and the start
                // stays 100. The window moves again only after the finger passes 100, for example
                // at 110 it reaches x 10.
                if (targetX < 0) {
                    targetX = 0F;
                } else if (targetX > mScreenWidth - mSmallVideoWidth) {
                    targetX = mScreenWidth - mSmallVideoWidth;
                } else {
                    mTouchStartX = rawX;
                }

                if (targetY < 0) {
                    targetY = 0F;
                } else if (targetY > mScreenHeight - mSmallVideoHeight) {
                    targetY = mScreenHeight - mSmallVideoHeight;
                } else {
                    mTouchStartY = rawY;
                }

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (isLocalVideoViewInPreviewWindow()? mPreviewContainer : mTextureViewContainer).getLayoutParams();
                // The position is stored as margins. Example: screen 1080, window 300 and targetX
                // 200 give rightMargin 580.
                layoutParams.rightMargin = (int) (mScreenWidth - targetX - mSmallVideoWidth);
                layoutParams.topMargin = (int) targetY;
                (isLocalVideoViewInPreviewWindow()? mPreviewContainer : mTextureViewContainer).setLayoutParams(layoutParams);

                RemixLogger.d(TAG,"dragVideoView target " + targetX + "," + targetY);
            }
            break;
        }
        // Every event reaches the gesture detector so single taps are recognized. Returning true
        // consumes the stream, so move events keep arriving.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Puts the second view into the first view's slot at the same index, with its layout params
     * and id. Nothing happens if the second view already has a parent or the first has none.
     */
    public void exchangeVideoView(View previewView, View remoteVideoView) {
        if (remoteVideoView.getParent() != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) previewView.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(previewView);
        parent.removeView(previewView);
        remoteVideoView.setLayoutParams(previewView.getLayoutParams());
        remoteVideoView.setId(previewView.getId());
        parent.addView(remoteVideoView, index);
    }

    public void setupRemoteVideo(SurfaceView surfaceView) {
        // The anchor's own video sits in the preview slot, while the other side's sits in the
        // full-screen view.
        mLocalVideoView = isAnchor ? mTextureViewPreview : mTextureView;
        mRemoteVideoView = surfaceView;
        exchangeVideoView(mLocalVideoView, mRemoteVideoView);
        // After the exchange, any swap is undone so the containers return to their default
        // stacking.
        if (!isLocalVideoViewInPreviewWindow()) {
            onSwitchVideoView();
        }
    }

    public MicConnectController getMicStreamPresenter() {
        // Throws if no presenter is bound or the bound one is not a MicConnectController.
        return ((MicConnectController) mStreamPresenter);
    }
}
