package qsbk.app.stream.trtc;

import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

import stream.PullStreamPresenter;
import stream.StreamListener;

/**
 * Plays a room through TRTC: startLive enters the room given as rtc url. A viewer who also sends
 * (publishLocal, as in 1v1 calls) takes the anchor role with camera preview and mic; otherwise the
 * audience role. Mic linking is inherited from the push presenter.
 */
public abstract class TrtcPullStreamPresenter extends TrtcPushStreamPresenter implements PullStreamPresenter {
    private static final String TAG = "TrtcPullStreamPresenter";

    private boolean mPublishLocal;
    private boolean mPlaying;

    public TrtcPullStreamPresenter(FragmentActivity activity) {
        super(activity);
    }

    public void init(TextureView view, StreamListener listener, boolean publishLocal) {
        mPublishLocal = publishLocal;
        super.init(view, listener);
    }

    @Override
    public void startLive(String url, String rtcUrl, int rtcType, int roomType) {
        debug(TAG, "startLive: url=%s, room=%s, rtcType=%d, roomType=%d", url, rtcUrl, rtcType, roomType);
        enterRoom(rtcUrl);
        switchRole(mPublishLocal);
        if (mPublishLocal) {
            startLocalPreview();
        }
        muteLocalAudio(!mPublishLocal || !mLocalAudioOpen);
        mPlaying = true;
    }

    /**
     * Stops what this side sends; leaving the room is up to the subclass or deInit.
     */
    @Override
    public void stopLive(boolean releaseCamera) {
        debug(TAG, "stopLive: releaseCamera=%b", releaseCamera);
        mPlaying = false;
        if (isInitialed()) {
            stopLocalAudio();
            if (releaseCamera) {
                closeCamera();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlaying && mTrtcParams != null;
    }

    @Override
    public void setVolume(float volume) {
        setVolume((int) (volume * 100));
    }
}
