/*
 * Shows a one-page newbie guide over the activity's window that highlights the given anchor view
 * with a rounded rectangle, places a layout beside it, and passes a tap on the highlight through
 * to the anchor. The controller returned by show() is kept in a field so the click handler can
 * remove the guide before clicking the anchor.
 */
package app.ixlavex.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

import app.config.ResourceUtils;
import app.config.ScreenUtils;

import com.app.hubert.guide.NewbieGuide;
import guide.GuideHighlightUtils;
import com.app.hubert.guide.model.RelativeGuide;

import qsbk.app.live.R;

public class IxlaVexGuide {

    private Controller mGuideController;

    private IxlaVexGuide() {
    }

    /**
     * Each call returns a fresh instance, so each instance holds its own controller.
     */
    public static IxlaVexGuide of() {
        return new IxlaVexGuide();
    }

    public void guideAnchorMakeIxlaVex(Activity activity, View anchorView) {
        // A null anchor shows nothing and leaves the controller field untouched.
        if (anchorView == null) {
            return;
        }
        RelativeGuide relativeGuide = new RelativeGuide(R.layout.guide_wish_gift_entrance, Gravity.BOTTOM, 0) {
            @Override
            public void offsetMargin(MarginParams params, ViewGroup viewGroup, View targetView) {
                // Move the guide up past the anchor and the extra offset
                int arrowHeight = ResourceUtils.getDimen(R.dimen.qb_px_57) + ScreenUtils.dp2Px(1);
                // The anchor height is read when the library lays out the guide, not when this
                // method runs, so it reflects the measured view.
                params.topMargin -= anchorView.getHeight() + arrowHeight;
                params.leftMargin -= ResourceUtils.getDimen(R.dimen.qb_px_9);
            }
        };
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(relativeGuide)
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    GuideHighlightUtils.drawHighlight(canvas, rectF,
                            ScreenUtils.dp2Px(20), ScreenUtils.dp2Px(2));
                })
                .setOnClickListener(view -> {
                    // The null check keeps a repeated tap from calling remove() on a guide that is
                    // already gone.
                    if (mGuideController != null) {
                        mGuideController.remove();
                        mGuideController = null;
                    }
                    // The click runs after the guide is removed, so the anchor's own handler runs
                    // with the overlay gone.
                    anchorView.performClick();
                }).build();
        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(anchorView, HighLight.Shape.ROUND_RECTANGLE, ScreenUtils.dp2Px(20), options)
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#808080"));
        // The label together with alwaysShow(false) lets the library track this guide by that
        // label.
        mGuideController = NewbieGuide.with(activity)
                .setLabel("guide_wish_gift")
                .alwaysShow(false)
                .anchor(activity.getWindow().getDecorView())
                .addGuidePage(page)
                .show();
    }
}
