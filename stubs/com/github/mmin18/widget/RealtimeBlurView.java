// Stand-in for RealtimeBlurView (com.github.mmin18.widget; it blurred through RenderScript): covers its area with the overlay colour, without blurring what lies beneath.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private int overlayColor = 0xAAFFFFFF;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            String color = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "realtimeOverlayColor");
            if (color != null && color.startsWith("#")) {
                try {
                    overlayColor = android.graphics.Color.parseColor(color);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);
    }
}
