/*
 * Scales an image for Fresco by the screen's shape: on screens taller than 16:9 it applies a
 * center crop, otherwise it scales to the parent's width and aligns the image's bottom with the
 * parent's bottom. The choice reads the physical screen size on every transform, not the view
 * size.
 */
package app.config;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 自适应屏幕比的缩放方式：比16:9更长的屏幕使用"Center Crop"，否则按宽度缩放并底部对齐
 */
public class ScreenRatioScaleType extends ScalingUtils.AbstractScaleType {
    public static final ScalingUtils.ScaleType INSTANCE = new ScreenRatioScaleType();

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                 float focusX, float focusY, float scaleX, float scaleY) {
        int widthPixels = ScreenUtils.getScreenExactWidth();
        int heightPixels = ScreenUtils.getScreenExactHeight();
        // Integer cross-multiplication compares width/height with 9/16: 1080x2340 gives 17280 <
        // 21060, center crop; 1080x1920 gives 17280 = 17280, width fit.
        boolean useCenterCrop = widthPixels * 16 < heightPixels * 9;
        RemixLogger.d("ScaleTypeUtils", "screen width=" + widthPixels + " height=" + heightPixels + ", child width=" + childWidth +
                " height=" + childHeight + ", infinity display is " + useCenterCrop + ", scale type is " +
                (useCenterCrop ? "centerCrop" : "fitXBottom"));
        float scale;
        float dx;
        float dy;
        if (useCenterCrop) {
            // 取较大的scale填满区域，居中显示，多出部分被裁剪
            if (scaleY > scaleX) {
                scale = scaleY;
                dx = parentRect.left + (parentRect.width() - childWidth * scaleY) * .5f;
                dy = parentRect.top;
            } else {
                scale = scaleX;
                dx = parentRect.left;
                dy = parentRect.top + (parentRect.height() - childHeight * scaleX) * .5f;
            }
        } else {
            // 按宽度缩放，底部对齐
            scale = scaleX;
            dx = parentRect.left;
            // The image bottom meets the parent bottom; an image taller than the parent gets a
            // negative offset and is cut at the top.
            dy = parentRect.top + (parentRect.height() - childHeight * scaleX);
        }
        outTransform.setScale(scale, scale);
        // Offsets become whole pixels by adding 0.5 then truncating to int.
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }
}
