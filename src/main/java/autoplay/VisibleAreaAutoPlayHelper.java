/*
 * Picks which video to play in a RecyclerView by how much of each row's video view is on screen. A
 * scroll listener and a layout listener call check(), which scores the candidates() by
 * visibleFraction() and hands the winner to setCurrent(). setCurrent() pauses the old view and
 * plays the new one. mResumed gates every check, so onPause() and onDestroy() stop playback and
 * keep it stopped until onResume().
 */
package autoplay;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.stream.widget.player.AutoPlayVideoView;

/**
 * Plays, in a list, the auto-play video view (found by id in each row) that shows the largest part
 * of itself, at least half; the one playing before is paused. Checks run when scrolling stops, on
 * layout and on resume; pause and destroy stop playback.
 */
public class VisibleAreaAutoPlayHelper {
    private static final float MIN_VISIBLE = 0.5f;

    protected final int mVideoViewId;
    protected RecyclerView mRecyclerView;
    protected AutoPlayVideoView mCurrent;
    /**
     * Starts true, so a helper that is attached without ever getting onResume() still plays.
     */
    protected boolean mResumed = true;
    /**
     * Reused by every visibleFraction() call so measuring allocates nothing; those calls run on
     * the UI thread.
     */
    private final Rect mRect = new Rect();

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) check();
        }
    };
    /**
     * Posted rather than run at once, so the check measures rows after the layout pass has placed
     * them.
     */
    private final View.OnLayoutChangeListener mLayoutListener = (v, l, t, r, b, ol, ot, or, ob) -> v.post(this::check);

    public VisibleAreaAutoPlayHelper(int videoViewId) {
        mVideoViewId = videoViewId;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Takes both listeners off any previous RecyclerView, so switching lists never leaves the
        // old one calling check().
        detach();
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.addOnLayoutChangeListener(mLayoutListener);
        }
    }

    public void onResume() {
        mResumed = true;
        check();
    }

    public void onPause() {
        mResumed = false;
        setCurrent(null);
    }

    public void onDestroy() {
        // Pauses the current view and clears mCurrent before the listeners go, so nothing keeps
        // playing after destroy.
        onPause();
        detach();
        mRecyclerView = null;
    }

    private void detach() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.removeOnLayoutChangeListener(mLayoutListener);
        }
    }

    /** The playable video views now at least half visible, in list order. */
    protected List<AutoPlayVideoView> candidates() {
        List<AutoPlayVideoView> result = new ArrayList<>();
        for (int i = 0; mRecyclerView != null && i < mRecyclerView.getChildCount(); i++) {
            View view = mRecyclerView.getChildAt(i).findViewById(mVideoViewId);
            if (view instanceof AutoPlayVideoView && ((AutoPlayVideoView) view).mAutoPlay
                    && ((AutoPlayVideoView) view).hasSetVideoPath() && visibleFraction(view) >= MIN_VISIBLE) {
                result.add((AutoPlayVideoView) view);
            }
        }
        return result;
    }

    protected float visibleFraction(View view) {
        // A hidden, zero-height or fully clipped view scores 0. For example, a 400 px view with
        // 300 px on screen scores 0.75.
        if (!view.isShown() || view.getHeight() == 0 || !view.getLocalVisibleRect(mRect)) return 0;
        return (float) mRect.height() / view.getHeight();
    }

    protected void check() {
        if (!mResumed || mRecyclerView == null) return;
        AutoPlayVideoView best = null;
        float bestFraction = 0;
        for (AutoPlayVideoView view : candidates()) {
            float fraction = visibleFraction(view);
            // Strict greater-than keeps the earlier view on a tie: fractions 0.6, 0.9, 0.9 pick
            // the second view.
            if (fraction > bestFraction) {
                best = view;
                bestFraction = fraction;
            }
        }
        setCurrent(best);
    }

    protected void setCurrent(AutoPlayVideoView view) {
        // The same view is only skipped when it is already playing, so a current view that stopped
        // is started again.
        if (view == mCurrent && (view == null || view.isPlaying())) return;
        if (mCurrent != null && mCurrent != view) {
            // Video views are paused and other kinds are stopped.
            if (mCurrent.isVideo()) mCurrent.pause(); else mCurrent.stop();
        }
        mCurrent = view;
        if (view != null) view.play();
    }
}
