/*
 * Base frame for an auto-playing video cell. It shows a rounded cover image, a play button and a
 * TextureView, and leaves the actual playback to subclasses through prepare. mIsPlaying and the
 * play icon carry the state: play sets the state and calls prepare, start only marks playback as
 * running, and pause and stop clear the state and hide the texture by setting its alpha to 0.
 * Losing window focus pauses mp4 paths and stops other paths, and detaching always stops. Size
 * comes either from calculateSpace, which sets layout params from the media dimensions, or from
 * mAspectRatio applied in onMeasure.
 */
package qsbk.app.stream.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.AspectRatioMeasure;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.locks.ReentrantLock;

import app.config.AppServices;
import app.config.CornerHelper;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.stream.R;

public abstract class AutoPlayVideoView extends FrameLayout {
    public static final String TAG = "AutoPlayVideoView";

    public Context mContext;
    public String mVideoPath;
    public String mObject;
    public boolean mIsPlaying = false;
    public boolean mHasWindowFocus = true;
    public ReentrantLock mMutexLock;
    public boolean mAutoPlay = false;
    public boolean mMute = true;
    public int mPlayTimes;
    public long mLastDuration;

    public TextureView mTextureView;
    public SimpleDraweeView mCoverView;
    public ImageView mPlayBtnIV;

    public final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
    public float mAspectRatio = 0;
    public boolean mHidePlayIcon = false;
    public float mLastPlayProgress = 0;
    /**
     * Sizing unit equal to a third of the screen width, for example 360 px on a 1080 px screen;
     * calculateSize expresses every result as a multiple of it.
     */
    public int mLineHeight = ScreenUtils.getScreenWidth() / 3;

    public AutoPlayVideoView(Context context) {
        this(context, null);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context, attrs, defStyleAttr);
    }

    /**
     * Examples with mLineHeight 360: a 16:9 source (ratio 1.78) gives 720x405, and a 9:16 source
     * gives 405x720. A 1:4 source gives 180 px wide, raised to a 240x720 floor, and a 4:1 source
     * gives 1440 px wide, cut to 960x360.
     */
    public Pair<Integer, Integer> calculateSize(float width, float height) {
        int displayWidth;
        int displayHeight;
        float widthHeightRatio;
        // Missing or non-positive dimensions are treated as a 9:16 portrait, which comes out at
        // 405x720 when the unit is 360.
        if (width <= 0 || height <= 0) {
            width = 1;
            height = 1;
            widthHeightRatio = 9 / 16f;
        } else {
            widthHeightRatio = width / height;
        }

        // Ratios from 0.5 to 2 keep their proportions, with the longer side set to two units.
        if (widthHeightRatio >= 0.5f && widthHeightRatio <= 2f) {
            //不是竖的长图，按照原比例
            if (width > height) {
                displayWidth = mLineHeight * 2;
                displayHeight = (int) (displayWidth / widthHeightRatio);
            } else {
                displayHeight = mLineHeight * 2;
                displayWidth = (int) (displayHeight * widthHeightRatio);
            }
        } else if (widthHeightRatio < 0.5f) {
            //竖的长图
            displayHeight = mLineHeight * 2;
            displayWidth = (int) (mLineHeight * 2 * widthHeightRatio);
            // Very tall media keeps a width of at least two thirds of a unit, so it never turns
            // into a thin sliver.
            displayWidth = (int) Math.max(displayWidth, mLineHeight * 2 / 3f);
        } else {
            //横的长图,最多8/3张图
            displayHeight = mLineHeight;
            displayWidth = (int) (mLineHeight * widthHeightRatio);
            // Very wide media is one unit high and at most 8/3 units wide.
            displayWidth = (int) Math.min(displayWidth, mLineHeight * 8 / 3f);
        }
        RemixLogger.d(TAG, "calculateSize width: " + width + ", height: " + height + ", displayWidth: " + displayWidth + ", displayHeight: " + displayHeight);
        return new Pair<>(displayWidth, displayHeight);
    }

    /**
     * Needs layout params to exist already, and it changes them in place without calling
     * requestLayout, so the new size applies on the next layout pass.
     */
    public void calculateSpace(float width, float height) {
        Pair<Integer, Integer> space = calculateSize(width, height);
        getLayoutParams().width = space.first;
        getLayoutParams().height = space.second;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public long getDuration() {
        return mLastDuration;
    }

    public float getLastPlayProgress() {
        return mLastPlayProgress;
    }

    public int getPlayTimes() {
        return mPlayTimes;
    }

    /**
     * The corner radius defaults to 5 dp unless the Fresco roundedCornerRadius attribute is set,
     * and the same radius rounds both the container and the cover image.
     */
    public void initWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        int defaultRadius = ScreenUtils.dp2Px(5);

        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);
            try {
                defaultRadius = typeArray.getDimensionPixelSize(R.styleable.GenericDraweeHierarchy_roundedCornerRadius, defaultRadius);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the dimension
                // throws.
                typeArray.recycle();
            }
        }
        mMutexLock = new ReentrantLock(true);
        // Inflating with this as the root attaches the children directly, which is why the texture
        // view can be found on this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_auto_video_player_view, this);
        CornerHelper.setCornerAfterLollipop(view, defaultRadius);
        mCoverView = view.findViewById(R.id.cover);
        RoundingParams roundingParams = mCoverView.getHierarchy().getRoundingParams();
        // Existing rounding params from XML are kept and only their radius is replaced, so their
        // other settings survive.
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadius(defaultRadius);
        } else {
            roundingParams.setCornersRadius(defaultRadius);
        }
        mCoverView.getHierarchy().setRoundingParams(roundingParams);
        mPlayBtnIV = view.findViewById(R.id.play_btn);
        mTextureView = findViewById(R.id.textureView);
    }

    public boolean hasSetVideoPath() {
        return !TextUtils.isEmpty(mVideoPath);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isVideo() {
        // Only paths ending in lowercase ".mp4" count as video; this decides whether losing focus
        // pauses or stops.
        return hasSetVideoPath() && mVideoPath.endsWith(".mp4");
    }

    public void loadBlurCover(String url) {
        AppServices.getInstance().getImageProvider().loadBlurImage(mCoverView, url, 5, 10);
    }

    public void loadCover(String url) {
        mCoverView.setImageURI(url);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;
        // Fresco adjusts the specs to keep mAspectRatio, and the default of 0 leaves them
        // unchanged, so the layout params decide the size.
        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, mAspectRatio, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        superOnWindowFocusChanged(hasWindowFocus);
        RemixLogger.d(TAG, "onWindowFocusChanged " + hasWindowFocus + ", object:" + mObject);
        mHasWindowFocus = hasWindowFocus;
        // Regaining focus only updates mHasWindowFocus and does not resume playback.
        if (!hasWindowFocus) {
            if (isVideo()) {
                pause();
            } else {
                stop();
            }
        }
    }

    public void pause() {
        RemixLogger.d(TAG, "pause object:" + mObject);
        // The play icon reappears only if playback was actually running and the icon is not
        // hidden, but the texture is hidden in every case so the cover shows through.
        if (mIsPlaying) {
            mIsPlaying = false;
            if (!mHidePlayIcon) {
                mPlayBtnIV.setVisibility(VISIBLE);
            }
        }
        mTextureView.setAlpha(0);
    }

    public void play() {
        RemixLogger.d(TAG, "play object:" + mObject);
        mIsPlaying = true;
        // Unlike start, this makes the icon invisible even when mHidePlayIcon is set, and it then
        // asks the subclass to prepare playback.
        mPlayBtnIV.setVisibility(INVISIBLE);
        prepare();
    }

    public abstract void prepare();

    public void setAspectRatio(float aspectRatio) {
        // Setting the same ratio again skips the relayout.
        if (aspectRatio == mAspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setHidePlayIcon(boolean hidePlayIcon) {
        mHidePlayIcon = hidePlayIcon;
        mPlayBtnIV.setVisibility(hidePlayIcon ? GONE : VISIBLE);
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * An overload of View.setTag(Object) that only records a label for the log lines and does not
     * touch the view's real tag.
     */
    public void setTag(String object) {
        mObject = object;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    /**
     * Marks playback as running without calling prepare, for a player that is already prepared.
     */
    public void start() {
        RemixLogger.d(TAG, "start object:" + mObject);
        mIsPlaying = true;
        if (!mHidePlayIcon) {
            mPlayBtnIV.setVisibility(INVISIBLE);
        }
    }

    public void stop() {
        RemixLogger.d(TAG, "stop " + mIsPlaying + ", object:" + mObject);
        mIsPlaying = false;
        // Unlike pause, this leaves the play icon's visibility unchanged.
        mTextureView.setAlpha(0);
    }

    /**
     * Gives subclasses that override onWindowFocusChanged a way to reach View's implementation
     * directly.
     */
    public void superOnWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
