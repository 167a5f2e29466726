/*
 * Beauty message on the LiveMessageBase side. It is built like LiveBeautyMessage but uses
 * LiveBeautyMsgContent as its content under key m.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

/**
 * 美颜相关消息
 */
public class LiveBeautyMsg extends LiveMessageBase {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveBeautyMsgContent content;

    /**
     * Creates a fresh content object on each call, so the name and flag never land in a shared
     * instance.
     */
    public LiveBeautyMsg(long sendId, int action, String filterName, boolean beauty) {
        super(sendId, action);
        content = new LiveBeautyMsgContent();
        content.filter = filterName;
        content.beauty = beauty;
    }

    public LiveBeautyMsg() {
    }
}
