/*
 * Decodes one-on-one live-room websocket frames into typed message objects and holds per-session
 * room, round, duration and user state beside them. Callers get a handler through create, which
 * either keeps a shared instance that getAnchorInstance returns or hands out an unshared one.
 * attach stores the image template map that parseMessage later uses to expand gift and avatar
 * addresses, and detach drops the shared instance. parseMessage reads each frame twice: first for
 * its type number, then as the class that type selects.
 */
package app.live.oneonone;

import android.text.TextUtils;

import account.UserHelper;

import live.LiveMessageFactory;

import java.io.IOException;
import java.util.Map;

import net.elvilio.WebSocketHandler;

import qsbk.app.core.model.User;
import qsbk.app.ovo.model.LiveDialResponseMessage;
import qsbk.app.ovo.model.LiveOvoGameResponseMessage;
import qsbk.app.stream.model.LiveBalanceMessage;
import qsbk.app.stream.model.LiveCommonMessage;
import qsbk.app.stream.model.LiveGift;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveGiftMessageContent;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageType;
import qsbk.app.stream.model.LiveReconnectMessage;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.model.LiveSendErrorMessage;
import qsbk.app.stream.model.LiveSystemColorMessage;
import qsbk.app.stream.model.LiveSystemMessage;

public class LiveOneOnOneMessageParser extends WebSocketHandler {
    /**
     * Maps template keys to address patterns that contain a "$" placeholder; it is set by attach
     * and stays null until then.
     */
    private Map<String, String> mImageTemplateMap;
    /**
     * Only create(true) stores an instance here; create(false) and detach both reset it to null.
     */
    private static LiveOneOnOneMessageParser sSingleton;
    /**
     * Starts at 15 * 1000 = 15000 until setDuration changes it; this class only stores and returns
     * the value.
     */
    private long mDuration = 15 * 1000;
    public long mRoundId;
    public User mUser = new User();
    public User mAnchor = new User();
    public LiveRoom mLiveRoom;

    private LiveOneOnOneMessageParser() {

    }

    public void setLiveRoom(LiveRoom room) {
        mLiveRoom = room;
    }

    public LiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    public void setRoundId(long r) {
        mRoundId = r;
    }

    public long getRoundId() {
        return mRoundId;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * With force false, the shared instance is cleared and a new, unshared parser is returned, so
     * getAnchorInstance then yields null. With force true, the shared instance is built once under
     * the class lock, and the repeated null check inside the lock means two racing callers get the
     * same object.
     */
    public static LiveOneOnOneMessageParser create(boolean force) {
        if (!force) {
            sSingleton = null;
            return new LiveOneOnOneMessageParser();
        }

        if (sSingleton == null) {
            synchronized (LiveOneOnOneMessageParser.class) {
                if (sSingleton == null) {
                    sSingleton = new LiveOneOnOneMessageParser();
                }
            }
        }
        return sSingleton;
    }

    /**
     * Returns null unless create(true) has run since the last create(false) or detach.
     */
    public static LiveOneOnOneMessageParser getAnchorInstance() {
        return sSingleton;
    }

    @Override
    public void attach(Map<String, String> imageTemplateMap) {
        super.attach(imageTemplateMap);
        // parseMessage looks up this map for gifts and avatars, so attach has to run before any
        // frame is parsed.
        mImageTemplateMap = imageTemplateMap;

    }

    @Override
    public void detach() {
        super.detach();
        sSingleton = null;
    }

    @Override
    public String getTag() {
        return "1v1";
    }

    @Override
    public Object createHeartBeatMessage() {
        return LiveMessageFactory.createHeartBeatMessage(UserHelper.getUserOrigin());
    }

    @Override
    public Object parseMessage(byte[] message) throws IOException {
        // This first pass reads only the type field; the same bytes are then read again as the
        // concrete class chosen below.
        LiveMessageType liveMessageType = mObjectMapper.readValue(message, LiveMessageType.class);
        if (liveMessageType == null) {
            return null;
        }
        LiveMessage liveMessage = null;
        switch (liveMessageType.type) {
            case 122:
                liveMessage = mObjectMapper.readValue(message, LiveDialResponseMessage.class);
                break;
            case 11:
                liveMessage = mObjectMapper.readValue(message, LiveReconnectMessage.class);
                break;
            case 6:
            case 56:
                liveMessage = mObjectMapper.readValue(message, LiveGiftMessage.class);
                // Types 6 and 56 are both read as LiveGiftMessage, and the cast to
                // LiveGiftMessageContent relies on that read.
                LiveGiftMessageContent giftContent = (LiveGiftMessageContent) liveMessage.getLiveMessageContent();
                if (giftContent != null) {
                    LiveGift gift = giftContent.gift;
                    if (gift != null && !TextUtils.isEmpty(gift.imageTemplate)) {
                        String template = mImageTemplateMap.get(gift.imageTemplate);
                        if (!TextUtils.isEmpty(template)) {
                            if (!TextUtils.isEmpty(gift.url)) {
                                // Every "$" in the template is replaced by the raw value, so
                                // template "img/$.png" with url "rose" gives "img/rose.png". A
                                // template key with no entry in the map leaves url and webp as
                                // received.
                                gift.url = template.replace("$", gift.url);
                            }

                            if (!TextUtils.isEmpty(gift.webp)) {
                                gift.webp = template.replace("$", gift.webp);
                            }
                        }
                    }
                }
                break;

            case 124:
                liveMessage = mObjectMapper.readValue(message, LiveOvoGameResponseMessage.class);
                break;

            case 13:
            case 55:
                liveMessage = mObjectMapper.readValue(message, LiveSystemMessage.class);
                break;
            case 888:
                liveMessage = mObjectMapper.readValue(message, LiveSystemColorMessage.class);
                break;
            case 14:
            case 202:
                liveMessage = mObjectMapper.readValue(message, LiveBalanceMessage.class);
                break;
            case 9:
                liveMessage = mObjectMapper.readValue(message, LiveSendErrorMessage.class);
                break;
            default:
                // Types not listed above fall back to the common class. If that read throws, the
                // frame is re-read as a plain map only to log its contents, and the original
                // exception is still rethrown to the caller.
                try {
                    liveMessage = mObjectMapper.readValue(message, LiveCommonMessage.class);
                } catch (Exception e) {
                    Map<String, Object> map = mObjectMapper.readValue(message, Map.class);
                    debug("parse msg failed at type=%d, content=%s", liveMessageType.type, map);
                    throw e;
                }
        }
        // This step applies to every parsed type. A non-empty avatar is expanded with the template
        // named by the message's own avatar template key, and it is left unchanged when that key
        // has no entry.
        if (liveMessage != null && !TextUtils.isEmpty(liveMessage.getUserAvatar())) {
            String template = mImageTemplateMap.get(liveMessage.getUserAvatarTemplate());
            if (!TextUtils.isEmpty(template)) {
                liveMessage.setUserAvatar(template.replace("$", liveMessage.getUserAvatar()));
            }
        }
        return liveMessage;
    }

    @Override
    public boolean isIgnorableMessage(Object msg) {
        if (msg instanceof LiveMessageType) {
            LiveMessageType messageType = (LiveMessageType) msg;
            // Only types 18, 1 and 12 are kept; every other typed message is ignored
            if (messageType.type == 18) {
                return false;
            } else if (messageType.type == 1) {
                return false;
            } else if (messageType.type == 12) {
                return false;
            }
            return true;
        }

        // Objects that are not a LiveMessageType fall through to the base handler's rule.
        return super.isIgnorableMessage(msg);
    }
}
