/*
 * Rounds a view's corners on API 21 and newer by installing an outline provider and clipping the
 * view to it; a null view or a radius of zero or less leaves the view unchanged.
 */
package app.config;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * <p>Description: 处理圆角问题</p>
 *
 */
public final class CornerHelper {

    /**
     * Api 21 以上设置圆角
     *
     * @param view        圆角的视图
     * @param cornerRadius 圆角栽大小
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setCornerAfterLollipop(View view, final int cornerRadius) {
        //for api 21 +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (view != null && cornerRadius > 0) {
                ViewOutlineProvider cornerProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        Rect rect = new Rect();
                        view.getDrawingRect(rect);
                        // getDrawingRect is shifted by the scroll offset, so the rect is rebuilt
                        // at the origin with the same size to match the view's own coordinates.
                        rect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
                        // The radius is capped at half the shorter side: a 100x40 view asked for
                        // radius 30 gets min(50, 20, 30) = 20.
                        int radius = Math.min(Math.min(rect.width() / 2, rect.height() / 2), cornerRadius);
                        outline.setRoundRect(rect, radius);
                    }
                };
                view.setOutlineProvider(cornerProvider);
                // Without this the outline only shapes the shadow and the content is not clipped.
                view.setClipToOutline(true);
            }
        }
    }
}
