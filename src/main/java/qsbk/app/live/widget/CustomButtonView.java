/*
 * Shows a button image from a CustomButton model, either as an animated picture reloaded on an
 * interval or as a static image stretched to fill the view. A red dot can be painted over the
 * top-right corner. show picks the loading path from the model's param field, and showRedDot sets
 * a flag that onDraw reads after the image itself is drawn.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import app.config.ScreenUtils;

import qsbk.app.core.ext.WebPLoader;
import qsbk.app.core.model.CustomButton;
import qsbk.app.live.R;

public class CustomButtonView extends SimpleDraweeView {

    /**
     * Last model passed to show, kept even when null, so getBundle returns exactly what was given.
     */
    private CustomButton mCustomButton;

    private boolean mShowRedDot = false;
    private Paint mPaint;

    public CustomButtonView(Context context) {
        this(context, null);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FF3F41"));
    }

    public CustomButton getBundle() {
        return mCustomButton;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mShowRedDot) {
            // The circle is centered 4dp in from the right and top edges with a 4dp radius, so it
            // touches both edges.
            canvas.drawCircle(getWidth() - ScreenUtils.dp2Px(4), ScreenUtils.dp2Px(4), ScreenUtils.dp2Px(4), mPaint);
        }
    }

    public void show(CustomButton customButton, int placeHolder) {
        this.mCustomButton = customButton;

        // Visibility is set before the null and empty-image checks, so the view shows even when
        // nothing gets loaded.
        setVisibility(VISIBLE);

        if (customButton == null)
            return;

        String url = customButton.image;
        if (url == null || url.isEmpty())
            return;

        // update interval in seconds; not positive means a static picture.
        long interval = customButton.param;
        if (interval > 0) {
            // Seconds become milliseconds with a 1000 ms floor, so a param of 3 gives 3000. This
            // path uses its own placeholder, ignores placeHolder, and loads nothing when the
            // context is not a LifecycleOwner.
            interval = Math.max(interval * 1000, 1000); // Min value is 1000 milliseconds
            if (getContext() instanceof LifecycleOwner) {
                WebPLoader.of().lifecycleOwner((LifecycleOwner) getContext()).imageView(this)
                        .placeholderRes(R.drawable.live_discount_icon).uri(url).interval(interval).build().load();
            }
        } else {
            // The current hierarchy is reused when present, so only scale type, placeholder and
            // fade change. A zero fade shows the image without a crossfade.
            GenericDraweeHierarchy hierarchy = getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();
            } else {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }

            if (placeHolder > 0) {
                hierarchy.setPlaceholderImage(placeHolder);
            }

            hierarchy.setFadeDuration(0);
            setHierarchy(hierarchy);

            setImageURI(url);
        }
    }

    /**
     * 显示或隐藏右上角的红点
     */
    public void showRedDot(boolean show) {
        this.mShowRedDot = show;
        invalidate();
    }

}
