/*
 * Payload of a red-envelope broadcast that carries its id, password, tag and anchor. Keys are set
 * for Jackson only, so Gson would use the field names.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGlobalRedEnvelopesMessageContent extends LiveCommonMessageContent {

    /**
     * 信令id
     */
    @JsonProperty("i")
    public long id;

    /**
     * 口令
     */
    @JsonProperty("w")
    public String pwd;

    @JsonProperty("g")
    public int tag;
    /**
     * anchorOrigin starts at 2 and keeps that value when "cs" is absent from parsed input.
     */
    @JsonProperty("c")
    public long anchorId;
   /**
     * 类型
     */
    @JsonProperty("cs")
    public long anchorOrigin=2;


}
