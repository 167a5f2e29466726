/*
 * Builds the messages a live room sends, mostly to its server: each static method picks a model
 * class and a fixed numeric type and passes its arguments through, with no checks and no shared
 * state. Some types come from several methods with different classes: 1 and 3 from two each, 6
 * from four gift builders. Two methods instead wrap plain text in a LiveCommonMessage.
 */
package live;

import qsbk.app.core.model.User;
import app.page.RedEnvelopeItem;

import qsbk.app.live.model.LiveAdminMsg;
import qsbk.app.live.model.LiveBarrageMsg;
import qsbk.app.live.model.LiveBigGiftBoxOpenMessage;
import qsbk.app.live.model.LiveCommentMessage;
import qsbk.app.live.model.LiveFollowMsg;
import qsbk.app.live.model.LiveFreeGiftMsg;
import qsbk.app.live.model.LiveLoveMessage;
import qsbk.app.live.model.LiveLoveMsg;
import qsbk.app.live.model.LiveMicMessage;
import qsbk.app.live.model.LivePkMessage;
import qsbk.app.live.model.LiveRobRedEnvelopesMsg;
import qsbk.app.live.model.LiveSendFollowHintMsg;
import qsbk.app.live.model.LiveSendRedEnvelopesMsg;
import qsbk.app.live.model.LiveShareMessage;
import qsbk.app.live.model.LiveSilentMsg;
import qsbk.app.live.model.LiveUnfoldRedEnvelopesMessage;
import qsbk.app.live.model.LiveWidgetMessage;
import qsbk.app.stream.model.LiveCommentMsg;
import qsbk.app.stream.model.LiveCommonMessage;
import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveGiftMsg;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveRedirect;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.model.LiveSystemMessage;
import qsbk.app.stream.model.LiveSystemMessageContent;

public final class LiveMessageFactory {
    /**
     * Heartbeat, suspend, continue, close and exit each carry only the room id and a type (10, 17,
     * 18, 12, 7) in a bare LiveMessageBase.
     */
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

    /**
     * Delegates with comboStatus fixed at 1. The declared return type is LiveMessageBase, so
     * callers lose the LiveGiftMsg type.
     */
    public static LiveMessageBase createGiftMessage(long roomId, long userOrigin, long giftId, long giftCount, long comboNextNumber) {
        return createGiftMessage(roomId, userOrigin, giftId, giftCount, 1L, comboNextNumber);
    }

    public static LiveGiftMsg createGiftMessage(long roomId, long userOrigin, long giftId, long giftCount,long comboStatus, long comboNextNumber) {
        // The order shifts here: the constructor takes giftId and giftCount before userOrigin,
        // then comboStatus and comboNextNumber.
        return new LiveGiftMsg(roomId, 6, giftId, giftCount, userOrigin, comboStatus, comboNextNumber);
    }

    public static LiveCommentMsg createCommentMessage(long roomId, String text, User user, long userOrigin) {
        // Type 1 with the sender's User attached; createCommentLiveMessage below also uses type 1
        // but carries an effect id instead.
        return new LiveCommentMsg(roomId, 1, text, user, userOrigin);
    }

    public static LiveMessage createSystemMessage(long roomId, LiveRoom room) {
        LiveSystemMessageContent msgContent = new LiveSystemMessageContent();
        // room supplies both the text and the deeplink, while roomId comes separately; a null room
        // throws NullPointerException here.
        msgContent.msg = room.sysMsg;
        msgContent.type = 0;
        LiveMessage message = new LiveSystemMessage(roomId, 13, msgContent);
        // A fresh LiveRedirect is attached even when the deeplink is null, so redirect on the
        // result is never null.
        message.redirect = new LiveRedirect();
        message.redirect.uri = room.sysMsgDeeplink;
        return message;
    }

    // Types sent to the room server. Local lines (connection state, anchor away) use the negative
    // types of LiveMessage and are never sent.

    public static LiveMessage createAnchorSuspendMessage(long roomId, String text) {
        // Unlike the one-argument overload, which builds a bare type-17 LiveMessageBase, this
        // wraps text under LiveMessage.TYPE_ANCHOR_SUSPEND.
        return createLocalMessage(roomId, LiveMessage.TYPE_ANCHOR_SUSPEND, text);
    }

    public static LiveMessage createConnectMessage(String text) {
        // Uses room id 0; only TYPE_CONNECT and the text are set.
        return createLocalMessage(0, LiveMessage.TYPE_CONNECT, text);
    }

    private static LiveMessage createLocalMessage(long roomId, int type, String text) {
        LiveCommonMessageContent content = new LiveCommonMessageContent();
        content.msg = text;
        return new LiveCommonMessage(roomId, type, content);
    }

    public static LiveMessage createLoveLiveMessage(long roomId, int count, int colorIndex) {
        // createLoveMessage below builds the same type 3 with a LiveLoveMsg whose count is fixed
        // at 1.
        return new LiveLoveMessage(roomId, 3, count, colorIndex);
    }

    public static LiveMessage createCommentLiveMessage(long roomId, String text, long effectId) {
        return new LiveCommentMessage(roomId, 1, text, effectId);
    }

    public static LiveMessageBase createFollowMessage(long roomId, long toUserId) {
        return new LiveFollowMsg(roomId, 2, toUserId);
    }

    public static LiveMessageBase createLoveMessage(long roomId, int colorIndex) {
        return new LiveLoveMsg(roomId, 3, 1, colorIndex);
    }

    public static LiveMessageBase createShareMessage(long roomId, String shareTo) {
        return new LiveShareMessage(roomId, 5, shareTo);
    }

    public static LiveMessageBase createBarrageMessage(long roomId, String text, String type, long price, User atUser) {
        // The String type argument is a barrage field and does not replace message type 24.
        return new LiveBarrageMsg(roomId, 24, text, type, price, atUser);
    }

    public static LiveMessageBase createSilentMessage(long roomId, long userOrigin, long userId) {
        // Silencing (21) and cancelling (51) share LiveSilentMsg and pass userOrigin before
        // userId.
        return new LiveSilentMsg(roomId, 21, userOrigin, userId);
    }

    public static LiveMessageBase createSilentCancelMessage(long roomId, long userOrigin, long userId) {
        return new LiveSilentMsg(roomId, 51, userOrigin, userId);
    }

    /** Type 27 grants admin, 28 revokes it. */
    public static LiveMessageBase createAdminMessage(long roomId, long userId, long userOrigin, boolean isAdmin) {
        // Here userId comes before userOrigin, the reverse of the silence builders.
        return new LiveAdminMsg(roomId, isAdmin ? 27 : 28, userId, userOrigin);
    }

    /** Asks for the free gift of the current round; the server answers with type 73. */
    public static LiveMessageBase createFreeGiftMessage(long roomId) {
        return new LiveFreeGiftMsg(roomId, 73);
    }

    public static LiveMessageBase createFollowHintMessage(long roomId, int type) {
        // The int named type is a payload field; the message type is always 133.
        return new LiveSendFollowHintMsg(roomId, 133, type);
    }

    public static LiveMessageBase createSendRedEnvelopesMessage(long roomId, String pwd, RedEnvelopeItem item) {
        return new LiveSendRedEnvelopesMsg(roomId, 100, pwd, item);
    }

    /** The server answers with type 102. */
    public static LiveMessageBase createRobRedEnvelopesMessage(long roomId, String pwd, long id) {
        return new LiveRobRedEnvelopesMsg(roomId, 101, pwd, id);
    }

    public static LiveMessageBase createUnfoldRedEnvelopesMessage(long roomId, long id) {
        // The only builder that passes its model no type number, just the room id and the envelope
        // id.
        return new LiveUnfoldRedEnvelopesMessage(roomId, id);
    }

    public static LiveMessageBase createOpenBigGiftBoxMessage(long roomId, long boxId) {
        return new LiveBigGiftBoxOpenMessage(roomId, 130, boxId);
    }

    public static LiveMessageBase createLiveWidgetMessage(long roomId, int id, int kind, double left, double top, String text) {
        // id, kind, text and the left and top doubles go out unchanged under type 226, with no
        // range check.
        return new LiveWidgetMessage(roomId, 226, id, kind, left, top, text);
    }

    public static LiveMessageBase createPkMessage(int pkStatus, long initiatorId, long initiatorSource, long initiatorRoomId,
                                                  long receiverId, long receiverSource, long receiverRoomId) {
        // Takes no room id of its own: both rooms arrive as initiatorRoomId and receiverRoomId,
        // each beside a user id and source, under type 111.
        return new LivePkMessage(111, pkStatus, initiatorId, initiatorSource, initiatorRoomId, receiverId, receiverSource, receiverRoomId);
    }

    /** Operation 1 asks for the mic, 2 and 3 connect, 5 closes; the channel is the anchor's. */
    public static LiveMessage createMicMessage(long roomId, int operation, String channel, long userOrigin, long userId) {
        // Type 52 for every operation; the value is not checked against the listed ones.
        return new LiveMicMessage(roomId, 52, operation, channel, userOrigin, userId);
    }

    /** A gift to everyone in an audio room: no single receiver (id and origin 0). */
    public static LiveGiftMsg createGiftSendAllMessage(long roomId, long giftId, int slabel) {
        // Besides the zero receiver, count is fixed at 1 and coinType at 0.
        return new LiveGiftMsg(roomId, 6, 0, 0, giftId, 1, 0, slabel);
    }

    public static LiveGiftMsg createGiftMessage(long roomId, long giftId, long toUserSource, long toUserId, long count, int coinType, int slabel) {
        // Same type 6 as the combo builders, but another constructor: receiver source and id come
        // first, then giftId, count, coinType and slabel, with no combo fields.
        return new LiveGiftMsg(roomId, 6, toUserSource, toUserId, giftId, count, coinType, slabel);
    }
}
