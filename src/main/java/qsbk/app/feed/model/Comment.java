/*
 * Plain serializable data holder for one comment. Gson maps the ids, reply target, area and
 * creation time from snake_case JSON keys, while author and content keep their field names.
 */
package qsbk.app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import qsbk.app.core.model.User;

public class Comment implements Serializable {

    @SerializedName("comment_id")
    public long commentId;
    @SerializedName("creator_id")
    public long creatorId;
    @SerializedName("creator_source")
    public long creatorSource;
    @SerializedName("target_id")
    public long targetId;
    @SerializedName("reply_uid")
    public long replyUid;
    @SerializedName("reply_source")
    public long replySource;

    @SerializedName("area")
    public String area;
    @SerializedName("created_at")
    public String createdAt;

    public User author;
    public String content;
}
