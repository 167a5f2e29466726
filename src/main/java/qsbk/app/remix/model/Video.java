/*
 * Video entity extending CommonVideo with counts, location, local editing state and playback
 * choices, filled by Gson from snake_case keys. getVideoUrl picks between the original and
 * compressed stream, getPath prefers a reversed local file, and the count getters format numbers
 * for display. equals is delegated to the parent while hashCode is derived from id alone.
 */
package qsbk.app.remix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import app.config.AppServices;
import app.config.FileUtils;

import app.remix2.VideoFiles;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.remix.R;

import app.live.starter.AppNavigator;

public class Video extends CommonVideo {
    @SerializedName("voted")
    public boolean isVoted;
    @SerializedName("recommend_video")
    public boolean isRecommendVideo = false;
    @SerializedName("empty")
    public boolean isEmpty = false;
    public long videoDuration;//视频时长
    @SerializedName("forward_count")
    public int forwardCount;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("compressed_video_url")
    public String compressedVideoUrl;
    @SerializedName("created_at")
    public long createdAt;
    public String loc;
    public String longitude;
    public String latitude;
    @SerializedName("push_time")
    public long pushTime;
    public long score;
    @SerializedName("operator_right")
    public int operatorRight;
    public long outFilesLength;
    public long coverTime;
    public String savePath;
    public String filter;
    public boolean reverse;
    public String reversePath;//倒序的地址
    @SerializedName("tag_id")
    public long tagId;//话题
    public String localDispatch;
    public String recordDoneWay;//录制完成后的跳转方式
    public long weight;
    public String city;//城市
    public String district;//区划

    /**
     * Fixed 3:4 aspect ratio, 0.75.
     */
    public static float getRatio() {
        return 3f / 4f;
    }

    public static Video generate(long id) {
        return new Video(id);
    }

    /**
     * Placeholder video with id 0.
     */
    public static Video fake() {
        return Video.generate(0);
    }

    public boolean isRecommendVideo() {
        return isRecommendVideo;
    }

    public String getCommentCount() {
        return Integer.toString(commentCount);
    }

    /**
     * Always returns "0m", whatever the location fields hold.
     */
    public String getDistance() {
        return "0m";
    }

    /**
     * The reversed file is used only when reverse is set and a file exists at reversePath;
     * otherwise videoUrl, or "" when that is null or empty.
     */
    public String getPath() {
        if (reverse && FileUtils.isFileExist(reversePath)) {
            return reversePath;
        }
        return TextUtils.isEmpty(videoUrl) ? "" : videoUrl;
    }

    @Override
    public String getVideoUrl() {
        // Returns videoUrl when there is no compressed URL, when isUseMobileTraffic is false, or
        // when a local file already exists for videoUrl; only otherwise compressedVideoUrl.
        return (TextUtils.isEmpty(compressedVideoUrl) || !AppNavigator.isUseMobileTraffic()
                || FileUtils.isFileExist(VideoFiles.getLocalVideoFilePath(videoUrl)) ?
                videoUrl : compressedVideoUrl);
    }

    @Override
    public String getVisitorsCountStr() {
        // Raises the stored count to at least 1 as a side effect; from 10000 up, the resource
        // string gets the count in ten-thousands as a double, so 25000 passes 2.5. The local
        // string shadows the field, hence this.
        visitorsCount = Math.max(1, visitorsCount);
        String visitorsCount = Long.toString(this.visitorsCount);
        if (this.visitorsCount >= 10000) {
            visitorsCount = AppServices.getString(R.string.recent_visitors_greater_than_ten_thousand, this.visitorsCount / 10000d);
        }
        return visitorsCount;
    }

    @Override
    public String getVoteCount() {
        // Clamps voteCount to zero or more in place; from 1000 up it shows thousands to one
        // decimal in the default locale, so 1234 gives 1.2k.
        voteCount = Math.max(0, voteCount);
        String count = Integer.toString(voteCount);
        if (voteCount >= 1000) {
            count = String.format(Locale.getDefault(), "%.1fk", voteCount / 1000d);
        }

        return count;
    }

    public boolean hasCommentCount() {
        return commentCount > 0;
    }

    public boolean isEmpty() {
        // Ignores the isEmpty field; true only when id is 0 and getVideoUrl yields null.
        return id == 0 && getVideoUrl() == null;
    }

    @SerializedName("volume_rate")
    public double volumeRate;

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public Video() {
    }

    public Video(long id) {
        super(id);
    }

    @Override
    public String toString() {
        return "Video{" +
                "voted=" + isVoted +
                ", voteCount=" + forwardCount +
                ", voteCount=" + voteCount +
                ", author=" + author +
                ", id=" + id +
                ", viewCount=" + viewCount +
                ", picUrl='" + picUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", compressedVideoUrl='" + compressedVideoUrl + '\'' +
                ", created_at=" + createdAt +
                ", content='" + content + '\'' +
                ", commentCount=" + commentCount +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", pushTime=" + pushTime +
                ", score=" + score +
                ", share=" + share +
                ", operatorRight=" + operatorRight +
                "}";
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves.
        return (int) (id ^ (id >>> 32));
    }

    public boolean beauty=true;

}
