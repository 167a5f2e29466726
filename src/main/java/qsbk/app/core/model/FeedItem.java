/*
 * Feed post model filled from JSON by Gson, whose SerializedName keys map snake_case fields such
 * as like_count. Identity rests on id alone: equals and hashCode ignore every other field. Getters
 * guard against a null author, turn counts into display strings, and choose between the videoUrls
 * list and the single video fields, preferring the list's first entry whenever the list is
 * non-empty.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.config.ReviewChecker;

public class FeedItem implements Serializable {
    public long id;
    public String content;
    public User author;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("video_urls")
    public ArrayList<FeedItemVideo> videoUrls;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    public String city;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("area")
    public String area;
    public String district;
    public long position;
    @SerializedName("article_source")
    public int articleSource;

    /**
     * isChoice treats only the value 1 as chosen; any other value reads as false.
     */
    @SerializedName("choiceness")
    public int choice;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("comment_count")
    public int commentCount;

    public int width;
    public int height;
    @SerializedName("views_count")
    public int viewsCount;
    @SerializedName("pic_urls")
    public ArrayList<String> picUrls;

    @SerializedName("community_type")
    public String communityType;
    public int voted;

    public static final String TYPE_COMM = "comm";
    public static final String TYPE_REMIX = "remix";


    /**
     * Only id is set and every other field keeps its default. Because equality uses id alone, this
     * bare instance can still match a fully loaded item in a collection.
     */
    public static FeedItem newInstance(long id) {
        final FeedItem feedItem = new FeedItem();
        feedItem.id = id;
        return feedItem;
    }

    /**
     * A negative count lowers the total, and the result is not clamped.
     */
    public void addLikeCount(int count) {
        likeCount += count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeedItem feedItem = (FeedItem) o;

        return id == feedItem.id;

    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getAuthorAvatar() {
        return author != null ? author.headUrl : null;
    }

    public long getAuthorId() {
        return author != null ? author.getOriginId() : 0;
    }

    public String getAuthorIdStr() {
        return String.valueOf(getAuthorId());
    }

    public String getAuthorName() {
        return author != null ? author.name : "";
    }

    public long getAuthorOrigin() {
        return author != null ? author.getOrigin() : 0;
    }

    public String getAuthorOriginStr() {
        return String.valueOf(getAuthorOrigin());
    }

    public String getCommentCount() {
        return Integer.toString(commentCount);
    }

    public String getContent() {
        return content;
    }

    /**
     * createdAt arrives as a string and is parsed as a decimal long. For example, "1500" gives
     * 1500. A null value gives 0, and a non-numeric value prints the stack trace and also gives 0.
     */
    public long getCreateAt() {
        if (createdAt == null) {
            return 0;
        }
        try {
            return Long.parseLong(createdAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getIdStr() {
        return String.valueOf(getId());
    }

    public String getLikeCount() {
        return Integer.toString(likeCount);
    }

    /**
     * City and district are joined with one space. City "A" and district "B" give "A B". With only
     * a district the result is " B", and with neither it is "".
     */
    public String getLocation() {
        String location = "";
        if (!TextUtils.isEmpty(city)) {
            location += city;
        }

        if (!TextUtils.isEmpty(district)) {
            location += " " + district;
        }

        return location;
    }

    /**
     * Entries past the ninth are removed from the stored list itself, so the trim stays on this
     * object. For example, 12 URLs lose the last 3. A null list is returned as null.
     */
    public ArrayList<String> getPicUrls() {
        if (picUrls != null) {
            while (picUrls.size() > 9) {
                picUrls.remove(9);
            }
        }
        return picUrls;
    }

    /**
     * When isVideo is true, the first videoUrls entry wins over thumbnailUrl; getVideoUrl below
     * follows the same rule for source versus videoUrl.
     */
    public String getVideoThumbnail() {
        if (isVideo()) {
            return videoUrls.get(0).thumbnail;
        }
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        if (isVideo()) {
            return videoUrls.get(0).source;
        }
        return videoUrl;
    }

    /**
     * A count of 99 shows "99", and 100 or more shows "99+".
     */
    public String getViewsCount() {
        return viewsCount > 99 ? "99+" : Integer.toString(viewsCount);
    }

    /**
     * Returns false whenever ReviewChecker.sInReview is set, whatever the topic. Otherwise it
     * needs a non-null topic with a positive id.
     */
    public boolean hasTopic() {
        if (ReviewChecker.sInReview) {
            return false;
        }
        return topic != null && topic.id > 0;
    }

    public boolean isChoice() {
        return choice == 1;
    }

    public boolean isVideo() {
        return videoUrls != null && !videoUrls.isEmpty();
    }

    public boolean isVoted() {
        return voted == 1;
    }

    /**
     * XOR with 1 flips the low bit, so 0 becomes 1 and 1 becomes 0. isVoted counts only 1 as
     * voted.
     */
    public void reverseVote() {
        voted = voted ^ 1;
    }

    public Topic topic;
}
