/*
 * A layout widget for one video item that stacks a cover image, a texture surface, a play button
 * and a touch layer, and turns taps, double taps and drags into play, pause, seek, segment-switch
 * and like actions. The texture's surface and its size are stored under a lock when the surface
 * becomes available, and a prepare pass runs. Setting a video path runs the same pass, so
 * whichever of the two arrives last finds both ready. The flags mIsPlaying, mUserPauseVideo and
 * mutex are shared by the button click handler, the gesture listener and the raw touch handler.
 * Pause changes are reported through OnProgressUpdateListener. Several methods cast the context to
 * Activity to set or clear the keep-screen-on window flag, so the view must be built with an
 * Activity context.
 */
package qsbk.app.remix.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.locks.ReentrantLock;

import app.config.BitmapDecoder;
import app.config.FileUtils;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import app.live.starter.AppNavigator;

import app.remix2.VideoFiles;

import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;

import com.bytedance.applog.tracker.ClickTracker;

public class VideoPlayerView extends LinearLayout implements View.OnTouchListener {
    private static final String TAG = "VideoPlayerView";
    private SimpleDraweeView mCoverView;
    private String mVideoPath;
    private String[] mVideoPaths;
    private String mAudioPath;
    private int[] mSegmentInfos;
    /**
     * Set by prepare once its checks pass and cleared by stop; invokePrepare skips preparing while
     * it is true, so setting a path again does not prepare twice before stop.
     */
    private boolean mutex = false;
    /**
     * When true, stop and onDetachedFromWindow pass mVideoPath to saveVideoFileToLocal and reset
     * this flag, so the save happens once per completed cache.
     */
    private boolean mCacheComplete = false;

    // 播放状态
    private boolean mIsPlaying = false;
    // 由用户触发的暂停
    private boolean mUserPauseVideo = false;
    /**
     * Picks the branch in start: true calls play, false only switches the UI into the playing
     * state through toPlay.
     */
    private boolean mAutoPlay = true;
    private boolean mLoop = true;
    private long mLastPlayPosition = 0;
    /**
     * Duration captured on ACTION_DOWN and used as the scale for drag seeking.
     */
    private long mLastDuration;
    /**
     * Whether the video was playing when the finger went down; it decides whether a drag seeks and
     * whether a short tap shows the play button.
     */
    private boolean mLastTouchPlaying = false;

    private int mLastTouchX;
    private int mLastTouchY;
    /**
     * Raw coordinates of the finger-down point, kept apart from mLastTouchX/Y, which move with
     * each ACTION_MOVE.
     */
    private int mLastDownX;
    private int mLastDownY;

    private Surface mSurface;
    private Context mContext;
    private Handler mHandler;
    /**
     * Surface width in pixels; it is the divisor that turns a horizontal drag into a seek offset
     * in onTouch.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * When true, every touch goes to the gesture detector, where a double tap shows a like
     * animation; the raw seek and segment handling in onTouch runs only when this is false.
     */
    private boolean isDoubleTapLike = true;
    private boolean isPlayBtnClickable = true;
    private FrameLayout mTouchView;
    private ImageView mPlayBtnIV;
    private TextureView mTextureView;
    private OnProgressUpdateListener mProgressUpdateListener;
    private OnDoubleClickListener mDoubleClickListener;
    private OnSingleClickListener mSingleClickListener;
    /**
     * Fair lock guarding mSurface and its size between the surface callback and invokePrepare;
     * waiting threads get it in arrival order.
     */
    private ReentrantLock mMutexLock;
    private GestureDetectorCompat mGestureDetector;
    private Video mVideo;
    private VideoCanPlayListener mVideoCanPlayListener;
    private double mVolumeRate; //音量比例

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    private void initWidget(Context context) {
        this.mContext = context;
        mHandler = new Handler();

        mMutexLock = new ReentrantLock(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as parent, so the layout's children are attached directly to
        // this LinearLayout.
        View view = inflater.inflate(R.layout.layout_video_player_view, this);
        mCoverView = view.findViewById(R.id.cover);
        mTouchView = view.findViewById(R.id.touch_view);
        mPlayBtnIV = view.findViewById(R.id.play_btn);
        mPlayBtnIV.setOnClickListener(mClickListener);
        mTextureView = findViewById(R.id.textureView);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture,
                    final int width, final int height) {
                RemixLogger.d(TAG,
                        "onSurfaceTextureAvailable width:" + width + "  height:" + height
                                + ", object:" + VideoPlayerView.this.toString());
                // The surface and size are written and used under the lock, so invokePrepare
                // cannot read a half-updated set.
                mMutexLock.lock();
                mSurface = new Surface(surfaceTexture);
                mSurfaceWidth = width;
                mSurfaceHeight = height;
                prepare(mSurface, mSurfaceWidth, mSurfaceHeight);
                mMutexLock.unlock();
            }

            @Override
            public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture,
                    final int width, final int height) {
                RemixLogger.d(TAG, "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
                RemixLogger.d(TAG, "onSurfaceTextureDestroyed");
                // Clearing mSurface makes invokePrepare stop preparing until a new texture becomes
                // available.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                release();
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
            }
        });

        mGestureDetector = new GestureDetectorCompat(mContext, new VideoGestureListener());
        // Clickable so the touch layer keeps getting MOVE and UP events after it receives DOWN.
        mTouchView.setClickable(true);
        mTouchView.setOnTouchListener(this);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            // Records the click for analytics before handling it.
            ClickTracker.onClick(view);
            if (view.getId() == R.id.play_btn) {
                if (!isDoubleTapLike) {
                    KeyBoardUtils.hideSoftInput(mContext);
                }
                if (isPlayBtnClickable) {
                    play();
                }
            }
        }
    };

    /**
     * Clears the user-pause flag so play treats the new path as a fresh start. It prepares only
     * when a surface exists and no session is marked by mutex; if the surface is not ready yet,
     * onSurfaceTextureAvailable prepares later.
     */
    private void invokePrepare() {
        mUserPauseVideo = false;
        mMutexLock.lock();
        if (mSurface != null && !mutex) {
            prepare(mSurface, mSurfaceWidth, mSurfaceHeight);
        }
        mMutexLock.unlock();
        // This cast throws ClassCastException if the view was built with a non-Activity context.
        Activity activity = (Activity) mContext;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setVideoCanPlayListener(VideoCanPlayListener videoCanPlayListener) {
        this.mVideoCanPlayListener = videoCanPlayListener;
    }

    /**
     * Lets the host veto preparing, checked on every prepare call.
     */
    public interface VideoCanPlayListener {
        boolean isVideoCanPlay();
    }

    private void prepare(Surface surface, int width, int height) {
        prepare(surface, width, height, false);
    }

    /**
     * Returns early when no path is set or the host vetoes; otherwise it marks mutex so that
     * invokePrepare will not prepare again until stop clears it.
     */
    private void prepare(Surface surface, int width, int height, boolean start) {
        RemixLogger.d(TAG, "prepare videoPath:" + mVideoPath + ", object:" + toString());
        if (!hasSetVideoPath()) {
            return;
        }
        if (mVideoCanPlayListener != null && !mVideoCanPlayListener.isVideoCanPlay()) {
            return;
        }

        mutex = true;


    }

    /**
     * Shows the button, reports a pause and clears keep-screen-on so the display may sleep while
     * paused.
     */
    private void showPlayBtn() {
        mPlayBtnIV.setVisibility(VISIBLE);
        if(mProgressUpdateListener != null) {
            mProgressUpdateListener.onUserPause(true);
        }
        Activity activity = (Activity) mContext;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showVideoLikeAnim(final FrameAnimationView likeView) {
        likeView.setAnimationListener(new FrameAnimationView.AnimationListener() {
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onEnd() {
                likeView.setVisibility(View.GONE);
                likeView.release();
                // Removal is posted so it runs after onEnd returns, not inside the animation
                // view's own callback.
                mHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        mTouchView.removeView(likeView);
                    }
                });
            }
        });
        mTouchView.addView(likeView);
        likeView.play();
    }

    /**
     * Resets mutex so the next invokePrepare prepares again. After a completed cache, when the
     * played path is the full videoUrl and it differs from compressedVideoUrl, the local
     * compressed copy is deleted. For example, with videoUrl A, compressedVideoUrl B and
     * mVideoPath A, the local file for B is removed; with mVideoPath B nothing is deleted.
     */
    public void stop() {
        mBeginLoadtime = 0;
        mutex = false;
        if (mCacheComplete) {
            mCacheComplete = false;
            AppNavigator.saveVideoFileToLocal(mVideoPath);
            if (mVideo != null && mVideoPath != null && mVideoPath.equals(mVideo.videoUrl)
                    && !mVideo.videoUrl.equals(mVideo.compressedVideoUrl)) {
                FileUtils.deleteFileIfExist(
                        VideoFiles.getLocalVideoFilePath(mVideo.compressedVideoUrl));
            }
        }
    }

    /**
     * Toggle: if not playing, it starts with play or toPlay depending on mAutoPlay; if playing, it
     * pauses and shows the button.
     */
    public void start() {
        if (!mIsPlaying) {
            if (!mAutoPlay) {
                toPlay();
            } else {
                play();
            }
        } else {
            pause(true);
        }
    }

    /**
     * Only changes flags and UI (hides the button, makes the texture fully opaque, reports
     * unpaused); it does not call prepare.
     */
    private void toPlay() {
        mIsPlaying = true;
        mPlayBtnIV.setVisibility(INVISIBLE);
        mTextureView.setAlpha(1.0f);
        if(mProgressUpdateListener != null) {
            mProgressUpdateListener.onUserPause(false);
        }
    }

    /**
     * Called from onSurfaceTextureDestroyed after the surface has been freed.
     */
    public void release() {

    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long position) {

    }

    /**
     * Snapshots the texture at one eighth of the screen on each side; a 1080x1920 screen gives a
     * 135x240 bitmap, with integer division truncating.
     */
    public Bitmap getCurrentPlayFrame() {
        Activity activity = (Activity) mContext;
        return mTextureView.getBitmap(BitmapDecoder.getScreenWidth(activity) / 8,
                BitmapDecoder.getScreenHeight(activity) / 8);
    }

    /**
     * Dereferences mVideo, so setViewContent must have run first.
     */
    public void clearCoverView() {
        AppNavigator.releaseFrescoCache(mVideo.picUrl);
        AppNavigator.releaseFrescoCache(mVideo.getAuthorAvatar());
    }

    public long getLastDuration() {
        return mLastDuration;
    }

    public long getLastPlayPosition() {
        return mLastPlayPosition;
    }

    /**
     * Returns the same array that onTouch changes in place, so callers see segment switches.
     */
    public int[] getSegmentInfos() {
        return mSegmentInfos;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String[] getVideoPaths() {
        return mVideoPaths;
    }

    /**
     * True if the single path is non-empty or the array has at least one entry; "" with a null
     * array gives false.
     */
    public boolean hasSetVideoPath() {
        if(TextUtils.isEmpty(mVideoPath)) {
            if(mVideoPaths == null || mVideoPaths.length <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isUserPauseVideo() {
        return mUserPauseVideo;
    }

    public boolean isVideoPlaying() {
        return mIsPlaying;
    }

    /**
     * Saves a completed cache once on detach; unlike stop, it does not delete the compressed copy
     * or reset mutex.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCacheComplete) {
            mCacheComplete = false;
            AppNavigator.saveVideoFileToLocal(mVideoPath);
        }

    }

    /**
     * Acts only while playing. It marks the pause as the user's so that play resumes instead of
     * preparing again. With anim false, used at drag start, the button and screen flag stay
     * unchanged.
     */
    public void pause(boolean anim) {
        if (mIsPlaying) {
            mUserPauseVideo = true;
            mIsPlaying = false;
            if(anim) {
                showPlayBtn();
            }
        }
    }

    /**
     * If the user has not paused, it runs prepare with start set; after a user pause it only
     * restores the playing flags and keep-screen-on, and only if not already playing.
     */
    public void play() {
        if(mProgressUpdateListener != null) {
            mProgressUpdateListener.onUserPause(false);
        }
        mPlayBtnIV.setVisibility(INVISIBLE);
        if (!mUserPauseVideo) {
            prepare(mSurface, mSurfaceWidth, mSurfaceHeight, true);
        } else {
            if (!mIsPlaying) {
                mIsPlaying = true;
                mUserPauseVideo = false;
                Activity activity = (Activity) mContext;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setDoubleTapLike(boolean doubleTapLike) {
        isDoubleTapLike = doubleTapLike;
    }

    private boolean isLocalVideo = false;

    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public void setLoop(boolean loop) {
        this.mLoop = loop;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.mDoubleClickListener = onDoubleClickListener;
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener progressUpdateListener) {
        this.mProgressUpdateListener = progressUpdateListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener singleClickListener) {
        this.mSingleClickListener = singleClickListener;
    }

    public void setPlayBtnClickable(boolean playBtnClickable) {
        isPlayBtnClickable = playBtnClickable;
    }

    private long mBeginLoadtime = 0;

    /**
     * Clears the multi-segment fields, so onTouch always sends touches to the gesture detector in
     * single-path mode.
     */
    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        mVideoPaths = null;
        mAudioPath = "";
        mSegmentInfos = null;
        invokePrepare();

        RemixLogger.d(TAG,
                "setVideoPath videoPath:" + videoPath + ", audioPath:" + mAudioPath + ", object:"
                        + toString());
        Activity activity = (Activity) mContext;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Segment info is read in onTouch as pairs: the even slot is cycled modulo the number of
     * paths, and the odd slot is a bound compared with the current position, so the length must be
     * even.
     */
    public void setVideoPath(String[] videoPath, String audioPath, int[] segmentInfos) {
        mVideoPath = null;
        mVideoPaths = videoPath;
        mAudioPath = audioPath;
        mSegmentInfos = segmentInfos;
        invokePrepare();
    }

    public void setViewContent(Video video) {
        this.mVideo = video;
        // The video must be non-null; its thumbnail URL is loaded into the cover.
        mCoverView.setImageURI(video.getThumbUrl());
    }

    public void setVolumeRate(double volumeRate) {
        mVolumeRate = volumeRate;
    }

    /**
     * Same like animation as a double tap, but centred in a 200dp square instead of at a touch
     * point.
     */
    public void showVoteAnim() {
        final FrameAnimationView likeView = new FrameAnimationView(mContext);
        likeView.setFramesInAssets("video_like");
        int size = ScreenUtils.dp2Px(200);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        likeView.setLayoutParams(params);
        showVideoLikeAnim(likeView);
    }

    private boolean reportBreakPoint = true;

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Like mode or single-path mode hands the event to the gesture detector; otherwise the raw
        // handling below pauses on down, seeks on horizontal moves, and on up either shows the
        // button, switches a segment or resumes.
        if (isDoubleTapLike || mVideoPaths == null || mSegmentInfos == null) {
            return mGestureDetector.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownX = mLastTouchX = (int) event.getRawX();
                mLastDownY = mLastTouchY = (int) event.getRawY();
                mLastDuration = getDuration();
                mLastTouchPlaying = isVideoPlaying();
                if (mLastTouchPlaying) {
                    // Paused without the button, so dragging does not flash the UI.
                    pause(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastTouchPlaying) {
                    int dx = (int) event.getRawX() - mLastTouchX;
                    int position = (int) getCurrentPosition();
                    // A full surface-width drag maps to twice the duration; for example, dx 50,
                    // duration 10000 and width 1000 give 50*10000*2/1000 = 1000 forward.
                    int newPosition = position + dx * (int) mLastDuration * 2 / mSurfaceWidth;
                    // out of range jumps back to the start
                    if (newPosition < 0 || newPosition > mLastDuration) {
                        newPosition = 0;
                    }
                    // Seeks only when the jump exceeds 100, so small jitters do not trigger seeks.
                    if (Math.abs(newPosition - position) > 100) {
                        seekTo(newPosition);
                    }
                }
                // Updated on each move so the next dx is measured from this event, not from the
                // down point.
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // A tap whose last move stays within 60 px horizontally of the down point, on a
                // video that was playing, leaves it paused and shows the button; with no moves
                // mLastTouchX still equals the down x.
                if (Math.abs(mLastDownX - mLastTouchX) <= 60 && mLastTouchPlaying) {
                    showPlayBtn();
                } else {
                    int dy = (int) event.getRawY() - mLastDownY;
                    int position = (int) getCurrentPosition();
                    // A vertical swipe over 100 px advances the path index of the first pair whose
                    // bound exceeds the position; with 3 paths, index 2 becomes 0.
                    if (Math.abs(dy) > 100) {
                        for (int index = 0; index < mSegmentInfos.length;) {
                            if (mSegmentInfos[index + 1] > position) {
                                mSegmentInfos[index] = (mSegmentInfos[index] + 1) % mVideoPaths.length;
                                break;
                            }
                            index += 2;
                        }
                        showPlayBtn();
                    } else {
                        play();
                    }
                }

                break;
            default:
        }
        // Returns this layout's own onTouchEvent result; when it is false, the touch view's own
        // handling also runs.
        return super.onTouchEvent(event);
    }

    /**
     * In this class only onUserPause is called, with true from showPlayBtn and false from play and
     * toPlay.
     */
    public interface OnProgressUpdateListener {
        void onUserPause(boolean pause);
        void onProgressUpdate(int progress, int max);
        void onCompletion();
        void onBufferingStart(int total, int current);
        void onBufferingEnd();
        void hideProgress();
    }

    /**
     * No-op implementation so a listener can override only the callbacks it needs.
     */
    public static class OnProgressUpdateListenerAdapter implements OnProgressUpdateListener {

        @Override
        public void onUserPause(boolean pause) {

        }

        @Override
        public void onProgressUpdate(int progress, int max) {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onBufferingStart(int total, int current) {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void hideProgress() {

        }

    }

    public interface OnSingleClickListener {
        /**
         * Returning true consumes the tap and skips the play/pause toggle, but only in like mode.
         */
        boolean singleClick();
    }

    public interface OnDoubleClickListener {
        void doubleClick();
    }
    
    /**
     * Private constructor, so only this view creates it for its gesture detector.
     */
    public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        private VideoGestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!isDoubleTapLike) {
                KeyBoardUtils.hideSoftInput(mContext);
            } else {
                // Caps the touch layer at 20 children so rapid double taps cannot stack animation
                // views without limit.
                if (mTouchView.getChildCount() >= 20)
                    return true;
                final FrameAnimationView likeView = new FrameAnimationView(mContext);
                likeView.setFramesInAssets("video_like");
                int size = ScreenUtils.dp2Px(200);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                // Centres the view on the tap: a tap at (300,500) with size 600 px gives margins 0
                // and 200.
                params.leftMargin = (int) event.getX() - size / 2;
                params.topMargin = (int) event.getY() - size / 2;
                likeView.setLayoutParams(params);

                showVideoLikeAnim(likeView);
                // Reports the like only for a video not yet voted, so later double taps only
                // animate.
                if (mVideo != null && !mVideo.isVoted && mDoubleClickListener != null) {
                    mDoubleClickListener.doubleClick();
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isDoubleTapLike) {
                if (mSingleClickListener != null) {
                    boolean done = mSingleClickListener.singleClick();
                    if (done)
                        return true;
                }
            }

            KeyBoardUtils.hideSoftInput(mContext);
            if (isPlayBtnClickable) {
                // Plays when the button shows or the user paused; otherwise it pauses with the
                // button if the video is playing.
                if (mPlayBtnIV.getVisibility() == VISIBLE || mUserPauseVideo) {
                    play();
                } else if (mIsPlaying) {
                    pause(true);
                }
            }
            return true;
        }
    }
}
