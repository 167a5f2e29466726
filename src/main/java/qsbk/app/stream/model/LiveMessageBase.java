/*
 * Base model for live stream messages, with each field mapped to a short JSON key for both Gson
 * and Jackson so that either library reads and writes the same wire form. The no-arg constructor
 * leaves every field at zero so a deserializer can fill them in. The two-argument constructor
 * stamps a new outgoing message. The getters carry @JsonIgnore so that Jackson writes only the
 * annotated fields and not extra getter-derived properties.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import app.config.AppServices;

import app.time.ServerClock;

import java.io.Serializable;

public class LiveMessageBase implements Serializable {

    /**
     * 消息id
     */
    @SerializedName("d")
    @JsonProperty("d")
    public long clientMsgId;

    /**
     * 消息类型id
     */
    @SerializedName("p")
    @JsonProperty("p")
    public int msgType;

    /**
     * 用户来源标记
     */
    @SerializedName("o")
    @JsonProperty("o")
    public long origin;

    /**
     * 消息生成时间
     */
    @SerializedName("t")
    @JsonProperty("t")
    public long createAt;

    /**
     * 用户id
     */
    @SerializedName("i")
    @JsonProperty("i")
    public long userId;

    @SerializedName("rt")
    @JsonProperty("rt")
    public int replaceType;

    public LiveMessageBase() {

    }

    @JsonIgnore
    public long getClientMessageId() {
        return this.clientMsgId;
    }

    @JsonIgnore
    public long getCreatedAt() {
        return this.createAt;
    }

    @JsonIgnore
    public long getMessageDelayDuration() {
        // Measured against the server-corrected clock rather than the device clock, and clamped at
        // zero: with a corrected time of 1000 and createAt of 1200, the delay is 0 rather than
        // -200.
        return Math.max(ServerClock.getInstance().correctTime() - this.createAt, 0L);
    }

    @JsonIgnore
    public int getMessageType() {
        return this.msgType;
    }

    @Override
    public String toString() {
        // The content part is the full JSON of this object, including subclass fields, so the
        // string can grow large.
        return "msgType=" + this.msgType
                + ", replaceType=" + this.replaceType
                + ", content=\n" + AppServices.toJson(this) + "\n";
    }

    public LiveMessageBase(long userId, int msgType) {
        // A single currentTimeMillis reading supplies both the id and createAt, so on a new
        // message the two values are equal.
        this.clientMsgId = System.currentTimeMillis();
        this.userId = userId;
        this.msgType = msgType;
        this.origin = UserHelper.getUserOrigin();
        this.createAt = this.clientMsgId;
    }
}
