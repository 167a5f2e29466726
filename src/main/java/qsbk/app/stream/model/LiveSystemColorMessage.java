/*
 * Models a system message whose text is split into segments, each with its own color, plus an
 * optional background color and an expiry time. getTexts and getColors turn the segment list into
 * two lists in the same order. getColor(index) picks one entry from the color list and falls back
 * to white. isValid requires at least one segment. As a ContentBackgroundProvider, the message
 * builds a rounded background from the content's color, or uses a preset drawable chosen by its
 * redirect type.
 */
package qsbk.app.stream.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config.ResCompat;

import live.ContentBackgroundProvider;

import qsbk.app.stream.R;

import app.core.ext.CommonExtKt;

public class LiveSystemColorMessage extends LiveMessage implements ContentBackgroundProvider {
    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonProperty("m")
    @SerializedName("m")
    public LiveSystemColorMessageContent content;

    /**
     * Returns 0 when there is no redirect, so the branch for type 19 is never taken.
     */
    private int getRedirectType() {
        return redirect == null ? 0 : redirect.type;
    }

    /**
     * Returns white when there is no content, no segments, or the index is past the end. For
     * example, with two segments index 2 gives white. The index must not be negative.
     */
    public int getColor(int index) {
        if (content == null) return Color.WHITE;
        List<Integer> colors = getColors();
        if (colors == null || colors.isEmpty())
            return Color.WHITE;
        if (index >= colors.size())
            return Color.WHITE;
        return colors.get(index);
    }

    @Nullable
    public List<Integer> getColors() {
        if (content == null) return null;
        return content.getColors();
    }

    @Nullable
    public List<String> getTexts() {
        if (content == null) return null;
        return content.getTexts();
    }

    /**
     * One segment is enough, even if its text is null.
     */
    public boolean isValid() {
        List<String> texts = getTexts();
        return texts != null && !texts.isEmpty();
    }

    public static class LiveSystemColorMessageContent extends LiveCommonMessageContent {


        /**
         * Seconds, because isExpire multiplies it by 1000 before comparing it to the millisecond
         * clock.
         */
        @JsonProperty("ets")
        @SerializedName("ets")
        public long expire;

        public String br;

        public List<LiveColorMessageContentItem> txt;

        @ColorInt
        public int getBgColor(){
            try {
                return Color.parseColor(br);
            }catch (Exception e){
                return Color.TRANSPARENT;
            }
        }

        @Nullable
        public List<Integer> getColors() {
            // Gives one entry per segment in the same order as getTexts, or null when there are no
            // segments.
            if (txt == null || txt.isEmpty()) return null;
            List<Integer> colorItems = new ArrayList<>();
            for (LiveColorMessageContentItem item : txt) {
                colorItems.add(item.getColor());
            }
            return colorItems;
        }

        @Nullable
        public String getShowContent() {
            if (txt == null || txt.isEmpty()) return "";
            StringBuilder builder = new StringBuilder();
            for (LiveColorMessageContentItem item : txt) {
                builder.append(item.getText());
            }
            return builder.toString();
        }


        @Nullable
        public List<String> getTexts() {
            if (txt == null || txt.isEmpty()) return null;
            List<String> textItems = new ArrayList<>();
            for (LiveColorMessageContentItem item : txt) {
                textItems.add(item.getText());
            }
            return textItems;
        }
    }

    public boolean isExpire() {
        if (content == null) return false;
        // A value of zero or less means the message never expires.
        if (content.expire <= 0) return false;
        // For example, an expire of 100 becomes 100000 ms, and the message counts as expired once
        // the current time reaches that value.
        return System.currentTimeMillis() - (content.expire * 1000) >= 0;
    }

    public static class LiveColorMessageContentItem implements Serializable {

        @JsonProperty("r")
        @SerializedName("r")
        public String color;

        @JsonProperty("c")
        @SerializedName("c")
        public String text;

        @ColorInt
        public int getColor() {
            // Passes white as the fallback value to toColorInt.
            return CommonExtKt.toColorInt(color, Color.WHITE);
        }

        @Nullable
        public String getText() {
            return text;
        }
    }

    @Override
    public Drawable getContentBackgroundDrawable() {
        // When there is no usable background color, redirect type 19 selects a dedicated preset.
        // Every other type gets the black 12dp-corner drawable.
        if (content == null || content.getBgColor() == Color.TRANSPARENT) {
            if (getRedirectType() == 19) {
                return ResCompat.getDrawable(R.drawable.bg_corner_12dp_80da0b70);
            }
            return ResCompat.getDrawable(R.drawable.bg_corner_12dp_black);
        } else {
            // Builds a new shape each call, filled with the parsed color and given 12dp corners;
            // getBgColor parses the string again each time it is called.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(content.getBgColor());
            drawable.setCornerRadius(CommonExtKt.getDp(12.0F));
            return drawable;
        }
    }

}
