/*
 * Shows gift banners in a vertical stack of at most two tracks. addGift refreshes the track tagged
 * with the same user-and-gift key, slides in a new track from the left, or queues the message when
 * both slots are taken. bind fills a track and reschedules its hide runnable, stored as a view
 * tag, so each refresh restarts the 3 s timer. When the runnable fires it removes the track and
 * feeds the oldest queued message back through addGift.
 */
package qsbk.app.live.widget.gift;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.live.LiveRoomCallback;
import giftanim.GiftBoxListener;
import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;
import qsbk.app.stream.model.LiveGiftMessage;

/**
 * Small gift banners: up to two tracks slide in from the left and stay 3 s. Another send of the
 * same gift by the same user while its banner shows only updates the count; others queue.
 */
public class GiftLayout extends LinearLayout implements GiftBoxListener {
    /**
     * Counted against child views, so any other child of this layout would also take a slot.
     */
    private static final int MAX_TRACKS = 2;
    private static final long SHOW_MILLIS = 3000;

    private final List<LiveGiftMessage> mWaitingItems = new ArrayList<>();
    private LiveRoomCallback mLiveMessageListener;
    private boolean mHideGiftCount;

    public GiftLayout(Context context) {
        this(context, null);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLiveMessageListener(LiveRoomCallback listener) {
        mLiveMessageListener = listener;
    }

    public void hideGiftCount(boolean hide) {
        mHideGiftCount = hide;
    }

    private static String keyOf(LiveGiftMessage message) {
        // A key such as "12_305" for user 12 sending gift 305, stored as the track's default tag.
        return message.getUserId() + "_" + message.getGiftId();
    }

    public void addGift(LiveGiftMessage message) {
        if (message == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View track = getChildAt(i);
            // A match reuses the track even mid-slide, so repeated sends update the count in
            // place.
            if (keyOf(message).equals(track.getTag())) {
                bind(track, message);
                return;
            }
        }
        // Queued messages are not merged; each is checked against the tracks again when replayed.
        if (getChildCount() >= MAX_TRACKS) {
            mWaitingItems.add(message);
            return;
        }
        View track = LayoutInflater.from(getContext()).inflate(R.layout.live_gift_animation_layout, this, false);
        track.setTag(keyOf(message));
        addView(track);
        bind(track, message);
        // Starts one screen width to the left and animates to 0 over 300 ms.
        track.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        ObjectAnimator.ofFloat(track, "translationX", 0f).setDuration(300).start();
    }

    private void bind(View track, LiveGiftMessage message) {
        SimpleDraweeView avatar = track.findViewById(R.id.live_gift_avatar);
        SimpleDraweeView image = track.findViewById(R.id.live_gift_image);
        TextView userName = track.findViewById(R.id.live_gift_username);
        TextView giftName = track.findViewById(R.id.live_gift_name);
        TextView count = track.findViewById(R.id.live_tv_gift_count);
        View countLayout = track.findViewById(R.id.live_ll_gift_count);
        GiftData data = ConfigManager.instance().getGiftDataById(message.getGiftId());
        if (avatar != null) avatar.setImageURI(message.getUserAvatar());
        if (image != null && data != null) image.setImageURI(data.imageUrl);
        if (userName != null) userName.setText(message.getUserName());
        // Falls back from the message's show content to the configured gift name, then to "" when
        // the gift id is unknown.
        if (giftName != null) giftName.setText(message.getGiftShowContent() != null ? message.getGiftShowContent() : data != null ? data.getName() : "");
        // The larger of combo and gift count is shown, never below 1, e.g. combo 0 with count 10
        // shows 10.
        int combo = Math.max(message.getComboCount(), message.getGiftCount());
        if (countLayout != null) countLayout.setVisibility(mHideGiftCount ? GONE : VISIBLE);
        if (count != null) {
            count.setText(String.valueOf(Math.max(1, combo)));
            // Each update pops the number from 1.6x back to normal size over 200 ms.
            ObjectAnimator.ofFloat(count, "scaleX", 1.6f, 1f).setDuration(200).start();
            ObjectAnimator.ofFloat(count, "scaleY", 1.6f, 1f).setDuration(200).start();
        }
        if (message.getLuckyReward() > 0 && mLiveMessageListener != null) {
            int[] location = new int[2];
            track.getLocationOnScreen(location);
            // The point passed is the track's right edge at half its height, in screen
            // coordinates.
            mLiveMessageListener.onShowLuckyReward(new Point(location[0] + track.getWidth(), location[1] + track.getHeight() / 2), message);
        }
        // The previous timer is cancelled, so each update gives the banner a full 3 s from now.
        Runnable hide = (Runnable) track.getTag(R.id.live_gift_content);
        if (hide != null) removeCallbacks(hide);
        hide = () -> {
            removeView(track);
            // Removing the track first frees a slot, so the replayed message can get a track of
            // its own.
            if (!mWaitingItems.isEmpty()) addGift(mWaitingItems.remove(0));
        };
        track.setTag(R.id.live_gift_content, hide);
        postDelayed(hide, SHOW_MILLIS);
    }

    public void releaseResource() {
        mWaitingItems.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // Pending hide runnables are removed so they cannot fire after the tracks are gone.
            Object hide = getChildAt(i).getTag(R.id.live_gift_content);
            if (hide instanceof Runnable) removeCallbacks((Runnable) hide);
        }
        removeAllViews();
        mLiveMessageListener = null;
    }
}
