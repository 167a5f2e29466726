package qsbk.app.live.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import account.UserHelper;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ToastUtils2;
import app.live.LiveActivityHelper;
import app.gamestat.LiveStats;
import net.HttpCallback;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.live.R;
import qsbk.app.live.presenter.AnchorSayHiPresenter;
import qsbk.app.live.presenter.RecommendAnchorPresenter;
import qsbk.app.live.ui.live.LiveFollowDialog;
import qsbk.app.live.widget.live.LivePullEndDialog;
import qsbk.app.live.widget.live.CountDownNextTextView;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.StreamPresenter;
import qsbk.app.stream.trtc.TrtcLivePullStreamPresenter;
import stream.PlayerVideoListener;
import stream.PullStreamPresenter;

/**
 * The viewer's live room: plays the anchor's stream, joins the room chat and, when the live ends,
 * counts down to the next live of the list. Opened through the /live/detail route with a "live"
 * CommonVideo, or with the anchor's "userId" and "source" (the room is then looked up).
 */
@Route(path = "/live/detail")
public class LivePullActivity extends LiveBaseActivity {
    public static final String TAG = "LivePullActivity";

    /** True while the room is left for another screen of the app; AppController then shows the overlay player. */
    public boolean mShowOverlay;
    public int mVideoWidth;
    public int mVideoHeight;
    /** Where the room was opened from, and the tapped position there, for the entry stats. */
    public String mStatSource;
    public int mStateTapIndex;
    /** 2 when opened from the feed. */
    public int mFrom;

    private String mLiveUserId;
    private long mLiveUserSource = 2L;
    private CountDownNextTextView tvLiveEndedCountDown;
    private LivePullEndDialog mLiveEndDialog;
    /** Shows the anchor's greeting (room message 163). */
    private AnchorSayHiPresenter mAnchorSayHiPresenter;
    private RecommendAnchorPresenter mRecommendAnchorPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.live_pull_activity;
    }

    @Override
    public StreamPresenter generateStreamPresenter() {
        TrtcLivePullStreamPresenter presenter = new TrtcLivePullStreamPresenter(this);
        presenter.setRecycleTrtcCallback(() -> !(AppServices.getInstance().getAttachedActivity() instanceof StreamActivity)
                && !LiveActivityHelper.hasLivingActivity());
        return presenter;
    }

    private PullStreamPresenter getPullStreamPresenter() {
        return (PullStreamPresenter) mStreamPresenter;
    }

    @Override
    public void initView() {
        super.initView();
        tvLiveEndedCountDown = findViewById(R.id.tv_live_ended_count_down);
        mAnchorSayHiPresenter = new AnchorSayHiPresenter(this);
        mRecommendAnchorPresenter = new RecommendAnchorPresenter(this);
    }

    @Override
    public void receiveMessageAndRefreshUI(LiveMessage message) {
        if (mAnchorSayHiPresenter != null && mAnchorSayHiPresenter.filterMessage(message)) {
            return;
        }
        super.receiveMessageAndRefreshUI(message);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mLive = (CommonVideo) intent.getSerializableExtra("live");
            mLiveUserId = intent.getStringExtra("userId");
            String source = intent.getStringExtra("source");
            if (source != null && TextUtils.isDigitsOnly(source) && !source.isEmpty()) {
                mLiveUserSource = Long.parseLong(source);
            }
            mStatSource = intent.getStringExtra("state_source");
            String pos = intent.getStringExtra("pos");
            if (pos != null && TextUtils.isDigitsOnly(pos) && !pos.isEmpty()) {
                mStateTapIndex = Integer.parseInt(pos);
            }
            mFrom = intent.getIntExtra("from", 0);
            mScheduleNextRenderTarget = intent.getStringExtra("next");
            mScheduleNextWebUrl = intent.getStringExtra("url");
        }
        // Nothing to show without a live or an anchor to look it up by.
        if (mLive == null && TextUtils.isEmpty(mLiveUserId)) {
            finish();
            return;
        }
        super.initData();
        mStreamPresenter.init(mCameraView, new PlayerVideoListener() {
            @Override
            public void onConnect() {
                hideConnecting();
            }

            @Override
            public void onEnterRoom() {
                tryConnectWebSocket();
            }

            @Override
            public void onBuffering() {
                showConnectingDelayed();
            }

            @Override
            public void onError() {
                showConnecting();
            }

            @Override
            public void onRenderedFirstFrame(int width, int height) {
                hideConnecting();
                onVideoSizeChanged(width, height);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
            }

            @Override
            public void onPlayerError(int errorCode, String errorInfo) {
                RemixLogger.w(TAG, "onPlayerError: " + errorCode + ", " + errorInfo);
                showConnecting();
            }
        });
        if (mLive != null && mLive.isValidLive()) {
            toLoadLive();
        }
        loadLiveData();
    }

    /** Fetches the live by its anchor; an ended live (status 0) shows the end layout. */
    private void loadLiveData() {
        AppServices.getInstance().getUserInfoProvider().networkRequest("liveDetail", new HttpCallback() {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                User anchor = getAnchor();
                params.put("creator_id", anchor != null ? anchor.getOriginIdStr() : mLiveUserId);
                params.put("creator_source", anchor != null ? anchor.getOriginStr() : String.valueOf(mLiveUserSource));
                return params;
            }

            @Override
            public void onSuccess(BaseResponse response) {
                CommonVideo video = BaseResponseExKt.getResponse(response, new TypeToken<CommonVideo>() {
                });
                if (video == null || isFinishing()) {
                    return;
                }
                boolean loaded = mLiving;
                if (video.share == null && mLive != null) {
                    video.share = mLive.share;
                }
                mLive = video;
                if (!loaded) {
                    toLoadLive();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (code == -1500) {
                    showLiveEndLayout();
                } else if (!mLiving) {
                    ToastUtils2.Short(error);
                    finish();
                }
            }
        });
    }

    private void toLoadLive() {
        if (mLive.status == 0) {
            showLiveEndLayout();
            return;
        }
        mLiving = true;
        mLiveStreamId = mLive.streamId;
        // A room opened by its anchor alone learns its id here; the socket presenter shares mLiveRoom.
        if (mLiveRoom != null && mLiveRoom.roomId == 0) {
            mLiveRoom.roomId = mLive.roomId;
        }
        mOnlineUserCount = Math.max(mLive.visitorsCount, 1);
        showLiveStartLayout();
        toStartLive();
        LiveStats.statLiveVisit(mStatSource, mLive, false, mStateTapIndex);
    }

    @Override
    public void toStartLive() {
        // A viewer on the mic sends its own stream; restarting the pull would cut it.
        if (mLive == null || !mLiving || isMicConnecting() || isFinishing()) {
            return;
        }
        showConnectingDelayed();
        PullStreamPresenter player = getPullStreamPresenter();
        if (player.isPlaying()) {
            player.stopLive(false);
        }
        player.startLive(mLive.getLiveUrl(), String.valueOf(getRoomId()), mLive.liveType, mLive.roomType);
        tryConnectWebSocket();
    }

    private void stopPull() {
        if (mStreamPresenter != null && getPullStreamPresenter().isPlaying()) {
            getPullStreamPresenter().stopLive(false);
        }
    }

    /** A PK stream is wider than high (the side-by-side picture); a normal one is portrait. */
    public boolean isPkStreamSize() {
        return !isPCLive() && mVideoHeight > 0 && mVideoWidth >= mVideoHeight;
    }

    public String getLiveRoomServerIp() {
        return mLiveRoom != null ? mLiveRoom.serverIp : null;
    }

    /** Leaves this room for another live of the list. */
    public void switchLive(CommonVideo video, String source) {
        if (video == null || (mLive != null && video.roomId == mLive.roomId)) {
            return;
        }
        toCloseLive();
        ARouter.getInstance().build("/live/detail").withSerializable("live", video)
                .withString("state_source", source).navigation(this);
        overridePendingTransition(0, 0);
    }

    /** Leaves the room: stops the stream and the room chat, and closes the screen. */
    public void toCloseLive() {
        mShowOverlay = false;
        mLiving = false;
        if (tvLiveEndedCountDown != null) {
            tvLiveEndedCountDown.cancel();
        }
        stopPull();
        doDisconnectLiveChatRoom();
        finish();
    }

    @Override
    public void doClose(Boolean back) {
        if (onInterceptBackPressed()) {
            return;
        }
        User anchor = getAnchor();
        // A logged-in viewer who does not follow the anchor is asked to follow before leaving.
        if (back != null && mLiving && anchor != null && !anchor.isFollow() && UserHelper.get().isLogin() && !isFinishing()) {
            new LiveFollowDialog(this, anchor).show();
        } else if (back != null && mRecommendAnchorPresenter != null) {
            // the first close shows the recommended anchors, the next (or the panel's exit) closes
            mRecommendAnchorPresenter.doClose();
        } else {
            toCloseLive();
        }
    }

    @Override
    public void doConfirm(boolean finish) {
        toCloseLive();
    }

    @Override
    public void passiveCloseLive() {
        stopPull();
    }

    @Override
    public void doLiveClose() {
        super.doLiveClose();
        mLiving = false;
        if (mLive != null) {
            mLive.status = 0;
        }
        showLiveEndLayout();
    }

    /** The live ended: stop playing and count down to the next live, if the list has one. */
    @Override
    public void showLiveEndLayout() {
        super.showLiveEndLayout();
        stopPull();
        View ended = findViewById(R.id.tv_live_ended);
        if (ended != null) {
            ended.setVisibility(View.VISIBLE);
        }
        // The viewer is told the live has ended, may follow the anchor and sees recommended lives.
        if (!isFinishing() && isOnResume && mLiveEndDialog == null) {
            mLiveEndDialog = new LivePullEndDialog(this, getAnchor(), v -> toCloseLive(), getRoomId());
            mLiveEndDialog.show();
        }
        if (tvLiveEndedCountDown == null || isFinishing()) {
            return;
        }
        if (LiveActivityHelper.getNextLive(false, getRoomId()) == null) {
            tvLiveEndedCountDown.setVisibility(View.GONE);
            return;
        }
        tvLiveEndedCountDown.setVisibility(View.VISIBLE);
        tvLiveEndedCountDown.setRoomId(getRoomId());
        tvLiveEndedCountDown.setOnNextLiveListener(roomId -> switchLive(LiveActivityHelper.getNextLive(false, roomId), "直播结束"));
        tvLiveEndedCountDown.start();
    }

    @Override
    public User getAnchor() {
        return mLive != null ? mLive.author : null;
    }

    @Override
    public long getAnchorId() {
        User anchor = getAnchor();
        if (anchor != null) {
            return anchor.getOriginId();
        }
        return mLiveUserId != null && TextUtils.isDigitsOnly(mLiveUserId) && !mLiveUserId.isEmpty() ? Long.parseLong(mLiveUserId) : 0;
    }

    @Override
    public void onCallOffHook() {
        if (mStreamPresenter != null) {
            getPullStreamPresenter().setVolume(0f);
        }
    }

    @Override
    public void onCallIdle() {
        if (mStreamPresenter != null) {
            getPullStreamPresenter().setVolume(1f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mShowOverlay = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mShowOverlay = mLiving && !isFinishing() && mLive != null;
    }

    @Override
    public void onDestroy() {
        if (tvLiveEndedCountDown != null) {
            tvLiveEndedCountDown.cancel();
        }
        super.onDestroy();
    }
}
