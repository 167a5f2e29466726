/*
 * Implemented by a live room so callers can check whether message load is too heavy, with or
 * without a low-end device, and can pass back barrage clicks, avatar taps, lucky rewards and gift
 * animations.
 */
package app.live;

import android.graphics.Point;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;

public interface LiveRoomCallback {

    /**
     * 是否消息负载过重
     */
    boolean isMessageOverload();

    /**
     * 是否消息负载过重或低端机型
     */
    boolean isMessageOverloadOrLowDevice();

    void onGlobalBarrageClicked(LiveMessage message);

    void onAnimAvatarClick(User user);

    void onShowLuckyReward(Point luckyPosition, LiveGiftMessage message);

    void onShowSmallGiftAnim(LiveGiftMessage serializable);

    void onShowSpecialAnimWhenMeetACertainNumber(Point giftPosition, long totalNum);
}
