/*
 * Queues PK effect messages and plays their VAP animations one at a time. startPlay appends to a
 * FIFO list and posts a delayed start. The start runnable takes the head only while the view is
 * free, marks it busy and plays that message's animation by name. The completion listener
 * installed in init frees the view and posts the next start, so playback chains until the queue is
 * empty. The current message also feeds the image and text fetcher and the click handler, and the
 * view is measured to a fixed aspect ratio.
 */
package qsbk.app.live.widget.vap;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.AspectRatioMeasure;

import java.util.LinkedList;

import app.config.RemixLogger;

import animation.VapAnimListener;

import qsbk.app.core.model.User;
import qsbk.app.live.model.LivePkEffectMessage;
import qsbk.app.live.ui.LiveBaseActivity;

public class PkVapAnimView extends SimpleVapAnimView {
    /**
     * Filled at the tail by startPlay, polled from the head by the start runnable, and cleared by
     * releaseResource.
     */
    private final LinkedList<LivePkEffectMessage> mWaitingItems = new LinkedList<>();
    /**
     * False from the moment an animation starts until its completion callback runs
     * scheduleNextAnim.
     */
    private volatile boolean isAvailable = true;
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
    /**
     * Stays set after completion until the next poll, so the fetcher and click handler read the
     * most recently started message.
     */
    private LivePkEffectMessage mMessage;
    // Takes the next queued message as the current one and plays it
    private final Runnable mStartAnimRunnable = () -> {
        // Checked again at run time because several starts may be posted. If startPlay is called
        // twice quickly, two runnables are posted; the first takes the view, and the second sees
        // isAvailable false and does nothing.
        if (!mWaitingItems.isEmpty() && isAvailable) {
            mMessage = mWaitingItems.poll();
            if (mMessage != null) {
                isAvailable = false;
                startPlayInnerAnim(mMessage.animRes);
            }
        }
    };

    public PkVapAnimView(Context context) {
        this(context, null);
    }

    public PkVapAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkVapAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void postStartAnim() {
        if (!mWaitingItems.isEmpty() && isAvailable) {
            // The runnable is posted 100 ms later. Duplicate posts are harmless because the
            // runnable repeats these checks.
            postDelayed(mStartAnimRunnable, 100);
        }
    }

    private void scheduleNextAnim() {
        isAvailable = true;
        postStartAnim();
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // The fetcher reads mMessage when the player asks, not when init runs, so it always
        // describes the message being played.
        setFetchResource(new VapFetchResource() {
            @Override
            public FetchItem getFetchItem() {
                User anchor = mMessage != null ? mMessage.getGiftUser() : null;
                return FetchItem.convert(mMessage, anchor);
            }
        });
        // The context must be a LiveBaseActivity, or this cast throws when a resource is clicked.
        setOnResourceClickListener(resource -> {
            User anchor = mMessage != null ? mMessage.getGiftUser() : null;
            ((LiveBaseActivity) getContext()).onUserNameClicked(anchor);
        });
        // SimpleVapAnimView posts onVideoComplete to the UI thread, so scheduleNextAnim runs
        // there.
        setVapAnimCompleteListener(new VapAnimListener() {
            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                scheduleNextAnim();
            }
        });
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;
        // Ratio 1.2 is width over height. With an exact width of 600 px, no padding and a height
        // left to be derived, the height becomes 500 px.
        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, 1.2f, getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    public void releaseResource() {
        // Only pending starts and queued messages are dropped. An animation already playing still
        // completes, and scheduleNextAnim then finds the queue empty.
        removeCallbacks(mStartAnimRunnable);
        mWaitingItems.clear();
    }

    public void startPlay(LivePkEffectMessage message) {
        // The message must be non-null, since its animRes is read here.
        RemixLogger.d(TAG, "addAnimToQueue " + message.animRes);
        mWaitingItems.add(message);
        postStartAnim();
    }
}
