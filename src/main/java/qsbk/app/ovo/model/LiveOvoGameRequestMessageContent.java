/*
 * Carries only the requested game type under key "p".
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveOvoGameRequestMessageContent extends LiveCommonMessageContent {

    /**
     * 1 真心话 2 OVO
     */
    @JsonProperty("p")
    public int type;
}
