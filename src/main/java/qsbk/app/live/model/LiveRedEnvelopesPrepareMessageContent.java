/*
 * Holds an envelope id and two durations in seconds, under keys mapped for Jackson only.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveRedEnvelopesPrepareMessageContent extends LiveMessageContent {
    /**
     * 红包id
     */
    @JsonProperty("i")
    public long id;

    /**
     * 等待时间（秒）
     */
    @JsonProperty("w")
    public long waitingSeconds;

    /**
     * 停留时长（秒）
     */
    @JsonProperty("s")
    public long staySeconds;
}
