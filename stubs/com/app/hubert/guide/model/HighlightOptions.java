// Stand-in for NewbieGuide's highlight options (com.app.hubert.guide.model.HighlightOptions).
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    public View.OnClickListener onClickListener;
    public View.OnTouchListener onTouchListener;
    public RelativeGuide relativeGuide;
    public OnHighlightDrewListener onHighlightDrewListener;
    public boolean fetchLocationEveryTime;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setOnTouchListener(View.OnTouchListener listener) {
            options.onTouchListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        /** Re-reads the highlighted view's position on every draw instead of once. */
        public Builder isFetchLocationEveryTime(boolean everyTime) {
            options.fetchLocationEveryTime = everyTime;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
