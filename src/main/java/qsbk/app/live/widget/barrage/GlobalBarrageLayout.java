/*
 * Shows site-wide barrages one at a time: addBarrage inflates an item for a message and hands it
 * to BarrageFly, and isAvailable holds later messages in mWaitingItems until the completion
 * callback clears it and pulls the next one. Taps on an item reach the LiveRoomCallback set by
 * setLiveMessageListener. releaseResource empties the queue, cancels flights and resets the flag,
 * so the layout can accept messages again.
 */
package qsbk.app.live.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.live.LiveRoomCallback;
import qsbk.app.live.R;
import qsbk.app.stream.model.LiveMessage;

/**
 * Site-wide barrages on one line, one after another; tapping one hands it to the room (e.g. to
 * enter the live it came from).
 */
public class GlobalBarrageLayout extends FrameLayout {
    private final List<LiveMessage> mWaitingItems = new ArrayList<>();
    private LiveRoomCallback mLiveMessageListener;
    /**
     * False while an item flies; only the completion callback passed to BarrageFly.fly and
     * releaseResource set it back to true.
     */
    private boolean isAvailable = true;

    public GlobalBarrageLayout(Context context) {
        super(context);
    }

    public GlobalBarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveMessageListener(LiveRoomCallback listener) {
        mLiveMessageListener = listener;
    }

    public void addBarrage(LiveMessage message) {
        if (message == null) return;
        if (!isAvailable) {
            // Arrival order is kept: later messages join the tail and the completion callback
            // takes from the head.
            mWaitingItems.add(message);
            return;
        }
        isAvailable = false;
        FrameLayout item = new FrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.live_global_barrage_anim_layout, item, true);
        TextView content = item.findViewById(R.id.live_content);
        if (content != null) content.setText(message.getContent());
        item.setOnClickListener(v -> {
            // The listener is read at tap time, not when the item is built, so a listener set or
            // cleared later still applies.
            if (mLiveMessageListener != null) mLiveMessageListener.onGlobalBarrageClicked(message);
        });
        BarrageFly.fly(this, item, 0, () -> {
            isAvailable = true;
            // isAvailable was just set true, so the replayed message flies instead of queuing
            // again; three queued messages fly one after another.
            if (!mWaitingItems.isEmpty()) addBarrage(mWaitingItems.remove(0));
        });
    }

    public void releaseResource() {
        mWaitingItems.clear();
        BarrageFly.cancelAll(this);
        isAvailable = true;
        mLiveMessageListener = null;
    }
}
