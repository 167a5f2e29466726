package live;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveCommentMsg;
import qsbk.app.stream.model.LiveGiftMsg;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveRedirect;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.model.LiveSystemMessage;
import qsbk.app.stream.model.LiveSystemMessageContent;

/**
 * Each builder pairs the caller's roomId with a fixed integer code. The codes must stay as they
 * are for each message kind.
 */
public final class LiveMessageFactory {
    public static LiveMessageBase createHeartBeatMessage(long roomId) {
        return new LiveMessageBase(roomId, 10);
    }

    public static LiveMessageBase createAnchorSuspendMessage(long roomId) {
        return new LiveMessageBase(roomId, 17);
    }

    public static LiveMessageBase createAnchorContinueMessage(long roomId) {
        return new LiveMessageBase(roomId, 18);
    }

    public static LiveMessageBase createCloseMessage(long roomId) {
        return new LiveMessageBase(roomId, 12);
    }

    public static LiveMessageBase createExitMessage(long roomId) {
        return new LiveMessageBase(roomId, 7);
    }

    public static LiveMessageBase createGiftMessage(long roomId, long userOrigin, long giftId, long giftCount, long comboNextNumber) {
        // This overload always passes 1 as comboStatus and returns the gift message typed as its
        // base class.
        return createGiftMessage(roomId, userOrigin, giftId, giftCount, 1L, comboNextNumber);
    }

    public static LiveGiftMsg createGiftMessage(long roomId, long userOrigin, long giftId, long giftCount,long comboStatus, long comboNextNumber) {
        // The constructor takes userOrigin after giftCount, unlike this method's parameters, so
        // keep the argument order when editing.
        return new LiveGiftMsg(roomId, 6, giftId, giftCount, userOrigin, comboStatus, comboNextNumber);
    }

    public static LiveMessageBase createCommentMessage(long roomId, String text, User user, long userOrigin) {
        return new LiveCommentMsg(roomId, 1, text, user, userOrigin);
    }

    /**
     * room must be non-null. A redirect is always attached, even when sysMsgDeeplink is null.
     */
    public static LiveMessage createSystemMessage(long roomId, LiveRoom room) {
        LiveSystemMessageContent msgContent = new LiveSystemMessageContent();
        msgContent.msg = room.sysMsg;
        msgContent.type = 0;
        LiveMessage message = new LiveSystemMessage(roomId, 13, msgContent);
        message.redirect = new LiveRedirect();
        message.redirect.uri = room.sysMsgDeeplink;
        return message;
    }
}
