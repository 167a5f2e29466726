/*
 * Turns one raw JSON live-room message into a typed LiveMessage. It reads the message's integer
 * "p" code and picks the model class that GsonHelper deserializes the same text into. Codes that
 * share a model are grouped into one case, and any code without its own case, including a missing
 * "p", becomes a LiveCommonMessage. For gift, global gift, game data, big gift box and audio-room
 * mic messages, image paths in the parsed result are then rewritten in place through roomTemplate,
 * whose values hold a "$" that is replaced by the path. A null or empty message, and code 153,
 * yield null instead of a message.
 */
package app.live.mock;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import app.config.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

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
import qsbk.app.stream.model.LiveGift;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveGiftMessageContent;
import qsbk.app.stream.model.LiveKittyGameResultMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveReconnectMessage;
import qsbk.app.stream.model.LiveSendErrorMessage;
import qsbk.app.stream.model.LiveSystemColorMessage;
import qsbk.app.stream.model.LiveSystemMessage;

/**
 * Holds only static methods: mock is the entry point, parseBigGiftBox handles the code-117 icon
 * rewrite, and parse does every deserialization.
 */
public class LiveMessageMocker {

    /**
     * Returns the parsed message, or null when msg is null or empty or its code is 153. The string
     * is read twice: first by JSONObject only to fetch "p", then in full by the chosen parse call.
     * A msg that is not a JSON object makes the JSONObject constructor throw JSONException before
     * any model is built. roomTemplate is read only in the branches that rewrite image paths, and
     * those branches need it non-null; its keys are template names carried inside the message,
     * such as a gift's imageTemplate.
     */
    public static LiveMessage mock(String msg, Map<String,String> roomTemplate) throws JSONException {
        if(msg != null && msg.length() > 0) {
            // optInt returns -1 when "p" is absent or not a number, and no case matches -1, so
            // such messages go to the default branch.
            int p = new JSONObject(msg).optInt("p", -1);
            switch (p) {
                case 1:
                case 104:
                    // Codes 1 and 104 fall through to the same comment model, so the returned
                    // class alone does not tell them apart.
                    return parse(msg, LiveCommentMessage.class);
                //关注
                case 2:
                    return parse(msg, LiveFollowMessage.class);
                //爱心
                case 3:
                    return parse(msg, LiveLoveMessage.class);
                //进入直播间
                case 4:
                case 144:
                    return parse(msg, LiveEnterMessage.class);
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
                    // Thirteen explicit codes use the generic model. The default branch builds the
                    // same class for unlisted codes, but it also prints a parse failure before
                    // rethrowing it.
                    return parse(msg, LiveCommonMessage.class);
                case 6:
                case 56: {
                    // The gift is parsed first and then patched in place, so the returned object
                    // carries the expanded url and webp instead of the raw paths.
                    LiveMessage liveGiftMessage = parse(msg, LiveGiftMessage.class);
                    // A null content skips the whole rewrite, and the message is returned as
                    // parsed.
                    LiveGiftMessageContent content = (LiveGiftMessageContent) liveGiftMessage.getLiveMessageContent();
                    if(content != null) {
                        LiveGift gift = content.gift;
                        // The rewrite only runs when the gift names a template; with no
                        // imageTemplate, url and webp stay as sent.
                        if(gift != null && !TextUtils.isEmpty(gift.imageTemplate)) {
                            // "$" in the room template stands for the gift's own path
                            String template = roomTemplate.get(gift.imageTemplate);
                            // An unknown template name gives null from the map, and an empty
                            // mapped value is treated the same way, so either one leaves both
                            // paths untouched.
                            if(!TextUtils.isEmpty(template)) {
                                if(!TextUtils.isEmpty(gift.url)) {
                                    // String.replace substitutes the literal "$" at every
                                    // occurrence, not as a regex. For a template "pre-$-post" and
                                    // url "abc", the result is "pre-abc-post". Empty paths are
                                    // skipped, so a bare template is never stored where no path
                                    // was sent.
                                    gift.url = template.replace("$", gift.url);
                                }
                                if(!TextUtils.isEmpty(gift.webp)) {
                                    gift.webp = template.replace("$", gift.webp);
                                }
                            }
                        }
                    }
                    return liveGiftMessage;
                }
                // 全站红包
                case 97:
                    return parse(msg, LiveGlobalRedEnvelopesMessage.class);
                //红包掉落
                case 98:
                case 103:
                    return parse(msg, LiveRedEnvelopesMessage.class);
                case 9:
                    return parse(msg, LiveSendErrorMessage.class);
                case 10:
                    return parse(msg, LiveHeartMessage.class);
                case 11:
                    return parse(msg, LiveReconnectMessage.class);
                case 13:
                case 55:
                    return parse(msg, LiveSystemMessage.class);
                case 14:
                case 202:
                    return parse(msg, LiveBalanceMessage.class);
                case 16:
                    return parse(msg, LiveBeautyMessage.class);
                case 19:
                    return parse(msg, LiveDataMessage.class);
                case 21:
                case 51:
                    return parse(msg, LiveSilentMessage.class);
                case 22:
                    return parse(msg, LiveOnlineUserMessage.class);
                case 24:
                    return parse(msg, LiveBarrageMessage.class);
                case 29: {
                    // The global gift carries its template name and icon path on the content
                    // itself.
                    LiveMessage globalGiftMessage = parse(msg, LiveGlobalGiftMessage.class);
                    LiveGlobalGiftMessageContent globalGiftContent = (LiveGlobalGiftMessageContent) globalGiftMessage.getLiveMessageContent();
                    // The icon is rewritten only when both the name and the path are non-empty and
                    // the name maps to a non-empty template; otherwise the message is returned
                    // unchanged.
                    if(globalGiftContent != null && !TextUtils.isEmpty(globalGiftContent.giftTemplate) && !TextUtils.isEmpty(globalGiftContent.giftIcon)) {
                        String template = roomTemplate.get(globalGiftContent.giftTemplate);
                        if(!TextUtils.isEmpty(template)) {
                            globalGiftContent.giftIcon = template.replace("$", globalGiftContent.giftIcon);
                        }
                    }
                    return globalGiftMessage;
                }
                case 41:
                    return parse(msg, LiveProTopMessage.class);
                //游戏数据
                case 42:
                case 43:
                case 44:
                case 45:
                case 49: {
                    // Five game codes share one model. After parsing, each best-bet result's
                    // avatar is expanded through that result's own avatar template.
                    LiveMessage liveGameDataMessage = parse(msg, LiveGameDataMessage.class);
                    // The cast holds because parse was asked for LiveGameDataMessage. A null or
                    // empty list skips the loop.
                    List<BestBetResult> bestBetResults = ((LiveGameDataMessage) liveGameDataMessage).getBestBetResult();
                    if(bestBetResults != null && bestBetResults.size() > 0) {
                        for(int i = 0; i < bestBetResults.size(); i++) {
                            BestBetResult betResult = bestBetResults.get(i);
                            // Null entries are skipped so the loop reaches every remaining result.
                            // The template lookup below runs even when an entry's template name is
                            // absent.
                            if(betResult == null) continue;
                            String avatarTemplate = roomTemplate.get(betResult.getAvatarTemplate());
                            // An avatar is replaced only when a non-empty template and a non-null
                            // avatar both exist; template "s/$" with avatar "u1" gives "s/u1". The
                            // avatar test here is non-null, not non-empty as in the gift branch,
                            // so an empty avatar turns into the template with "$" removed.
                            if(!TextUtils.isEmpty(avatarTemplate) && betResult.getAvatar() != null) {
                                betResult.setAvatar(avatarTemplate.replace("$",betResult.getAvatar()));
                            }
                        }
                    }
                    return liveGameDataMessage;
                }
                //游戏下注
                case 46:
                case 47:
                case 48:
                case 222:
                    return parse(msg, LiveGameBetMessage.class);
                //麦克风
                case 52:
                case 53:
                    return parse(msg, LiveMicMessage.class);
                case 57:
                    return parse(msg, LiveGiftWeekRankMessage.class);
                case 58:
                    return parse(msg, LiveGiftWeekRankHintMessage.class);
                //周星
                case 59:
                    return parse(msg, LiveGiftZhouxingMessage.class);
                case 61:
                    return parse(msg, LiveActivityMessage.class);
                case 71:
                    return parse(msg,LiveFreeGiftStartMessage.class);
                case 72:
                    return parse(msg,LiveFreeGiftAvailableMessage.class);
                case 73:
                    return parse(msg,LiveFreeGiftGetMessage.class);
                case 74:
                    return parse(msg,LiveNewerDiscountMessage.class);
                // 抢到红包
                case 102:
                    return parse(msg, LiveRobRedEnvelopesResultMessage.class);
                case 105:
                case 133:
                    return parse(msg, LiveRemindMessage.class);
                case 111:
                    return parse(msg, LivePkMessage.class);
                case 112:
                    return parse(msg,LivePkRoomMessage.class);
                case 114:
                    return parse(msg,LiveFacePictureMessage.class);
                // 红包预告
                case 115:
                    return parse(msg, LiveRedEnvelopesPrepareMessage.class);
                //开拆红包
                case 116:
                    return parse(msg, LiveUnfoldRedEnvelopesMessage.class);
                case 117:
                    // Code 117 goes through its own helper because its content names the icon
                    // template in a separate field. Codes 118 and 119 below use a different model
                    // with no rewrite.
                    return parseBigGiftBox(msg, roomTemplate);
                case 118:
                case 119:
                    return parse(msg, LiveBigGiftBoxMessage.class);
                case 131:
                    return parse(msg, LiveBigGiftBoxGotMessage.class);
                case 134:
                    return parse(msg,LivePkEffectMessage.class);
                case 136:
                    return parse(msg, LiveNewerBindPhoneGiftMessage.class);
                case 139:
                    return parse(msg, LiveTaskMenuMessage.class);
                case 140:
                    return parse(msg,LiveNobleUpdateMessage.class);
                case 142:
                    return parse(msg, LiveNoblePrivilegeDataMessage.class);
                case 150:
                    return parse(msg, LiveGuardCountMessage.class);
                case 153:
                    // Code 153 produces no message, so callers see the same null as for empty
                    // input.
                    return null;
                case 155:
                    return parse(msg, LiveGameCrystalBetUpdateMessage.class);
                case 156:
                case 158:
                    return parse(msg, LiveGameCrystalResultMessage.class);
                case 157:
                    return parse(msg, LiveGameCrystalBestBetMessage.class);
                case 159:
                    return parse(msg, LiveGameMiningUpdateMessage.class);
                case 160:
                    return parse(msg,LiveWishUpdateMessage.class);
                case 161:
                    return parse(msg,LiveWishAnimMessage.class);
                case 163:
                    return parse(msg, LiveAnchorSayHiMessage.class);
                case 203: {
                    // The mic message's user avatar is expanded through the template named by
                    // user.template.
                    LiveMessage audioRoomMicMessage = parse(msg, LiveAudioRoomMicMessage.class);
                    LiveAudioRoomMicMessageContent micMessageContent = (LiveAudioRoomMicMessageContent) audioRoomMicMessage.getLiveMessageContent();
                    // The avatar is checked through getAvatar(), while the expanded value is
                    // written straight to the avatar field. A null content, a null user or an
                    // empty avatar returns the message as parsed.
                    if(micMessageContent != null && micMessageContent.user != null && !TextUtils.isEmpty(micMessageContent.user.getAvatar())) {
                        String avatarTemplate = roomTemplate.get(micMessageContent.user.template);
                        if(!TextUtils.isEmpty(avatarTemplate)) {
                            micMessageContent.user.avatar = avatarTemplate.replace("$", micMessageContent.user.getAvatar());
                        }
                    }
                    return audioRoomMicMessage;
                }
                case 208:
                    return parse(msg,LiveAudioRoomMicExpressMessage.class);
                case 211: {
                    LiveMessage micQueueMessage = parse(msg, LiveAudioRoomMicQueueMessage.class);
                    // The mic list comes from the content cast to
                    // LiveAudioRoomMicQueueMessageContent.
                    List<LiveAudioRoomMic> mics = ((LiveAudioRoomMicQueueMessageContent) micQueueMessage.getLiveMessageContent()).mics;
                    if(mics != null && mics.size() > 0) {
                        for(int i = 0; i < mics.size(); i++) {
                            LiveAudioRoomMic mic = mics.get(i);
                            // Only mics whose user's template name is a key in roomTemplate are
                            // touched. For those mics, userId and userSource are copied onto the
                            // user as id and origin before the avatar step. Mics with an unknown
                            // template keep all user fields exactly as sent.
                            if(mic != null && mic.user != null && roomTemplate.containsKey(mic.user.template)) {
                                mic.user.id = mic.userId;
                                mic.user.origin = mic.userSource;
                                String avatarTemplate = roomTemplate.get(mic.user.template);
                                // containsKey can succeed while the mapped value is empty. The
                                // avatar is rewritten only for a non-empty template and a present avatar.
                                if(!TextUtils.isEmpty(avatarTemplate) && mic.user.avatar != null) {
                                    mic.user.avatar = avatarTemplate.replace("$", mic.user.avatar);
                                }
                            }
                        }
                    }
                    return micQueueMessage;
                }
                case 212:
                    return parse(msg,LiveAudioRoomInviteMicMessage.class);
                case 215:
                    return parse(msg,LiveCommentEffectMessage.class);
                case 220:
                    return parse(msg,LiveNewerSpecialGiftMessage.class);
                case 221:
                    return parse(msg, LivePicDialogMessage.class);
                case 225:
                    return parse(msg, LiveGameLotteryNoticeMessage.class);
                case 226:
                    return parse(msg, LiveWidgetMessage.class);
                case 300:
                case 301:
                case 302:
                case 303:
                    // The four broadcast codes 300 to 303 share one model.
                    return parse(msg,GlobalBroadcastMessage.class);
                case 304:
                    return parse(msg,GlobalBroadcastLevelUpMessage.class);
                case 310:
                    return parse(msg,LiveKittyGameResultMessage.class);
                case 888:
                    return parse(msg, LiveSystemColorMessage.class);
                default:
                    // Unlisted codes still get a generic message. A failure here is printed and
                    // then rethrown unchanged, so the caller receives the same exception it would
                    // get without the try.
                    try {
                        return parse(msg, LiveCommonMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
            }
        }
        // Reached only when msg is null or empty; every code inside the switch returns from its
        // own case.
        return null;
    }

    /**
     * Parses a code-117 message and expands its icon through the named template, following the
     * same rules as the gift branch. iconTemplate and icon must both be non-empty and the mapped
     * template must be non-empty; otherwise the icon is returned as sent.
     */
    private static LiveMessage parseBigGiftBox(String msg, Map<String,String> roomTemplate) {
        LiveMessage message = parse(msg, LiveBigGiftBoxWalkInMessage.class);
        // A null content returns the message without any rewrite.
        LiveBigGiftBoxWalkInMessageContent content = (LiveBigGiftBoxWalkInMessageContent) message.getLiveMessageContent();
        if(content != null) {
            String iconTemplate = content.iconTemplate;
            if(!TextUtils.isEmpty(iconTemplate) && !TextUtils.isEmpty(content.icon)) {
                String template = roomTemplate.get(iconTemplate);
                if (!TextUtils.isEmpty(template)) {
                    // With template "pre-$-post" and icon "box", the icon becomes "pre-box-post".
                    content.icon = template.replace("$", content.icon);
                }
            }
        }
        return message;
    }

    /**
     * Single point where each case's model class is handed to GsonHelper. The bound limits clz to
     * LiveMessage subtypes, so every result can be returned as a LiveMessage, and the callers
     * downcast it back to the class they requested.
     */
    private static <T extends LiveMessage> LiveMessage parse(String payload, Class<T> clz) {
        return GsonHelper.fromJson(payload, clz);
    }

}
