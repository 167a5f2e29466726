/*
 * Holds one feed entry parsed from server JSON and derives display values from it. The getters
 * fill gaps with fallbacks: the thumbnail falls back to the picture, and the live background falls
 * back to the thumbnail and then the author's avatar. Counts are clamped. Author getters return 0,
 * empty or false when author is null. getLiveUrl reads the player protocol setting from
 * AccountStore, so its result can change without the item changing.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.config.AccountStore;

/**
 * A feed item: a short video (roomId 0) or a live room (roomId set). Live rooms carry the stream
 * fields; pkStatus 6 is PK running, 9 punishment, 10 punishment over.
 */
public class CommonVideo implements Serializable {

    /**
     * Matched against roomType by isAudioRoom; the two constants below are matched against
     * liveType.
     */
    public static final int ROOM_TYPE_AUDIO = 1;
    public static final int LIVE_TYPE_PC = 1;
    public static final int LIVE_TYPE_OVO = 2;

    public long id;
    public User author;
    public String content;
    @SerializedName("pic_url")
    public String picUrl;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("video_url")
    public String videoUrl;
    public Share share;
    public String location;
    /** 0 ended, anything else on air. */
    public int status;
    public String state;
    @SerializedName("vote_count")
    public int voteCount;
    @SerializedName("visitors_count")
    public long visitorsCount;
    @SerializedName("actual_visitors_count")
    public long actualVisitorsCount;
    @SerializedName("recommend_flag")
    public int recommendFlag;
    @SerializedName("coin_count")
    public long coinCount;
    @SerializedName("list_dec_url")
    public String[] listDecUrlArr;

    @SerializedName("room_id")
    public long roomId;
    @SerializedName("stream_id")
    public String streamId;
    @SerializedName("room_type")
    public int roomType;
    @SerializedName("live_type")
    public int liveType;
    @SerializedName("pk_status")
    public int pkStatus;
    @SerializedName("game_id")
    public long gameId;
    @SerializedName("rtmp_live_url")
    public String rtmpLiveUrl;
    @SerializedName("hdl_live_url")
    public String hdlLiveUrl;
    @SerializedName("live_bg")
    public String liveBgUrl;

    public CommonVideo() {
    }

    public CommonVideo(long id) {
        this.id = id;
    }

    /** A live item that only knows where to pull the stream from (e.g. a preview). */
    public static CommonVideo generate(String liveUrl) {
        // Only rtmpLiveUrl is set, so roomId stays 0 and streamId null, and isLiveVideo is false.
        // Because hdlLiveUrl is empty, getLiveUrl returns this url whatever the protocol setting.
        CommonVideo video = new CommonVideo();
        video.rtmpLiveUrl = liveUrl;
        return video;
    }

    public String getContent() {
        return content;
    }

    public String getThumbUrl() {
        return TextUtils.isEmpty(thumbnailUrl) ? picUrl : thumbnailUrl;
    }

    public String getLiveBgUrl() {
        if (!TextUtils.isEmpty(liveBgUrl)) {
            return liveBgUrl;
        }
        // Example: with no live_bg and no thumbnail but a pic_url, the result is pic_url. With
        // none of the three, it is the author's avatar, or empty when there is no author.
        String thumb = getThumbUrl();
        return TextUtils.isEmpty(thumb) ? getAuthorAvatar() : thumb;
    }

    /** The HDL url when the player is set to HDL and one is given, else the RTMP url. */
    public String getLiveUrl() {
        // The protocol check ignores case, so 'HDL' also picks hdlLiveUrl.
        if (!TextUtils.isEmpty(hdlLiveUrl) && "hdl".equalsIgnoreCase(AccountStore.INSTANCE.getLivePlayProtocol())) {
            return hdlLiveUrl;
        }
        return rtmpLiveUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVisitorsCountInt() {
        // Shown counts never go below 1; a count of 0 or less reads as 1.
        return (int) Math.max(1, visitorsCount);
    }

    public String getVisitorsCountStr() {
        return Long.toString(Math.max(1, visitorsCount));
    }

    public String getVoteCount() {
        // Negative vote counts show as 0.
        return Integer.toString(Math.max(0, voteCount));
    }

    public long getActualVisitorsCount() {
        return actualVisitorsCount;
    }

    public long getAuthorId() {
        return author == null ? 0 : author.getOriginId();
    }

    public String getAuthorName() {
        return author == null ? "" : author.getName();
    }

    public String getAuthorAvatar() {
        return author == null ? "" : author.getAvatar();
    }

    public int getAuthorAnchorLevel() {
        return author == null ? 0 : author.levelAnchor;
    }

    public boolean isAuthorLiving() {
        return author != null && author.isLiving;
    }

    public boolean isLiveVideo() {
        // Either a room id above 0 or a non-empty stream id marks a live item.
        return roomId > 0 || !TextUtils.isEmpty(streamId);
    }

    public boolean isValidLive() {
        return isLiveVideo() && status != 0;
    }

    public boolean isAudioRoom() {
        return roomType == ROOM_TYPE_AUDIO;
    }

    public boolean isPCLive() {
        return liveType == LIVE_TYPE_PC;
    }

    public boolean isOvoVideo() {
        return liveType == LIVE_TYPE_OVO;
    }

    public boolean isInPk() {
        return pkStatus == 6 || pkStatus == 9 || pkStatus == 10;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommonVideo)) return false;
        CommonVideo v = (CommonVideo) o;
        // TextUtils.equals treats two null stream ids as equal.
        return id == v.id && roomId == v.roomId && TextUtils.equals(streamId, v.streamId);
    }

    @Override
    public int hashCode() {
        // Uses only id and roomId. Equal items always share both, so the hash agrees with equals;
        // items that differ only in streamId just collide.
        return (int) (id ^ (id >>> 32)) * 31 + (int) (roomId ^ (roomId >>> 32));
    }
}
