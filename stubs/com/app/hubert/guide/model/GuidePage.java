// Stand-in for NewbieGuide's page (com.app.hubert.guide.model.GuidePage): the highlights shown together, the dimming colour and whether a tap anywhere closes the page.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int backgroundColor;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        return addHighLightWithOptions(view, HighLight.Shape.RECTANGLE, 0, 0, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, HighlightOptions options) {
        return addHighLightWithOptions(view, shape, round, 0, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        return addHighLightWithOptions(view, shape, round, padding, options, 0, 0, 0, 0);
    }

    /** The four extra values grow the highlight beyond padding on the top, right, left and bottom sides. */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options,
                                             int extraTop, int extraRight, int extraLeft, int extraBottom) {
        highLights.add(new HighLight(view, shape, round, padding, options, extraTop, extraRight, extraLeft, extraBottom));
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
