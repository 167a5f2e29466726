/*
 * Base for game messages, providing game-id and round-id getters that read whatever content a
 * subclass returns from getLiveMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import qsbk.app.stream.model.LiveMessage;

public class LiveGameMessage extends LiveMessage {
	public LiveGameMessage() {
	}

	public LiveGameMessage(long roomId, int user_id) {
		super(roomId, user_id);
	}

	@JsonIgnore
	public long getGameId() {
		// Requires the subclass's content to be a LiveGameMessageContent; any other type throws
		// ClassCastException here, while null yields 0L.
		LiveGameMessageContent content  =(LiveGameMessageContent)this.getLiveMessageContent();
		return content != null ? content.gameId : 0L;
	}

	@JsonIgnore
	public long getGameRoundId() {
		LiveGameMessageContent content  =(LiveGameMessageContent)this.getLiveMessageContent();
		return content != null ? content.roundId : 0L;
	}
}
