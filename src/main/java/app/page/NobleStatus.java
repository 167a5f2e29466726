package app.page;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The user's state for one noble level: status 1 open, 2 expired; src 1 is an experience card. */
public class NobleStatus implements Serializable {
    @SerializedName("has_buy")
    public boolean hasBuy;
    public int status;
    public int src;
    public boolean active;
    @SerializedName("expired_at")
    public String expiredAt;
    @SerializedName("next_expired_at")
    public String nextExpiredAt;

    public String getExpiredAt() {
        return expiredAt != null ? expiredAt : "";
    }

    public String getNextExpiredAt() {
        return nextExpiredAt != null ? nextExpiredAt : "";
    }
}
