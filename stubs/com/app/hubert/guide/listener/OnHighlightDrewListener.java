// Stand-in for NewbieGuide's highlight-drawn hook (com.app.hubert.guide.listener.OnHighlightDrewListener).
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
