/*
 * Message whose content describes a noble privilege. getHint and getType return the content's desc
 * and type, or an empty string when content is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveNoblePrivilegeDataMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveNoblePrivilegeDataMessageContent content;

    //提示
    public String getHint(){return content!=null?content.desc:"";}

    //类型
    public String getType(){return content!=null?content.type:"";}

    /**
     * JsonIgnore keeps the content from being written a second time through this getter.
     */
    @Override
    @JsonIgnore
    public LiveNoblePrivilegeDataMessageContent getLiveMessageContent() {
        return content;
    }
}
