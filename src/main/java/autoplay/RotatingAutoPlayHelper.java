package autoplay;

import java.util.List;

import qsbk.app.stream.widget.player.AutoPlayVideoView;

/**
 * Plays the visible auto-play views one after another: the current one keeps playing while it
 * stays visible, and every ROTATE_MS the next visible one in list order takes over.
 */
public class RotatingAutoPlayHelper extends VisibleAreaAutoPlayHelper {
    private static final long ROTATE_MS = 8000;

    private final Runnable mRotate = new Runnable() {
        @Override
        public void run() {
            List<AutoPlayVideoView> views = candidates();
            if (mResumed && !views.isEmpty()) {
                setCurrent(views.get((views.indexOf(mCurrent) + 1) % views.size()));
            }
            schedule();
        }
    };

    public RotatingAutoPlayHelper(int videoViewId) {
        super(videoViewId);
    }

    private void schedule() {
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mRotate);
            if (mResumed) mRecyclerView.postDelayed(mRotate, ROTATE_MS);
        }
    }

    @Override
    protected void check() {
        if (!mResumed || mRecyclerView == null) return;
        List<AutoPlayVideoView> views = candidates();
        if (!views.contains(mCurrent)) {
            setCurrent(views.isEmpty() ? null : views.get(0));
            schedule();
        }
    }

    @Override
    public void onPause() {
        if (mRecyclerView != null) mRecyclerView.removeCallbacks(mRotate);
        super.onPause();
    }
}
