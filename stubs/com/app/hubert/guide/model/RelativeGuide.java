// Stand-in for NewbieGuide's relative guide (com.app.hubert.guide.model.RelativeGuide): a layout placed on one side (gravity) of a highlight, padding away from it; subclasses may adjust the margins or the inflated view.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.core.Controller;

public class RelativeGuide {
    public static class MarginParams {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    public void offsetMargin(MarginParams marginParams, ViewGroup viewGroup, View view) {
    }

    public void onLayoutInflated(View view, Controller controller) {
    }
}
