/*
 * Serializable comment record whose fields Gson fills from snake_case JSON keys through
 * SerializedName, holding the target picture id, creation time, text, author, an optional
 * reply-target user and a type string.
 */
package qsbk.app.remix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import qsbk.app.core.model.User;

public class Comment implements Serializable {
    public static final String TYPE_REWARD = "reward";

    public long id;

    @SerializedName("pic_id")
    public long picId;

    @SerializedName("created_at")
    public long createdAt;

    public String content;

    @SerializedName("reply_to")
    public User replyTo;

    public User author;

    public String type;
}
