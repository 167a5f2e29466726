/*
 * Shows one rank-up banner at a time. isAvailable gates addProMessage: while a banner is up, new
 * messages queue in arrival order in mWaitingItems. Each banner slides in from the right edge, and
 * after SHOW_MILLIS mHideRunnable hides it and shows the next queued message. releaseResource
 * drops the queue, the pending hide and the listener.
 */
package qsbk.app.live.widget.live;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.live.LiveRoomCallback;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveProTopMessage;

/**
 * Banner announcing a user who rose into the room's top ranks: slides in, stays 3 s, then the next
 * waiting one follows. Tapping the avatar opens the user's card.
 */
public class ProTopRankView extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;

    private final List<LiveProTopMessage> mWaitingItems = new ArrayList<>();
    /**
     * One Runnable instance, so removeCallbacks in releaseResource can cancel the hide that
     * addProMessage posted.
     */
    private final Runnable mHideRunnable = this::hideCurrent;
    private LiveRoomCallback mLiveMessageListener;
    private View mContent;
    private SimpleDraweeView mAvatar;
    private TextView mText;
    /**
     * True while no banner is on screen; false from addProMessage until hideCurrent or
     * releaseResource.
     */
    private boolean isAvailable = true;

    public ProTopRankView(Context context) {
        this(context, null);
    }

    public ProTopRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = LayoutInflater.from(context).inflate(R.layout.live_pro_top_rank_view, this, false);
        addView(mContent);
        mAvatar = mContent.findViewById(R.id.sd_avatar);
        mText = mContent.findViewById(R.id.tv_content);
        // Hidden until the first message arrives.
        setVisibility(GONE);
    }

    public void setLiveMessageListener(LiveRoomCallback listener) {
        mLiveMessageListener = listener;
    }

    public void addProMessage(LiveProTopMessage message) {
        if (message == null) return;
        if (!isAvailable) {
            mWaitingItems.add(message);
            return;
        }
        isAvailable = false;
        if (mAvatar != null) {
            mAvatar.setImageURI(message.getUserAvatar());
            // The listener is read at click time, so after releaseResource clears it a tap does
            // nothing.
            mAvatar.setOnClickListener(v -> {
                if (mLiveMessageListener != null) mLiveMessageListener.onAnimAvatarClick(message.getConvertedUser());
            });
        }
        if (mText != null) mText.setText(message.getProTopContent());
        setVisibility(VISIBLE);
        // Starts one screen width to the right and animates to 0 over 400 ms, e.g. from 1080 px to
        // 0 on a 1080 px wide screen.
        mContent.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        ObjectAnimator.ofFloat(mContent, "translationX", 0f).setDuration(400).start();
        postDelayed(mHideRunnable, SHOW_MILLIS);
    }

    private void hideCurrent() {
        setVisibility(GONE);
        isAvailable = true;
        // isAvailable is reset first, so the next message is shown at once instead of being queued
        // again.
        if (!mWaitingItems.isEmpty()) addProMessage(mWaitingItems.remove(0));
    }

    public void releaseResource() {
        mWaitingItems.clear();
        removeCallbacks(mHideRunnable);
        isAvailable = true;
        setVisibility(GONE);
        mLiveMessageListener = null;
    }
}
