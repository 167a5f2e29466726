/*
 * Audio room record mapped from JSON by Gson, with each field read from the key named in its
 * annotation; it is Serializable, so it can be written out as a plain Java object.
 */
package qsbk.app.stream.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioRoom implements Serializable {
    @SerializedName("can_open")
    public int canOpen;
    @SerializedName("audio_room_id")
    public String roomId;
    public String intro;
    /**
     * These two keys are capitalised, unlike the snake_case keys above, so the annotation text
     * must match exactly.
     */
    @SerializedName("UserId")
    public long userId;
    @SerializedName("UserSource")
    public int userSource;
}
