/*
 * Shows a non-cancelable dialog that plays a bundled VAP animation personalised with the logged-in
 * user and the anchor, then closes itself shortly after playback ends. A caller creates it with
 * the anchor, optionally registers a SayHiClickListener, and calls start, which shows the dialog
 * and schedules playback. initViews wires the fetch source, the click callback and the completion
 * callback onto the same animation view that start later plays.
 */
package qsbk.app.live.widget.live;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qgame.animplayer.mix.Resource;

import app.config.AppServices;

import animation.VapAnimListener;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.BaseDialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.widget.vap.SimpleVapAnimView;
import qsbk.app.live.widget.vap.VapFetchResource;

public class SayHiDialog extends BaseDialogFragment {

    private SimpleVapAnimView mVapAnimView;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, and
     * that value is passed as it stands to FetchItem.convert.
     */
    private User mAnchor;
    private SayHiClickListener mSayHiClickListener;

    public SayHiDialog() {
    }

    public SayHiDialog(User anchor) {
        mAnchor = anchor;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_say_hi_dialog;
    }

    @Override
    public boolean isCanOutCancelable() {
        return false;
    }

    @Override
    public void initViews(@Nullable View view) {
        mVapAnimView = mRootView.findViewById(R.id.anim_view);

        // The item is rebuilt from the current logged-in user and the anchor each time the view
        // asks for it.
        VapFetchResource fetchResource = new VapFetchResource() {
            @Override
            public FetchItem getFetchItem() {
                return FetchItem.convert(AppServices.getInstance().getUserInfoProvider().getUser(), mAnchor, null);
            }
        };
        // Any resource clicked inside the animation fires the listener; with no listener
        // registered, clicks do nothing.
        mVapAnimView.setOnResourceClickListener((Resource resource) -> {
            if (mSayHiClickListener != null) {
                mSayHiClickListener.onSayHiClick();
            }
        });
        mVapAnimView.setFetchResource(fetchResource);
        mVapAnimView.setVapAnimCompleteListener(new VapAnimListener() {
            @Override
            public void onVideoComplete() {
                super.onVideoComplete();
                // The dialog closes 200 ms after the video finishes.
                mVapAnimView.postDelayed(() -> SayHiDialog.this.dismiss(), 200);
            }
        });
    }

    public interface SayHiClickListener {
        void onSayHiClick();
    }

    public void setSayHiClickListener(SayHiClickListener listener) {
        mSayHiClickListener = listener;
    }

    /**
     * Playback is posted 200 ms after show, using the asset path relative to the app's bundled
     * files.
     */
    public void start(FragmentActivity activity) {
        show(activity);
        mVapAnimView.postDelayed(() -> {
            mVapAnimView.startPlayInnerAnim("live/live_anchor_say_hi.mp4");
        }, 200);
    }
}
