/*
 * Runs an anchor's live broadcast from the setup screen to the end dialog. On the setup screen the
 * anchor picks a title, cover, location, share platform and quality. The start button then runs
 * doStartPush, an optional cover upload, and toStartLive, which asks the server for a push URL and
 * stream id and then calls startPush on the stream presenter. The presenter's onEnterRoom callback
 * and the inOpenLiving flag together allow the websocket connect, and onWebSocketConnected
 * switches to the live layout and records start statistics. Lifecycle, call and network events
 * stop the push and later resume it through the shared flags mLiving, inOpenLiving and
 * mSocketConnecting. Closing sends an exit message, stops the push, deletes the stream and shows
 * the end dialog or finishes.
 */
package qsbk.app.live.ui;

import app.beauty.LiveBundleManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import net.RequestBuilder;
import net.DomainManager;

import app.live.LiveActivityHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.soundcloud.android.crop.Crop;

import analytics2.StatReporter;
import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.AppSettingsUtils;
import app.config.PermissionUtils;
import app.config.PicGetHelper;
import app.config.MaxLengthFilter;
import app.config.ConfigManager;

import app.remix2.StickerManager;

import org.json.JSONObject;

import qsbk.app.core.map.LocationDelegate;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.ConfigResponse;
import qsbk.app.core.model.Share;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.live.R;
import qsbk.app.live.adapter.ShareAdapter;
import qsbk.app.live.model.LiveFacePictureMessage;
import qsbk.app.live.model.PushBottomAction;
import qsbk.app.live.ui.bottomaction.BottomActionsView;
import qsbk.app.live.websocket.LivePushWebSocketPresenter;
import qsbk.app.live.widget.live.LivePushEndDialog;
import qsbk.app.stream.StreamActivity;
import qsbk.app.stream.StreamPresenter;
import qsbk.app.stream.model.LiveGiftMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveSystemMessage;
import qsbk.app.stream.trtc.FakeTrtcLivePushStreamPresenter;
import qsbk.app.stream.trtc.TrtcLivePushStreamPresenter;
import qsbk.app.stream.trtc.TrtcStreamPresenter;

import location.LocationInfo;
import location.LocationManager;
import location.LocationPermissionHelper;

import app.page.RedEnvelopesConfig;
import app.page.ShareItem;

import stream.CameraController;
import stream.LivePusher;
import stream.PushLiveView;
import stream.PlayerStateListener;

import com.bytedance.applog.tracker.ClickTracker;

import live.LiveMessageFactory;

import app.gamestat.LiveStats;

import lifecycle.ResultKeyHelper;

import app.pk.PkCloseDialog;

/**
 * 直播推流
 */
@Route(path = "/live/new", extras = 1)
public class LivePushActivity extends LiveBaseActivity implements PushLiveView, ShareAdapter.ShareItemListener {
    public static final String TAG = "LivePushActivity";

    /**
     * Passed to LocationManager.getLocation in initData; the value is 2 × 60 × 1000 = 120000.
     */
    public static final long INNER = 2 * 60 * 1000L;
    // 位置权限请求码
    public static final int REQUEST_FOR_LOCATION = 10011;

    /**
     * 直播推流地址
     */
    public String mLivePushUrl;
    /**
     * Taken from the is_first field of the stream-creation reply and passed to statStartLive when
     * the websocket connects.
     */
    private boolean isFirstLive;
    /**
     * Set by doAnchorIsGone when a suspend message is sent during a push, and cleared in
     * onConnect, which then sends the continue message, so each suspend is paired with one
     * continue. While it is set, doClose asks for confirmation and toStartLive does not skip a
     * push that is already running.
     */
    private boolean isAnchorSuspending;

    private GridView mGridView;
    private ShareAdapter mShareAdapter;
    private TextView tvLocation;

    private EditText etContent;
    private SimpleDraweeView ivCover;
    private LinearLayout btnStartLive;
    private TextView tvPixel;
    private ImageView ivPixel;
    private LivePushEndDialog mLiveEndDialog;

    private BottomActionsView bottomActionsView;
    public ShareItem mSelectedItem;
    public ArrayList<ShareItem> mShareItems;
    private LinearLayout llPixel;
    private LinearLayout llMoreActions;
    /**
     * Set true only by the stream presenter's onEnterRoom and false by doCloseLive;
     * tryConnectWebSocket and doRetryPush do nothing while it is false.
     */
    private boolean mSocketConnecting = false;
    /**
     * Cleared when stream creation fails with code -1116 on the setup screen, and set again at
     * each toStartLive call that gets past its guards.
     */
    private boolean mTryStartLiveOnResume = true;
    private RelativeLayout rlStartLive;
    /**
     * Sent as the enable parameter of stream creation: 1 until the first successful reply, then 0
     * for every later request from this activity.
     */
    private int mEnable = 1;
    /**
     * Tip views in the same order as the share items in buildShareItems; both lists are walked by
     * the same index, so the two orders must match.
     */
    private List<View> mShareTips = new ArrayList<>();
    /**
     * doFontSize multiplies the chat font rate by 1.5 when expanding and by 1/1.5 ≈ 0.667 when
     * shrinking, so one expand followed by one shrink returns to the starting size.
     */
    private float mFontSizeExpandRate = 1.5f;
    public Share mShare;
    /**
     * Local path of a cropped cover, set in onActivityResult; when it is non-empty, doStartPush
     * uploads it before going live.
     */
    public String mSettedAvatarLocalPath = null;
    /**
     * True from toStartLive until doCloseLive; it gates the websocket connect, the push start in
     * onLiveRoomDataLoaded and the switch to the live layout in onWebSocketConnected.
     */
    private boolean inOpenLiving;
    /**
     * Stays false until room data has loaded, so showAdminList does nothing before then.
     */
    private boolean btnAdminIsClickable = false;
    /**
     * Set only by a tap on the location row; until then isLocationServiceEnabled returns false, so
     * the label shows location off even when the system service is on.
     */
    private boolean hasClickLocation = false;
    /**
     * Margin subtracted while the keyboard is hidden, computed once as 30 dp on the first keyboard
     * change.
     */
    private int mContentOffset;
    private StickerManager mStickerHelper;

    private LocationDelegate mLocationDelegate;
    /**
     * Last known position, seeded from LocationManager in initData and replaced on each delegate
     * update; coordinates are sent only when it is valid and the location label is selected.
     */
    private LocationInfo mLocation;

    public PicGetHelper mPicGetHelper;
    /**
     * Trimmed title captured while the stream-creation parameters are built, and reported later by
     * statStartLive.
     */
    private String mLiveTitle;

    private UserPicSelectDialog mUserPicSelectDialog;
    /**
     * Mirrors the stored high-quality flag; onSwitchPixel posts each new value here and also saves
     * it to AccountStore.
     */
    public MutableLiveData<Boolean> qualityLiveData = new MutableLiveData<>(AccountStore.INSTANCE.getLivePushHq());
    /**
     * False between switchToSpecPixelWhenPkBegin and restorePixelWhenPkEnd, so the encoder
     * parameters are reapplied at most once per PK.
     */
    private boolean restorePixelAfterPkEnd = true;
    /**
     * Inflated from its ViewStub on the first setMuteButton call and null before that, which is
     * why showLiveEndLayout checks it.
     */
    private TextView tvMuteHint;

    //直播过程中是否询问过录音权限(只询问一次), hadAskRecorderPermisson 是否询问过录音权限
    private boolean hadAskRecorderPermission = false;

    /**
     * With no room id yet, it requests the websocket server address instead of pushing;
     * onLiveRoomDataLoaded starts the push later while inOpenLiving is set. With a room id, it
     * pushes at once.
     */
    private void checkRoomIdAndStartPush() {
        if (getRoomId() == 0) {
            mWebSocketPresenter.getWebSocketServerIp(false);
        } else {
            startPush();
        }
    }


    /**
     * Requests a new stream. The parameters come from a lambda, so the title, location and cover
     * flag are read when the request is built. On success it stores the push URL and stream id,
     * builds mLive from the same JSON, shares to the selected platform, and continues to
     * checkRoomIdAndStartPush when the argument is true. A reply that cannot be parsed into
     * CommonVideo takes the failure path with code Integer.MAX_VALUE.
     */
    private void createPushStreamUrl(final boolean checkRoomIdAndStartPush) {
        RequestBuilder.post("https://api.live.example/v1/live/stream/new")
                .tag("new_push")
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("content", mLiveTitle = etContent.getText().toString().trim());
                    params.put("enable", mEnable + "");
                    // Latitude, longitude, city and district are sent together, and only when the
                    // label is selected and the position is valid; otherwise none of the four keys
                    // is added.
                    if (tvLocation.isSelected() && mLocation != null && mLocation.isValid()) {
                        params.put("lat", mLocation.latitude + "");
                        params.put("lon", mLocation.longitude + "");
                        params.put("city", mLocation.city);
                        params.put("district", mLocation.district);
                    }
                    params.put("live_source", AccountStore.INSTANCE.getLivePushSource());
                    // The cover-update flag is sent only while the setup layout is visible;
                    // restarts after the live layout is shown leave it out.
                    if (isInitUIStatus()) {
                        params.put("req_update_cover", "1");
                    }
                    return params;
                })
                .onSuccess(data -> {
                    // Every later stream request from this activity sends enable=0.
                    mEnable = 0;
                    mLivePushUrl = data.optString("rtmp_publish_url");
                    mLiveStreamId = data.optString("stream_id");
                    RemixLogger.d(TAG, "live address:" + mLivePushUrl + ", and stream id:" + mLiveStreamId);
                    CommonVideo liveVideo = BaseResponseExKt.getResponse(new BaseResponse(data), new TypeToken<CommonVideo>() {
                    });
                    // mLive is replaced only when parsing succeeds, so a malformed reply leaves
                    // the previous live object in place.
                    if (liveVideo == null) {
                        createPushStreamUrlFail(Integer.MAX_VALUE, "stream/new json error ");
                    } else {
                        mLive = liveVideo;
                        mLive.streamId = mLiveStreamId;
                        mLive.rtmpLiveUrl = mLivePushUrl;
                        mShare = mLive.share;
                        isFirstLive = data.optBoolean("is_first");
                        // The share runs after mLive holds the new share data, and only when a
                        // platform is selected.
                        if (mSelectedItem != null) {
                            shareLive();
                        }
                        if (checkRoomIdAndStartPush) {
                            checkRoomIdAndStartPush();
                        }
                    }
                })
                .onFailed((code, msg) -> createPushStreamUrlFail(code, msg))
                .request();
    }

    /**
     * On the setup screen it hides the spinner and re-enables the start button; code -1709 also
     * opens a dialog whose confirm button leads to the auth page. Once the setup layout is gone,
     * every failure goes to doRetryPush instead. Every code except -1709 shows msg as a toast,
     * because for -1709 the dialog already shows it.
     */
    private void createPushStreamUrlFail(int code, String msg) {
        if (isInitUIStatus()) {
            hideConnecting();
            // Code -1116 only clears mTryStartLiveOnResume; the toast at the end still shows the
            // message.
            if (code == -1116) {
                mTryStartLiveOnResume = false;
            } else if (code == -1709) {
                DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
                        AppServices.getInstance().getUserInfoProvider().toAuth(LivePushActivity.this.getActivity());
                    }
                };
                builder.message(msg)
                        .negativeAction(getString(R.string.setting_cancel))
                        .positiveAction(getString(R.string.auth_right_now));
                AppServices.showDialogFragment(getActivity(), builder, "live_push_auth");
            }

            // The start state is reset so the anchor can tap the start button again.
            mLiving = false;
            btnStartLive.setEnabled(true);
        } else {
            doRetryPush();
        }

        if (code != -1709) {
            ToastUtils2.Short(msg);
        }
    }

    /**
     * Binds the setup-screen views and routes their clicks to onClick. The five tip views are
     * added in the same order as the share items, which the index-based code in buildShareItems
     * and onShareItemClicked depends on. The bottom action panel starts hidden, and the code that
     * opens it checks that state first.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        mShareTips.add(findViewById(R.id.tips_share_to_friend_circle));
        mShareTips.add(findViewById(R.id.tips_share_to_wechat));
        mShareTips.add(findViewById(R.id.tips_share_to_qq));
        mShareTips.add(findViewById(R.id.tips_share_to_qzone));
        mShareTips.add(findViewById(R.id.tips_share_to_sina_weibo));
        mGridView = findViewById(R.id.live_grid);
        rlStartLive = findViewById(R.id.layout_start_live);
        ivCover = findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(this);
        etContent = findViewById(R.id.et_title);
        etContent.requestFocus();
        tvLocation = findViewById(R.id.tv_location);
        btnStartLive = findViewById(R.id.ll_start);
        btnStartLive.setOnClickListener(this);
        llMoreActions = findViewById(R.id.ll_more_actions);
        // Each touch on the title box re-applies the transparent navigation bar; returning false
        // lets the EditText still handle the touch itself.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScreenUtils.setTransparentNavigationBar(LivePushActivity.this.getActivity());
                return false;
            }
        });
        AppServices.addSupportForTransparentStatusBarMargin(llMoreActions);
        AppServices.addSupportForTransparentStatusBarMargin(findViewById(R.id.rl_headline));
        llPixel = findViewById(R.id.ll_pixel);
        llPixel.setOnClickListener(this);
        ivPixel = findViewById(R.id.iv_start_pixel);
        tvPixel = findViewById(R.id.tv_pixel);
        findViewById(R.id.btn_close_live).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.ll_switch).setOnClickListener(this);
        findViewById(R.id.ll_start_beauty).setOnClickListener(this);
        findViewById(R.id.ll_start_sticker).setOnClickListener(this);
        findViewById(R.id.ll_start_widget).setOnClickListener(this);
        findViewById(R.id.ll_start_more).setOnClickListener(this);
        bottomActionsView = findViewById(R.id.bottom_actions);
        bottomActionsView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_push_activity;
    }

    @Override
    public void doClose(Boolean fromPk) {
        if (onInterceptBackPressed()) {
            return;
        }
        if (isInPkMode() && mLiving) {
            int type = mLive.pkStatus == 6 ? 2 : 3;
            new PkCloseDialog(this, type).positiveActionClickListener(view -> {
                mPkPresenter.closePk();
                doCloseLive(true);
            }).show();
        } else {
            if ((isAnchorSuspending || getPushStreamPresenter().isPushing() || isMicConnecting()) && mLiving) {
                DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        // Confirming ends the PK mic link or the ordinary mic link first, then
                        // closes the live with the end layout.
                        super.onPositiveActionClicked(fragment);
                        if (isInPkMode()) {
                            mPkPresenter.closeMicConnect();
                        } else {
                            mMicPresenter.doMicCloseConfirm();
                        }
                        doCloseLive(true);
                    }
                };
                builder.message(getString(R.string.live_close_hint))
                        .positiveAction(getString(R.string.setting_confirm))
                        .negativeAction(getString(R.string.setting_cancel));
                AppServices.showDialogFragment(this, builder, "live_push_close");
            } else {
                doCloseLive(false);
            }
        }
    }

    @Override
    public void doConfirm(boolean fromButton) {
        if (null != mLiveEndDialog && mLiveEndDialog.isShowing()) {
            mLiveEndDialog.dismiss();
        }
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        onUpdatePixel();
        // onConnect hides the spinner and, if the anchor had been suspended, announces the return.
        // onEnterRoom is what allows the websocket connect. Errors and buffering both show the
        // connecting view.
        mStreamPresenter.init(mCameraView, new PlayerStateListener() {
            @Override
            public void onConnect() {
                hideConnecting();
                // When live info display is required, the debug view shows the live URL followed
                // by the device maker and model.
                if (isShowLiveInfoRequired()) {
                    tvDebugInfo.setVisibility(View.VISIBLE);
                    tvDebugInfo.setText(new StringBuilder(mLive.getLiveUrl()).append("\ncopyright:").append(Build.MANUFACTURER).append("-").append(Build.MODEL));
                }
                if (isAnchorSuspending) {
                    isAnchorSuspending = false;
                    LiveMessageBase message = LiveMessageFactory.createAnchorContinueMessage(mUser.getOriginId());
                    mWebSocketPresenter.sendMessage(message);
                }
            }

            @Override
            public void onEnterRoom() {
                mSocketConnecting = true;
                tryConnectWebSocket();
            }

            @Override
            public void onError() {
                showConnecting();
            }

            @Override
            public void onBuffering() {
                showConnecting();
            }
        });
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new MaxLengthFilter(64, R.string.comment_too_long);
        etContent.setFilters(inputFilters);
        if (mUser == null) {
            return;
        }
        ivAvatar.setImageURI(mUser.headUrl);
        ivCover.setImageURI(mUser.headUrl);
        tvName.setText(mUser.name);
        btnCloseScroll.setVisibility(View.GONE);
        dynamicAdjustContain.setVisibility(View.GONE);
        // A nice id gets the noble background and the same text color on both the id and its
        // prefix.
        if (!TextUtils.isEmpty(mUser.nickId)) {
            tvNickId.setText(mUser.nickId);
            if (mUser.isNiceId()) {
                llNickId.setBackgroundResource(R.drawable.bg_noble_nick_id);
                tvNickId.setTextColor(Color.parseColor("#D9B08F"));
                tvNickIdPrefix.setTextColor(Color.parseColor("#D9B08F"));
                tvNickIdPrefix.setText(R.string.live_nice_id);
            }
        } else {
            llNickId.setVisibility(View.GONE);
        }
        // A long press copies the nick id; returning false leaves the event unconsumed.
        tvNickId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppServices.copyToClipboard(AppServices.getInstance().getAppContext(), mUser.nickId, R.string.nick_id_copy_success);
                return false;
            }
        });
        tvNobleCount.setVisibility(View.VISIBLE);
        buildShareItems();
        mShareAdapter = new ShareAdapter(this, mShareItems, false, this);
        mGridView.setAdapter(mShareAdapter);
        // Location starts selected, so stream creation includes coordinates as soon as a valid
        // position exists.
        tvLocation.setSelected(true);
        mLocation = LocationManager.getInstance().getLocation(INNER);
        requestCover();
        setMuteButton();

        mStickerHelper = new StickerManager(this);
        // Beauty resources are preloaded here and released in onDestroy.
        LiveBundleManager.getInstance().preload();
    }

    /**
     * Builds the five share platforms in a fixed order with result codes 2, 1, 4, 5 and 3, and
     * preselects the one whose code equals the stored default. The loop stops at the first
     * selected item, makes it mSelectedItem and shows the tip view at the same index. When the
     * stored value is -1 or matches no code, nothing is preselected and mSelectedItem is left
     * unchanged.
     */
    public void buildShareItems() {
        mShareItems = new ArrayList<>();
        int livePushLastShareType = AccountStore.INSTANCE.getLivePushDefaultSharePlatform();
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_wechat_timeline, getString(R.string.share_friend_circle), 2, livePushLastShareType == 2));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_wechat, getString(R.string.share_wechat_friend), 1, livePushLastShareType == 1));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_qq, getString(R.string.share_qq_friend), 4, livePushLastShareType == 4));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_qzone, getString(R.string.share_qq_zone), 5, livePushLastShareType == 5));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_sina, getString(R.string.share_sina_weibo), 3, livePushLastShareType == 3));
        for (int i = 0; i < mShareItems.size(); i++) {
            ShareItem item = mShareItems.get(i);
            if (item.selected) {
                mSelectedItem = item;
                mShareTips.get(i).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Enables updates only if initLocationDelegate has already created the delegate; otherwise it
     * does nothing.
     */
    private void startLocation() {
        if (mLocationDelegate != null) {
            mLocationDelegate.setEnabled(true);
        }
    }

    @Override
    public void initWebSocketPresenter() {
        mWebSocketPresenter = new LivePushWebSocketPresenter(this);
    }

    /**
     * Reports the click to the tracker, then dispatches on the view id; any id not listed goes to
     * the base class. The ll_start_more branch opens the panel only when it is hidden, passing ids
     * 5, 4 and 6 as the blacklist for createMoreActions.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.iv_mute) {
            doMute();
        } else if (v.getId() == R.id.ll_start_beauty) {
            doBeauty();
        } else if (v.getId() == R.id.iv_switch_camera || v.getId() == R.id.ll_switch) {
            doSwitchCamera();
        } else if (v.getId() == R.id.ll_start) {
            doStartPush();
        } else if (v.getId() == R.id.btn_close_live) {
            doClose(true);
        } else if (v.getId() == R.id.btn_admin) {
            showAdminList();
        } else if (v.getId() == R.id.ll_location) {
            // Records that the user tapped location, which isLocationServiceEnabled requires.
            hasClickLocation = true;
            tryDoLocation();
        } else if (v.getId() == R.id.iv_cover) {
            toSelectPic();
        } else if (v.getId() == R.id.btn_confirm) {
            doConfirm(false);
        } else if (v.getId() == R.id.btn_more) {
            doMore();
        } else if (v.getId() == R.id.ll_pixel) {
            onSwitchPixel();
        } else if (v.getId() == R.id.ll_start_sticker) {
            doSticker();
        } else if (v.getId() == R.id.ll_start_widget) {
            doShowWidget();
        } else if (v.getId() == R.id.ll_effect) {
            mRenderPresenter.showFeature("effect");
        } else if(v.getId() == R.id.ll_start_more) {
            if (bottomActionsView.getVisibility() == View.GONE) {
                List<Integer> ids = new ArrayList<>();
                ids.add(5);
                ids.add(4);
                ids.add(6);
                showMoreActions(ids);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onShareItemClicked(int position) {
        for (int i = 0; i < mShareItems.size(); i++) {
            View view = mShareTips.get(i);
            view.setVisibility(View.GONE);
            ShareItem item = mShareItems.get(i);
            if (i == position) {
                item.selected = !item.selected;
                if (item.selected) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                item.selected = false;
            }
        }
        mShareAdapter.notifyDataSetChanged();
        ShareItem clickItem = mShareItems.get(position);
        if (clickItem.selected) {
            mSelectedItem = clickItem;
            AccountStore.INSTANCE.setLivePushDefaultSharePlatform(clickItem.resultCode);
        } else {
            mSelectedItem = null;
            AccountStore.INSTANCE.setLivePushDefaultSharePlatform(-1);
        }
    }

    public void doBeauty() {
        hideMoreActions();
        mRenderPresenter.showFeature("effect");
    }

    /**
     * Flips local audio from its current state, tells the camera presenter its parameters changed,
     * and then shows or hides the mute hint to match.
     */
    public void doMute() {
        mStreamPresenter.enableAudio(!mStreamPresenter.mLocalAudioOpen);
        getCameraStreamPresenter().onCameraParamsChanged();
        setMuteButton();
    }

    /**
     * 开播
     */
    public void doStartPush() {
        // The keyboard is hidden first. Without camera permission it only requests it and returns,
        // so the anchor must tap start again. If the camera cannot be enabled while the screen is
        // resumed, a settings dialog is shown instead of starting.
        KeyBoardUtils.hideSoftInput(this);

        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA});
            return;
        }

        // The dialog is shown only when the activity is resumed and not finishing; otherwise the
        // check falls through and the start continues.
        if (!isCameraEnabled() && isOnResume && !isFinishing()) {
            askCameraPermission();
            return;
        }

        // mLiving must be true before toStartLive runs, because toStartLive returns early without
        // it; the disabled button blocks a second tap meanwhile.
        mLiving = true;
        btnStartLive.setEnabled(false);

        ScreenUtils.setTransparentNavigationBar(this);

        //判断是否需要先获取上传直播间封面
        if (!TextUtils.isEmpty(mSettedAvatarLocalPath)) {
            // With a picked cover, toStartLive runs only after the upload succeeds.
            mPicGetHelper.submitPicture("https://api.live.example/v1/anchorcover/cover/upload", mSettedAvatarLocalPath, getString(R.string.live_cover_uploading), new PicGetHelper.PicSubmitCallback() {
                @Override
                public void onFail() {
                    super.onFail();
                    // A failed upload re-enables the button so the anchor can try again.
                    btnStartLive.setEnabled(true);
                }

                @Override
                public void onSuccess(String url) {
                    toStartLive();
                }
            });
        } else {
            ConfigResponse liveConfigInfo = ConfigManager.instance().getConfig();
            // The config refresh is requested but not awaited; toStartLive runs right after with
            // whatever config is present.
            if (liveConfigInfo == null || liveConfigInfo.bitrateMap == null) {
                ConfigManager.instance().updateConfigInfo(true, getAnchor());
            }
            toStartLive();
        }
    }

    public void doSticker() {
        hideMoreActions();
        mRenderPresenter.showFeature("sticker");
    }

    public void doShowWidget() {
        if (mLiveWidgetPresenter != null) {
            mLiveWidgetPresenter.doMenuWidget();
        }
    }

    public void doPunchIn() {
        if (mLiveButtonPresenter != null) {
            mLiveButtonPresenter.doPunchIn();
        }
    }

    /**
     * Builds the close message for the anchor's origin id and passes it to
     * sendLiveMessageAndRefreshUI.
     */
    public void doSendExitMsg() {
        sendLiveMessageAndRefreshUI(LiveMessageFactory.createCloseMessage(mUser.getOriginId()));
    }

    public void doSwitchCamera() {
        getCameraStreamPresenter().switchCamera();
    }

    /**
     * Toggles the location label. When turned on with the service check failing, it opens system
     * settings; when the check passes, the label shows the city or starts locating. The delegate
     * is created first so that refreshLocationUI can start it.
     */
    private void doLocation() {
        tvLocation.setSelected(!tvLocation.isSelected());
        initLocationDelegate();
        if (tvLocation.isSelected()) {
            boolean serviceOpened = isLocationServiceEnabled();
            if (!serviceOpened) {
                openSystemLocationSetting();
            } else {
                refreshLocationUI(serviceOpened);
            }
        } else {
            tvLocation.setText(R.string.live_location_off);
        }
    }

    /**
     * Created once and bound to the activity lifecycle; each update stores the position and
     * refreshes the label.
     */
    private void initLocationDelegate() {
        if (mLocationDelegate == null) {
            mLocationDelegate = new LocationDelegate(getLifecycle(), false, location -> {
                mLocation = location;
                refreshLocationUI();
                return null;
            });
        }
    }

    private boolean isLocationServiceEnabled() {
        // Both conditions are needed: a tap on the location row and the system location service
        // being on.
        return hasClickLocation && LocationPermissionHelper.getInstance().isLocationServiceEnabled(this);
    }

    /**
     * Opens the location settings screen and falls back to the general settings screen if starting
     * the first intent throws, for example when no activity handles it.
     */
    private void openSystemLocationSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The label stays on only if the service check passes and it was already selected. The method
     * returns the service check, not the final label state.
     */
    private boolean refreshLocationUI() {
        boolean locationEnabled = isLocationServiceEnabled();
        refreshLocationUI(locationEnabled && tvLocation.isSelected());
        return locationEnabled;
    }

    /**
     * With false, the label is deselected and shows location off. With true, it shows the city for
     * a valid position, or shows locating and starts updates. The argument is returned unchanged.
     */
    private boolean refreshLocationUI(boolean enable) {
        if (!enable) {
            tvLocation.setSelected(false);
            tvLocation.setText(R.string.live_location_off);
        } else {
            if (mLocation != null && mLocation.isValid()) {
                tvLocation.setText(mLocation.city);
            } else {
                tvLocation.setText(R.string.live_locating);
                startLocation();
            }
        }
        return enable;
    }

    /**
     * On confirm it opens system settings; if that cannot be started, a toast asks the user to
     * enable the camera permission.
     */
    private void askCameraPermission() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (Exception e) {
                    ToastUtils2.Short(getString(R.string.video_record_turn_on_camera_permission));
                }
            }
        };
        builder.message(getString(R.string.video_record_camera_permission_hint))
                .positiveAction(getString(R.string.video_record_setting))
                .negativeAction(getString(R.string.video_record_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    /**
     * Requests RECORD_AUDIO and returns if it is not granted. Once it is granted, each call logs
     * and reports the event, but the settings dialog appears at most once per activity because of
     * hadAskRecorderPermission.
     */
    private void askRecorderPermission(boolean isByCrash) {
        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO});
            return ;
        }

        RemixLogger.d(TAG, "live push without recorder, because Exception: " + isByCrash);
        StatReporter.onEvent("live_push_without_recorder", "isException: " + isByCrash);

        //只询问一次
        if (hadAskRecorderPermission) {
            return;
        }
        hadAskRecorderPermission = true;

        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (Exception e) {
                    ToastUtils2.Short(getString(R.string.video_record_turn_on_recorder_permission));
                }
            }
        };
        builder.message(getString(R.string.video_record_recorder_permission_hint))
                .positiveAction(getString(R.string.video_record_setting))
                .negativeAction(getString(R.string.video_record_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    private boolean isCameraEnabled() {
        return getCameraStreamPresenter().isCameraEnabled();
    }

    /**
     * Switches from setup to live: hides the setup panel and its action row, shows the adjustable
     * area, and shows the camera distance guide, which hides itself after 30 s.
     */
    @Override
    public void showLiveStartLayout() {
        super.showLiveStartLayout();
        dynamicAdjustContain.setVisibility(View.VISIBLE);
        rlStartLive.setVisibility(View.GONE);
        llMoreActions.setVisibility(View.GONE);
        showCameraDistanceGuide();
    }

    @Override
    public void showLiveEndLayout() {
        super.showLiveEndLayout();
        bottomActionsView.setVisibility(View.GONE);
        rlStartLive.setVisibility(View.GONE);
        if (tvMuteHint != null) {
            tvMuteHint.setVisibility(View.GONE);
        }
        getCameraStreamPresenter().closeCamera();
        View distanceGuideView = findViewById(R.id.iv_anchor_camera_distance_guide);
        if (distanceGuideView != null) {
            distanceGuideView.setVisibility(View.GONE);
        }
        if (isFinishing() || !isOnResume) {
            finish();
        } else {
            if (mLiveEndDialog == null || !mLiveEndDialog.isShowing()) {
                mLiveEndDialog = new LivePushEndDialog(this, getAnchor(), this,
                        getRoomId(), mLiveStreamId);
                mLiveEndDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        refreshLiveData();
                    }
                });
                mLiveEndDialog.show();
            }
        }
    }

    @Override
    public void tryConnectWebSocket() {
        if (inOpenLiving && mSocketConnecting) {
            super.tryConnectWebSocket();
        }
    }

    @Override
    public void onLiveUserClicked() {
        if (mLiving) {
            super.onLiveUserClicked();
        }
    }

    @Override
    public void showBtnActions() {
        super.showBtnActions();
        btnMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnecting() {
        super.showConnecting();
        if (mPkPresenter.isInPkMode()) {
            hideCameraDistanceGuide();
        }
    }

    public void doMore() {
        if (bottomActionsView.getVisibility() == View.GONE) {
            showMoreActions();
        }
    }

    @Override
    public void showSendRedEnvelopesDialog() {
        hideMoreActions();
        super.showSendRedEnvelopesDialog();
    }

    /**
     * Quality cannot be switched during PK or a mic link, and a toast explains why. Otherwise a
     * confirmation worded by the current quality is shown, and confirming calls onSwitchPixel.
     */
    public void doSwitchPixelInLiving() {
        if (isInPkMode() || isMicConnecting()) {
            ToastUtils2.Short(R.string.live_switch_error);
            return;
        }
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                onSwitchPixel();
            }
        };
        builder.message(getString(isHighQuality() ? R.string.live_switch_sd : R.string.live_switch_hd))
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, builder, "live_push_hq");
    }

    @Override
    public void onSwitchPixel() {
        boolean hq = !isHighQuality();
        qualityLiveData.postValue(hq);
        AccountStore.INSTANCE.setLivePushHq(hq);
        ToastUtils2.Long(hq ? R.string.live_hd_hint : R.string.live_sd_hint);
        onUpdatePixel();
        getPushStreamPresenter().updateVideoEncodeParam();
    }

    private void onUpdatePixel() {
        boolean hq = isHighQuality();
        tvPixel.setText(hq ? R.string.live_hd : R.string.live_sd);
        ivPixel.setImageResource(hq ? R.drawable.ic_hd : R.drawable.ic_sd);
    }

    @Override
    public boolean isHighQuality() {
        return AccountStore.INSTANCE.getLivePushHq();
    }

    /**
     * mStreamPresenter is used as both LivePusher and CameraController through casts; a cast
     * throws ClassCastException if the presenter from generateStreamPresenter does not implement
     * that interface.
     */
    private LivePusher getPushStreamPresenter() {
        return (LivePusher) mStreamPresenter;
    }

    private CameraController getCameraStreamPresenter() {
        return (CameraController) mStreamPresenter;
    }

    /**
     * Passes mLive and the platform's result code to the user-info provider; does nothing when no
     * platform is selected.
     */
    public void shareLive() {
        if (mSelectedItem != null) {
            AppServices.getInstance().getUserInfoProvider().toShare(getActivity(), mLive, mSelectedItem.resultCode);
        }
    }

    /**
     * Hides the panel, restores chat list opacity from 0.3 to 1.0, and restores the navigation bar
     * style.
     */
    private void hideMoreActions() {
        bottomActionsView.setVisibility(View.GONE);
        mAdapter.setAlpha(1.0f);
        setTransparentNavigationBarIfNeed();
    }

    /**
     * Variant that takes a blacklist of action ids; it is used from the setup screen's more
     * button.
     */
    private void showMoreActions(List<Integer> blackList) {
        bottomActionsView
                .title(null)
                .bind(PushBottomAction.createMoreActions(this, blackList))
                .setVisibility(View.VISIBLE);
        mAdapter.setAlpha(0.3f);
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    public void showToolsView() {
        bottomActionsView
                .title("装饰美化")
                .bind(PushBottomAction.createToolActions(this))
                .setVisibility(View.VISIBLE);
        mAdapter.setAlpha(0.3f);
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    /**
     * Variant used during the live: the red envelopes entry is included only when its config
     * exists and is enabled.
     */
    private void showMoreActions() {
        RedEnvelopesConfig envelopesConfig = ConfigManager.instance().getRedEnvelopesConfig();
        bottomActionsView
                .title(null)
                .bind(PushBottomAction.createMoreActions(this, envelopesConfig != null && envelopesConfig.enable))
                .setVisibility(View.VISIBLE);
        mAdapter.setAlpha(0.3f);
        ScreenUtils.setNonTransparentNavigationBar(this);
    }


    @Override
    public void passiveCloseLive() {
        stopPush(false);
    }

    @Override
    public void refreshLiveData() {
        if (mLiveEndDialog != null && mLiveEndDialog.getWindow() != null && mLiveEndDialog.isShowing()) {
            mLiveEndDialog.setLiveData(mLiveDuration, mOnlineUserCount, mLiveLikeCount, mLiveGiftCount);
            statEndLive();
        }
    }

    private boolean mEndLiveStated;

    /**
     * Reports end statistics at most once per live. It skips when they were already reported, when
     * the duration is 0, or when there is no anchor; statStartLive resets the guard.
     */
    private void statEndLive() {
        if (mEndLiveStated) {
            StatHelper.e(TAG, "statCloseLive: mLiveEndedStated is true, return");
            return;
        }
        if (mLiveDuration == 0) {
            StatHelper.e(TAG, "statCloseLive: mLiveDuration is 0, return");
            return;
        }
        User anchor = getAnchor();
        if (anchor == null) {
            StatHelper.e(TAG, "statCloseLive: anchor is null, return");
            return;
        }
        LiveStats.statEndLive(anchor, mLiveDuration, mOnlineUserCount, mLiveGiftCount, mLiveLikeCount);
        mEndLiveStated = true;
    }

    private void statPushConfig() {
        // Reports the quality letter together with the push URL in one event string.
        StatReporter.onEvent("live_set_bitrate_config", new StringBuilder().append("ErrorReason: ").append(isHighQuality() ? "b" : "a\n").append("Url:").append(mLivePushUrl).toString());
    }

    private void statStartLive(boolean isFirst) {
        // The end-stat guard is reset before the anchor check, so a new live can report its end
        // even if this start was not recorded.
        mEndLiveStated = false;
        User anchor = getAnchor();
        if (anchor == null) {
            StatHelper.w(TAG, "statStartPush: anchor is null, return");
            return;
        }
        LiveStats.statStartLive(anchor, isFirst, mLiveTitle);
    }

    @Override
    public int getResultKey() {
        return ResultKeyHelper.getResultKey(this);
    }

    @Override
    public void resetPushState() {
        this.mLiving = false;
        btnStartLive.setEnabled(true);
    }

    private void stopPush() {
        stopPush(true);
    }

    /**
     * Always stops the local pusher. The delete request is sent only when asked for, outside PK,
     * and with a known stream id; on success the id is cleared so the next toStartLive creates a
     * new stream. Calls with false keep the stream for a later restart.
     */
    public void stopPush(boolean sendDelete) {
        getPushStreamPresenter().stopPush(sendDelete);
        if (!isInPkMode() && sendDelete && !TextUtils.isEmpty(mLiveStreamId)) {
            RequestBuilder.post("https://api.live.example/v1/live/stream/delete")
                    .tag("delete_live")
                    .silent()
                    .param("stream_id", mLiveStreamId)
                    .onSuccess(data -> mLiveStreamId = null)
                    .request();
        }
    }

    /**
     * Stops any current push first, so each start begins from a stopped pusher, then points the
     * mic presenter at this stream id and pushes to the stored URL.
     */
    private void startPush() {
        RemixLogger.d(TAG, "live start push " + mLiving);
        stopPush(false);
        if (mMicPresenter != null) {
            mMicPresenter.setMicChannel(mLiveStreamId);
        }
        getPushStreamPresenter().startPush(mLivePushUrl, mLiveStreamId);
    }

    /**
     * Without location permission it requests both coarse and fine with REQUEST_FOR_LOCATION; the
     * result comes back in onRequestPermissionsResult.
     */
    private void tryDoLocation() {
        if (!LocationPermissionHelper.getInstance().checkAppPermissionLocation(this)) {
            PermissionUtils.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, REQUEST_FOR_LOCATION);
        } else {
            doLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Below Android M there are no runtime permissions, so nothing after the base call runs.
        // Location results retry doLocation or offer the app settings page; other codes go to the
        // picture dialog if it exists.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (requestCode == REQUEST_FOR_LOCATION) {
            if (LocationPermissionHelper.getInstance().checkAppPermissionLocation(this)) {
                doLocation();
            } else {
                PermissionUtils.askForPermission(this, getString(qsbk.app.core.R.string.live_permission_location_desc), new PermissionUtils.PermissionActionAdapter() {
                    @Override
                    public void onPositiveAction() {
                        super.onPositiveAction();
                        AppSettingsUtils.jumpAppDetailSettings(getActivity());
                    }
                }, "去开启", null);
            }
        } else if (mUserPicSelectDialog != null) {
            mUserPicSelectDialog.onRequestPermissionsResult(requestCode, grantResults);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are dropped before the base class sees them. Code 6709 carries the
        // crop output: its path becomes the pending cover and the preview updates after 500 ms.
        // Every other code goes to mPicGetHelper.
        if (resultCode != RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6709:
                if (data != null) {
                    Uri uri = Crop.getOutput(data);
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        mSettedAvatarLocalPath = path;
                        ivCover.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivCover.setImageURI(Uri.parse("file://" + mSettedAvatarLocalPath));
                            }
                        }, 500);
                    }
                }
                break;
            default:
                mPicGetHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picture helper is created here, before any onActivityResult can reach it, and
        // receives the saved state.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
        StatHelper.onEvent("mobile_anchor_start_visit");
    }

    public void toSelectPic() {
        // One select dialog is reused across taps once it has been created.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null == mUserPicSelectDialog) {
            mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
        }
        mUserPicSelectDialog.show();
    }

    @Override
    public void toStartLive() {
        // Central start and restart entry, called from the start button, a network reconnect, the
        // end of a call and the retry runnable. It returns early during a mic link or PK (hiding
        // the spinner), when not living, not resumed or finishing, and when already pushing with
        // the camera enabled and no suspend pending.
        if (isMicConnecting() || isInPkMode()) {
            hideConnecting();
            return;
        }

        if (!mLiving || !isOnResume || isFinishing()) {
            return;
        }

        if (isCameraEnabled() && getPushStreamPresenter().isPushing() && !isAnchorSuspending) {
            return;
        }

        // Leftover PK punishment stickers are cleared before each start or restart.
        mStickerHelper.clearPkPunishMessage();

        inOpenLiving = true;
        mTryStartLiveOnResume = true;
        // A missing URL or stream id means a new stream must be created first; otherwise it pushes
        // when a room id exists, or else requests the websocket server address.
        if (TextUtils.isEmpty(mLivePushUrl) || TextUtils.isEmpty(mLiveStreamId)) {
            showConnecting();
            createPushStreamUrl(true);
        } else {
            if (getRoomId() > 0) {
                startPush();
            } else {
                mWebSocketPresenter.getWebSocketServerIp(false);
            }
        }
    }

    /**
     * 主播离开之后干什么事情
     */
    @Override
    public void doAnchorSuspend() {

    }

    /**
     * 主播主键回来之后做了什么操作
     */
    @Override
    public void doAnchorContinue() {
    }

    /**
     * Called when the activity stops or a call goes off hook. While pushing and not already
     * suspended, it sends one suspend message; then it stops the push without deleting the stream,
     * so toStartLive can resume on the same stream.
     */
    private void doAnchorIsGone() {
        if (getPushStreamPresenter().isPushing() && !isAnchorSuspending) {
            LiveMessageBase message = LiveMessageFactory.createAnchorSuspendMessage(mUser.getOriginId());
            mWebSocketPresenter.sendMessage(message);
            isAnchorSuspending = true;
        }
        stopPush(false);
    }

    private void doCloseLive(boolean showEndLayout) {
        doCloseLive(showEndLayout, true);
    }

    private void doFaceUnityBeauty(LiveFacePictureMessage message) {
        mStickerHelper.applySticker(message);
    }

    /**
     * The exit message is sent before the push stops and the stream is deleted. All three flags
     * are cleared, so later callbacks cannot restart the push. With showEndLayout the end dialog
     * follows; otherwise the chat room is left and the activity finishes.
     */
    public void doCloseLive(boolean showEndLayout, boolean shouldSendCloseMessage) {
        if (shouldSendCloseMessage) {
            doSendExitMsg();
        }
        mLiving = false;
        inOpenLiving = false;
        mSocketConnecting = false;
        stopPush();
        if (showEndLayout) {
            showLiveEndLayout();
        } else {
            doDisconnectLiveChatRoom();
            finish();
        }
    }

    /**
     * Shows the server's stored cover when one exists, in place of the avatar set in initData.
     */
    private void requestCover() {
        RequestBuilder.get("https://api.live.example/v1/anchorcover/cover/data")
                .onSuccessCallback(response -> {
                    String cover = response.getSimpleDataStr("cover_url");
                    if (!TextUtils.isEmpty(cover)) {
                        ivCover.setImageURI(cover);
                    }
                })
                .request();
    }

    @Override
    public void onCallOffHook() {
        doAnchorIsGone();
    }

    @Override
    public void onNetworkConnected() {
        // After the network returns, it tries to restart through the usual guards.
        super.onNetworkConnected();
        toStartLive();
    }

    @Override
    public void onNetworkDisconnected() {
        // Losing the network stops the push but keeps the stream for the restart.
        super.onNetworkDisconnected();
        stopPush(false);
    }
    @Override
    public void onCallIdle() {
        toStartLive();
        tryConnectWebSocket();
    }


    @Override
    public void onNavigationBarStatusChanged() {
        super.onNavigationBarStatusChanged();
        mRenderPresenter.onNavigationBarStatusChanged(getNavigationHideHeight());
    }

    @Override
    public boolean onInterceptBackPressed() {
        if (bottomActionsView.getVisibility() == View.VISIBLE) {
            hideMoreActions();
        } else {
            if (!mRenderPresenter.isShowing()) {
                return super.onInterceptBackPressed();
            }
            mRenderPresenter.closeFeature();
        }
        return true;
    }

    @Override
    public void onLiveRoomDataLoaded(JSONObject data) {
        btnAdminIsClickable = true;
        super.onLiveRoomDataLoaded(data);
        mIxlaVexPresenter.initWishEntranceLabelView(mLiveRoom);
        mFamilyPresenter.loadFamilySupport();
        if (inOpenLiving) {
            startPush();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        doAnchorIsGone();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            doCloseLive(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            doCloseLive(false);
        } else {
            getCameraStreamPresenter().onResume();
            if (mLiving) {
                tryConnectWebSocket();
            } else {
                refreshLocationUI();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mRenderPresenter != null) {
            mRenderPresenter.deInit();
        }
        if (mStickerHelper != null) {
            mStickerHelper.clear();
        }
        LiveBundleManager.getInstance().clear();
        stopPush();
        removeDelayed(mRetryPushRunnable);
        super.onDestroy();
    }

    @Override
    public void onSoftKeyboardChanged(int height, boolean visible) {
        if (isInitUIStatus()) {
            //添加不兼容处理
            if (DeviceInfo.getSystemSDKInt() <= 18) {
                return;
            }
            if (mContentOffset <= 0) {
                mContentOffset = ScreenUtils.dp2Px(30);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlStartLive.getLayoutParams();
            // Example: a keyboard height of 800 px with 0 hidden navigation height gives a margin
            // of 800 when visible; a hidden keyboard reported as height 0 at 3× density gives 0 −
            // 0 − 90 = −90.
            layoutParams.bottomMargin = height - getNavigationHideHeight() - (!visible ? mContentOffset : 0);
            rlStartLive.setLayoutParams(layoutParams);
        } else {
            super.onSoftKeyboardChanged(height, visible);
        }
    }

    /**
     * The setup screen counts as showing exactly while its panel is visible; the stream failure
     * and keyboard paths branch on this.
     */
    private boolean isInitUIStatus() {
        return rlStartLive.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the local-audio-open flag, which is true while audio is enabled.
     */
    public boolean isMute() {
        return mStreamPresenter.mLocalAudioOpen;
    }

    public StreamPresenter getMediaPushPresenter() {
        return mStreamPresenter;
    }

    @Override
    public void showAdminList() {
        if (btnAdminIsClickable) {
            hideMoreActions();
            super.showAdminList();
        }
    }

    @Override
    public User getAnchor() {
        return mUser;
    }

    @Override
    public long getAnchorId() {
        return getAnchor() != null ? getAnchor().getOriginId() : 0;
    }

    @Override
    public void onWebSocketConnected() {
        super.onWebSocketConnected();
        if (inOpenLiving) {
            showLiveStartLayout();
            statPushConfig();
            statStartLive(isFirstLive);
            mIxlaVexPresenter.showAnchorMakeIxlaVexGuide(mLiveRoom);
        }
    }

    @Override
    public void doLiveClose() {
        super.doLiveClose();
        doCloseLive(true, false);
    }

    @Override
    public void doMicConnect(User user) {
        if (isInPkMode()) {
            ToastUtils2.Short(R.string.live_mic_pk_limit);
        } else if (!isMicConnecting()) {
            sendLiveMessageAndRefreshUI(LiveMessageFactory.createMicMessage(mUser.getOriginId(), 1, "", user.getOrigin(), user.getOriginId()));
        } else {
            ToastUtils2.Short(R.string.live_mic_inviting_limit);
        }
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        boolean filtered = false;
        switch (message.getMessageType()) {
            case 13:
                LiveSystemMessage systemMessage = (LiveSystemMessage) message;
                if (!systemMessage.isNormalType()) {
                    filtered = true;
                }
                break;
            case 25:
                doRetryPush();
                filtered = true;
                break;
            case 114:
                doFaceUnityBeauty((LiveFacePictureMessage) message);
                filtered = true;
                break;
            case 6:
                LiveGiftMessage liveGiftMessage = (LiveGiftMessage) message;
                if (liveGiftMessage.isPkMagicGift()) {
                    RemixLogger.w(TAG, "pk 送药水");
                    mPkPresenter.setPkPunishResult(true);
                    mRenderPresenter.recoverSticker();
                    mStickerHelper.clearPkPunishMessage();
                }
                filtered = false;
                break;
            default:
                filtered = super.filterMessage(message);
                break;
        }
        return filtered;
    }

    /**
     * Runs after reconnecting. An empty URL, or one with the listed prefix, is discarded along
     * with its stream id, so toStartLive creates a new stream; any other URL is pushed again as
     * is.
     */
    private final Runnable mRetryPushRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mLivePushUrl) || mLivePushUrl.startsWith("rtmp://publish.live.example")) {
                mLivePushUrl = null;
                mLiveStreamId = null;
                toStartLive();
            } else {
                RemixLogger.d(TAG, "need startPush");
                startPush();
            }
        }
    };

    private void doRetryPush() {
        // A retry happens only while live and after the presenter has entered its room; it stops
        // the push without deleting the stream before reconnecting.
        if (this.mLiving && mSocketConnecting) {
            RemixLogger.d(TAG, "live retry push...");
            stopPush(false);
            doReconnectLive(mRetryPushRunnable);
        }
    }

    public void doFontSize() {
        // Toggles the expanded flag and rescales the chat font: from false it becomes true with
        // rate 1.5, and the next call sets false with rate ≈ 0.667. If reading the value fails,
        // the flag ends up false.
        boolean currentExpand = false;
        try {
            currentExpand = !fontSizeLiveData.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fontSizeLiveData.setValue(currentExpand);
        mAdapter.setFontSizeRate(currentExpand ? mFontSizeExpandRate : 1 / mFontSizeExpandRate);
    }

    public MutableLiveData<Boolean> fontSizeLiveData = new MutableLiveData<>(false);

    public void doPk() {
        // Devices below Jelly Bean get a toast. In PK mode a close dialog opens, with type 1 when
        // pkStatus is 6 and 3 otherwise, plus the room's tips when loaded. Otherwise the PK list
        // opens. The click is reported in every case.
        hideCameraDistanceGuide();
        hideMoreActions();
        if (DeviceInfo.getSystemSDKInt() < Build.VERSION_CODES.JELLY_BEAN) {
            ToastUtils2.Long(R.string.live_pk_system_low_tips);
        } else if (isInPkMode()) {
            int type = 3;
            if (mLive.pkStatus == 6) {
                type = 1;
            }
            String pkCloseTips = null;
            if (mLiveRoom != null) {
                pkCloseTips = mLiveRoom.pkCloseTips;
            }
            new PkCloseDialog(this, type, pkCloseTips).positiveActionClickListener(view -> mPkPresenter.closePk()).show();
        } else {
            mPkPresenter.showPkListDialog(0);
        }
        LiveStats.PkStats.statPkIconClick();
    }

    public void switchToSpecPixelWhenPkBegin() {
        restorePixelAfterPkEnd = false;
        RemixLogger.d(TAG, "switchToSpecPixelWhenPkBegin() called");
    }

    public void restorePixelWhenPkEnd() {
        // Reapplies the encoder parameters only if a PK switch is pending; repeated calls after
        // that only log.
        if (!restorePixelAfterPkEnd) {
            restorePixelAfterPkEnd = true;
            getPushStreamPresenter().updateVideoEncodeParam();
            RemixLogger.d(TAG, "restorePixelWhenPkEnd: restore");
        } else {
            RemixLogger.d(TAG, "restorePixelWhenPkEnd: restored and ignore");
        }
    }

    public void doPkStop() {
        mStickerHelper.clearPkPunishMessage();
    }

    /**
     * Inflates the hint on first use; it is visible while local audio is off.
     */
    private void setMuteButton() {
        if (tvMuteHint == null) {
            ViewStub stub = findViewById(R.id.viewstub_mute_hint);
            tvMuteHint = (TextView) stub.inflate();
        }
        tvMuteHint.setVisibility(mStreamPresenter.mLocalAudioOpen ?  View.GONE : View.VISIBLE);
    }

    public void hideCameraDistanceGuide() {
        View view = findViewById(R.id.iv_anchor_camera_distance_guide);
        if (view != null) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The guide hides itself after 30 000 ms through hideCameraDistanceGuide.
     */
    private void showCameraDistanceGuide() {
        View view = findViewById(R.id.iv_anchor_camera_distance_guide);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            postDelayed(this::hideCameraDistanceGuide, 30 * 1000L);
        }
    }

    @Override
    public StreamPresenter generateStreamPresenter() {
        TrtcStreamPresenter presenter;
        if (DomainManager.isInTestEnvironment()) {
            presenter = new FakeTrtcLivePushStreamPresenter(this);
        } else {
            presenter = new TrtcLivePushStreamPresenter(this);
        }
        presenter.setRecycleTrtcCallback(() -> !(AppServices.getInstance().getAttachedActivity() instanceof StreamActivity)
                && !LiveActivityHelper.hasLivingActivity());
        return presenter;
    }
}
