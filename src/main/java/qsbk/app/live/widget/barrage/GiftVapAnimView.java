/*
 * Adds no behaviour to SimpleVapAnimView; its two constructors let it be built in code or inflated
 * from XML with attributes.
 */
package qsbk.app.live.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;

import qsbk.app.live.widget.vap.SimpleVapAnimView;

/**
 * Alpha-video player for full-screen gift animations.
 */
public class GiftVapAnimView extends SimpleVapAnimView {

    public GiftVapAnimView(Context context) {
        super(context);
    }

    public GiftVapAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
