/*
 * Outgoing request that carries a game id, round id and operate code in a
 * LiveGameNextRoundMsgContent under "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveGameNextRoundMsg extends LiveMessageBase {
	@JsonProperty("m")
	@SerializedName("m")
	public LiveGameNextRoundMsgContent content;

	public LiveGameNextRoundMsg() {  }

	/**
	 * Builds the content at once, so a message made this way never has null content, unlike one
	 * made with the no-arg constructor.
	 */
	public LiveGameNextRoundMsg(long room_id, int user_id,long gameId,long roundId,int operate) {
		super(room_id, user_id);
		content=new LiveGameNextRoundMsgContent();
		content.gameId=gameId;
		content.roundId=roundId;
		content.operate=operate;
	}

}
