/*
 * Special gift message whose content supplies images, a gift id and a money value. Every getter
 * checks content for null first, returning null, an empty string, 0 or 0f depending on the type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveNewerSpecialGiftMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveNewerSpecialGiftMessageContent content;

    /**
     * Returns the msg field the content inherits, and an empty string rather than null when
     * content is absent.
     */
    public String getImageMd5(){return content!=null?content.msg:"";}

    /**
     * 获取背景图片链接
     */
    public String getBackgroundImage(){return content!=null?content.backgroundImage:null;}

    /**
     * 获取图片资源链接
     */
    public String getImageResource(){return content!=null?content.imageResource:null;}

    public long getGiftId(){return content!=null?content.giftId:0;}

    public float getMoney() {
        // money is an int that is divided by 100f here, so a stored 1250 becomes 12.5; missing
        // content gives 0f.
        return content!=null?content.money / 100f:0f;
    }

    @Override
    @JsonIgnore
    public LiveNewerSpecialGiftMessageContent getLiveMessageContent() {
        return content;
    }

}
