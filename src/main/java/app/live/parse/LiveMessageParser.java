/*
 * Decodes binary frames received by this WebSocketHandler subclass into typed live-room message
 * objects, then rewrites image addresses inside them through string templates. attach keeps the
 * extras map as the template table, and parseMessage reads that table. parseMessage first reads
 * the frame only as a type header, picks a concrete class through a switch on the numeric type,
 * and reads the same bytes again into that class. It then fills gift, game, mic and user avatar
 * fields into a format looked up by key. Heartbeats are built from the current user's origin, and
 * isIgnorableMessage returns false for only three type values.
 */
package app.live.parse;

import android.text.TextUtils;

import account.UserHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import live.LiveMessageFactory;

import net.elvilio.WebSocketHandler;

import qsbk.app.live.model.BestBetResult;
import qsbk.app.live.model.GlobalBroadcastLevelUpMessage;
import qsbk.app.live.model.GlobalBroadcastMessage;
import qsbk.app.live.model.LiveActivityMessage;
import qsbk.app.live.model.LiveAudioRoomInviteMicMessage;
import qsbk.app.live.model.LiveAudioRoomMic;
import qsbk.app.live.model.LiveAudioRoomMicExpressMessage;
import qsbk.app.live.model.LiveAudioRoomMicMessage;
import qsbk.app.live.model.LiveAudioRoomMicMessageContent;
import qsbk.app.live.model.LiveAudioRoomMicQueueMessage;
import qsbk.app.live.model.LiveAudioRoomMicQueueMessageContent;
import qsbk.app.live.model.LiveBarrageMessage;
import qsbk.app.live.model.LiveBeautyMessage;
import qsbk.app.live.model.LiveBigGiftBoxGotMessage;
import qsbk.app.live.model.LiveBigGiftBoxMessage;
import qsbk.app.live.model.LiveBigGiftBoxWalkInMessage;
import qsbk.app.live.model.LiveBigGiftBoxWalkInMessageContent;
import qsbk.app.live.model.LiveCommentEffectMessage;
import qsbk.app.live.model.LiveCommentMessage;
import qsbk.app.live.model.LiveDataMessage;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.model.LiveFacePictureMessage;
import qsbk.app.live.model.LiveFollowMessage;
import qsbk.app.live.model.LiveFreeGiftAvailableMessage;
import qsbk.app.live.model.LiveFreeGiftGetMessage;
import qsbk.app.live.model.LiveFreeGiftStartMessage;
import qsbk.app.live.model.LiveGameBetMessage;
import qsbk.app.live.model.LiveGameCrystalBestBetMessage;
import qsbk.app.live.model.LiveGameCrystalBetUpdateMessage;
import qsbk.app.live.model.LiveGameCrystalResultMessage;
import qsbk.app.live.model.LiveGameDataMessage;
import qsbk.app.live.model.LiveGameLotteryNoticeMessage;
import qsbk.app.live.model.LiveGameMiningUpdateMessage;
import qsbk.app.live.model.LiveGiftWeekRankHintMessage;
import qsbk.app.live.model.LiveGiftWeekRankMessage;
import qsbk.app.live.model.LiveGiftZhouxingMessage;
import qsbk.app.live.model.LiveGlobalGiftMessage;
import qsbk.app.live.model.LiveGlobalGiftMessageContent;
import qsbk.app.live.model.LiveGlobalRedEnvelopesMessage;
import qsbk.app.live.model.LiveGuardCountMessage;
import qsbk.app.live.model.LiveHeartMessage;
import qsbk.app.live.model.LiveLoveMessage;
import qsbk.app.live.model.LiveMicMessage;
import qsbk.app.live.model.LiveNewerBindPhoneGiftMessage;
import qsbk.app.live.model.LiveNewerDiscountMessage;
import qsbk.app.live.model.LiveNewerSpecialGiftMessage;
import qsbk.app.live.model.LiveNoblePrivilegeDataMessage;
import qsbk.app.live.model.LiveNobleUpdateMessage;
import qsbk.app.live.model.LiveOnlineUserMessage;
import qsbk.app.live.model.LivePicDialogMessage;
import qsbk.app.live.model.LivePkEffectMessage;
import qsbk.app.live.model.LivePkMessage;
import qsbk.app.live.model.LivePkRoomMessage;
import qsbk.app.live.model.LiveProTopMessage;
import qsbk.app.live.model.LiveRedEnvelopesMessage;
import qsbk.app.live.model.LiveRedEnvelopesPrepareMessage;
import qsbk.app.live.model.LiveRemindMessage;
import qsbk.app.live.model.LiveRobRedEnvelopesResultMessage;
import qsbk.app.live.model.LiveSilentMessage;
import qsbk.app.live.model.LiveTaskMenuMessage;
import qsbk.app.live.model.LiveUnfoldRedEnvelopesMessage;
import qsbk.app.live.model.LiveWidgetMessage;
import qsbk.app.live.model.LiveWishAnimMessage;
import qsbk.app.live.model.LiveWishUpdateMessage;
import qsbk.app.stream.model.LiveAnchorSayHiMessage;
import qsbk.app.stream.model.LiveBalanceMessage;
import qsbk.app.stream.model.LiveCommonMessage;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveGiftMessageContent;
import qsbk.app.stream.model.LiveKittyGameResultMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageType;
import qsbk.app.stream.model.LiveReconnectMessage;
import qsbk.app.stream.model.LiveSendErrorMessage;
import qsbk.app.stream.model.LiveSystemColorMessage;
import qsbk.app.stream.model.LiveSystemMessage;

/**
 * Each frame is deserialized twice, once as LiveMessageType to learn the type and once as the
 * chosen class. Type values with no case fall back to LiveCommonMessage, with extra logging if
 * that read fails.
 */
public class LiveMessageParser extends WebSocketHandler {

    /**
     * Static factory that returns a new parser on every call; nothing is cached or shared, so each
     * instance gets its template map from its own attach call.
     */
    public static LiveMessageParser create() {
        return new LiveMessageParser();
    }

    /**
     * Maps a template key to a format string. attach stores the same Map reference it receives,
     * not a copy, so later changes to that map show up here. The field is null until attach runs,
     * so attach must come before any parseMessage call that reaches a template lookup.
     */
    public Map<String, String> mImageTemplateMap;

    /**
     * The base class handles the extras first, then the very same map is kept as the image
     * template table, so one map serves both purposes.
     */
    @Override
    public void attach(Map<String, String> extras) {
        super.attach(extras);
        mImageTemplateMap = extras;
    }

    /**
     * Asks UserHelper for the user origin on every call rather than storing it, so each heartbeat
     * carries the origin current at the time it is built.
     */
    @Override
    public Object createHeartBeatMessage() {
        return LiveMessageFactory.createHeartBeatMessage(UserHelper.getUserOrigin());
    }

    /**
     * Only LiveMessageType objects are judged here: types 18, 1 and 12 return false and every
     * other type returns true, so type 6 gives true. Any other object, including null (instanceof
     * is false for null), goes to the base class decision.
     */
    @Override
    public boolean isIgnorableMessage(Object object) {
        if (object instanceof LiveMessageType) {
            LiveMessageType messageType = (LiveMessageType) object;
            int type = messageType.type;
            switch (type) {
                case 18:
                case 1:
                case 12:
                    return false;
                default:
                    return true;
            }
        }
        return super.isIgnorableMessage(object);
    }

    // image templates use "$" as the placeholder for the original value
    @Override
    public Object parseMessage(byte[] binaryData) throws IOException {
        // This first read only learns the type; every case below reads the same binaryData again
        // into its own class. A null header returns null before any other parsing.
        LiveMessageType messageType = mObjectMapper.readValue(binaryData, LiveMessageType.class);
        if (messageType == null) return null;
        // Stays null for type 153, whose case breaks without reading, so that frame returns null
        // and the final avatar step is skipped.
        LiveMessage liveMessage = null;
        // Cases that fall through share one class, e.g. 1 and 104 both become LiveCommentMessage,
        // and 6 and 56 both become LiveGiftMessage.
        switch (messageType.type) {
            case 1:
            case 104:
                liveMessage = mObjectMapper.readValue(binaryData, LiveCommentMessage.class);
                break;
            case 3:
                liveMessage = mObjectMapper.readValue(binaryData, LiveLoveMessage.class);
                break;
            case 2:
                liveMessage = mObjectMapper.readValue(binaryData, LiveFollowMessage.class);
                break;
            case 4:
            case 144:
                liveMessage = mObjectMapper.readValue(binaryData, LiveEnterMessage.class);
                break;
            // These thirteen values are read as LiveCommonMessage directly, the same class the
            // default branch tries, but a failure here propagates without the default branch's
            // debug logging.
            case 5:
            case 7:
            case 8:
            case 12:
            case 17:
            case 18:
            case 23:
            case 25:
            case 27:
            case 28:
            case 138:
            case 154:
            case 400:
                liveMessage = mObjectMapper.readValue(binaryData, LiveCommonMessage.class);
                break;
            case 6:
            case 56:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGiftMessage.class);
                // The cast expects LiveGiftMessage content to be LiveGiftMessageContent. Rewriting
                // happens only when the gift has a non-empty imageTemplate key and that key maps
                // to a non-empty format.
                LiveGiftMessageContent giftMessageContent = (LiveGiftMessageContent) liveMessage.getLiveMessageContent();
                if (giftMessageContent != null && giftMessageContent.gift != null && !TextUtils.isEmpty(giftMessageContent.gift.imageTemplate)) {
                    // url and webp are rewritten independently with the same format, and an empty
                    // one is left as it is. Example: format "g/$_a" with url "x1" gives "g/x1_a".
                    // Because replace swaps every "$", a format "$/$" would give "x1/x1".
                    String template_format = mImageTemplateMap.get(giftMessageContent.gift.imageTemplate);
                    if (!TextUtils.isEmpty(template_format)) {
                        if (!TextUtils.isEmpty(giftMessageContent.gift.url)) {
                            giftMessageContent.gift.url = template_format.replace("$", giftMessageContent.gift.url);
                        }
                        if (!TextUtils.isEmpty(giftMessageContent.gift.webp)) {
                            giftMessageContent.gift.webp = template_format.replace("$", giftMessageContent.gift.webp);
                        }
                    }
                }
                break;
            case 9:
                liveMessage = mObjectMapper.readValue(binaryData, LiveSendErrorMessage.class);
                break;
            case 10:
                liveMessage = mObjectMapper.readValue(binaryData, LiveHeartMessage.class);
                break;
            case 11:
                liveMessage = mObjectMapper.readValue(binaryData, LiveReconnectMessage.class);
                break;
            case 13:
            case 55:
                liveMessage = mObjectMapper.readValue(binaryData, LiveSystemMessage.class);
                break;
            case 888:
                liveMessage = mObjectMapper.readValue(binaryData, LiveSystemColorMessage.class);
                break;
            case 19:
                liveMessage = mObjectMapper.readValue(binaryData, LiveDataMessage.class);
                break;
            case 61:
                liveMessage = mObjectMapper.readValue(binaryData, LiveActivityMessage.class);
                break;
            case 21:
            case 51:
                liveMessage = mObjectMapper.readValue(binaryData, LiveSilentMessage.class);
                break;
            case 105:
            case 133:
                liveMessage = mObjectMapper.readValue(binaryData, LiveRemindMessage.class);
                break;
            case 59:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGiftZhouxingMessage.class);
                break;
            case 57:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGiftWeekRankMessage.class);
                break;
            case 58:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGiftWeekRankHintMessage.class);
                break;
            case 153:
                break;
            case 71:
                liveMessage = mObjectMapper.readValue(binaryData, LiveFreeGiftStartMessage.class);
                break;
            case 72:
                liveMessage = mObjectMapper.readValue(binaryData, LiveFreeGiftAvailableMessage.class);
                break;
            case 73:
                liveMessage = mObjectMapper.readValue(binaryData, LiveFreeGiftGetMessage.class);
                break;
            case 74:
                liveMessage = mObjectMapper.readValue(binaryData, LiveNewerDiscountMessage.class);
                break;
            case 136:
                liveMessage = mObjectMapper.readValue(binaryData, LiveNewerBindPhoneGiftMessage.class);
                break;
            case 46:
            case 47:
            case 48:
            case 222:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameBetMessage.class);
                break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 49:
            case 162:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameDataMessage.class);
                // Each BestBetResult uses its own avatar template key, so entries in one message
                // may get different formats. Null entries are skipped. An entry whose key has no
                // non-empty format, or whose avatar is null, keeps its avatar unchanged.
                List<BestBetResult> bestBetResults = ((LiveGameDataMessage) liveMessage).getBestBetResult();
                if (bestBetResults != null && bestBetResults.size() > 0) {
                    for (int index = 0; index < bestBetResults.size(); index++) {
                        BestBetResult bestBetResult = bestBetResults.get(index);
                        if (bestBetResult == null) continue;
                        String template_format = mImageTemplateMap.get(bestBetResult.getAvatarTemplate());
                        if (!TextUtils.isEmpty(template_format) && bestBetResult.getAvatar() != null) {
                            bestBetResult.setAvatar(template_format.replace("$", bestBetResult.getAvatar()));
                        }
                    }
                }
                break;
            case 150:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGuardCountMessage.class);
                break;
            case 29:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGlobalGiftMessage.class);
                // giftIcon is replaced only when both giftTemplate and giftIcon are non-empty and
                // the format found for giftTemplate is non-empty. In that case the old icon value
                // fills each "$".
                LiveGlobalGiftMessageContent globalGiftMessageContent = (LiveGlobalGiftMessageContent) liveMessage.getLiveMessageContent();
                if (globalGiftMessageContent != null && !TextUtils.isEmpty(globalGiftMessageContent.giftTemplate) && !TextUtils.isEmpty(globalGiftMessageContent.giftIcon)) {
                    String template_format = mImageTemplateMap.get(globalGiftMessageContent.giftTemplate);
                    if (!TextUtils.isEmpty(template_format)) {
                        globalGiftMessageContent.giftIcon = template_format.replace("$", globalGiftMessageContent.giftIcon);
                    }
                }
                break;
            case 14:
            case 202:
                liveMessage = mObjectMapper.readValue(binaryData, LiveBalanceMessage.class);
                break;
            case 16:
                liveMessage = mObjectMapper.readValue(binaryData, LiveBeautyMessage.class);
                break;
            case 22:
                liveMessage = mObjectMapper.readValue(binaryData, LiveOnlineUserMessage.class);
                break;
            case 24:
                liveMessage = mObjectMapper.readValue(binaryData, LiveBarrageMessage.class);
                break;
            case 41:
                liveMessage = mObjectMapper.readValue(binaryData, LiveProTopMessage.class);
                break;
            case 115:
                liveMessage = mObjectMapper.readValue(binaryData, LiveRedEnvelopesPrepareMessage.class);
                break;
            case 116:
                liveMessage = mObjectMapper.readValue(binaryData, LiveUnfoldRedEnvelopesMessage.class);
                break;
            case 102:
                liveMessage = mObjectMapper.readValue(binaryData, LiveRobRedEnvelopesResultMessage.class);
                break;
            case 52:
            case 53:
                liveMessage = mObjectMapper.readValue(binaryData, LiveMicMessage.class);
                break;
            case 114:
                liveMessage = mObjectMapper.readValue(binaryData, LiveFacePictureMessage.class);
                break;
            case 111:
                liveMessage = mObjectMapper.readValue(binaryData, LivePkMessage.class);
                break;
            case 112:
                liveMessage = mObjectMapper.readValue(binaryData, LivePkRoomMessage.class);
                break;
            case 118:
            case 119:
                liveMessage = mObjectMapper.readValue(binaryData, LiveBigGiftBoxMessage.class);
                break;
            case 134:
                liveMessage = mObjectMapper.readValue(binaryData, LivePkEffectMessage.class);
                break;
            case 131:
                liveMessage = mObjectMapper.readValue(binaryData, LiveBigGiftBoxGotMessage.class);
                break;
            case 310:
                liveMessage = mObjectMapper.readValue(binaryData, LiveKittyGameResultMessage.class);
                break;
            case 139:
                liveMessage = mObjectMapper.readValue(binaryData, LiveTaskMenuMessage.class);
                break;
            case 140:
                liveMessage = mObjectMapper.readValue(binaryData, LiveNobleUpdateMessage.class);
                break;
            case 142:
                liveMessage = mObjectMapper.readValue(binaryData, LiveNoblePrivilegeDataMessage.class);
                break;
            case 221:
                liveMessage = mObjectMapper.readValue(binaryData, LivePicDialogMessage.class);
                break;
            case 203:
                liveMessage = mObjectMapper.readValue(binaryData, LiveAudioRoomMicMessage.class);
                // The mic user's avatar is rewritten through the user's own template key once
                // getAvatar() is non-empty. The result goes straight into the avatar field, and a
                // missing or empty format leaves it as read.
                LiveAudioRoomMicMessageContent micMessageContent = (LiveAudioRoomMicMessageContent) liveMessage.getLiveMessageContent();
                if (micMessageContent != null && micMessageContent.user != null && !TextUtils.isEmpty(micMessageContent.user.getAvatar())) {
                    String template_format = mImageTemplateMap.get(micMessageContent.user.template);
                    if (!TextUtils.isEmpty(template_format)) {
                        micMessageContent.user.avatar = template_format.replace("$", micMessageContent.user.getAvatar());
                    }
                }
                break;
            case 208:
                liveMessage = mObjectMapper.readValue(binaryData, LiveAudioRoomMicExpressMessage.class);
                break;
            case 212:
                liveMessage = mObjectMapper.readValue(binaryData, LiveAudioRoomInviteMicMessage.class);
                break;
            case 211:
                liveMessage = mObjectMapper.readValue(binaryData, LiveAudioRoomMicQueueMessage.class);
                // Only mics whose user template key is present in the map are touched. Those get
                // the user's id and origin copied from the mic's userId and userSource, then the
                // avatar rewrite. containsKey is true even for a key mapped to an empty format; in
                // that case the ids are still copied but the avatar is left alone.
                LiveAudioRoomMicQueueMessageContent micQueueMessageContent = (LiveAudioRoomMicQueueMessageContent) liveMessage.getLiveMessageContent();
                List<LiveAudioRoomMic> micList = micQueueMessageContent.mics;
                if (micList != null && micList.size() > 0) {
                    for (int index = 0; index < micList.size(); index++) {
                        LiveAudioRoomMic mic = micList.get(index);
                        if (mic != null && mic.user != null && mImageTemplateMap.containsKey(mic.user.template)) {
                            // This overwrites whatever id and origin the nested user object was
                            // deserialized with, so the mic-level fields win.
                            mic.user.id = mic.userId;
                            mic.user.origin = mic.userSource;
                            String template_format = mImageTemplateMap.get(mic.user.template);
                            if (!TextUtils.isEmpty(template_format) && mic.user.avatar != null) {
                                mic.user.avatar = template_format.replace("$", mic.user.avatar);
                            }
                        }
                    }
                }
                break;
            case 117:
                liveMessage = mObjectMapper.readValue(binaryData, LiveBigGiftBoxWalkInMessage.class);
                // icon is rewritten only when both iconTemplate and icon are non-empty and the
                // format found is non-empty; otherwise the content keeps the icon as read.
                LiveBigGiftBoxWalkInMessageContent boxWalkInMessageContent = (LiveBigGiftBoxWalkInMessageContent) liveMessage.getLiveMessageContent();
                if (boxWalkInMessageContent != null && !TextUtils.isEmpty(boxWalkInMessageContent.iconTemplate) && !TextUtils.isEmpty(boxWalkInMessageContent.icon)) {
                    String template_format = mImageTemplateMap.get(boxWalkInMessageContent.iconTemplate);
                    if (!TextUtils.isEmpty(template_format)) {
                        boxWalkInMessageContent.icon = template_format.replace("$", boxWalkInMessageContent.icon);
                    }
                }
                break;
            case 220:
                liveMessage = mObjectMapper.readValue(binaryData, LiveNewerSpecialGiftMessage.class);
                break;
            case 300:
            case 301:
            case 302:
            case 303:
                liveMessage = mObjectMapper.readValue(binaryData, GlobalBroadcastMessage.class);
                break;
            case 304:
                liveMessage = mObjectMapper.readValue(binaryData, GlobalBroadcastLevelUpMessage.class);
                break;
            case 160:
                liveMessage = mObjectMapper.readValue(binaryData, LiveWishUpdateMessage.class);
                break;
            case 161:
                liveMessage = mObjectMapper.readValue(binaryData, LiveWishAnimMessage.class);
                break;
            case 159:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameMiningUpdateMessage.class);
                break;
            case 155:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameCrystalBetUpdateMessage.class);
                break;
            case 226:
                liveMessage = mObjectMapper.readValue(binaryData, LiveWidgetMessage.class);
                break;
            case 157:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameCrystalBestBetMessage.class);
                break;
            case 156:
            case 158:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameCrystalResultMessage.class);
                break;
            case 215:
                liveMessage = mObjectMapper.readValue(binaryData, LiveCommentEffectMessage.class);
                break;
            case 225:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGameLotteryNoticeMessage.class);
                break;
            case 163:
                liveMessage = mObjectMapper.readValue(binaryData, LiveAnchorSayHiMessage.class);
                break;
            case 97:
                liveMessage = mObjectMapper.readValue(binaryData, LiveGlobalRedEnvelopesMessage.class);
                break;
            case 98:
            case 103:
                liveMessage = mObjectMapper.readValue(binaryData, LiveRedEnvelopesMessage.class);
                break;
            default:
                // Unlisted types are tried as LiveCommonMessage. If that read throws, the bytes
                // are read again as a plain Map only to log the type and raw content, and then the
                // original exception is rethrown so the caller still sees the failure. If the Map
                // read throws too, that exception leaves the method instead and nothing is logged.
                try {
                    liveMessage = mObjectMapper.readValue(binaryData, LiveCommonMessage.class);
                } catch (Exception e) {
                    Map<String, Object> temp = mObjectMapper.readValue(binaryData, Map.class);
                    debug("parse msg failed at type=%d, content=%s", messageType.type, temp);
                    throw e;
                }
                break;
        }
        // Runs after every branch that produced a message, including those whose content was
        // already rewritten above. The top-level user avatar is filled into the format chosen by
        // getUserAvatarTemplate(). Example: avatar "u7" with format "a/$" becomes "a/u7". An empty
        // avatar or an empty format leaves the message as read.
        if (liveMessage != null && !TextUtils.isEmpty(liveMessage.getUserAvatar())) {
            String template_format = mImageTemplateMap.get(liveMessage.getUserAvatarTemplate());
            if (!TextUtils.isEmpty(template_format)) {
                liveMessage.setUserAvatar(template_format.replace("$", liveMessage.getUserAvatar()));
            }
        }
        // The result is null for a null header or type 153, and otherwise the typed message with
        // all applicable rewrites applied in place.
        return liveMessage;
    }

    /**
     * Overrides the base handler's tag with the fixed string "live".
     */
    @Override
    public String getTag() {
        return "live";
    }
}
