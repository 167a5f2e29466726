/*
 * Walk-in message for a big gift box whose getters turn raw content into display values: room tag,
 * anchor, redirect target, text, colors, stroke and image ratio. Most getters return a default
 * when content is null. Color and ratio parsing run inside try blocks, so a bad value prints a
 * stack trace and leaves the default or partly filled result in place.
 */
package qsbk.app.live.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

/**
 * 大礼物盲盒消息
 */
public class LiveBigGiftBoxWalkInMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveBigGiftBoxWalkInMessageContent content;

    /**
     * Tag 1 maps to the string audio. Any other tag, or a missing content, gives an empty string.
     */
    public String getRoomTag() {
        if (content != null && content.tag == 1) {
            return "audio";
        }
        return "";
    }

    public long getAnchorId() {
        return content != null ? content.anchorId : 0;
    }

    /**
     * Returns the raw tag, so a value of 1 here matches the audio case in getRoomTag.
     */
    public int getRedirectType() {
        return content != null ? content.tag : 0;
    }

    public String getWebUrl() {
        return content != null ? content.webUrl : "";
    }

    public long getAnchorOrigin() {
        return content != null ? content.anchorOrigin : 0;
    }

    /**
     * Prefers the h text. If it is null or empty, the d description is returned instead.
     */
    @Override
    public String getContent() {
        if (content != null) {
            return !TextUtils.isEmpty(content.content) ? content.content : content.desc;
        }
        return "";
    }

    /**
     * Both colors are handled together. A null content, or either string being empty, gives the
     * fixed fallback pair. If parsing the start color throws, both slots stay 0. If only the end
     * color fails, the start is kept and the end is 0.
     */
    public int[] getBackgroundGradientColors() {
        int[] colors = new int[2];
        try {
            if (content == null
                    || (TextUtils.isEmpty(content.bgGradientStartColor)
                    || TextUtils.isEmpty(content.bgGradientEndColor))) {
                colors[0] = Color.parseColor("#FC2650");
                colors[1] = Color.parseColor("#FC37D6");
            } else {
                colors[0] = Color.parseColor(content.bgGradientStartColor);
                colors[1] = Color.parseColor(content.bgGradientEndColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return colors;
    }

    /**
     * 描边颜色
     */
    public int getBackgroundStrokeColor() {
        // Starts at 0. A null content throws inside the try and is caught, so 0 is returned.
        int color = 0;
        try {
            if (!TextUtils.isEmpty(content.strokeColor)) {
                color = Color.parseColor(content.strokeColor);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return color;
    }

    /**
     * 描边宽度
     */
    public int getBackgroundStrokeWidth() {
        return content != null ? content.strokeWidth : 0;
    }

    /**
     * Splits widthAndHeight at the colon and divides width by height, so 16:9 gives about 1.78.
     * Missing values or a string without a colon keep 1. A bad number or a missing second part
     * throws and is caught, which also keeps 1. A zero height gives Infinity, because float
     * division does not throw.
     */
    public float getRatio() {
        float ratio = 1;
        try {
            if (content != null && !TextUtils.isEmpty(content.widthAndHeight) && content.widthAndHeight.contains(":")) {
                String[] lengths = content.widthAndHeight.split(":");
                ratio = Float.parseFloat(lengths[0]) / Float.parseFloat(lengths[1]);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ratio;
    }

    public String getGiftIcon() {
        return content != null ? content.icon : "";
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
