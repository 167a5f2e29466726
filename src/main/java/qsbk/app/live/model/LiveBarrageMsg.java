/*
 * Outgoing barrage message built from sender, action, text, type, price and the sending user.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveMessageBase;

/**
 * 弹幕消息信息
 */
public class LiveBarrageMsg extends LiveMessageBase {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveBarrageMsgContent content;

    public LiveBarrageMsg() {
    }

    public LiveBarrageMsg(long sendId, int action, String content, String type, long price, User user) {
        super(sendId, action);
        this.content = new LiveBarrageMsgContent();
        this.content.content = content;
        // A type of "on" leaves type null and price 0. Any other value, null included, copies
        // both, because equals on the literal is null-safe.
        if (!"on".equals(type)) {
            this.content.type = type;
            this.content.price = price;
        }
        // Without a user, the inherited origin fields keep their defaults.
        if (user != null) {
            this.content.originId = user.getOriginId();
            this.content.origin = user.getOrigin();
        }
    }
}
