/*
 * Wish update message whose payload holds a list of IxlaVexItem entries under "wd"; isValid checks
 * that the list is present and non-empty, and isFinished builds on that to report whether every
 * entry is completed.
 */
package qsbk.app.live.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.IxlaVexItem;

public class LiveWishUpdateMessage extends LiveMessage {

    @Nullable
    @SerializedName("m")
    @JsonProperty("m")
    public LiveWishUpdateMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    @Nullable
    public List<IxlaVexItem> getIxlaVexItems() {
        // Returns null both when the payload is missing and when its list is missing.
        if (content != null && content.ixlaVexItems != null) {
            return content.ixlaVexItems;
        }
        return null;
    }

    public boolean isFinished() {
        // This guard makes sure the list read below is non-null, and it also makes an empty list
        // return false rather than true.
        if (!isValid()) return false;

        for (IxlaVexItem item : getIxlaVexItems()) {
            // A single incomplete item is enough to report the wish as not finished.
            if (!item.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid() {
        List<IxlaVexItem> items = getIxlaVexItems();
        return items != null && !items.isEmpty();
    }

    public static class LiveWishUpdateMessageContent extends LiveCommonMessageContent {
        @JsonProperty("wd")
        @SerializedName("wd")
        public List<IxlaVexItem> ixlaVexItems;
    }
}
