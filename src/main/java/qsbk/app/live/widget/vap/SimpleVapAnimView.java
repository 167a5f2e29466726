/*
 * Wraps the VAP AnimView. It reads android:scaleType from XML and maps it to the player's scale
 * type. It installs one internal listener that logs and reports failures, relays completion to a
 * single outer listener on the UI thread, and logs layout once the video config is ready. Playback
 * starts from an asset, a file path, or a name resolved by ResourcePaths. Each start records the
 * resource in mAnimRes so failure reports can name it.
 */
package qsbk.app.live.widget.vap;

import app.beauty.ResourcePaths;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.util.ScaleType;

import analytics2.StatReporter;

import java.io.File;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;

import animation.VapAnimListener;

import app.core.ext.CommonExtKt;

public class SimpleVapAnimView extends AnimView {
    public static final String TAG = "SimpleVapAnimView";
    /**
     * Last resource passed to a start method; the failure callback reads it.
     */
    private String mAnimRes;
    /**
     * Only one outer listener is kept; each call to setVapAnimCompleteListener replaces it.
     */
    private VapAnimListener mOuterVapAnimListener;
    /**
     * FIT_XY stays in effect when no scaleType attribute is given.
     */
    private ScaleType mScaleType = ScaleType.FIT_XY;

    public SimpleVapAnimView(Context context) {
        this(context, null);
    }

    public SimpleVapAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVapAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because init runs inside this constructor, a subclass override runs before that
        // subclass's own field initializers. The override must not use those fields at call time.
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            // -1 means the attribute is absent. Otherwise the value is used as an index into
            // ImageView.ScaleType.values(); for example, fitCenter gives 3, which maps to
            // FIT_CENTER.
            int scaleType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "scaleType", -1);
            if (scaleType >= 0) {
                ImageView.ScaleType imageScaleType = ImageView.ScaleType.values()[scaleType];
                if (imageScaleType == ImageView.ScaleType.FIT_XY) {
                    mScaleType = ScaleType.FIT_XY;
                } else if (imageScaleType == ImageView.ScaleType.FIT_CENTER) {
                    mScaleType = ScaleType.FIT_CENTER;
                } else if (imageScaleType == ImageView.ScaleType.CENTER_CROP) {
                    mScaleType = ScaleType.CENTER_CROP;
                } else {
                    // Any other XML scale type fails when the view is inflated.
                    throw new RuntimeException("vap scale type only supports [FIT_XY, FIT_CENTER, CENTER_INSIDE]");
                }
            }
        }
        setScaleType(mScaleType);
        setAnimListener(new VapAnimListener() {
            @Override
            public void onFailed(int errorType, String errorMsg) {
                super.onFailed(errorType, errorMsg);
                if (CommonExtKt.isDevMode()) {
                    // Posted so the debug toast is shown from the view's UI thread.
                    post(() -> ToastUtils2.Short("DEBUG：" + mAnimRes + " -> (" + errorType + ") " + errorMsg));
                }
                RemixLogger.d(TAG, mAnimRes + " -> onFailed code:" + errorType + ", msg:" + errorMsg);
                // Reports the resource together with the player's error code and message.
                StatReporter.onEvent("vap_play_failed", mAnimRes, errorType, errorMsg);
            }

            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                if (mOuterVapAnimListener != null) {
                    // Relayed through post so the outer listener runs on the UI thread;
                    // PkVapAnimView's queue depends on this.
                    post(() -> mOuterVapAnimListener.onVideoComplete());
                }
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                // Layout logging is deferred to the UI thread. The superclass result is returned
                // unchanged, so this listener does not alter the config.
                post(() -> onUpdateAnimViewLayout(config));
                return super.onVideoConfigReady(config);
            }
        });
    }

    public void onUpdateAnimViewLayout(AnimConfig config) {
        RemixLogger.d(TAG, "onUpdateAnimViewLayout scaleType=" + mScaleType + ", videoWidth=" + config.getVideoWidth() + ", videoHeight=" + config.getHeight() + ", viewWidth: " + getWidth() + ", viewHeight: " + getHeight());
    }

    public void setVapAnimCompleteListener(VapAnimListener listener) {
        mOuterVapAnimListener = listener;
    }

    /**
     * The resource name is recorded even when it is empty, but nothing is started for an empty
     * name.
     */
    @Deprecated
    public void startPlayAssetsAnim(String res) {
        RemixLogger.d(TAG, "startPlayAssetsAnim " + res);
        mAnimRes = res;
        if (!TextUtils.isEmpty(res)) {
            startPlay(AppServices.getInstance().getAppContext().getAssets(), res);
        }
    }

    public void startPlayInnerAnim(String res) {
        // Resolves an animation name to a file path through ResourcePaths before playing it as a
        // file.
        startPlaySdcardAnim(ResourcePaths.getVapPath(res));
    }

    public void startPlaySdcardAnim(String res) {
        RemixLogger.d(TAG, "startPlaySdcardAnim " + res);
        // Recorded before the empty check, so a null or empty path still replaces mAnimRes while
        // nothing is started.
        mAnimRes = res;
        if (!TextUtils.isEmpty(res)) {
            startPlay(new File(res));
        }
    }
}
