/*
 * Adds nothing to LiveCommonMessageContent and serves as the content type for LiveFreeGiftMsg.
 */
package qsbk.app.live.model;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveFreeGiftMsgContent extends LiveCommonMessageContent {

}
