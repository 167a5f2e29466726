/*
 * Runs a nine-seat voice chat room screen on top of LiveBaseActivity. Launch extras and an
 * optional room-detail request fill mLive, after which toLoadLive either shows the end layout or
 * connects the web socket, and onLiveRoomDataLoaded opens the audio mic connection. Incoming web
 * socket messages pass through filterMessage: the seat-list message rebuilds mAudioMicMap and the
 * AudioMicView slots, and showBtnActions then derives the user's own seat, mute state, buttons and
 * timers from that map. Seat, mute, invite and emoji actions are sent as web socket messages, and
 * seat occupancy in the views changes only when a seat-list message arrives. Closing runs through
 * passiveCloseLive, doConfirm and finish, and finish reports watch time.
 */
package qsbk.app.live.ui.audio;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.RequestBuilder;
import net.HttpCallback;

import app.live.LevelTextHelper;
import app.live.LiveActivityHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.soundcloud.android.crop.Crop;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.config.ElapsedTimer;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.AudioVolumeHelper;
import app.config.ScreenUtils;
import app.config.PermissionUtils;
import app.config.PicGetHelper;

import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveAudioRoomEmceeMicMsg;
import qsbk.app.live.model.LiveAudioRoomInviteMicMsg;
import qsbk.app.live.model.LiveAudioRoomMic;
import qsbk.app.live.model.LiveAudioRoomMicExpressMessage;
import qsbk.app.live.model.LiveAudioRoomMicExpressMsg;
import qsbk.app.live.model.LiveAudioRoomMicMessage;
import qsbk.app.live.model.LiveAudioRoomMicMessageContent;
import qsbk.app.live.model.LiveAudioRoomMicMsg;
import qsbk.app.live.model.LiveAudioRoomMicMuteMsg;
import qsbk.app.live.model.LiveAudioRoomMicQueueMessageContent;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.websocket.LivePushWebSocketPresenter;
import qsbk.app.live.widget.gift.AudioRoomGiftBox;
import qsbk.app.live.widget.live.LiveEndDialog;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.StreamPresenter;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.model.LiveRoomStatus;
import qsbk.app.stream.trtc.TrtcAudioStreamPresenter;
import qsbk.app.stream.trtc.TrtcStreamPresenter;

import analytics2.StatReporter;
import app.gamestat.LiveStats;
import lifecycle.ResultKeyHelper;
import live.LiveMessageFactory;

import stream.PkAnchorView;
import stream.AudioMicConnectController;
import stream.TalkingListener;

import live.LiveUserInfo;

/**
 * 语音房
 */

@Route(path = "/audio/detail")
public class AudioRoomActivity extends LiveBaseActivity implements PkAnchorView, EmptyPlaceholderView.EmptyClickListener, TalkingListener {

    public static final String TAG = "AudioRoomActivity";

    /**
     * Request codes passed to AudioRoomNoticeActivity.launch. onActivityResult matches them to
     * store an edited intro in mLiveRoom.audioInfo or an edited caption in mLive.
     */
    public static final int REQUEST_CHANGE_INTRO = 9001;
    public static final int REQUEST_CHANGE_CAPTION = 9002;

    /**
     * 直播间打开标识
     */
    @Autowired(name = "from")
    public int from;

    /**
     * Set by ARouter from "userId". If it is still null, initData falls back to the "liveUserId"
     * extra, and getAnchorId parses it when mLive has no author.
     */
    @Autowired(name = "userId")
    public String mLiveUserId;// 直播间所属用户id

    /**
     * Injected from "next"; initData also reads the same extra into mScheduleNextRenderTarget,
     * just as "url" goes into mScheduleNextWebUrl.
     */
    @Autowired(name = "next")
    public String mTempNext;

    @Autowired(name = "url")
    public String mTempUrl;

    /**
     * Used by loadLiveData only when no author is known: the platform id stands in as creator_id
     * when mLiveUserId is empty, and the source defaults to 2 when the extra is absent.
     */
    private String mLivePlatformId;
    private long mLiveUserSource;

    private EmptyPlaceholderView mEmpty;
    private PicGetHelper mPicGetHelper;
    private UserPicSelectDialog mUserPicSelectDialog;

    private ImageView btnMicRequest;
    private ImageView btnMic;
    private ImageView btnEmoji;

    /**
     * Visible only to an emcee who is not the room owner; showBtnActions toggles it.
     */
    private ImageView btnAdmin;

    private AudioRoomCardDialog mAudioRoomCardDialog;
    private LiveEndDialog mAudioRoomEndDialog;
    private AudioRoomEmojiDialog mAudioRoomEmojiDialog;
    /**
     * Index equals seat position, so seat 0 is the seat isEmcee reads.
     */
    private AudioMicView[] mAudioMicViews;

    /**
     * Keys are origin ids as decimal strings, values are seat indexes. The map is cleared and
     * refilled on every seat-list message, so anyone missing from the latest list gets position
     * -1.
     */
    private final Map<String, Integer> mAudioMicMap = new HashMap<>();
    /**
     * Pending mic-join requests in arrival order; only the emcee drains them, one panel at a time,
     * through mMicJoinRequestRunnable.
     */
    private final LinkedList<LiveAudioRoomMicMessage> mMicRequestQueue = new LinkedList<>();

    /**
     * mMicTime exists while the user holds a seat and mTalkTime while they are unmuted;
     * showBtnActions creates and drops both.
     */
    private ElapsedTimer mMicTime;
    private ElapsedTimer mTalkTime;

    /**
     * Seat index seen by the previous showBtnActions call, -1 when unseated; compared against the
     * new position to notice leaving a seat or muting.
     */
    private int mMicPosition = -1;
    /**
     * Music-stream volume as a fraction of its maximum; pushed back to the stream presenter when a
     * phone call ends.
     */
    private float mVolume;
    private ValueAnimator mMicRequestAnimator;
    /**
     * Set by the mute button so that the next showBtnActions that sees the mute state flip shows
     * exactly one toast, after which it is cleared.
     */
    private boolean mMuteBtnClicked = false;//麦克风按钮是否被点击了

    /**
     * Values of from; initData reports a push-follow stat event only for FROM_PUSH.
     */
    public static final int FROM_NORMAL = 0;
    public static final int FROM_QB_AD = 1;
    public static final int FROM_FEED = 2;
    public static final int FROM_PUSH = 3;
    /**
     * Request code for the RECORD_AUDIO permission, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_FOR_AUDIO = 1000;

    /**
     * Stat origin and click position parsed from the "extra_json_data" extra; position stays 1
     * when absent or when the JSON fails to parse.
     */
    private String mLiveStatOrigin;
    private int mLiveStatPosition = 1;
    private JSONObject mExtraJsonObj;
    private String mExtraJsonData;

    /**
     * Created in onCreate and replaced in initLiveData, so statDuration measures from the start of
     * room loading.
     */
    private ElapsedTimer mWatchLiveTime;// 观看直播时间计时

    public AudioRoomActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // PicGetHelper receives the saved-state bundle here, before initData runs.
        mPicGetHelper = new PicGetHelper(this, bundle);
        mWatchLiveTime = new ElapsedTimer();
    }

    @Override
    public void initData() {
        // Injection runs first. The lines below then reread "from" with FROM_NORMAL as default and
        // only fill mLiveUserId if injection left it null.
        ARouter.getInstance().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", FROM_NORMAL);
            mLive = (CommonVideo) intent.getSerializableExtra("live");
            if (mLiveUserId == null) {
                mLiveUserId = intent.getStringExtra("liveUserId");
            }
            mLiveUserSource = intent.getLongExtra("liveUserSource", 2L);
            mLivePlatformId = intent.getStringExtra("livePlatformId");
            // A missing coordinate becomes -10000.0.
            longitude = intent.getDoubleExtra("longitude", -10000.0);
            latitude = intent.getDoubleExtra("latitude", -10000.0);
            if (from == FROM_PUSH) {
                StatReporter.onEvent("push_follow_audio_room", "click", mLiveUserId);
            }
            mScheduleNextRenderTarget = intent.getStringExtra("next");
            mScheduleNextWebUrl = intent.getStringExtra("url");

            mExtraJsonData = intent.getStringExtra("extra_json_data");
            // Malformed JSON is only logged, leaving mExtraJsonObj and mLiveStatOrigin null and
            // position 1.
            if (!TextUtils.isEmpty(mExtraJsonData)) {
                try {
                    mExtraJsonObj = new JSONObject(mExtraJsonData);
                    mLiveStatOrigin = mExtraJsonObj.optString("live_click_origin");
                    mLiveStatPosition = mExtraJsonObj.optInt("live_click_position", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The activity closes unless it has either a live video object or a non-empty user id to
        // load the room from.
        if (!(mLive != null && mLive.isLiveVideo() || !TextUtils.isEmpty(mLiveUserId))) {
            finish();
            return;
        }

        // The stream presenter is configured audio-only, with the camera off and audio disabled,
        // before super.initData runs. showBtnActions enables audio later for a seated, unmuted
        // user.
        mVolume = getVolume();
        mStreamPresenter.mLocalCameraOpen = false;
        mStreamPresenter.enableAudio(false);
        mStreamPresenter.init(null, this);

        super.initData();

        initLiveData();
    }

    @Override
    public StreamPresenter generateStreamPresenter() {
        // The recycle callback returns true only when the attached activity is not a
        // StreamActivity and LiveActivityHelper reports no living activity.
        TrtcStreamPresenter trtcStreamPresenter = new TrtcAudioStreamPresenter(this);
        // recycle only when no stream activity is attached and no living activity remains
        trtcStreamPresenter.setRecycleTrtcCallback(() ->
                !(AppServices.getInstance().getAttachedActivity() instanceof StreamActivity)
                        && !LiveActivityHelper.hasLivingActivity()
        );
        return trtcStreamPresenter;
    }

    private void initLiveData() {
        mWatchLiveTime = new ElapsedTimer();

        // An owner opening a room whose roomId is still 0 counts as live even if isValidLive
        // fails, so toLoadLive runs immediately.
        if (mLive != null && (mLive.isValidLive() || mLive.roomId == 0 && isOwner(mUser))) {
            mLiving = true;
            mLiveStreamId = mLive.streamId;
            mOnlineUserCount = mLive.visitorsCount;
            toLoadLive();
        }

        // The detail request is skipped only for a non-null mLive with roomId 0 opened by its
        // owner. For example, a viewer with a valid live object still fetches details, but the UI
        // is already running, so the callback only refreshes the header.
        if (mLive == null || mLive.roomId != 0 || !isOwner(mUser)) {
            loadLiveData();
        }
    }

    private void loadLiveData() {
        // The progress bar doubles as a flag: onSuccess calls toLoadLive only while it is showing,
        // which means the room was not started from intent data.
        if (mLive == null || !mLive.isValidLive()) {
            mEmpty.showProgressBar();
        }

        HttpCallback emptyCallback = new HttpCallback() {

            private void showLoadingFailedLayout(int errorCode) {
                mEmpty.showError(AudioRoomActivity.this, errorCode, AudioRoomActivity.this);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                CommonVideo video = BaseResponseExKt.getResponse(response, new TypeToken<CommonVideo>() {
                });
                if (video != null) {
                    // A response without share info keeps the share block of the live object
                    // passed in the intent.
                    if (video.share == null && mLive != null) {
                        video.share = mLive.share;
                    }

                    mLive = video;
                    mLive.roomType = 1;

                    // A room object created before the real id was known takes the id from the
                    // response.
                    if (mLiveRoom != null && mLiveRoom.roomId <= 0) {
                        mLiveRoom.roomId = mLive.roomId;
                    }

                    if (mEmpty.isShowingProgressBar()) {
                        toLoadLive();
                    } else {
                        // The room was already started from intent data, so only the follow and id
                        // header is refreshed; passing false leaves the name and avatar untouched.
                        initAnchorUI(false);
                    }

                    mEmpty.hide();
                } else if (mLive == null) {
                    showLoadingFailedLayout(-1);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Code -1500 is handled as an ended room: status is set to 0 and the end layout is
                // shown instead of an error.
                if (code == -1500) {
                    setLiveRoomStatus();
                    showLiveEndLayout();
                } else {
                    ToastUtils2.Short(error);
                    showLoadingFailedLayout(code);
                }
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Prefer the author's origin id and origin from the known live object; otherwise
                // use the user id, or the platform id when that is empty, with mLiveUserSource.
                if (mLive != null && mLive.author != null) {
                    params.put("creator_id", String.valueOf(mLive.author.getOriginId()));
                    params.put("creator_source", String.valueOf(mLive.author.getOrigin()));
                } else {
                    params.put("creator_id", !TextUtils.isEmpty(mLiveUserId) ? mLiveUserId : mLivePlatformId);
                    params.put("creator_source", Long.toString(mLiveUserSource));
                }
                return params;
            }
        };
        // Sent through the user info provider under the request name "liveDetail", with the
        // callback above handling both outcomes.
        AppServices.getInstance().getUserInfoProvider().networkRequest("liveDetail", emptyCallback);
    }

    @Override
    public void initView() {
        super.initView();

        mRedEnvelopesPresenter.setAutoUpdateLocation(false);

        mEmpty = findViewById(R.id.empty);
        btnMicRequest = findViewById(R.id.btn_mic_request);
        btnMicRequest.setOnClickListener(this);
        btnEmoji = findViewById(R.id.btn_emoji);
        btnEmoji.setOnClickListener(this);
        btnMic = findViewById(R.id.btn_mic);
        // Selected means muted; the button starts muted to match the audio disabled in initData.
        btnMic.setSelected(true);
        btnMic.setOnClickListener(this);
        btnAdmin = findViewById(R.id.btn_admin);
        btnAdmin.setOnClickListener(this);
        // Exactly nine seat views are looked up; the layout must provide all nine ids, because the
        // click loop dereferences each one.
        mAudioMicViews = new AudioMicView[9];
        mAudioMicViews[0] = findViewById(R.id.view_audio_mic_0);
        mAudioMicViews[1] = findViewById(R.id.view_audio_mic_1);
        mAudioMicViews[2] = findViewById(R.id.view_audio_mic_2);
        mAudioMicViews[3] = findViewById(R.id.view_audio_mic_3);
        mAudioMicViews[4] = findViewById(R.id.view_audio_mic_4);
        mAudioMicViews[5] = findViewById(R.id.view_audio_mic_5);
        mAudioMicViews[6] = findViewById(R.id.view_audio_mic_6);
        mAudioMicViews[7] = findViewById(R.id.view_audio_mic_7);
        mAudioMicViews[8] = findViewById(R.id.view_audio_mic_8);

        for (AudioMicView view : mAudioMicViews) {
            view.setOnClickListener((v) -> {
                // Taps are swallowed when the login redirect fires or when an open action list is
                // present; onInterceptBackPressed also removes that list.
                if (forwardIfNotLogin() || onInterceptBackPressed()) {
                    return;
                }
                LiveUserInfo liveUser = view.getLiveUser();
                if (liveUser == null) {
                    // An empty seat starts a join request for that seat, with confirmation.
                    onRequestMicAction(true, true, view.getPosition());
                } else if (isMe(liveUser)) {
                    onUserNameClicked(liveUser.convertToUser());
                } else if (!isEmcee(mUser) && (!isOwner(mUser) || view.getPosition() != 0)) {
                    doGift(liveUser, view.getPosition());
                } else {
                    showAudioActionList(view);
                }
            });
        }

        mGiftBox.setGiftType(4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_audio_room_activity;
    }

    public int getUserPosition(String originId) {
        // The containsKey check plus the null check return -1 for unseated users instead of
        // unboxing null.
        if (!mAudioMicMap.containsKey(originId)) {
            return -1;
        }

        Integer position = mAudioMicMap.get(originId);
        return position != null ? position : -1;
    }

    @Override
    public int getUserPosition(long originId) {
        // Converts to a decimal string so lookups match keys built from mic.userId in the
        // seat-list handler.
        return getUserPosition(String.valueOf(originId));
    }

    @Override
    public void onLiveUserClicked() {
        // The card is editable when the user is emcee or owner. The navigation bar stays opaque
        // while the card is open, and the title is re-read 500 ms after dismissal to show a
        // changed caption.
        mAudioRoomCardDialog = new AudioRoomCardDialog(getActivity(), getRoomId(), getAudioRoomId(), mLive, isEmcee(mUser) || isOwner(mUser));
        ScreenUtils.setNonTransparentNavigationBar(this);
        mAudioRoomCardDialog.setOnDismissListener((dialog) -> {
            setTransparentNavigationBarIfNeed();
            postDelayed(() -> {
                tvName.setText(mLive.getContent());
            }, 500);
        });
        mAudioRoomCardDialog.show();
    }

    @Override
    public void onUserTalking(String originId, boolean talk) {
        // Deferred through postDelayed. Ids with no seat, or with a seat beyond the nine views,
        // are ignored.
        postDelayed(() -> {
            int position = getUserPosition(originId);
            if (position != -1 && position < mAudioMicViews.length) {
                mAudioMicViews[position].micWave(talk);
            }
        });
    }

    @Override
    public void showLoadingBackground() {
        // load background for loading view
        ivBackground.setImageURI(UriUtil.getUriForResourceId(R.drawable.live_audio_room_bg));
    }

    private String getAudioRoomId() {
        // Returns an empty string when the room has no audio info; callers check with
        // TextUtils.isEmpty before using it.
        if (mLiveRoom != null && mLiveRoom.audioInfo != null) {
            return mLiveRoom.audioInfo.roomId;
        }
        return "";
    }

    @Override
    public void onLiveRoomDataLoaded(JSONObject object) {
        super.onLiveRoomDataLoaded(object);
        // The mic connection is opened only for rooms carrying an audio room id, passing that id
        // and the user's origin id; the id is also shown in the header.
        String audioRoomId = getAudioRoomId();
        if (!TextUtils.isEmpty(audioRoomId)) {
            getAudioStreamPresenter().openMicConnect(2, audioRoomId, "", mUser.getOriginIdStr());
            tvNickId.setText(audioRoomId);
            llNickId.setVisibility(View.VISIBLE);
        }
    }

    private void initAnchorUI(boolean playAnimation) {
        // Only toLoadLive passes true, and only then are the name and avatar filled from mLive.
        if (playAnimation) {
            tvName.setText(mLive.getContent());
            ivAvatar.setImageURI(mLive.getAuthorAvatar());
        }

        if (mLive.author != null) {
            // The follow button is hidden once following.
            btnFollowAnchor.setVisibility(mLive.author.isFollow() ? View.GONE : View.VISIBLE);
            btnFollowAnchor.setSelected(mLive.author.isFollow());

            String audioRoomId = getAudioRoomId();
            if (!TextUtils.isEmpty(audioRoomId)) {
                tvNickId.setText(audioRoomId);
                llNickId.setVisibility(View.VISIBLE);
            } else {
                llNickId.setVisibility(View.GONE);
            }
            // Long press copies the author's nick id and returns false, so the event is not
            // reported as consumed.
            tvNickId.setOnLongClickListener((v) -> {
                AppServices.copyToClipboard(AppServices.getInstance().getAppContext(), mLive.author.nickId, R.string.nick_id_copy_success);
                return false;
            });
        }
    }

    private float getVolume() {
        // The float cast keeps the ratio fractional: a current volume of 6 out of 15 gives 0.4
        // instead of integer 0.
        return AudioVolumeHelper.getInstance().getCurrentVolume(AudioManager.STREAM_MUSIC)
                / (float) AudioVolumeHelper.getInstance().getMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private AudioMicConnectController getAudioStreamPresenter() {
        // Relies on mStreamPresenter being the TrtcAudioStreamPresenter built in
        // generateStreamPresenter.
        return (AudioMicConnectController) mStreamPresenter;
    }

    @Override
    public void adjustVolume(int type) {
        super.adjustVolume(type);
        // The base handles the volume key, then the new ratio is re-read and applied to the
        // stream.
        mVolume = getVolume();
        getAudioStreamPresenter().setVolume(mVolume);
    }

    @Override
    public void initWebSocketPresenter() {
        // The owner gets a LivePushWebSocketPresenter; everyone else uses the base presenter.
        if (isOwner(mUser)) {
            mWebSocketPresenter = new LivePushWebSocketPresenter(this);
        } else {
            super.initWebSocketPresenter();
        }
    }

    private void toLoadLive() {
        // The notification id is the author id truncated to int, which is assumed to match how the
        // notification was posted.
        AppServices.getInstance().cancelNotification((int) mLive.getAuthorId());

        initAnchorUI(true);

        // Status 0 shows the animated end layout and reports watch duration at once; the web
        // socket is never connected.
        if (mLive.status == 0) {
            showLiveEndLayout(true);
            statDuration();
        } else {
            mLiving = true;

            showLiveStartLayout();

            // start live view
            toStartLive();

            // load special gift && check if support the anchor
            postDelayed(() -> {
                mGiftSendPresenter.loadSpecialGift();
                mFamilyPresenter.loadFamilySupport();
            }, isOnResume ? 0 : 100);

            LiveStats.statLiveVisit(mLiveStatOrigin, mLive, false, mLiveStatPosition);
        }
    }

    private void statDuration() {
        // Reports the watch timer's elapsed time with the stat origin and position. finish calls
        // this, so each finish reports once more, in addition to the status-0 path in toLoadLive.
        if (mLive != null && mWatchLiveTime != null) {
            LiveStats.statLiveRoomDuration(mLive.author, getRoomId(), getRoomType(), getGameId(),
                    mWatchLiveTime.getDelta(), mLiveStatOrigin, mLiveStatPosition, 0);
        }
    }

    @Override
    public User getAnchor() {
        return mLive != null ? mLive.author : null;
    }

    /**
     * 获取主播UserId
     */
    @Override
    public long getAnchorId() {
        // The author's origin id wins. mLiveUserId is parsed only as a fallback: "123" gives 123,
        // and a null or non-numeric value is logged and gives 0.
        User anchor = getAnchor();

        long userId = 0;
        try {
            userId = Long.parseLong(mLiveUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return anchor != null ? anchor.getOriginId() : userId;
    }

    public boolean isOwner(User user) {
        // Both origin id and origin must match; any null among the live object, its author or the
        // user gives false.
        return mLive != null && mLive.author != null && user != null
                && mLive.author.getOriginId() == user.getOriginId()
                && mLive.author.getOrigin() == user.getOrigin();
    }

    public boolean isEmcee(User user) {
        // The emcee is whoever occupies seat 0 in the views, so this changes whenever a seat-list
        // message updates that seat.
        LiveUserInfo emcee = mAudioMicViews[0].getLiveUser();
        return emcee != null && user != null
                && emcee.getOriginId() == user.getOriginId()
                && emcee.getOrigin() == user.getOrigin();
    }

    private int getMyMicPosition() {
        return getUserPosition(mUser.getOriginId());
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        // Returns true for the types handled here and hands all others to super.
        switch (message.getMessageType()) {
            case 71:
            case 72:
            case 73:
                // Types 71 to 73 only hide the free gift view.
                mFreeGiftView.setVisible(false, false);
                return true;
            case 203:
                // Mic-join requests are queued and the runnable decides whether to show one now.
                mMicRequestQueue.add((LiveAudioRoomMicMessage) message);
                postDelayed(mMicJoinRequestRunnable);
                return true;
            case 208: {
                LiveAudioRoomMicExpressMessage msg = (LiveAudioRoomMicExpressMessage) message;
                // For type 208 the result is msg.filter itself: the emoji animation runs only when
                // it is true, and super is not consulted either way.
                if (msg.filter) {
                    onShowMicEmojiAnim(msg);
                }
                return msg.filter;
            }
            case 211: {
                // Rebuilt from scratch. For example, a list [A, null, B] updates all three views,
                // maps A to 0 and B to 2, and leaves seat 1 empty.
                mAudioMicMap.clear();
                LiveAudioRoomMicQueueMessageContent mics = (LiveAudioRoomMicQueueMessageContent) message.getLiveMessageContent();
                if (mics != null) {
                    for (int i = 0; i < mics.mics.size(); ++i) {
                        LiveAudioRoomMic mic = mics.mics.get(i);
                        // Entries past the ninth still enter the map but get no view; readers of
                        // the map bounds-check positions before indexing mAudioMicViews.
                        if (i < mAudioMicViews.length) {
                            mAudioMicViews[i].onUpdate(mic);
                        }
                        if (mic != null) {
                            mAudioMicMap.put(String.valueOf(mic.userId), i);
                        }
                    }
                }
                // Recomputes the user's own seat, mute state and buttons from the new map.
                showBtnActions();
                return true;
            }
            case 212:
                onShowInviteMicDialog();
                return true;
        }
        return super.filterMessage(message);
    }

    private void onShowMicEmojiAnim(LiveAudioRoomMicExpressMessage msg) {
        int position = getUserPosition(msg.getUserId());
        // Emoji from users without a seat, or beyond the nine views, are dropped.
        if (position != -1 && position < mAudioMicViews.length) {
            mAudioMicViews[position].onShowEmojiAnim(msg);
        }
    }

    private final Runnable mMicJoinRequestRunnable = () -> {
        // Only the emcee handles requests; for anyone else the queue is discarded, so stale
        // requests are not shown if they become emcee later.
        if (!isEmcee(mUser)) {
            mMicRequestQueue.clear();
            return;
        }

        // While a request panel is visible nothing is dequeued; hideMicJoinRequest reposts this
        // runnable one second after the panel closes.
        if (findViewById(R.id.container_mic_request) != null && findViewById(R.id.container_mic_request).getVisibility() == View.VISIBLE) {
            return;
        }

        if (!mMicRequestQueue.isEmpty()) {
            onMicJoinRequest(mMicRequestQueue.removeFirst());
        }
    };

    private void onMicJoinRequest(LiveAudioRoomMicMessage micMessage) {
        ViewStub micRequestStub = findViewById(R.id.view_stub_mic_request);
        // The stub is replaced by its layout on first inflate, so later calls find null here and
        // reuse the inflated views.
        if (micRequestStub != null) {
            micRequestStub.inflate();
        }

        LiveAudioRoomMicMessageContent content = micMessage.content;
        LiveUserInfo user = content.user;
        // Id and origin are copied from the message content onto the user so the accept message
        // can read them from the user.
        user.id = content.userId;
        user.origin = content.userSource;
        int pos = content.pos;
        // A time of 0 means a 20-second countdown.
        int time = content.time != 0 ? content.time : 20;

        View container = findViewById(R.id.container_mic_request);
        container.setVisibility(View.VISIBLE);

        SimpleDraweeView avatar = findViewById(R.id.iv_mic_avatar);
        avatar.setImageURI(user.getAvatar());

        TextView tvName = findViewById(R.id.tv_mic_name);
        tvName.setText(user.getName());

        TextView level = findViewById(R.id.tv_mic_level);
        LevelTextHelper.setLevelText(level, user.level, true);
        level.setVisibility(user.isMysteryMan() ? View.GONE : View.VISIBLE);

        TextView tvTips = findViewById(R.id.tv_mic_tips);
        tvTips.setText(getString(R.string.audio_room_request_mic, pos));

        View btnAccept = findViewById(R.id.btn_mic_accept);
        btnAccept.setOnClickListener((v) -> {
            // Accepting sends a type 203 message with the requested seat and the requester's ids,
            // then closes the panel.
            mWebSocketPresenter.sendMessage(new LiveAudioRoomMicMsg(203, pos, user.getOriginId(), user.getOrigin()));
            hideMicJoinRequest(container);
        });

        View btnIgnore = findViewById(R.id.btn_mic_ignore);
        btnIgnore.setOnClickListener((v) -> {
            hideMicJoinRequest(container);
        });

        ProgressBar time_pb = findViewById(R.id.pb_mic);
        // The progress bar counts in hundredths of a second: 20 seconds gives max 2000, animated
        // from 2000 down to 0 over 20000 ms.
        int max = time * 100;
        time_pb.setMax(max);
        // Listeners are removed before cancelling, because cancel also fires onAnimationEnd and
        // would hide the panel again.
        if (mMicRequestAnimator != null && mMicRequestAnimator.isRunning()) {
            mMicRequestAnimator.removeAllListeners();
            mMicRequestAnimator.cancel();
        }
        mMicRequestAnimator = ValueAnimator.ofInt(max, 0);
        mMicRequestAnimator.setDuration(time * 1000L);//设置动画持续时间
        mMicRequestAnimator.addUpdateListener((valueAnimator) -> {
            time_pb.setProgress((Integer) valueAnimator.getAnimatedValue());
        });
        mMicRequestAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown runs out, the request is treated as ignored.
                hideMicJoinRequest(container);
            }
        });
        mMicRequestAnimator.start();

        // Slides in from 138 dp plus the hidden navigation height below its resting place, over
        // 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, ScreenUtils.dp2Px(138) + getNavigationHideHeight(), 0);
        animator.setDuration(400);
        animator.start();
    }

    private void hideMicJoinRequest(View container) {
        // Reverse slide in 120 ms; the view is made GONE only at the end so the animation stays
        // visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0, ScreenUtils.dp2Px(138) + getNavigationHideHeight());
        animator.setDuration(120);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.GONE);

                // Stops the countdown without triggering its end listener, which would call this
                // method again.
                if (mMicRequestAnimator != null && mMicRequestAnimator.isRunning()) {
                    mMicRequestAnimator.removeAllListeners();
                    mMicRequestAnimator.cancel();
                }

                postDelayed(mMicJoinRequestRunnable, 1000);
            }
        });
        animator.start();
    }

    private void onRequestMicAction(boolean connect, boolean showDialog, int position) {
        // Joining needs RECORD_AUDIO. Without it the permission is requested and nothing is sent;
        // the user must tap again after granting.
        if (connect && !PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_AUDIO);
            return;
        }

        // Type 203 asks for a seat and type 204 leaves one.
        final int msgType = connect ? 203 : 204;
        // Joining seat 0, or joining while already seated, is sent without confirmation. Every
        // other case, including an unseated user joining seat -1 from the mic-request button, goes
        // through the dialog below.
        if (connect && (position == 0 || getMyMicPosition() != -1)) {
            mWebSocketPresenter.sendMessage(new LiveAudioRoomMicMsg(msgType, position));
        } else {
            String message = getString(R.string.audio_room_request_mic_to_emecc_hint);
            if (!connect) {
                if (showDialog) {
                    // The hint format differs for seat 0, and the occupant's name replaces the
                    // "seat N" text when the seat view has a named user.
                    String hintFormat = position == 0 ? getString(R.string.audio_room_leave_mic_by_emecc_hint) : getString(R.string.audio_room_leave_mic_hint);
                    String target = getString(R.string.audio_room_mic_number, position);
                    // 如果麦位上是live user 那么显示直播用户的个人信息昵称
                    if (mAudioMicViews != null && position < mAudioMicViews.length) {
                        LiveUserInfo liveUser = mAudioMicViews[position].getLiveUser();
                        if (liveUser != null && !TextUtils.isEmpty(liveUser.getName())) {
                            target = liveUser.getName();
                        }
                    }
                    message = String.format(hintFormat, target);
                } else {
                    // Without a dialog target, used when leaving one's own seat from the
                    // mic-request button, the text names seat 0 or the seat number.
                    message = position == 0 ? getString(R.string.audio_room_leave_emecc_mic_hint) : getString(R.string.audio_room_leave_mic_number_hint, position);
                }
            }
            DialogBuilder.Builder dialog = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    // Confirming sends the same message type and position that would otherwise
                    // have been sent directly.
                    mWebSocketPresenter.sendMessage(new LiveAudioRoomMicMsg(msgType, position));
                }
            };
            dialog.message(message)
                    .positiveAction(getString(R.string.setting_confirm)).negativeAction(getString(R.string.setting_cancel));
            AppServices.showDialogFragment(this, dialog, "audio_request_mic");
        }
    }

    private void onRequestMuteMic(int position, boolean mute) {
        // Only a request: the mute button and audio follow the next seat list through
        // showBtnActions.
        mWebSocketPresenter.sendMessage(new LiveAudioRoomMicMuteMsg(position, mute));
    }

    private void onShowInviteMicDialog() {
        DialogBuilder.Builder dialog = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Confirming the invitation rechecks RECORD_AUDIO. If it is missing, the request
                // stops there; otherwise the user asks to join seat 1.
                if (!PermissionUtils.checkPermission(AudioRoomActivity.this.getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermissions(AudioRoomActivity.this.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_AUDIO);
                } else {
                    // 上麦
                    onRequestInviteMic(mUser, 1);
                }
            }
        };
        dialog.message(getString(R.string.audio_room_request_mic_hint))
                .positiveAction(getString(R.string.setting_confirm)).negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, dialog, "audio_invite_mic");
    }

    @Override
    public void showLiveEndLayout() {
        showLiveEndLayout(false);
    }

    @Override
    public void showBtnActions() {
        super.showBtnActions();
        // Everything below depends on the map from the latest seat-list message.
        final int position = getMyMicPosition();
        btnMicRequest.setSelected(position != -1);
        btnEmoji.setVisibility(position != -1 ? View.VISIBLE : View.GONE);

        // The previous mute state is read before the button is reassigned, so a change can be
        // detected.
        boolean prevMuted = btnMic.isSelected();
        btnMic.setVisibility(position != -1 ? View.VISIBLE : View.GONE);
        // Counts as muted when the user is unseated, the seat is past the views, or the seat view
        // reports mute.
        btnMic.setSelected(position == -1 || position >= mAudioMicViews.length || mAudioMicViews[position].isMute());
        boolean nowMuted = btnMic.isSelected();
        // The toast appears only for a change the user triggered with the mute button on a visible
        // button; server-driven mutes stay silent.
        if (btnMic.getVisibility() == View.VISIBLE
                && prevMuted != nowMuted
                && mMuteBtnClicked) {
            mMuteBtnClicked = false;
            // muted/unmuted state changed after un/mute btnMic
            ToastUtils2.Short(nowMuted ? R.string.microphone_closeed : R.string.microphone_opened);
        }

        btnAdmin.setVisibility(isEmcee(mUser) && !isOwner(mUser) ? View.VISIBLE : View.GONE);

        btnMore.setVisibility(isOwner(mUser) ? View.VISIBLE : View.GONE);

        // Local audio always follows the derived mute state, so an unseated user never transmits.
        mStreamPresenter.enableAudio(!nowMuted);
        getAudioStreamPresenter().muteLocalAudio(nowMuted);

        // The seat timer starts on the first call that finds a seat. After leaving, it is dropped
        // once it has elapsed time, but only if the previous call had a seat.
        if (position != -1) {
            if (mMicTime == null) {
                mMicTime = new ElapsedTimer();
            }
        } else if (mMicPosition != -1) {
            if (mMicTime != null && mMicTime.getDelta() > 0) {
                mMicTime = null;
            }
        }

        // The talk timer follows the same rule with "unmuted" in place of "seated".
        if (!btnMic.isSelected()) {
            if (mTalkTime == null) {
                mTalkTime = new ElapsedTimer();
            }
        } else if (mMicPosition != -1) {
            if (mTalkTime != null && mTalkTime.getDelta() > 0) {
                mTalkTime = null;
            }
        }

        // Stored last so the next call compares against this one.
        mMicPosition = position;
    }

    @Override
    public void onClick(View v) {
        // Close and confirm work without login; every other button first redirects logged-out
        // users.
        if (v.getId() != R.id.btn_close && v.getId() != R.id.btn_confirm) {
            if (forwardIfNotLogin()) {
                return;
            }
        }

        // Any click closes an open seat action list, and the gift presenter sees every click
        // before the checks below.
        removeAudioActionList();

        mGiftSendPresenter.onClick(v);

        // Sending a comment is exempt from the fast double-click filter; all other buttons,
        // including the super handler, are debounced.
        if (v.getId() == R.id.btn_send) {
            doSendComment();
        } else if (!AppServices.isFastDoubleClick()) {
            if (v.getId() == R.id.btn_confirm) {
                doConfirm(false);
            } else if (v.getId() == R.id.live_gift_entry_btn) {
                showGiftWall();
            } else if (v.getId() == R.id.btn_mic_request) {
                // Selected means seated, so a click leaves the user's own seat. When unseated, it
                // passes -1 and goes through the join dialog.
                onRequestMicAction(!v.isSelected(), false, getMyMicPosition());
            } else if (v.getId() == R.id.btn_emoji) {
                showEmojiDialog();
            } else if (v.getId() == R.id.btn_mic) {
                this.mMuteBtnClicked = true;
                // Sends the opposite of the current muted state. The flag makes the resulting
                // showBtnActions show a toast.
                onRequestMuteMic(getMyMicPosition(), !btnMic.isSelected());
            } else if (v.getId() == R.id.btn_admin) {
                showAdminList();
            } else if (v.getId() == R.id.btn_more) {
                doMore();
            } else if (v.getId() == R.id.tv_gift_count_total) {
                // forceDisableCaretaking is true for the emcee or owner; the notice screen opens
                // only when room, audio info and live data are all loaded.
                boolean forceDisableCaretaking = mUser != null && (isEmcee(mUser) || isOwner(mUser));
                if (mLiveRoom != null && mLiveRoom.audioInfo != null && mLive != null) {
                    AudioRoomNoticeActivity.launch(this, getRoomId(), mLiveRoom.audioInfo.intro, mLive.content, AudioRoomNoticeActivity.TYPE_INTRO, forceDisableCaretaking, REQUEST_CHANGE_INTRO);
                }
            }
            super.onClick(v);
        }
    }

    public void doGift(LiveUserInfo user, int position) {
        ((AudioRoomGiftBox) mGiftBox).attach(user, position);
        super.showGiftWall();
    }


    public void doMore() {
        // The dialog is told whether the user is emcee, and the navigation bar stays opaque until
        // it is dismissed.
        AudioRoomOwnerMoreDialog dialog = new AudioRoomOwnerMoreDialog(getActivity(), isEmcee(mUser), getRoomId());
        ScreenUtils.setNonTransparentNavigationBar(this);
        dialog.setOnDismissListener((d) -> {
            setTransparentNavigationBarIfNeed();
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doConfirm(boolean isBack) {
        // Guards against a second confirm after finishing has begun.
        if (isFinishing()) return;

        Intent intent = new Intent();
        intent.putExtra("liveStreamId", mLiveStreamId);
        // liveStatus is -1 when no room status exists, and 0 after setLiveRoomStatus.
        intent.putExtra("liveStatus", mLiveRoom != null
                && mLiveRoom.roomStatus != null
                ? mLiveRoom.roomStatus.status
                : -1);
        if (mLive != null) {
            // The stored visitor count is refreshed before the live object is returned to the
            // caller.
            mLive.visitorsCount = mOnlineUserCount;
            intent.putExtra("live", mLive);
        }
        setResult(Activity.RESULT_OK, intent);
        // The same intent is also broadcast with this action after being set as the result.
        intent.setAction("qsbk.app.live.EXIT_LIVE");
        sendBroadcast(intent);
        if (mAudioRoomEndDialog != null && mAudioRoomEndDialog.isShowing()) {
            mAudioRoomEndDialog.dismiss();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path reports watch duration.
        statDuration();
    }

    @Override
    public void doClose(Boolean back) {
        if (onInterceptBackPressed()) {
            return;
        }

        // A null argument closes at once; otherwise a seated user must confirm leaving the seat
        // first.
        if (back == null) {
            toCloseLive();
        } else {
            final int myMicPosition = getMyMicPosition();
            if (myMicPosition != -1) {
                DialogBuilder.Builder dialog = new DialogBuilder.Builder(R.style.SimpleDialog) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
                        toCloseLive();
                    }
                };
                dialog.message(getString(R.string.audio_room_leave_seat_and_close_hint))
                        .positiveAction(getString(R.string.setting_confirm)).negativeAction(getString(R.string.setting_cancel));
                AppServices.showDialogFragment(this, dialog, "audio_close");
            } else {
                toCloseLive();
            }
        }
    }

    @Override
    public boolean onInterceptBackPressed() {
        // An open action list absorbs back and taps before the base class sees them.
        if (mAudioActionListView != null) {
            removeAudioActionList();
            return true;
        }
        return super.onInterceptBackPressed();
    }

    @Override
    public boolean onInterceptTapPressed() {
        return onSingleTap();
    }

    public void onRequestCloseRoom() {
        DialogBuilder.Builder dialog = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Confirming broadcasts a close message and gives up the seat and mic connection;
                // it does not finish the activity itself.
                LiveMessageBase liveRoomMessage = LiveMessageFactory.createCloseMessage(mUser.getOriginId());
                sendLiveMessageAndRefreshUI(liveRoomMessage);
                passiveCloseLive();
            }
        };
        dialog.message(getString(R.string.audio_room_close_hint))
                .positiveAction(getString(R.string.setting_confirm)).negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, dialog, "audio_close_room");
    }

    @Override
    public void passiveCloseLive() {
        // Leaves the seat with type 204 if seated, then closes the mic connection only if one is
        // in progress.
        final int myMicPosition = getMyMicPosition();
        if (myMicPosition != -1) {
            mWebSocketPresenter.sendMessage(new LiveAudioRoomMicMsg(204, myMicPosition));
        }
        if (getAudioStreamPresenter().isMicConnecting()) {
            getAudioStreamPresenter().closeMicConnect();
        }
    }

    public void toCloseLive() {
        // Order: release seat and mic, disconnect the chat room, then confirm, which finishes.
        passiveCloseLive();
        doDisconnectLiveChatRoom();
        doConfirm(false);
    }

    public void showLiveEndLayout(boolean playAnim) {
        super.showLiveEndLayout();

        mGiftSendPresenter.hideChooseGift();
        mGiftSendPresenter.hideSendContinue();
        mRedEnvelopesPresenter.hideOnShowInputContentView();

        // On the end layout the mic request button and all seat views are hidden, and open gift,
        // red envelope and room dialogs are closed.
        btnMicRequest.setVisibility(View.GONE);

        ivBackground.setVisibility(View.VISIBLE);
        if (mAudioMicViews != null) {
            for (AudioMicView view : mAudioMicViews) {
                view.setVisibility(View.GONE);
            }
        }

        if (mFollowTipsDialog != null && mFollowTipsDialog.isShowing()) {
            mFollowTipsDialog.dismiss();
        }

        if (mAudioRoomCardDialog != null && mAudioRoomCardDialog.isShowing()) {
            mAudioRoomCardDialog.dismiss();
        }

        if (mAudioRoomEmojiDialog != null && mAudioRoomEmojiDialog.isShowing()) {
            mAudioRoomEmojiDialog.dismiss();
        }

        // The end dialog appears only when not finishing and either resumed or animated. For
        // example, the -1500 path in loadLiveData passes false, so a paused activity finishes
        // through doConfirm instead.
        if (!isFinishing() && (isOnResume || playAnim)) {
            User anchor = getAnchor();
            if (isOwner(mUser)) {
                // Only the owner variant receives the stream id and later the live statistics.
                mAudioRoomEndDialog = new AudioRoomOwnerEndDialog(this, anchor, this, getRoomId(), mLiveStreamId);
            } else {
                mAudioRoomEndDialog = new AudioRoomEndDialog(this, anchor, this, getRoomId());
            }
            mAudioRoomEndDialog.setOnShowListener((dialog) -> {
                // Fills the owner's statistics and shows the cover and caption once the dialog is
                // visible.
                refreshLiveData();
                if (mLive != null) {
                    mAudioRoomEndDialog.showInfo(mLive.getThumbUrl(), mLive.content);
                }
            });
            mAudioRoomEndDialog.show();
        } else {
            doConfirm(false);
        }
    }

    @Override
    public void refreshLiveData() {
        // Only a visible owner end dialog with a window receives duration, audience, likes and
        // gift totals.
        if (mAudioRoomEndDialog instanceof AudioRoomOwnerEndDialog && mAudioRoomEndDialog.getWindow() != null && mAudioRoomEndDialog.isShowing()) {
            ((AudioRoomOwnerEndDialog) mAudioRoomEndDialog).setLiveData(mLiveDuration, mOnlineUserCount, mLiveLikeCount, mLiveGiftTotal);
        }
    }

    @Override
    public void onCallIdle() {
        // Restores the saved volume ratio after a call; onCallOffHook silences the stream by
        // setting 0.
        getAudioStreamPresenter().setVolume(mVolume);
    }

    @Override
    public void onCallOffHook() {
        getAudioStreamPresenter().setVolume(0);
    }

    @Override
    public boolean addGameView() {
        boolean hasStarted = super.addGameView();
        // The mic request button is hidden whenever a game view is shown and restored when it is
        // hidden.
        if (hasStarted) {
            btnMicRequest.setVisibility(View.GONE);
        }
        return hasStarted;
    }

    @Override
    public void hideGameView() {
        super.hideGameView();
        btnMicRequest.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGameView() {
        super.showGameView();
        btnMicRequest.setVisibility(View.GONE);
    }

    @Override
    public void showGiftWall() {
        boolean result = false;
        // The first seated user who is not the current user, in seat order, becomes the gift
        // target.
        for (AudioMicView view : mAudioMicViews) {
            LiveUserInfo liveUser = view.getLiveUser();
            if (liveUser != null && !isMe(liveUser)) {
                result = true;
                doGift(liveUser, view.getPosition());
                break;
            }
        }
        if (!result) {
            // If nobody else is seated, a seated user gifts their own seat; an unseated user only
            // gets a toast.
            int position = getMyMicPosition();
            if (position != -1 && position < mAudioMicViews.length) {
                doGift(mAudioMicViews[position].getLiveUser(), position);
            } else {
                ToastUtils2.Short(R.string.audio_room_send_gift_failed);
            }
        }
    }

    public void showEmojiDialog() {
        // Shown only while resumed and not finishing. The dialog is created once and reused, and
        // its dismiss listener is set again on every show.
        if (isFinishing() || !isOnResume) {
            return;
        }

        if (mAudioRoomEmojiDialog == null) {
            mAudioRoomEmojiDialog = new AudioRoomEmojiDialog(getActivity());
            mAudioRoomEmojiDialog.setCanceledOnTouchOutside(true);
        }
        ScreenUtils.setNonTransparentNavigationBar(this);
        mAudioRoomEmojiDialog.setOnDismissListener((dialog) -> {
            setTransparentNavigationBarIfNeed();
        });
        mAudioRoomEmojiDialog.show();
    }

    @Override
    public void doLiveClose() {
        // Status is set to 0 before the seat is released and the animated end layout is shown.
        setLiveRoomStatus();
        passiveCloseLive();
        showLiveEndLayout(true);
    }

    public void setLiveRoomStatus() {
        // Missing objects are created lazily so the status can be set before room data loads;
        // doConfirm later reports it as liveStatus.
        if (mLiveRoom == null) mLiveRoom = new LiveRoom();
        if (mLiveRoom.roomStatus == null) mLiveRoom.roomStatus = new LiveRoomStatus();
        mLiveRoom.roomStatus.status = 0;
    }

    @Override
    public void onEmptyClick(View v) {
        mEmpty.setVisibility(View.GONE);
        // Retries the detail request only when nothing is known about the room.
        if (mLive == null) {
            loadLiveData();
        }
    }

    @Override
    public void onFollowAnchorSuccess(User anchor) {
        // A follow message is sent when the followed user is the anchor or holds a seat.
        // Unfollowing sends nothing and updates only the anchor's button.
        if (anchor == null) {
            return;
        }
        boolean sendFollowMessage = false;
        if (anchor.isFollow()) {
            if (isAnchor(anchor)) {
                getAnchor().isFollow = true;
                btnFollowAnchor.setVisibility(View.GONE);
                mDecorPresenter.layoutUserInfoBg();
                sendFollowMessage = true;
            } else if (getUserPosition(anchor.getOriginId()) != -1) {
                sendFollowMessage = true;
            }

            if (sendFollowMessage) {
                sendLiveMessageAndRefreshUI(LiveMessageFactory.createFollowMessage(mUser.getOriginId(), anchor.getOriginId()));
            }
        } else {
            if (isAnchor(anchor)) {
                getAnchor().isFollow = false;
                btnFollowAnchor.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshFollowStatus() {
        // Dereferences mLive.author, so it needs loaded room data. The query is silent, and only a
        // "following" result changes the UI.
        RequestBuilder.get("https://live.streamapp.example/user/query")
                .tag("user_query")
                .silent()
                .param("query_source", mLive.author.getOriginStr())
                .param("query_source_id", mLive.author.getOriginIdStr())
                .onSuccess(object -> {
                    mLive.author.isFollow = object.optBoolean("is_follow");
                    if (mLive.author.isFollow()) {
                        btnFollowAnchor.setVisibility(View.GONE);
                        mDecorPresenter.layoutUserInfoBg();
                        if (mFollowTipsDialog != null && mFollowTipsDialog.isShowing()) {
                            mFollowTipsDialog.dismiss();
                        }
                    }
                })
                .request();
    }

    public void sendEmoji(long assetId) {
        LiveAudioRoomMicExpressMsg expressMsg = new LiveAudioRoomMicExpressMsg(assetId);
        // Sent through sendLiveMessageAndRefreshUI rather than mWebSocketPresenter directly.
        sendLiveMessageAndRefreshUI(expressMsg);
    }

    public void toSelectPic() {
        // Created once with the shared PicGetHelper, whose results come back through
        // onActivityResult.
        if (mUserPicSelectDialog == null) {
            mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
        }
        mUserPicSelectDialog.show();
    }

    @Override
    public void showConnecting() {

    }

    @Override
    public void showConnectingDelayed() {

    }

    @Override
    public void toStartLive() {
        // 尝试长链接
        tryConnectWebSocket();
    }

    public void onRequestInviteMic(User anchor, int position) {
        // The invite carries the invited user's origin id, origin and target seat.
        mWebSocketPresenter.sendMessage(new LiveAudioRoomInviteMicMsg(anchor.getOriginId(), anchor.getOrigin(), position));
    }

    public void onRequestEmceeMic(User anchor) {
        // The emcee message carries the user's own getIsEmcee flag together with their ids.
        mWebSocketPresenter.sendMessage(new LiveAudioRoomEmceeMicMsg(anchor.getIsEmcee(), anchor.getOriginId(), anchor.getOrigin()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_FOR_AUDIO) {
            // Only a denial of the first permission shows the explanation; a grant does not retry
            // the action.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 申请权限被拒绝
                PermissionUtils.askForPermission(getActivity(), getString(R.string.audio_room_request_mic_error));
            }
        }
    }

    /**
     * Seat popup added to flLayoutContent; non-null exactly while it is shown.
     */
    private View mAudioActionListView;

    private void showAudioActionList(AudioMicView view) {
        final LiveUserInfo liveUser = view.getLiveUser();
        if (liveUser == null) {
            return;
        }
        final int pos = view.getPosition();
        // The mute state is captured when the list opens, so the mute item requests the opposite
        // of what the seat showed then.
        final boolean isMute = view.isMute();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        removeAudioActionList();
        mAudioActionListView = LayoutInflater.from(this).inflate(R.layout.live_audio_action_list, null);
        mAudioActionListView.findViewById(R.id.audio_action_gift).setOnClickListener((v) -> {
            removeAudioActionList();
            doGift(liveUser, pos);
        });
        mAudioActionListView.findViewById(R.id.audio_action_info).setOnClickListener((v -> {
            removeAudioActionList();
            onUserNameClicked(liveUser.convertToUser());
        }));
        TextView micCloseTv = mAudioActionListView.findViewById(R.id.audio_action_mic_close);
        micCloseTv.setText(isMute ? R.string.live_mphone_on : R.string.live_mphone_off);
        micCloseTv.setSelected(isMute);
        micCloseTv.setOnClickListener((v -> {
            removeAudioActionList();
            onRequestMuteMic(pos, !isMute);
        }));
        mAudioActionListView.findViewById(R.id.audio_action_mic_leave).setOnClickListener((v -> {
            removeAudioActionList();
            onRequestMicAction(false, true, pos);
        }));

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list sits 65 dp below the seat's top edge on screen.
        flp.topMargin = location[1] + ScreenUtils.dp2Px(65);
        ImageView arrow = mAudioActionListView.findViewById(R.id.audio_action_arrow);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // Seat 0 centers both list and arrow; seats 1, 2, 5 and 6 align with the left edge of seat
        // 1's parent, and seats 3, 4, 7 and 8 align with the right edge of seat 4's parent.
        if (pos == 0) {
            //房主
            flp.gravity = Gravity.CENTER_HORIZONTAL;
            flp.leftMargin = flp.rightMargin = 0;
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            llp.leftMargin = llp.rightMargin = 0;
        } else if (pos == 1 || pos == 2 || pos == 5 || pos == 6) {
            //左侧
            flp.gravity = Gravity.START;
            flp.leftMargin = ((View) mAudioMicViews[1].getParent()).getLeft();
            flp.rightMargin = 0;
            llp.gravity = Gravity.START;
            // The arrow points about 25 dp into the seat. For example, with 3x density, a seat at
            // x 300 and a list margin of 30 give an arrow margin of 300 + 75 − 30 = 345.
            llp.leftMargin = location[0] + ScreenUtils.dp2Px(25) - flp.leftMargin;
            llp.rightMargin = 0;
        } else if (pos == 3 || pos == 4 || pos == 7 || pos == 8) {
            //右侧
            flp.gravity = Gravity.END;
            flp.leftMargin = 0;
            flp.rightMargin = mScreenWidth - ((View) mAudioMicViews[4].getParent()).getRight();
            llp.gravity = Gravity.END;
            llp.leftMargin = 0;
            // The mirrored rule uses 50 dp from the seat's left edge. For example, a screen width
            // of 1080, a seat at 700, 3x density and a list margin of 40 give 1080 − 700 − 150 −
            // 40 = 190.
            llp.rightMargin = mScreenWidth - location[0] - ScreenUtils.dp2Px(50) - flp.rightMargin;
        }
        mAudioActionListView.setLayoutParams(flp);
        arrow.setLayoutParams(llp);
        flLayoutContent.addView(mAudioActionListView);
    }

    private void removeAudioActionList() {
        // Safe to call when nothing is shown; it clears the field so back handling stops
        // intercepting.
        if (mAudioActionListView != null) {
            flLayoutContent.removeView(mAudioActionListView);
            mAudioActionListView = null;
        }
    }

    public void requestChangeCaption() {
        long roomId = getRoomId();
        String content = mLive.content;
        String intro = content;
        // The current caption is passed in both text slots, with editing forced on.
        AudioRoomNoticeActivity.launch(this, roomId, content, intro, AudioRoomNoticeActivity.TYPE_CAPTION, true, REQUEST_CHANGE_CAPTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After code 1001, a logged-in user is reloaded, the chat room is disconnected and the web
        // socket reconnects, and follow status is refreshed; otherwise the room closes as if by
        // back.
        if (requestCode == 1001) {
            if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
                mUser = AppServices.getInstance().getUserInfoProvider().getUser();
                doDisconnectLiveChatRoom();
                mWebSocketPresenter.getWebSocketServerIp();
                refreshFollowStatus();
            } else {
                doClose(true);
            }
        } else if (requestCode == 30001 && resultCode == RESULT_OK) {
            // After code 30001 succeeds, the gift box drops its first-charge state and rebuilds.
            mGiftBox.hideFirstCharge();
            mGiftBox.initGiftView();
        } else if (requestCode == REQUEST_CHANGE_INTRO && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            if (mLiveRoom.audioInfo != null) {
                mLiveRoom.audioInfo.intro = content;
            }
        } else if (requestCode == REQUEST_CHANGE_CAPTION && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            // An empty caption is ignored; otherwise the title updates after 500 ms.
            if (mLive != null && !TextUtils.isEmpty(content)) {
                mLive.content = content;
                postDelayed(() -> {
                    tvName.setText(mLive.getContent());
                }, 500);
            }
        } else if (requestCode == 6709 && data != null) {
            // With code 6709, the path is null unless the result is OK and Crop.getOutput returns
            // a URI.
            String path = resultCode == RESULT_OK && Crop.getOutput(data) != null ? Crop.getOutput(data).getPath() : null;
            if (!TextUtils.isEmpty(path)) {
                Map<String, String> headerParams = new HashMap<>();
                // The upload header carries the anchor's platform id, and a successful upload
                // triggers requestCover.
                headerParams.put("user_id", getAnchor().getPlatformIdStr());
                mPicGetHelper.submitPicture("https://api.streamapp.example/v1/anchorcover/cover/upload", path, getString(R.string.live_cover_uploading), null, headerParams, new PicGetHelper.PicSubmitCallback() {
                    @Override
                    public void onSuccess(String url) {
                        requestCover();
                    }
                });
            }
        } else {
            // Every other request code goes to PicGetHelper, which drives picture picking.
            mPicGetHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestCover() {
        RequestBuilder.get("https://live.streamapp.example/user/emcee/list")
                .param("room_id", Long.toString(getRoomId()))
                .onSuccessCallback(response -> {
                    if (mLive != null) {
                        // Keeps only the part before the first '?', so "a.jpg?x=1" is stored as
                        // "a.jpg".
                        mLive.thumbnailUrl = response.getSimpleDataStr("cover").split("\\?")[0];
                    }
                }).request();
    }

    @Override
    public int getResultKey() {
        return ResultKeyHelper.generateResultKey(this);
    }

    @Override
    public String provideFrom() {
        return "语音间";
    }

}
