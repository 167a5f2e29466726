// Stand-in for NewbieGuide's highlight (com.app.hubert.guide.model.HighLight): a view to cut out of the dimmed overlay, with its shape, corner radius, padding and options.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;
    private final int extraTop, extraRight, extraLeft, extraBottom;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options,
              int extraTop, int extraRight, int extraLeft, int extraBottom) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
        this.extraTop = extraTop;
        this.extraRight = extraRight;
        this.extraLeft = extraLeft;
        this.extraBottom = extraBottom;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The view's bounds in {@code parent}'s coordinates, grown by the padding and the extra insets. */
    public RectF getRectF(View parent) {
        int[] p = new int[2], v = new int[2];
        parent.getLocationInWindow(p);
        view.getLocationInWindow(v);
        float left = v[0] - p[0], top = v[1] - p[1];
        return new RectF(left - padding - extraLeft, top - padding - extraTop,
                left + view.getWidth() + padding + extraRight, top + view.getHeight() + padding + extraBottom);
    }
}
