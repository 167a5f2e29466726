/*
 * Holds the mic-connection state that subclasses share (channel, connected user, connection type)
 * and the canvas and video settings used when streams are combined. Connection work is delegated
 * to a bound StreamPresenter, which is cast to MicConnectController, so bindStreamPresenter must
 * run before initMicConnect, isMicConnecting or closeMicConnect. closeMicConnect resets the shared
 * state and schedules clearing of the remote video container. removeSurfaceRunnable cancels that
 * pending clear. updateLiveTranscoding can override the canvas defaults from a server config
 * object.
 */
package qsbk.app.live.presenter.mic;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.presenter.LivePresenter;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.stream.StreamPresenter;

import stream.MicConnectController;

public abstract class BaseMicPresenter extends LivePresenter{
    public LivePushActivity mLivePushActivity=null;
    public StreamPresenter mStreamPresenter;
    public volatile boolean mIsInPkMode=false;

    public FrameLayout mSurfaceViewContainer1;
    public String mMicChannel = "";
    public User mMicUser = null;

    /**
     * 0 means no active connection; closeMicConnect sets it back to 0, and the subclass stores the
     * connect operation here.
     */
    public int mMicConnectType=0;

    /**
     * Defaults that stay in use until updateLiveTranscoding finds a pkConf object.
     */
    public int mCanvasWidth = 450;
    public int mCanvasHeight = 400;
    public int mVideoBitrate = 800;
    public int mVideoFrameRate = 15;

    public BaseMicPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // Stays null for any other activity type, so only a push activity can use
        // mLivePushActivity.
        if(fragmentActivity instanceof LivePushActivity){
            mLivePushActivity=((LivePushActivity)fragmentActivity);
        }
        mSurfaceViewContainer1 = findViewById(R.id.surfaceViewContainer1);
    }

    public void bindStreamPresenter(StreamPresenter streamPresenter){
        this.mStreamPresenter = streamPresenter;
    }

    public MicConnectController getMicStreamPresenter() {
        // Throws if the bound presenter does not implement MicConnectController, and fails on a
        // null presenter if bindStreamPresenter was never called.
        return (MicConnectController)mStreamPresenter;
    }

    public void closeMicConnect() {
        getMicStreamPresenter().closeMicConnect();
        mMicChannel = "";
        mMicConnectType = 0;
        mMicUser = null;
        // The remote surface is cleared later rather than right away, and removeSurfaceRunnable
        // can still cancel this.
        postDelayed(mRunnableRemoveSurface);
    }

    private final Runnable mRunnableRemoveSurface = new Runnable() {
        @Override public void run() {
            mSurfaceViewContainer1.removeAllViews();
        }
    };

    public void initMicConnect() {
        getMicStreamPresenter().initMicConnect();
    }

    public boolean isMicConnecting() {
        return getMicStreamPresenter().isMicConnecting();
    }

    public void removeSurfaceRunnable() {
        removeDelayed(mRunnableRemoveSurface);
    }

    public void setMicChannel(String micChannel) {
        mMicChannel = micChannel;
    }

    public void updateLiveTranscoding(JSONObject object)
    {
        JSONObject pkConf = object.optJSONObject("pkConf");
        if (pkConf != null) {
            // optInt falls back to the current value, so absent keys keep their settings; for
            // example, {"w":720} changes only the width while the height stays 400.
            mCanvasWidth = pkConf.optInt("w", mCanvasWidth);
            mCanvasHeight = pkConf.optInt("h", mCanvasHeight);
            mVideoBitrate = pkConf.optInt("vbr", mVideoBitrate);
            mVideoFrameRate = pkConf.optInt("vfr", mVideoFrameRate);
        }
    }
}
