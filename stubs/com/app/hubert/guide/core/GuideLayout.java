// Stand-in for NewbieGuide's overlay view (com.app.hubert.guide.core.GuideLayout): dims the screen, cuts out each highlight, places each highlight's guide layout beside it and routes touches.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.HashMap;
import java.util.Map;

public class GuideLayout extends FrameLayout {
    private static final int DEFAULT_BACKGROUND = 0xB2000000;

    private final GuidePage page;
    private final Controller controller;
    private final Runnable onDismiss;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<HighLight, RectF> rects = new HashMap<>();
    private HighLight touched;

    GuideLayout(Context context, GuidePage page, Controller controller, Runnable onDismiss) {
        super(context);
        this.page = page;
        this.controller = controller;
        this.onDismiss = onDismiss;
        setWillNotDraw(false);
        setClickable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private RectF rectOf(HighLight h) {
        RectF r = rects.get(h);
        HighlightOptions o = h.getOptions();
        if (r == null || (o != null && o.fetchLocationEveryTime)) {
            r = h.getRectF(this);
            rects.put(h, r);
        }
        return r;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::addRelativeGuides);
    }

    private void addRelativeGuides() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HighLight h : page.getHighLights()) {
            HighlightOptions o = h.getOptions();
            if (o == null || o.relativeGuide == null) continue;
            RelativeGuide guide = o.relativeGuide;
            View view = inflater.inflate(guide.layout, this, false);
            RectF r = rectOf(h);
            RelativeGuide.MarginParams m = new RelativeGuide.MarginParams();
            switch (Gravity.getAbsoluteGravity(guide.gravity, getLayoutDirection()) & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK)) {
                case Gravity.LEFT:
                    m.gravity = Gravity.RIGHT;
                    m.rightMargin = (int) (getWidth() - r.left + guide.padding);
                    m.topMargin = (int) r.top;
                    break;
                case Gravity.TOP:
                    m.gravity = Gravity.BOTTOM;
                    m.bottomMargin = (int) (getHeight() - r.top + guide.padding);
                    m.leftMargin = (int) r.left;
                    break;
                case Gravity.RIGHT:
                    m.leftMargin = (int) (r.right + guide.padding);
                    m.topMargin = (int) r.top;
                    break;
                default:
                    m.topMargin = (int) (r.bottom + guide.padding);
                    m.leftMargin = (int) r.left;
                    break;
            }
            guide.offsetMargin(m, this, view);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.gravity = m.gravity | (m.gravity == Gravity.BOTTOM ? Gravity.LEFT : Gravity.TOP);
            lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            addView(view, lp);
            guide.onLayoutInflated(view, controller);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(page.getBackgroundColor() != 0 ? page.getBackgroundColor() : DEFAULT_BACKGROUND);
        for (HighLight h : page.getHighLights()) {
            RectF r = rectOf(h);
            switch (h.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                    break;
                case OVAL:
                    canvas.drawOval(r, clear);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(r, h.getRound(), h.getRound(), clear);
                    break;
                default:
                    canvas.drawRect(r, clear);
                    break;
            }
            HighlightOptions o = h.getOptions();
            if (o != null && o.onHighlightDrewListener != null) o.onHighlightDrewListener.onHighlightDrew(canvas, r);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = null;
            for (HighLight h : page.getHighLights()) {
                if (rectOf(h).contains(event.getX(), event.getY())) touched = h;
            }
        }
        HighlightOptions o = touched == null ? null : touched.getOptions();
        if (o != null && o.onTouchListener != null && o.onTouchListener.onTouch(this, event)) return true;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (o != null && o.onClickListener != null) {
                o.onClickListener.onClick(this);
            } else if (touched == null && page.isEverywhereCancelable()) {
                onDismiss.run();
            }
        }
        return true;
    }
}
