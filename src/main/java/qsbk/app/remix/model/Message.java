/*
 * Notification record filled by Gson, with type constants that the is*Type predicates compare
 * against type, and redirect constants for redirectType. Sender details come through getUser,
 * which takes the first entry of from and copies its avatar into headUrl. Every per-user accessor
 * calls getUser and falls back to 0, null, an empty string or false when from is null or empty.
 * getArticle builds a lightweight Video from this message's video id, time and icon.
 */
package qsbk.app.remix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import qsbk.app.core.model.User;

public class Message implements Serializable {
    /**
     * Values the type field can hold; most of them are tested by an is*Type method below with
     * constant.equals(type), so a null type makes every such test false.
     */
    public static final String EDIT_RECOMMEND = "system_index_recommend";
    public static final String USER_FOLLOW = "user_follow";
    public static final String ARTICLE_VOTE = "article_vote";
    public static final String ARTICLE_REPLY = "article_reply";
    public static final String COMMENT_REPLY = "comment_reply";
    public static final String ARTICLE_REWARD="article_reward";
    public static final String SYSTEM_NOTICE = "system_notice";
    public static final String SYSTEM_UPGRADE = "system_upgrade";
    public static final String SYSTEM_LOGOUT = "system_logout";
    public static final String OVO_NOTICE = "onevone_notice";
    public static final String MESSAGE_FAMILY = "family_notice";

    public static final String FEED_LIKE = "community_vote";
    public static final String FEED_COMMENT = "community_reply";

    // redirect_type values
    public static final String REDIRECT_TYPE_LIVE = "live";
    public static final String REDIRECT_TYPE_WEB = "web";
    public static final String REDIRECT_TYPE_VIDEO = "video";
    public static final String REDIRECT_TYPE_WITHDRAW_RECORD = "wd_rec";
    public static final String REDIRECT_TYPE_NONE = "none";
    public static final String REDIRECT_TYPE_CHARGE = "charge";
    public static final String REDIRECT_TYPE_LIVERULE = "liverule";
    public static final String REDIRECT_TYPE_FEEDBACK = "feedback";
    public static final String REDIRECT_TYPE_BAG = "bag";
    public static final String REDIRECT_TYPE_INVITE_PAGE = "invite_page";
    public static final String REDIRECT_TYPE_OVO = "1v1";
    public static final String REDIRECT_TYPE_GUARD = "guard";
    public static final String REDIRECT_TYPE_NOBLE = "noble";
    public static final String REDIRECT_TYPE_AUTH_DONE = "realname_done";
    public static final String REDIRECT_TYPE_AUDIO = "audio";
    public static final String REDIRECT_TYPE_AUTH_FAIL_3 = "realname_failed_3";
    public static final String REDIRECT_TYPE_AUTH_FAIL_2 = "realname_failed_2";


    public long time;
    public String cont;
    public String icon;
    public String type;
    public String reply;
    /**
     * Users behind the message; only the first element is ever read, through getUser.
     */
    public List<User> from;
    @SerializedName("read_status")
    public boolean readStatus = false;

    @SerializedName("video_id")
    public long videoId;
    @SerializedName("comment_id")
    public long commentId;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("redirect_type")
    public String redirectType;

    @SerializedName("redirect_id")
    public String redirectId;

    @SerializedName("redirect_title")
    public String redirectTitle;

    public String deeplink;


    public int unread;

    /**
     * Anchor level of the first sender, or 0 when there is no sender.
     */
    public int getAnchorLevel() {
        User user = getUser();
        return null != user ? user.levelAnchor : 0;
    }

    /**
     * Creates a new Video carrying only videoId as id, time as createdAt and icon as picUrl; every
     * other field keeps Video's defaults, so its counts are zero.
     */
    public Video getArticle() {
        Video video = new Video();
        video.id = videoId;
        video.createdAt = time;
        video.picUrl = icon;
        return video;
    }

    /**
     * Returns from.get(0), or null when from is null or empty; each call repeats the headUrl copy
     * on the same User object held in the list.
     */
    public User getUser() {
        User user = null;
        if (null != from && from.size() > 0) user = from.get(0);
        // expose the avatar through headUrl as well
        if (null != user) user.headUrl = user.avatar;
        return user;
    }

    /**
     * headUrl has just been set from avatar by getUser, so this is the first sender's avatar.
     */
    public String getUserAvatar() {
        User user = getUser();
        return null != user ? user.headUrl : null;
    }

    /**
     * Unlike the name and avatar accessors, this falls back to an empty string rather than null.
     */
    public String getUserBadge() {
        User user = getUser();
        return null != user ? user.badge : "";
    }

    public int getUserFamilyLevel() {
        User user = getUser();
        return null != user ? user.familyLevel : 0;
    }

    public int getUserLevel() {
        User user = getUser();
        return null != user ? user.level : 0;
    }

    public String getUserName() {
        User user = getUser();
        return null != user ? user.name : null;
    }

    public boolean isCommentReplyType() {
        return COMMENT_REPLY.equals(type);
    }

    /**
     * Matches ARTICLE_REPLY; replies of type COMMENT_REPLY are caught by isCommentReplyType
     * instead.
     */
    public boolean isCommentType() {
        return ARTICLE_REPLY.equals(type);
    }

    public boolean isEditRecommendType() {
        return EDIT_RECOMMEND.equals(type);
    }

    public boolean isFamilyType(){return MESSAGE_FAMILY.equals(type);}

    public boolean isFeedCommentType() {
        return FEED_COMMENT.equals(type);
    }

    public boolean isFeedLikeType() {
        return FEED_LIKE.equals(type);
    }

    public boolean isFollowType() {
        return USER_FOLLOW.equals(type);
    }

    /**
     * False when there is no sender.
     */
    public boolean isFollowUser() {
        User user = getUser();
        return null != user ? user.isFollow : false;
    }

    public boolean isLikeType() {
        return ARTICLE_VOTE.equals(type);
    }

    public boolean isOvoType() {
        return OVO_NOTICE.equals(type);
    }

    public boolean isRewardType() {
        return ARTICLE_REWARD.equals(type);
    }

    public boolean isSystemNotice() {
        return SYSTEM_NOTICE.equals(type);
    }

    /**
     * Changes the first User in from in place, so later getUser calls and anyone sharing that list
     * see it; does nothing without a sender.
     */
    public void setFollowUser(boolean follow) {
        User user = getUser();
        if (null != user) user.isFollow = follow;
    }
}
