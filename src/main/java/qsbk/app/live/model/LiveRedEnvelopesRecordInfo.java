/*
 * Holds one red-envelope record summary that Gson fills from JSON, accepting either the long or
 * the short key for each annotated field.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveRedEnvelopesRecordInfo implements Serializable  {
    public long id;

    @SerializedName(value = "createAt", alternate = {"ct"})
    public long createAt;

    @SerializedName(value = "userId", alternate = {"u"})
    public long userId;

    @SerializedName(value = "coin", alternate = {"c"})
    public long coin;

    @SerializedName(value = "count", alternate = {"n"})
    public int count;

    @SerializedName(value = "source", alternate = {"s"})
    public long source;

    @SerializedName(value = "foldCount", alternate = {"dc"})
    public int foldCount;

    @SerializedName(value = "shareCoin", alternate = {"sc"})
    public long shareCoin;
}
