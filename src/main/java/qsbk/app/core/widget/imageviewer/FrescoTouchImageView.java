/*
 * Extends a Fresco drawee with zoom and pan that work on the view's own scale and translation
 * properties. One detector turns pinches into a scale factor, and a second turns double taps into
 * preset zooms, drags into translation and single taps into clicks. Both detectors see every touch
 * event. zoomTo is the single place that clamps the scale and pulls the translation back into
 * bounds, so the pinch, double-tap and load paths keep the same limits.
 */
package qsbk.app.core.widget.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/** A Fresco image that can be pinched (1x to 4x), dragged while zoomed and double-tapped to zoom; a single tap clicks. */
public class FrescoTouchImageView extends SimpleDraweeView {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public FrescoTouchImageView(Context context) {
        this(context, null);
    }

    public FrescoTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each pinch step multiplies the current scale by the detector's factor. At 3.5 with a
        // factor of 1.5, that gives 5.25, which zoomTo clamps to 4.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap has been ruled out, so zooming with a double tap
                // does not also click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x resets to 1x; otherwise the view zooms to 2x.
                zoomTo(getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returns false while unzoomed, so there is no panning at 1x.
                if (getScaleX() <= 1f) return false;
                // The view scales about its centre by default, so each side overhangs by half the
                // extra size. At width 1000 and scale 2, that is 500 px, and the translation stays
                // within ±500.
                float maxX = getWidth() * (getScaleX() - 1) / 2, maxY = getHeight() * (getScaleY() - 1) / 2;
                // dx is the distance moved since the last event, so it is subtracted to make the
                // image follow the finger.
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                return true;
            }
        });
    }

    private void zoomTo(float scale) {
        // Every zoom path ends up in the range 1x to 4x.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
            // The existing translation is clamped to the new bounds, so zooming out never leaves
            // an edge pulled inside the view.
            setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
            setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
        }
    }

    /** Shows uri, with lowResUri (may be null) while it loads. */
    public void loadImage(Uri lowResUri, Uri uri) {
        // Each new picture starts unzoomed and centred.
        zoomTo(1f);
        setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResUri == null ? null : ImageRequest.fromUri(lowResUri))
                .setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(getController())
                .build());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always claims the event so the detectors keep receiving the rest of the gesture stream.
        return true;
    }
}
