/*
 * Blind box message holding a list of big gift boxes under key m, then bi. Helpers read the list,
 * its size and its first entry.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveMessage;

/**
 * 大礼物盲盒消息
 */
public class LiveBigGiftBoxMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveBigGiftBoxMessageContent content;

    /**
     * Returns null, not an empty list, when content or the list is missing or the list has no
     * items.
     */
    public List<LiveBigGiftBox> getBigGiftBoxes() {
        if (content != null && content.items != null && !content.items.isEmpty()) {
            return content.items;
        }
        return null;
    }

    /**
     * Counts the items. A missing content or list gives 0, the same result as an empty list.
     */
    public int getNum() {
        if (content != null && content.items != null) {
            return content.items.size();
        }
        return 0;
    }

    /**
     * Returns the first box, or null when getBigGiftBoxes returns null.
     */
    public LiveBigGiftBox getFirstBigGiftBox() {
        List<LiveBigGiftBox> bigGiftBoxs = getBigGiftBoxes();
        if (bigGiftBoxs == null || bigGiftBoxs.isEmpty()) {
            return null;
        }
        return bigGiftBoxs.get(0);
    }
}
