/*
 * Live message that wraps a face-picture content object read from JSON key "m" and exposes its
 * fields through null-tolerant getters. Each getter falls back to a default of 0, -1, the empty
 * string or null when content is absent. getResourceName derives a file base name from the
 * download URL. isPkPunishPic compares the type against TYPE_PK_PUNISH.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public final class LiveFacePictureMessage extends LiveMessage {
    public static final int TYPE_PK_PUNISH = 2;

    @JsonProperty("m")
    @SerializedName("m")
    public LiveFacePictureMessageContent content;

    @Override
    public final LiveFacePictureMessageContent getLiveMessageContent() {
        return content;
    }

    public final int getBundleId() {
        return content != null ? content.stickId : 0;
    }

    public final int getBundleType() {
        // The -1 default differs from TYPE_PK_PUNISH, so a message without content never counts as
        // a punish picture.
        return content != null ? content.type : -1;
    }

    public final String getBundleMd5() {
        return content != null ? content.md5 : "";
    }

    public final long getBundleTime() {
        return content != null ? content.time : 0;
    }

    public final String getBundlePath() {
        return content != null ? content.downloadUrl : null;
    }

    public final String getBundleName() {
        return content != null ? content.name : null;
    }

    public final String getResourceName() {
        String path = getBundlePath();
        if (path == null) {
            return null;
        }
        // Takes the text after the last "/", up to the last "." when that segment has one; for
        // example, "a/b/face.zip" gives "face".
        int start = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        // With no dot, end is -1, which is below start, so the rest of the string is returned. The
        // same fallback covers a dot that comes before the last slash: in "a.b/face", end is 1 and
        // start is 4, so the result is "face".
        return path.substring(start, end >= start ? end : path.length());
    }

    public boolean isPkPunishPic() {
        return getBundleType() == TYPE_PK_PUNISH;
    }
}
