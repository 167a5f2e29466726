/*
 * Holds the state of one live room as read from JSON by Jackson or Gson, where each annotated
 * field maps one wire key such as "roomID" or "wish_info". The class implements Serializable. Two
 * helpers derive answers from nested objects: isClosed reads the status code in roomStatus, and
 * isIxlaVex checks a gift id against the current wish list in ixlaVexConfig.
 */
package qsbk.app.stream.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.Activity;
import qsbk.app.core.model.CustomButton;

public class LiveRoom implements Serializable {

    /**
     * The no-argument constructor lets Jackson create the object before it fills the fields.
     */
    public LiveRoom() {

    }

    /**
     * Only roomId is set, and every other field keeps its Java default (null, 0 or false) until it
     * is assigned.
     */
    public LiveRoom(long roomId) {
        this.roomId = roomId;
    }

    @JsonProperty("roomID")
    @SerializedName("roomID")
    public long roomId;

    @JsonProperty("srvIP")
    @SerializedName("srvIP")
    public String serverIp;

    public String title;

    @JsonProperty("package_coin")
    @SerializedName("package_coin")
    public long packageCoin;

    public List<Activity> activities;

    @Nullable
    @JsonProperty("activity_other")
    @SerializedName("activity_other")
    public Activity activityOther;

    public long balance;

    @JsonProperty("room_status")
    @SerializedName("room_status")
    public LiveRoomStatus roomStatus;

    @JsonProperty("livetab")
    @SerializedName("livetab")
    public List<CustomButton> liveTabs;

    @JsonProperty("template")
    @SerializedName("template")
    public Map<String, String> templateMap;

    @JsonProperty("sys_msg")
    @SerializedName("sys_msg")
    public String sysMsg;

    @JsonProperty("sys_msg_deeplink")
    @SerializedName("sys_msg_deeplink")
    public String sysMsgDeeplink;

    public String pkCloseTips;
    @JsonProperty("chat_id")
    @SerializedName("chat_id")
    public long chatId;
    @JsonProperty("audio_info")
    @SerializedName("audio_info")
    public AudioRoom audioInfo;



    public String decor;
    public double distance;

    @JsonProperty("wish_info")
    @SerializedName("wish_info")
    @Nullable
    public IxlaVexConfig ixlaVexConfig;

    @JsonProperty("proppack_pop_conf")
    @SerializedName("proppack_pop_conf")
    @Nullable
    public DPGPConfig dpgpConfig;

    @JsonProperty("first_charge_pop_config")
    @SerializedName("first_charge_pop_config")
    @Nullable
    public FirstRechargePopConfig firstRechargePopConfig;

    /**
     * A missing roomStatus counts as not closed, so only an explicit status of 0 (CLOSE) returns
     * true.
     */
    public boolean isClosed() {
        return roomStatus != null && roomStatus.status == LiveRoomStatus.CLOSE;
    }

    /**
     * Returns true only when the config exists, hasWish() is true and some item in getCurWish()
     * has this gift id. It scans the list in order and stops at the first match, and returns false
     * in every other case.
     */
    public boolean isIxlaVex(long giftId){
        if(ixlaVexConfig != null && ixlaVexConfig.hasWish()){
            for (IxlaVexItem item : ixlaVexConfig.getCurWish()){
                if(item.getGiftId() == giftId){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints only the id, so a room with id 123 shows as "LiveRoom@123".
        return String.format("LiveRoom@%s", roomId);
    }
}
