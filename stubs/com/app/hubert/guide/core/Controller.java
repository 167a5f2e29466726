// Stand-in for NewbieGuide's controller (com.app.hubert.guide.core.Controller): lays each page over the anchor in turn and removes the guide after the last one.
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private GuideLayout current;
    private int index = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        // With no pages this returns silently and calls no listener, whereas the library refuses
        // to show a guide without pages and throws.
        if (builder.pages.isEmpty()) return;
        SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", 0);
        // A null label skips the once-per-install check, so the guide shows every time; the
        // library requires a label and throws without one.
        if (builder.label != null) {
            if (!builder.alwaysShow && prefs.getBoolean(builder.label, false)) return;
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        ViewGroup anchor = (ViewGroup) (builder.anchor != null ? builder.anchor : builder.activity.getWindow().getDecorView());
        showing = true;
        anchor.post(() -> {
            if (!showing) return;
            showPage(anchor, 0);
            if (builder.listener != null) builder.listener.onShowed(this);
        });
    }

    private void showPage(ViewGroup anchor, int i) {
        index = i;
        GuidePage page = builder.pages.get(i);
        current = new GuideLayout(builder.activity, page, this, () -> {
            detach();
            if (index + 1 < builder.pages.size()) showPage(anchor, index + 1);
            else finish();
        });
        anchor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    private void finish() {
        if (!showing) return;
        showing = false;
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    /** Takes the guide off the screen at once. */
    public void remove() {
        detach();
        finish();
    }
}
