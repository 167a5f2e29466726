/*
 * The envelope list is mapped to key "ei" for Jackson only, so Gson would look for "items".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveRedEnvelopesMessageContent extends LiveMessageContent {
    /**
     * 红包列表
     */
    @JsonProperty("ei")
    public List<LiveRedEnvelopes> items;
}
