/*
 * Custom text view whose background is a GradientDrawable rectangle with per-corner radii, a
 * two-color gradient and an optional stroke, configured from XML attributes or setters. Each field
 * holds one shape setting, and every setter writes its fields and then calls freshDrawable, which
 * rebuilds or reuses the background from the current field values. Because of this, field changes
 * only show after one of the setters runs.
 */
package qsbk.app.core.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.appcompat.widget.AppCompatTextView;

import qsbk.app.core.R;

/**
 * 可变形textview(圆角、渐变、描边)
 */
public class SimpleShapeTextView extends AppCompatTextView {

    /**
     * Corner radii in pixels, applied in the order top-left, top-right, bottom-right, bottom-left.
     */
    public int radiiTopLeft;
    public int radiiTopRight;
    public int radiiBottomRight;
    public int radiiBottomLeft;
    public int solidColor;
    /**
     * Gradient end color; when it equals solidColor the fill looks flat.
     */
    public int toSolidColor;
    /**
     * Index into GradientDrawable.Orientation.values(), so it must be 0 to 7.
     */
    private int solidAngle;
    private int strokeColor;
    private int strokeWidth;

    public SimpleShapeTextView(Context context) {
        this(context, null);
    }

    public SimpleShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * The one- and two-argument constructors delegate here with the platform textViewStyle as the
     * default style.
     */
    public SimpleShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reuses an existing GradientDrawable background so repeated setter calls do not allocate a
     * new drawable.
     */
    private void freshDrawable() {
        Drawable background = getBackground();
        GradientDrawable gd;
        if(background instanceof GradientDrawable){
            gd = (GradientDrawable) background;
        }else{
            gd = new GradientDrawable();
        }
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(solidColor);
        // setColors replaces the single color set just above, giving a start-to-end gradient.
        gd.setColors(new int[]{solidColor, toSolidColor});
        gd.setOrientation(GradientDrawable.Orientation.values()[solidAngle]);
        // A zero or negative width skips setStroke, so no border is drawn.
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth, strokeColor);
        }
        // GradientDrawable expects an x and a y radius per corner, so each value appears twice;
        // for example, setRadius(8) gives eight 8s.
        float r[] = {radiiTopLeft, radiiTopLeft, radiiTopRight, radiiTopRight, radiiBottomRight, radiiBottomRight, radiiBottomLeft, radiiBottomLeft};
        gd.setCornerRadii(r);
        setBackground(gd);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleShapeTextView, 0, 0);
        try {
            // A single radius acts as the fallback for each corner that has no attribute of its
            // own.
            int radius = a.getDimensionPixelOffset(R.styleable.SimpleShapeTextView_sst_corner_radii, 0);
            radiiBottomLeft = a.getDimensionPixelOffset(R.styleable.SimpleShapeTextView_sst_corner_radi_bl, radius);
            radiiBottomRight = a.getDimensionPixelOffset(R.styleable.SimpleShapeTextView_sst_corner_radi_br, radius);
            radiiTopLeft = a.getDimensionPixelOffset(R.styleable.SimpleShapeTextView_sst_corner_radi_tl, radius);
            radiiTopRight = a.getDimensionPixelOffset(R.styleable.SimpleShapeTextView_sst_corner_radi_tr, radius);
            solidColor = a.getColor(R.styleable.SimpleShapeTextView_sst_solid_color, Color.TRANSPARENT);
            toSolidColor = a.getColor(R.styleable.SimpleShapeTextView_sst_solid_to_color, solidColor);
            solidAngle = a.getInt(R.styleable.SimpleShapeTextView_sst_solid_angle, 0);
            strokeColor = a.getColor(R.styleable.SimpleShapeTextView_sst_stroke_color, Color.TRANSPARENT);
            strokeWidth = a.getDimensionPixelOffset(R.styleable.SimpleShapeTextView_sst_stroke_width, 0);
            // This overridden setter sets both colors to solidColor and then builds the initial
            // drawable.
            setBackgroundColor(solidColor);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any exception thrown by the superclass drawing is printed and swallowed, so a bad frame
        // does not crash the view.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a flat solidColor fill on an existing gradient background; it does nothing if the
     * background is another drawable type.
     */
    public void reset() {
        Drawable background = getBackground();
        if(background instanceof GradientDrawable){
            ((GradientDrawable) background).setColor(solidColor);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.solidColor = color;
        this.toSolidColor = color;
        freshDrawable();
    }

    /**
     * Returns this so calls can be chained.
     */
    public SimpleShapeTextView setColors(@ColorInt int solidColor, @ColorInt int toSolidColor) {
        this.solidColor = solidColor;
        this.toSolidColor = toSolidColor;
        freshDrawable();
        return this;
    }

    public void setColorsAngle(int angle) {
        this.solidAngle = angle;
        freshDrawable();
    }

    public SimpleShapeTextView setRadii(@Dimension int[] radii) {
        // Arrays that are null or not exactly four long are ignored and leave the shape unchanged.
        if (radii != null && radii.length == 4) {
            radiiTopLeft = radii[0];
            radiiTopRight = radii[1];
            radiiBottomRight = radii[2];
            radiiBottomLeft = radii[3];
            freshDrawable();
        }
        return this;
    }

    public SimpleShapeTextView setRadius(@Dimension int radii) {
        return setRadii(new int[]{radii, radii, radii, radii});
    }

    public void setSolidColor(@ColorInt int color) {
        setBackgroundColor(color);
    }
}
