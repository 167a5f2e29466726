/*
 * Reuses the system color message content shape as a comment tail and adds no fields.
 */
package qsbk.app.stream.model;

public class LiveCommentMessageTail extends LiveSystemColorMessage.LiveSystemColorMessageContent {

}
