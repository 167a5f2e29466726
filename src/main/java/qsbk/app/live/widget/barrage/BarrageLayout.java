/*
 * Schedules paid barrages onto two horizontal lines. addBarrage takes the first line that is not
 * removed and whose free time has passed, builds the item view, hands it to BarrageFly at that
 * line's y, and records when the line frees; otherwise the message waits in a list. Each launch
 * posts next() for the moment its line frees, and next() retries the oldest waiting message.
 * releaseResource drops the queue, the pending retries, the flying items and the listener.
 */
package qsbk.app.live.widget.barrage;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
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
import qsbk.app.live.model.LiveBarrageMessage;
import qsbk.app.live.widget.family.FamilyLevelView;

/**
 * Paid barrages flying right to left on two lines. A line takes the next barrage once the previous
 * one has fully entered; barrages with no free line wait in arrival order.
 */
public class BarrageLayout extends FrameLayout {
    private static final int LINES = 2;

    /**
     * For each line, the uptime in ms at which it can take the next barrage; 0 means free.
     */
    private final long[] mLineFreeAt = new long[LINES];
    /**
     * Lines switched off by removeBarrageLine; nothing in this class switches them back on.
     */
    private final boolean[] mLineRemoved = new boolean[LINES];
    private final List<LiveBarrageMessage> mWaitingItems = new ArrayList<>();
    private LiveRoomCallback mLiveMessageListener;
    private final Runnable mNext = this::next;

    public BarrageLayout(Context context) {
        super(context);
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveMessageListener(LiveRoomCallback listener) {
        mLiveMessageListener = listener;
    }

    /** Stops using a line (e.g. when something covers it). */
    public void removeBarrageLine(int line) {
        if (line >= 0 && line < LINES) mLineRemoved[line] = true;
    }

    public void addBarrage(LiveBarrageMessage message) {
        if (message == null) return;
        long now = SystemClock.uptimeMillis();
        for (int line = 0; line < LINES; line++) {
            // Example: a 260 px item at 300 px/s frees its line (260 + 40) / 300 s = 1000 ms after
            // launch, while the item keeps flying across the screen.
            if (mLineRemoved[line] || mLineFreeAt[line] > now) continue;
            View item = createItem(message);
            float lineHeight = getHeight() / (float) LINES;
            mLineFreeAt[line] = now + BarrageFly.fly(this, item, line * lineHeight, null);
            // Each launch schedules one retry of the waiting list at its line's free time.
            postDelayed(mNext, mLineFreeAt[line] - now);
            return;
        }
        mWaitingItems.add(message);
    }

    private void next() {
        // Takes the oldest message first, and only one waiting message per retry.
        if (!mWaitingItems.isEmpty()) addBarrage(mWaitingItems.remove(0));
    }

    private View createItem(LiveBarrageMessage message) {
        FrameLayout item = new FrameLayout(getContext());
        // A non-empty barrage type selects the special layout; the null checks below let either
        // layout lack any of these views.
        boolean special = !TextUtils.isEmpty(message.getBarrageType());
        LayoutInflater.from(getContext()).inflate(special ? R.layout.live_barrage_anim_special : R.layout.live_barrage_anim_layout, item, true);
        SimpleDraweeView avatar = item.findViewById(R.id.live_gift_avatar);
        TextView name = item.findViewById(R.id.live_username);
        TextView content = item.findViewById(R.id.live_content);
        FamilyLevelView familyLevel = item.findViewById(R.id.fl_level);
        if (avatar != null) {
            avatar.setImageURI(message.getUserAvatar());
            avatar.setOnClickListener(v -> {
                if (mLiveMessageListener != null) mLiveMessageListener.onAnimAvatarClick(message.getConvertedUser());
            });
        }
        if (name != null) name.setText(message.getUserName());
        if (content != null) content.setText(message.getContent());
        if (familyLevel != null) {
            String badge = message.getMessageBadge();
            // The family tag is hidden when the message has no badge.
            familyLevel.setVisibility(TextUtils.isEmpty(badge) ? GONE : VISIBLE);
            if (!TextUtils.isEmpty(badge)) familyLevel.setLevelAndName(message.getUserLevel(), badge);
        }
        return item;
    }

    public void releaseResource() {
        mWaitingItems.clear();
        removeCallbacks(mNext);
        // Cancelling fires each animator's end handler, which removes its item before the
        // remaining views are cleared.
        BarrageFly.cancelAll(this);
        mLiveMessageListener = null;
    }
}
