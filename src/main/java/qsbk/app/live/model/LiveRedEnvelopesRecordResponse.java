/*
 * Wraps a record response: a string template map, one summary record under "srec" and a list of
 * records under "rrec".
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LiveRedEnvelopesRecordResponse implements Serializable {
    @SerializedName("t")
    public Map<String, String> template;

    @SerializedName("srec")
    public LiveRedEnvelopesRecordInfo info;

    /**
     * Gson leaves this null when "rrec" is absent from the JSON.
     */
    @SerializedName("rrec")
    public List<LiveRedEnvelopesRecord> items;
}
