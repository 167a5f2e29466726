/*
 * Holds shared state and logging helpers for the presenter of a stream session: local and remote
 * camera and audio flags, the mic type and channel, and a render presenter that StreamActivity
 * binds after construction. Subclasses supply init and deInit, and deInit runs automatically when
 * the activity detaches. Local audio state is mirrored in a LiveData so observers can react to
 * enableAudio.
 */
package qsbk.app.stream;

import android.view.TextureView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import analytics2.StatReporter;

import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.stream.bytedance.ByteDanceRenderPresenter;

import app.core.ext.CommonExtKt;

import stream.CommonLiveView;
import stream.StreamListener;
import stream.PeerCallWindowView;
import stream.StreamLog;

public abstract class StreamPresenter extends BasePresenter {
    private static final String TAG = "StreamPresenter";
    @Nullable
    public ByteDanceRenderPresenter mRenderPresenter;

    /**
     * 默认开启摄像头画面
     */
    public boolean mLocalCameraOpen = true;


    /**
     * Local audio starts off in dev mode and on otherwise.
     */
    public boolean mLocalAudioOpen = !CommonExtKt.isDevMode();
    /**
     * Field initializers run in order, so the LiveData is seeded with the audio flag computed on
     * the line above.
     */
    public MutableLiveData<Boolean> mLocalAudioOpenLiveData = new MutableLiveData<>(mLocalAudioOpen);

    /**
     * 对方默认关闭摄像头
     */
    public boolean mRemoteCameraOpen = false;


    /**
     * 连麦类型
     */
    public int mMicType = 3;

    /**
     * 连麦时的Channel
     */
    public String mMicChannel;


    public StreamActivity mActivity;

    public StreamPresenter(FragmentActivity activity) {
        super(activity);
        // mActivity stays null when the host is not a StreamActivity, and isAnchor then returns
        // false.
        if (activity instanceof StreamActivity) {
            mActivity = (StreamActivity) activity;
        }
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
        // The base detach runs first, then the subclass releases its stream resources.
        deInit();
    }

    public boolean isAnchor() {
        // True only when the activity also implements one of these two view interfaces.
        return mActivity instanceof PeerCallWindowView || mActivity instanceof CommonLiveView;
    }

    /**
     * 初始化并绑定视频窗口
     */
    public abstract void init(TextureView liveView, StreamListener streamListener);

    public void bindRenderPresenter(ByteDanceRenderPresenter renderPresenter) {
        mRenderPresenter = renderPresenter;
    }

    /**
     * 关闭/打开本地音频发送
     */
    public void enableAudio(boolean enabled) {
        mLocalAudioOpen = enabled;
        // The field changes at once, but postValue delivers to observers later on the main thread,
        // so the two can briefly disagree.
        mLocalAudioOpenLiveData.postValue(enabled);
    }

    /**
     * 取消初始化
     */
    public abstract void deInit();


    public void statEvent(String eventId, Object extra, Object extra2, Object extra3) {
        StatReporter.onEvent(eventId, extra, extra2, extra3);
        // The event is reported first, then the same four values are written to the stream log.
        debug(TAG, "statEvent: event=%s, ext1=%s, ext2=%s, ext3=%s", eventId, extra, extra2, extra3);
    }

    public void debug(String tag, String content, Object... args) {
        StreamLog.d(tag, content, args);
    }

    public void error(String tag, String content, Object... args) {
        StreamLog.e(tag, content, args);
    }

}
