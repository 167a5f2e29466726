/*
 * Payload of the next-round request: game id, round id and an operate code under keys "g", "r" and
 * "o".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveGameNextRoundMsgContent extends LiveMessageContent {

	@JsonProperty("g")
	@SerializedName("g")
	public long gameId;

	@JsonProperty("r")
	@SerializedName("r")
	public long roundId;

	/**
	 * operate is an int code set by the caller; the shown code gives no meaning for its values.
	 */
	@JsonProperty("o")
	@SerializedName("o")
	public int  operate;



}
