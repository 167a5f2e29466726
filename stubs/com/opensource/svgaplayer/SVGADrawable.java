// Stand-in for SVGAPlayer's drawable (com.opensource.svgaplayer.SVGADrawable): sized like the movie, draws a plain (empty) frame.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.height;
    }

    /**
     * Draws nothing, unlike SVGAPlayer, which renders the movie's current frame.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
