/*
 * Incoming barrage message whose content arrives under key m. The getters read straight from that
 * content.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

import qsbk.app.core.model.BarrageDecorData;
import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

/**
 * 弹幕消息信息
 */
public class LiveBarrageMessage extends LiveMessage{

    @JsonProperty("m")
    @SerializedName("m")
    public LiveBarrageMessageContent content;

    /**
     * Passes the raw b string of the content to ConfigManager, which turns it into decor data.
     * content must be non-null here.
     */
    public BarrageDecorData getBarrageDecorData() {
        return ConfigManager.instance().getBarrageDecorData(content.barrageBgMapData);
    }

    /**
     * Returns the t field of the content as is, with no default.
     */
    public String getBarrageType() {
        return content.type;
    }


    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
