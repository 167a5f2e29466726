/*
 * Plays world gift broadcasts one at a time: addGlobalGift builds a marquee item from the message
 * content and hands it to BarrageFly. next runs on completion, reopens the slot and replays the
 * oldest queued message through addGlobalGift. isAvailable and mWaitingItems are the shared state,
 * and clearAnim (also reached through releaseResource) drops both the queue and the current
 * flight.
 */
package qsbk.app.live.widget.barrage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.live.R;
import qsbk.app.live.model.LiveGlobalGiftMessage;
import qsbk.app.live.model.LiveGlobalGiftMessageContent;

/**
 * World broadcast of big gifts: one marquee at a time, the rest wait in arrival order.
 */
public class GlobalGiftView extends FrameLayout {
    private final List<LiveGlobalGiftMessage> mWaitingItems = new ArrayList<>();
    private boolean isAvailable = true;

    public GlobalGiftView(Context context) {
        super(context);
    }

    public GlobalGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGlobalGift(LiveGlobalGiftMessage message) {
        // Messages without content are dropped before queuing, so the queue only holds messages
        // that can be displayed.
        if (message == null || message.getLiveMessageContent() == null) return;
        if (!isAvailable) {
            mWaitingItems.add(message);
            return;
        }
        isAvailable = false;
        // The view is made visible for each broadcast, and nothing in this class hides it again.
        setVisibility(VISIBLE);
        LiveGlobalGiftMessageContent content = message.getLiveMessageContent();
        FrameLayout item = new FrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.live_global_gift_view, item, true);
        TextView text = item.findViewById(R.id.live_content);
        SimpleDraweeView icon = item.findViewById(R.id.live_icon);
        if (text != null) {
            // A server-supplied msg wins; otherwise the text is composed, e.g. sender A, anchor B
            // and gift Rocket give "A -> B Rocket".
            text.setText(!TextUtils.isEmpty(content.msg) ? content.msg
                    : content.sendGiftUserName + " -> " + content.anchorName + " " + content.giftName);
        }
        if (icon != null) icon.setImageURI(content.giftIcon);
        BarrageFly.fly(this, item, 0, this::next);
    }

    private void next() {
        isAvailable = true;
        if (!mWaitingItems.isEmpty()) addGlobalGift(mWaitingItems.remove(0));
    }

    /** Drops the waiting broadcasts and the one on screen. */
    public void clearAnim() {
        mWaitingItems.clear();
        BarrageFly.cancelAll(this);
        // Resetting the flag lets the next addGlobalGift start at once instead of queuing behind a
        // cancelled flight.
        isAvailable = true;
    }

    public void releaseResource() {
        clearAnim();
    }
}
