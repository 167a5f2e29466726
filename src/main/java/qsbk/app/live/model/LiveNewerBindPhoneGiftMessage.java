/*
 * Message whose "m" content gives a gift id and count for the phone-binding gift. Both getters
 * return 0 when content is missing, so a zero can mean either no payload or a real zero.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 绑定手机赠送礼物消息
 */
public class LiveNewerBindPhoneGiftMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveNewerBindPhoneGiftMessageContent content;

    /**
     * 获取绑定手机赠送礼物的数量
     */
    public long getGiftCount(){ return content!=null?content.giftCount:0;}

    /**
     * 获取绑定手机赠送礼物的id
     */
    public long getGiftId(){ return content!=null?content.giftId:0;}

    /**
     * Narrows the return type to the bind-phone content, so callers need no cast.
     */
    @Override
    public LiveNewerBindPhoneGiftMessageContent getLiveMessageContent() {
        return content;
    }
}
