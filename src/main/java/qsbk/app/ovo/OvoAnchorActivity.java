/*
 * Runs the anchor side of a one-on-one call screen. It loads the anchor's prepare config into
 * mOvoConfig, shows a cover and start screen, creates a server room with a websocket before
 * starting, and switches between the pre-call, ringing and connected layouts as call events
 * arrive. A settings panel, inflated lazily from a ViewStub, lets the anchor change the per-minute
 * price, toggle call-on-hold, and upload or delete a showcase video. Call-on-hold both creates or
 * closes the server room and updates the flag kept in OvoHelper. The room id and that flag are
 * kept in OvoHelper, not in fields. Entry points that need the config start a load and return
 * early while it is null, so the user has to act again unless a deferred settings opening is
 * pending.
 */
package qsbk.app.ovo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.DomainManager;
import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.UserHelper;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.DurationFormatter;
import app.config.NumberFormatUtil;
import app.config.PicGetHelper;
import app.config.PermissionUtils;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.TextFormat;
import app.config.ToastUtils2;

import app.live.oneonone.OvoEventStats;

import app.web.plugin.JsPlugin;

import com.soundcloud.android.crop.Crop;

import org.json.JSONObject;

import qsbk.app.core.map.LocationDelegate;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.upload.UploadListener;
import qsbk.app.core.upload.UploadManager;
import qsbk.app.core.upload.UploadTask;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.core.widget.SwitchButton;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.ovo.model.OvoConfig;
import qsbk.app.stream.StreamPresenter;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.trtc.TrtcOvoPushStreamPresenter;

import stream.LivePusher;
import stream.PeerCallWindowView;

import location.LocationInfo;
import location.LocationManager;

/**
 * Registered as an ARouter route, so other screens open this activity by its path.
 */
@Route(extras = 1, path = "/ovo/new")
public class OvoAnchorActivity extends OvoBaseActivity implements PeerCallWindowView, WebPluginHost {
    private LocationInfo mLocation;
    /**
     * The delegate is tied to the activity lifecycle and only becomes active when startLocation
     * calls setEnabled(true). Each fix replaces mLocation, which is sent with room creation and
     * video delivery. The callback returns null to satisfy its value-returning function type.
     */
    private final LocationDelegate mLocationDelegate = new LocationDelegate(getLifecycle(), false, location -> {
        mLocation = location;
        return null;
    });

    /**
     * These views are cached by bindViewManually, and every show/hide method below assumes that
     * has already run.
     */
    private TextView mDialStatusTv;
    private View mAnchorDataLayout;
    private TextView mTodayProfitTextView;
    private View mCoverLayout;
    private TextView mStartTipsTextView;
    private View mStartBtn;


    /**
     * mAvatarUrl holds either a remote URL or a local file path, such as a crop result.
     * mAvatarUploaded is true only when it is a valid remote URL. toStart uploads the local file
     * and sets the flag before going on.
     */
    private SimpleDraweeView mCoverSdv;
    private String mAvatarUrl;
    private boolean mAvatarUploaded = false;

    private String mLivePushUrl;
    private String mLiveStreamId;

    /**
     * Created in onCreate. It handles cover picking and cover upload, and receives every activity
     * result that isn't consumed earlier in onActivityResult.
     */
    private PicGetHelper mPicGetHelper;

    /**
     * The last plugin that took focus or started an activity. Results are forwarded to it from
     * onActivityResult.
     */
    private JsPlugin mWebPlugin;

    /**
     * Cached by onUpdateCallData so that onUpdateCallDuration, which only receives the duration,
     * can show income and time together.
     */
    private long mCallIncome;

    /**
     * Null until the first loadConfig succeeds. Code paths that dereference it are either guarded
     * by a null check or only reachable after checkPrivilege has confirmed it is set.
     */
    private OvoConfig mOvoConfig;
    /**
     * Set from the intent's "next" extra in initData(Intent). loadConfig consumes it once, so the
     * settings panel opens as soon as the config first arrives.
     */
    private boolean mShowSettingUIAfterConfigLoaded = false;
    /**
     * 120 seconds in milliseconds, passed to LocationManager.getLocation when seeding mLocation in
     * initData.
     */
    private static final long INNER = 120 * 1000L;

    @Override
    public Activity getCurActivity() {
        return this;
    }


    /**
     * Returns false while the config is missing and starts loading it, so the caller's action is
     * dropped and the user must tap again. Once loaded, it defers to OvoHelper.hasPrivilege and
     * opens the privilege page when that is false. showWithoutGrandDialog relies on mOvoConfig
     * being non-null at that point.
     */
    private boolean checkPrivilege() {
        if (mOvoConfig == null) {
            loadConfig();
            return false;
        }
        boolean privilege = OvoHelper.hasPrivilege();
        if (!privilege) {
            showWithoutGrandDialog();
        }
        return privilege;
    }

    private void closeLiveRoomIfCallOnHoldOff() {
        // With call-on-hold on, the server room is left open and nothing is sent.
        if (OvoHelper.isCallOnHold()) {
            RemixLogger.d("OvoBaseActivity", "OVO-OPT:::closeLiveRoomIfCallOnHoldOff: on and ignore");
            return;
        }

        // The room is closed only from the pre-call state. The request is silent, and a failure is
        // only logged. On success the stored room id is reset to 0, which later getRoomId and
        // initWebSocket calls read.
        if (isInInitUIBeforeCall()) {
            createReqBuilderOfCloseLiveRoom()
                    .silent()
                    .onSuccessCallback(response -> {
                        OvoHelper.updateRoomId(0);
                        RemixLogger.d("OvoBaseActivity", "OVO-OPT:::closeLiveRoomIfCallOnHoldOff: off and close success");
                    })
                    .onFailed((code, message) -> RemixLogger.d("OvoBaseActivity", "OVO-OPT:::closeLiveRoomIfCallOnHoldOff: off and close failed"))
                    .request();
        } else {
            RemixLogger.d("OvoBaseActivity", "OVO-OPT:::closeLiveRoomIfCallOnHoldOff: off but not in init state");
        }
    }

    /**
     * Returns true only when the panel exists and was visible, so back handling consumes exactly
     * one press to hide it. Before the stub is inflated the lookup yields null and this returns
     * false. The transparent navigation bar undoes the non-transparent one set by showSettingUI.
     */
    private boolean closeSettingUi() {
        View view = findViewById(R.id.container_setting);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            ScreenUtils.setTransparentNavigationBar(getActivity());
            return true;
        }
        return false;
    }

    // 是否处于呼出等待（也可以理解为呼出结束的UI）
    private boolean closeWaitingAcceptCallUi() {
        // A visible dial-status view marks the waiting state. It is hidden by showCallRingUi,
        // showInitUIBeforeCall and onMicDisconnected. When it is visible, the waiting time is
        // recorded, the room is closed unless call-on-hold is on, and the screen returns to the
        // pre-call layout. The true result stops onCloseBtnClicked from closing the activity.
        boolean result = mDialStatusTv.getVisibility() == View.VISIBLE;
        if (result) {
            statAnchorWaitingHandUp();
            closeLiveRoomIfCallOnHoldOff();
            showInitUIBeforeCall();
        }
        return result;
    }

    private void createLiveRoom(@Nullable RequestBuilder.OnResponseListener successCallback, @Nullable RequestBuilder.OnFailedListener failedCallback) {
        RemixLogger.d("OvoBaseActivity", "OVO-OPT:::createLiveRoom() called");
        // The call type sent to the server follows the websocket presenter's current video/audio
        // mode.
        String callType = mWebSocketPresenter.isVideoCallType() ? "video" : "audio";
        OvoHelper
                .createOvoRoomReqBuilder(mLocation, callType)
                .onPreExecute(this::showSavingDialog)
                .onSuccessCallback(response -> {
                    // A roomId of 0 or less is not stored, so OvoHelper keeps whatever id it
                    // already had.
                    LiveRoom liveRoom = BaseResponseExKt.getResponse(response, new TypeToken<LiveRoom>() {});
                    if (liveRoom != null) {
                        long roomId = liveRoom.roomId;
                        if (roomId > 0) {
                            OvoHelper.updateRoomId(roomId);
                        }
                    }
                    // initWebSocket reads OvoHelper.getRoomId, so it has to run after the update
                    // above.
                    initWebSocket();
                    // Without a success callback, the flow falls back to toStart, which re-runs
                    // the start checks. Failures reach the caller only when a failure callback was
                    // given. Otherwise only the saving dialog is hidden.
                    if (successCallback != null) {
                        successCallback.call(response);
                    } else {
                        toStart();
                    }
                })
                .onFailed((code, message) -> {
                    if (failedCallback != null) {
                        failedCallback.call(code, message);
                    }
                })
                .onFinished(this::hideSavingDialog)
                .request();
    }

    /**
     * Used by toStart. The null success callback makes createLiveRoom call toStart again after the
     * room exists.
     */
    private void createLiveRoomAndStart() {
        createLiveRoom(null, null);
    }

    /**
     * Only builds the close request. Callers attach their own callbacks and call request(). It is
     * bound to this activity's lifecycle and identifies the user by origin and id.
     */
    private RequestBuilder createReqBuilderOfCloseLiveRoom() {
        RemixLogger.d("OvoBaseActivity", "OVO-OPT:::createReqBuilderOfCloseLiveRoom() called");
        return RequestBuilder.post("https://live.example/v1/onematch/close1v1")
                .lifecycle(this)
                .params("source", UserHelper.getUserOriginStr())
                .params("source_id", UserHelper.getUserIdStr());
    }

    /**
     * The cast depends on generateStreamPresenter returning a presenter that implements
     * LivePusher. Any other presenter there would throw ClassCastException on the first push call.
     */
    private LivePusher getPushStreamPresenter() {
        return ((LivePusher) mStreamPresenter);
    }


    /**
     * Hands the local file to UploadManager together with a request that fetches the upload token.
     * The token request itself is only built here. The listener reports progress, success or
     * failure back into handleVideoShowUploadResult.
     */
    private void getShowVideoUploadToken(String filePath) {
        RemixLogger.d("OvoBaseActivity", "getShowVideoUploadToken: filePath = %s", filePath);
        RequestBuilder postBuilder = RequestBuilder.post("https://api.example/v1/community/upload/video")
                .lifecycle(this)
                .param("offset", "0")
                .param("origin_sound", "1");
        UploadTask uploadTask = new UploadTask()
                .setType(2)
                .setPath(filePath)
                .params("token", UserHelper.getToken())
                .params("creator_id", UserHelper.getUserPlatformIdStr())
                .setUploadTokenGetBuilder(postBuilder)
                .setUploadListener(new UploadListener() {//上传状态的监听
                    @Override
                    public void onProgressUpdate(double percentage) {
                        // Real progress arrives as a fraction. Taking the maximum keeps the bar
                        // from moving backwards against the one-per-second ticker. For example,
                        // 0.374 becomes 37, but if the ticker is already at 40 the value stays 40.
                        mShowVideoUploadProgress = Math.max((int) (percentage * 100), mShowVideoUploadProgress);
                        notifyShowVideoUploadProgress();
                    }


                    @Override
                    public void onSuccess(JSONObject json) {
                        handleVideoShowUploadResult(true, json);
                        hideSavingDialog();
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        RemixLogger.d("OvoBaseActivity", "getShowVideoUploadToken: failed");
                        hideSavingDialog();
                        handleVideoShowUploadResult(false, null);
                    }
                });
        UploadManager.getInstance().newCall(uploadTask);
    }

    /**
     * Stops the simulated progress ticker first, so it no longer rewrites the dialog. A failed
     * upload or missing response only shows a toast. A successful upload is delivered as an auth
     * video, using the uploaded id (0 if the response lacks "id") and the location when one is
     * known.
     */
    private void handleVideoShowUploadResult(boolean result, JSONObject json) {
        RemixLogger.d("OvoBaseActivity", "handleVideoShowUploadResult: result " + result);
        removeDelayed(mRefreshVideoShowUploadProgressRunnable);
        if (!result || json == null) {
            postDelayed(() -> {
                ToastUtils2.Long(R.string.video_upload_fail);
                hideSavingDialog();
            });
            return;
        }
        RequestBuilder.post("https://api.example/v1/community/deliver")
                .lifecycle(this)
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("res_type", "1");
                    params.put("content", "");
                    params.put("ids", String.valueOf(json.optLong("id")));
                    params.put("as_auth_video", "1");
                    if (mLocation != null) {
                        params.put("lat", String.valueOf(mLocation.latitude));
                        params.put("lon", String.valueOf(mLocation.longitude));
                        params.put("city", mLocation.city);
                        params.put("district", mLocation.district);
                    }
                    return params;
                })
                .onSuccess(responseJson -> {
                    hideSavingDialog();

                    String msg = responseJson.optString("msg");
                    ToastUtils2.Long(TextUtils.isEmpty(msg) ? getString(R.string.video_upload_success) : msg);
                    // Bumps the locally cached community count so the user's profile reflects the
                    // new post without a reload.
                    AppServices.getInstance().getUserInfoProvider().getUser().communityCount++;

                    SimpleDraweeView coverSdv = findViewById(R.id.live_ovo_setting_sdv_video_cover);
                    // If the settings panel was never inflated, or the config is missing, nothing
                    // else is updated, although the toast and count change above have already
                    // happened.
                    if (mOvoConfig == null || coverSdv == null) {
                        return;
                    }

                    // The preview is taken from the local file just uploaded, not from a server
                    // URL. Status 2 is stored and passed to setupShowVideoActionView, which
                    // chooses the visible controls by comparing it with the OvoConfig status
                    // constants.
                    Uri uri = UriUtil.getUriForFile(new File(mShowVideo.videoUrl));
                    OvoConfig.ShowVideo showVideo = mOvoConfig.showVideo;
                    if (showVideo == null) {
                        showVideo = new OvoConfig.ShowVideo();
                        mOvoConfig.showVideo = showVideo;
                    }
                    showVideo.status = 2;
                    showVideo.previewUrl = uri.toString();
                    coverSdv.setImageURI(uri);
                    setupShowVideoActionView(2);

                })
                .onFailed((code, message) -> hideSavingDialog()).request();
    }

    /**
     * Opens the home tab on the live section's male-user list and finishes this screen, so back
     * does not return here.
     */
    private void jumpToHomeMaleUserList() {
        ARouter.getInstance().build("/home/tab").withString("tab", "live")
                .withString("subTab", "maleuserlist").navigation();
        finish();
    }

    /**
     * Silent and tagged. The saving dialog is shown only for the first load, so later refreshes
     * from showInitUIBeforeCall don't block the screen. A response without a "data1v1" object
     * leaves mOvoConfig null, and the screen keeps its previous values.
     */
    private void loadConfig() {
        RequestBuilder.get("https://live.example/v1/onematch/anchor/prepare4date")
                .tag("ovo_config")
                .silent()
                .onPreExecute(() -> {
                    if (mOvoConfig == null) {
                        showSavingDialog();
                    }
                })
                .onSuccessCallback(response -> {
                    mOvoConfig = BaseResponseExKt.getResponse(response, "data1v1", new TypeToken<OvoConfig>() {});
                    if (mOvoConfig != null) {
                        onUpdateCover(mOvoConfig.cover);
                        mStartTipsTextView.setText(mOvoConfig.tips);
                        String format = "今日赚取 %s 魅力";
                        // The format keeps a space on each side of the number because
                        // setTextNumberHighlight colours the text between the first and last
                        // space.
                        format = String.format(format, NumberFormatUtil.formatDecimal(mOvoConfig.income));
                        setTextNumberHighlight(mTodayProfitTextView, format);
                        OvoHelper.updateVideoChatPrice(mOvoConfig.myPrice);
                        // A pending settings request is cleared before showSettingUI runs, so it
                        // fires only once per flag set.
                        if (mShowSettingUIAfterConfigLoaded) {
                            mShowSettingUIAfterConfigLoaded = false;
                            showSettingUI();
                        }
                    }
                })
                .onFinished(this::hideSavingDialog).request();
    }

    /**
     * Each call puts the current percentage into the saving dialog text. It is used both by the
     * ticker and by real progress reports.
     */
    private void notifyShowVideoUploadProgress() {
        showSavingDialog(getString(R.string.video_uploading_progress, mShowVideoUploadProgress));
    }

    /**
     * An empty avatar is ignored and keeps the previous cover. A valid URL counts as already
     * uploaded and is loaded directly. Anything else is treated as a local path and shown through
     * a file URI, with mAvatarUploaded false so that toStart uploads it first.
     */
    private void onUpdateCover(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            mAvatarUrl = avatar;
            mAvatarUploaded = DomainManager.isValidUrl(mAvatarUrl);
            if (mAvatarUploaded) {
                mCoverSdv.setImageURI(mAvatarUrl);
            } else {
                Uri uri = UriUtil.getUriForFile(new File(mAvatarUrl));
                mCoverSdv.setImageURI(uri);
            }
        }
    }

    /**
     * Set from the video picker result and read by uploadShowVideo and by the delivery success
     * handler for its local path. The progress value is a percentage from 0 to 100.
     */
    private FeedItem mShowVideo;
    private int mShowVideoUploadProgress;
    /**
     * Request code matched in onActivityResult to pick out the video picker's result.
     */
    private static final int REQ_CODE_SELECT_SHOW_VIDEO = 0x1101;

    /**
     * Simulated progress that adds 1 per second until 100 and reposts itself while below it. It
     * refreshes the dialog on every run, including the final one at 100. Started from 0, it shows
     * 30 after about 30 seconds unless a real report was higher. handleVideoShowUploadResult
     * removes it.
     */
    private final Runnable mRefreshVideoShowUploadProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShowVideoUploadProgress < 100) {
                mShowVideoUploadProgress += 1;
                postDelayed(this, 1000);
            }
            notifyShowVideoUploadProgress();
        }
    };


    /**
     * Colours the span from the first space up to, but not including, the last space. For "看过我 5
     * 人" the spaces are at 3 and 5, so the characters at 3 and 4 (" 5") are coloured. The text
     * must contain a space: with none, both indices are -1 and setSpan rejects them. With a single
     * space the span is empty. The view must be a TextView.
     */
    private void setTextNumberHighlight(View textView, String text) {
        int firstSpace = text.indexOf(" ");
        int lastSpace = text.lastIndexOf(" ");
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00D7E7")), firstSpace, lastSpace, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) textView).setText(ss);
    }

    /**
     * Needs the settings panel inflated. The cover shows the config's preview URL, or nothing when
     * there is no showcase video. The upload view opens the video picker for a result, and delete
     * asks for confirmation. Without config data the controls start in the INIT state.
     */
    private void setupSettingVideoUi() {
        findViewById(R.id.live_ovo_setting_iv_video_question).setOnClickListener(v -> showShowVideoDesc(v));
        SimpleDraweeView coverSdv = findViewById(R.id.live_ovo_setting_sdv_video_cover);
        String url = "";
        if (mOvoConfig != null && mOvoConfig.showVideo != null) {
            url = mOvoConfig.showVideo.previewUrl;
        }
        coverSdv.setImageURI(url);
        SimpleDraweeView uploadSdv = findViewById(R.id.live_ovo_setting_sdv_video_upload);
        uploadSdv.setOnClickListener(v -> {
            ARouter.getInstance().build("/live/picker/video").navigation(this, REQ_CODE_SELECT_SHOW_VIDEO);
        });

        Button button = findViewById(R.id.live_ovo_setting_btn_video_delete);
        button.setOnClickListener(v -> showDeleteShowVideoDialog(coverSdv));

        int status = OvoConfig.SHOW_VIDEO_STATUS_INIT;
        if (mOvoConfig != null && mOvoConfig.showVideo != null) {
            status = mOvoConfig.showVideo.status;
        }
        setupShowVideoActionView(status);
    }

    /**
     * Upload is offered in the DENY or INIT states, the "checking" label in SUBMIT, and delete in
     * OK. A status matching none of these hides all three. Null checks let this run while the
     * panel is still uninflated.
     */
    private void setupShowVideoActionView(int status) {
        SimpleDraweeView uploadSdv = findViewById(R.id.live_ovo_setting_sdv_video_upload);
        if (uploadSdv != null) {
            boolean visiable = status == OvoConfig.SHOW_VIDEO_STATUS_DENY || status == OvoConfig.SHOW_VIDEO_STATUS_INIT;
            uploadSdv.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

        TextView checking = findViewById(R.id.live_ovo_setting_tv_video_checking);
        if (checking != null) {
            boolean visiable = status == OvoConfig.SHOW_VIDEO_STATUS_SUBMIT;
            checking.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

        Button button = findViewById(R.id.live_ovo_setting_btn_video_delete);
        if (button != null) {
            boolean visiable = status == OvoConfig.SHOW_VIDEO_STATUS_OK;
            button.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Only reachable after checkPrivilege confirmed the config exists. Each entry in
     * priceRangeList must parse as an int, because the success handler stores it with
     * Integer.parseInt. The index check stops a stale selection from reading past the list.
     */
    private void showCallPricePickerView() {
        final List<String> optionsItems = mOvoConfig.priceRangeList;
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            if (options1 >= 0 && options1 < optionsItems.size()) {
                String price = optionsItems.get(options1);
                RequestBuilder.post("https://live.example/v1/onematch/modify/price")
                        .param("type", "0")
                        .param("val", price)
                        .onPreExecute(this::showSavingDialog)
                        .onSuccessCallback(response -> {
                            // The local price and label change only after the server accepts it. A
                            // failed request leaves both untouched.
                            mOvoConfig.myPrice = Integer.parseInt(price);
                            ((TextView) findViewById(R.id.tv_call_price))
                                    .setText(String.format("%s钻/分钟", price));
                        })
                        .onFinished(this::hideSavingDialog)
                        .request();
            }
        })
                .setTextXOffset(6, 6, 6)
                .setTextColorCenter(Color.parseColor("#292929"))
                .setTextColorOut(Color.parseColor("#9D9D9D"))
                .setSubmitText(getString(R.string.setting_confirm))
                .setSubmitColor(Color.parseColor("#007AFF"))
                .setCancelText(getString(R.string.setting_cancel))
                .setCancelColor(Color.parseColor("#007AFF"))
                .setSubCalSize(15)
                .setOutSideCancelable(true)
                .setDividerColor(Color.parseColor("#ABA9A2"))
                .setDividerType(WheelView.DividerType.FILL)
                .setLabels("钻/分钟", "", "")
                .isCenterLabel(false)
                .setContentTextSize(23)
                .build();
        pickerView.setPicker(optionsItems);
        pickerView.show();
    }

    private void showDeleteShowVideoDialog(SimpleDraweeView cover) {
        // A weak reference, so the pending delete request does not keep the cover view alive after
        // the panel or activity goes away.
        WeakReference<SimpleDraweeView> coverSdvRef = new WeakReference<>(cover);
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                RequestBuilder.post("https://api.example/v1/onematch/scattered/video")
                        .lifecycle(OvoAnchorActivity.this.getActivity())
                        .params("source", UserHelper.getUserOriginStr())
                        .params("source_id", UserHelper.getUserIdStr())
                        .params("action", "del")
                        .onSuccessCallback(response -> {
                            ToastUtils2.Short("删除成功");
                            if (coverSdvRef.get() != null) {
                                coverSdvRef.get().setImageURI("");
                            }
                            if (mOvoConfig != null && mOvoConfig.showVideo != null) {
                                mOvoConfig.showVideo.previewUrl = "";
                                mOvoConfig.showVideo.status = 1;
                            }
                            setupShowVideoActionView(1);
                        })
                        .onFailed((code, message)
                                -> ToastUtils2.Short("删除失败"))
                        .request();
                // The request is only started here, and the dialog is dismissed at once. The
                // result shows up later as a toast.
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        builder.message("确定要删除个人展示视频吗？")
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    /**
     * With no config, this only starts a load and returns. The panel opens later only if
     * mShowSettingUIAfterConfigLoaded was set elsewhere. The stub inflates on the first call.
     * After that its id no longer resolves, and the existing container is reused.
     */
    private void showSettingUI() {
        if (mOvoConfig == null) {
            loadConfig();
            return;
        }
        ViewStub stub = findViewById(R.id.stub_setting);
        if (stub != null) {
            stub.inflate();
        }
        findViewById(R.id.container_setting).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.tv_call_price);
        textView.setText(String.format("%s钻/分钟", mOvoConfig.myPrice));
        textView.setOnClickListener(v -> {
            // Price changes are gated by the privilege check, which may open the privilege page
            // instead.
            if (checkPrivilege()) {
                showCallPricePickerView();
            }
        });
        ((TextView) findViewById(R.id.tv_call_price_tips)).setText(mOvoConfig.priceIntro);

        final SwitchButton callOnHoldSwitchBtn = findViewById(R.id.btn_status);
        // The switch starts from the flag kept in OvoHelper, not from the config.
        callOnHoldSwitchBtn.init(OvoHelper.isCallOnHold());
        callOnHoldSwitchBtn.setTriggerListener(new SwitchButton.TriggerListener() {
            @Override
            public void on() {
                // Any failure in the chain flips the switch back to the opposite of its current
                // state, marks call-on-hold off locally and records a failed open.
                RequestBuilder.OnFailedListener failedCallback = (code, message) -> {
                    callOnHoldSwitchBtn.trigger(!callOnHoldSwitchBtn.isOn());
                    switchCallOnHoldConfig(false);
                    OvoEventStats.statOvoVideoOpenClick(false, false, message);
                };

                RequestBuilder.OnResponseListener roomCreatedCallback = response -> {
                    switchCallOnHoldConfig(true);
                    OvoEventStats.statOvoVideoOpenClick(true, true, "");
                };

                // Turning on runs in this order: create the room (which also opens the websocket),
                // then tell the server call-on-hold is on. Only when both succeed is the local
                // flag set to true.
                RequestBuilder.OnResponseListener successCallback = response -> switchCallOnHold(true, roomCreatedCallback, failedCallback);
                createLiveRoom(successCallback, failedCallback);
            }

            @Override
            public void off() {
                RequestBuilder.OnFailedListener failedCallback = (code, message) -> {
                    callOnHoldSwitchBtn.trigger(!callOnHoldSwitchBtn.isOn());
                    switchCallOnHoldConfig(true);
                    OvoEventStats.statOvoVideoOpenClick(true, false, message);
                };

                // Turning off runs in reverse: switch call-on-hold off on the server, then close
                // the room. Only after the close succeeds are the room id reset, the local flag
                // cleared and the websocket disconnected. A close failure reverts the switch to
                // on.
                RequestBuilder.OnResponseListener successCallback = response -> {
                    createReqBuilderOfCloseLiveRoom()
                            .onPreExecute(OvoAnchorActivity.this::showSavingDialog)
                            .onSuccessCallback(response12 -> {
                                OvoHelper.updateRoomId(0);
                                switchCallOnHoldConfig(false);
                                disconnectWebSocket();
                                OvoEventStats.statOvoVideoOpenClick(false, true, "");
                            })
                            .onFailed(failedCallback)
                            .onFinished(OvoAnchorActivity.this::hideSavingDialog)
                            .request();
                };
                switchCallOnHold(false, successCallback, failedCallback);
            }
        });
        ((TextView) findViewById(R.id.tv_status_tips)).setText(mOvoConfig.callOnHoldIntro);

        boolean allowFreeCard = mOvoConfig.allowFreeCard;
        // Once the stored "new" flag has been read as true, it is reset, so the badge is based on
        // that first read.
        boolean isFreeCardNew = AccountStore.INSTANCE.getOvoFreeCardNewCustom(allowFreeCard);
        if (isFreeCardNew) {
            AccountStore.INSTANCE.setOvoFreeCardNew(false);
        }
        findViewById(R.id.tv_free_card_title).setVisibility(allowFreeCard ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_free_card_new).setVisibility(isFreeCardNew ? View.VISIBLE : View.GONE);
        TextView freeCardTips = findViewById(R.id.tv_free_card_tips);
        freeCardTips.setVisibility(allowFreeCard ? View.VISIBLE : View.GONE);
        freeCardTips.setText(mOvoConfig.freeCardIntro);

        setupSettingVideoUi();

        // Undone by closeSettingUi, which restores the transparent navigation bar.
        ScreenUtils.setNonTransparentNavigationBar(this);
    }

    /**
     * Shows a fixed-size tip above the anchor view, centred on it. The popup is focusable and
     * closes on outside touches.
     */
    private void showShowVideoDesc(View anchorView) {
        // 构建根布局
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundResource(R.drawable.live_level_intro_bg);
        int rootPadding = ScreenUtils.dp2Px(8);
        root.setPadding(rootPadding, rootPadding, rootPadding, rootPadding);

        // 构建文本
        TextView messageTextView = new TextView(this);
        messageTextView.setTextSize(12);
        messageTextView.setTextColor(getResources().getColor(R.color.text_color_title));
        messageTextView.setBackgroundResource(R.drawable.live_level_intro);
        String messagePrefix = "用户查看你的资料时将全屏展示此视频，越美观的才艺视频将越能吸引用户拨打哦～";
        messageTextView.setText(messagePrefix);

        int textViewWidth = ScreenUtils.dp2Px(174);
        int textViewHeight = ScreenUtils.dp2Px(72);
        root.addView(messageTextView, new FrameLayout.LayoutParams(
                textViewWidth, textViewHeight));

        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // showAsDropDown places the popup under the anchor's left edge, so these offsets move it
        // up by the anchor's height plus the popup's height and centre it horizontally. For
        // example, a 348 px text width, 16 px padding and a 40 px wide anchor give offsetX = -(348
        // + 32 - 40) / 2 = -170.
        int offsetX = -(textViewWidth + rootPadding * 2 - anchorView.getWidth()) / 2;
        int offsetY = -anchorView.getHeight() - textViewHeight - rootPadding * 2;
        popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
    }

    /**
     * Used when the screen opens with an ovo to call. It is the ringing layout without the accept
     * button, and showCallRingUi shows the waiting-for-acceptance text because initWebSocket marks
     * this side as not the acceptor.
     */
    private void showStartCallUserUI() {
        showCallRingUi();
        mAcceptBtn.setVisibility(View.GONE);
    }

    private void showStartLiveTipsView() {
        if (mStartLiveTipsLinearLayout != null) {
            mStartLiveTipsLinearLayout.setVisibility(View.VISIBLE);
            String text = getString(R.string.live_ovo_tips_content);
            if (mOvoConfig != null && !TextUtils.isEmpty(mOvoConfig.dateTips)) {
                text = mOvoConfig.dateTips;
            }
            if (!TextUtils.equals(String.valueOf(mStartLiveTipsTextView.getText()), text)) {
                mStartLiveTipsTextView.setText(text);
            }
        }
    }

    private void showWaitingAcceptCallUI() {
        mUserInfoLinearLayout.setVisibility(View.GONE);
        mCoverLayout.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mTodayProfitTextView.setVisibility(View.GONE);
        mChatRecyclerView.setVisibility(View.GONE);
        mActionLinearLayout.setVisibility(View.VISIBLE);

        mDialStatusTv.setVisibility(View.VISIBLE);
        mAnchorDataLayout.setVisibility(View.VISIBLE);
        showStartLiveTipsView();
    }

    /**
     * Needs the config loaded. When the config has no permission request text, nothing is shown,
     * and the caller's action simply does nothing.
     */
    private void showWithoutGrandDialog() {
        if (mOvoConfig.permissionReq != null && mOvoConfig.permissionReq.txt != null) {
            ARouter.getInstance().build("/ovo/privilege")
                    .withString("content", mOvoConfig.permissionReq.txt)
                    .withString("path", mOvoConfig.permissionReq.redirectUrl)
                    .withTransition(R.anim.core_anim_scale_in, R.anim.core_anim_still_when_down)
                    .navigation(this);
        }
    }

    private void startLive() {
        mStartBtn.setEnabled(false);
        RequestBuilder.get("https://live.example/v1/onematch/stream/new")
                .onSuccess(object -> {
                    mLivePushUrl = object.optString("publish_url");
                    mLiveStreamId = object.optString("stream_id");
                    if (!TextUtils.isEmpty(mLivePushUrl)) {
                        startPush();
                        showWaitingAcceptCallUI();
                    }
                    mOvoConfig.income = object.optDouble("profit", mOvoConfig.income);
                    String format = "今日赚取 %s 魅力";
                    format = String.format(format, NumberFormatUtil.formatDecimal(mOvoConfig.income));
                    setTextNumberHighlight(findViewById(R.id.tv_today_earn), format);

                    format = "看过我 %s 人";
                    format = String.format(format, object.optInt("view"));
                    setTextNumberHighlight(findViewById(R.id.tv_view_count), format);

                    format = "成功约会 %s 次";
                    format = String.format(format, object.optInt("date"));
                    setTextNumberHighlight(findViewById(R.id.tv_call_count), format);
                })
                .onFinished(() -> mStartBtn.setEnabled(true))
                .request();
    }


    private void startPush() {
        RemixLogger.d("OvoBaseActivity", "live start push stream id " + mLiveStreamId + " -> stream url " + mLivePushUrl);
        getPushStreamPresenter().startPush(mLivePushUrl, mLiveStreamId);
    }

    /**
     * Records only if the base class says the anchor is waiting. The delta is read and reset
     * together, so a repeated hang-up does not count the same time twice. The reason string marks
     * the hang-up as the anchor's own.
     */
    private void statAnchorWaitingHandUp() {
        if (isAnchorWaitingForCall()) {
            float totalWaitingDuration = getAndResetWaitingTimeDeltaOfAnchor();
            OvoEventStats.statOvoAnchorWaiting(totalWaitingDuration, isAllowFreeCardCall(), "自己挂断");
        }
    }

    /**
     * Only sends the server request. Callers update the local flag through switchCallOnHoldConfig
     * once the server has confirmed.
     */
    private void switchCallOnHold(boolean isOn, RequestBuilder.OnResponseListener successCallback, RequestBuilder.OnFailedListener failedCallback) {
        RemixLogger.d("OvoBaseActivity", "OVO-OPT:::switchCallOnHold: isOn = %b", isOn);
        OvoHelper.switchCallOnHoldReqBuilder(isOn)
                .lifecycle(this)
                .onSuccessCallback(successCallback)
                .onFailed(failedCallback)
                .request();
    }

    /**
     * Keeps the config copy and OvoHelper's stored flag (1 or 0) in step. The switch's initial
     * state and closeLiveRoomIfCallOnHoldOff read the OvoHelper flag.
     */
    private void switchCallOnHoldConfig(boolean isOn) {
        RemixLogger.d("OvoBaseActivity", "OVO-OPT:::switchCallOnHoldConfig: isOn = %b", isOn);
        if (mOvoConfig != null) {
            mOvoConfig.callOnHold = isOn;
        }
        OvoHelper.updateCallOnHold(isOn ? 1 : 0);
    }

    /**
     * Gates on privilege and on a chosen cover. A local cover is uploaded first, and the success
     * callback sets the flag and calls toStart again. With an uploaded cover and no online anchor,
     * a room is created, and its default success path also calls toStart. Once OvoHelper reports
     * an online anchor, a reminder dialog is shown instead.
     */
    private void toStart() {
        if (!checkPrivilege()) return;
        if (TextUtils.isEmpty(mAvatarUrl)) {
            ToastUtils2.Short(R.string.live_push_choose_cover);
            return;
        }

        if (TextUtils.isEmpty(mAvatarUrl) || mAvatarUploaded) {  // 头像已经更新，不需要在操作过程中上传头像
            if (!OvoHelper.isOnlineAnchor()) {
                createLiveRoomAndStart();
            } else {
                DialogBuilder.Builder builder;
                // The beauty reminder is shown until showBeautyDialog clears its flag. After that
                // this branch offers the jump to the male-user list.
                boolean remindBeautySetting = AccountStore.INSTANCE.getOvoBeautySettingRemind();
                if (remindBeautySetting) {
                    builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            super.onPositiveActionClicked(fragment);
                            showBeautyDialog();
                        }
                    };

                    builder.title("设置美颜更有机会获得小哥哥青睐哦，快来试试吧~")
                            .positiveAction("立即设置");
                } else {
                    builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            super.onPositiveActionClicked(fragment);
                            jumpToHomeMaleUserList();
                        }
                    };

                    builder.title("设置完成，跟更多用户打招呼有机会获得更高接通率哦～")
                            .positiveAction("立即前往");
                }

                // The tag names the dialog fragment, and the method returns without starting
                // anything else. What happens next depends on the button the user presses.
                AppServices.showDialogFragment(getActivity(), builder, "ovo_beauty_setting_remind");
                return;
            }
        } else {
            mPicGetHelper.submitPicture("https://api.example/v1/onematch/anchor/cover/upload", 0, mAvatarUrl, getString(R.string.live_cover_uploading), new PicGetHelper.PicSubmitCallback() {
                @Override
                public void onSuccess(String pictureUrl) {
                    mAvatarUploaded = true;
                    toStart();
                }
            });
        }
    }

    /**
     * Resets progress to 0, shows the dialog, starts the simulated ticker and then starts the real
     * upload. Without a selected video, it only shows the selection hint.
     */
    private void uploadShowVideo() {
        // 上传个人展示视频
        if (mShowVideo != null) {
            mShowVideoUploadProgress = 0;
            notifyShowVideoUploadProgress();
            postDelayed(mRefreshVideoShowUploadProgressRunnable);
            getShowVideoUploadToken(mShowVideo.videoUrl);
        } else {
            ToastUtils2.Short(R.string.feed_video_select_hint);
        }
    }

    /**
     * Routes these views to onClick. mStartBtn must already have been set by bindViewManually.
     */
    @Override
    public void bindClickManually() {
        super.bindClickManually();
        findViewById(R.id.ll_cover).setOnClickListener(this);
        findViewById(R.id.btn_beauty).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
    }

    /**
     * Caches the anchor-specific views after the base class binds its own. The two balance-alert
     * views get fixed texts, reusing one local variable.
     */
    @Override
    public void bindViewManually() {
        super.bindViewManually();

        mDialStatusTv = findViewById(R.id.tv_dial_status);
        mAnchorDataLayout = findViewById(R.id.container_anchor_data);
        mTodayProfitTextView = findViewById(R.id.tv_today_profit);
        mCoverLayout = findViewById(R.id.container_cover);
        mCoverSdv = findViewById(R.id.iv_cover);
        mStartTipsTextView = findViewById(R.id.tv_start_tips);
        mStartBtn = findViewById(R.id.btn_start);
        TextView alertNumberTextView = findViewById(R.id.tv_balance_alert_title);
        alertNumberTextView.setText("对方余额不足");
        alertNumberTextView = findViewById(R.id.tv_balance_alert_content);
        alertNumberTextView.setText("约会即将结束");
    }

    /**
     * Stops the push with a server notification and closes the room unless call-on-hold is on,
     * before the base class closes the screen.
     */
    @Override
    public void doClose() {
        stopPush(true);
        closeLiveRoomIfCallOnHoldOff();
        super.doClose();
    }

    @Override
    public StreamPresenter generateStreamPresenter() {
        return new TrtcOvoPushStreamPresenter(this);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.live_ovo_anchor_activity;
    }

    public OvoConfig getOvoConfig() {
        return this.mOvoConfig;
    }

    @Override
    public User getPeer() {
        return mWebSocketPresenter.getUser();
    }

    @Override
    public long getRoomId() {
        return OvoHelper.getRoomId();
    }

    public void hideStartLiveTipsView() {
        if (mStartLiveTipsLinearLayout != null) {
            mStartLiveTipsLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finishes immediately when there is no user. Otherwise the cover starts from the user's
     * avatar, mLocation is seeded through LocationManager.getLocation, and live updates are
     * enabled.
     */
    @Override
    public void initData() {
        super.initData();
        if (mUser == null) {
            finish();
        } else {
            onUpdateCover(mUser.getAvatar());
            mLocation = LocationManager.getInstance().getLocation(INNER);
            startLocation();
        }
    }

    @Override
    public void initView() {
        super.initView();
        mCanvasMenuIv.setBackgroundResource(R.drawable.live_ovo_ic_other_canvas_selector);
        mGiftIncomeTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the room from OvoHelper's stored id, so a fresh room id must be stored first. The
     * peer is the ovo's author when one exists, otherwise the current peer. An ovo means this side
     * placed the call, so the anchor is not the acceptor.
     */
    public void initWebSocket() {
        LiveRoom liveRoom = new LiveRoom(OvoHelper.getRoomId());
        mWebSocketPresenter.initWebSocket(liveRoom, true);
        mWebSocketPresenter.setAnchor(mUser);
        mWebSocketPresenter.setUser(mOvo != null && mOvo.author != null ? mOvo.author : getPeer());
        if (mOvo != null) {
            mWebSocketPresenter.setAcceptor(false);
        }
    }

    @Override
    public void initWebSocketPresenter() {
        mWebSocketPresenter = new OvoAnchorWebSocketPresenter(this);
    }

    /**
     * False until the config is loaded.
     */
    public boolean isAllowFreeCardCall() {
        return mOvoConfig != null && mOvoConfig.allowFreeCard;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result is dropped before super, PicGetHelper or the web plugin see it.
        if (resultCode != RESULT_OK) return;
        super.onActivityResult(requestCode, resultCode, data);
        // A picked showcase video starts its upload and returns, so PicGetHelper and the plugin
        // never receive this request code.
        if (requestCode == REQ_CODE_SELECT_SHOW_VIDEO && data != null) {
            mShowVideo = (FeedItem) data.getSerializableExtra("data");
            uploadShowVideo();
            return;
        }
        // A crop result replaces the cover with the cropped local file. The result is still
        // forwarded below.
        if (requestCode == Crop.REQUEST_CROP && data != null) {
            Uri resultUri = Crop.getOutput(data);
            onUpdateCover(resultUri.getPath());
        }
        mPicGetHelper.onActivityResult(requestCode, resultCode, data);
        if (mWebPlugin != null) {
            mWebPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The settings panel takes the first press. While the call is ringing, back is ignored.
     * Otherwise the press takes the same path as the close button.
     */
    @Override
    public void onBackPressed() {
        if (!onInterceptBackPressed()) {
            if (mWebSocketPresenter.isRing()) {
                RemixLogger.d("OvoBaseActivity", "onBackPressed: ring and ignore back pressed");
            } else {
                onCloseBtnClicked();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_setting) {
            showSettingUI();
        } else if (id == R.id.ll_cover) {
            toSelectPic();
        } else if (id == R.id.btn_start) {
            toStart();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Closing works in layers: first the settings panel, then the waiting state, then the base
     * class close.
     */
    @Override
    public void onCloseBtnClicked() {
        if (!onInterceptBackPressed()) {
            if (!closeWaitingAcceptCallUi()) {
                super.onCloseBtnClicked();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is created after super.onCreate and receives savedInstanceState.
        super.onCreate(savedInstanceState);
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onInterceptBackPressed() {
        // Closing a visible settings panel consumes the press. Only when there is no panel does
        // the base class decide.
        if (!closeSettingUi()) {
            return super.onInterceptBackPressed();
        }
        return true;
    }

    @Override
    public void onMicConnected() {
        // Fills in the peer's info if it was never shown, then hides the pre-call cover, profit
        // line and start tips once connected.
        if (mUserInfoLinearLayout.getVisibility() != View.VISIBLE) {
            initUserInfo();
        }
        super.onMicConnected();
        RemixLogger.d("OvoBaseActivity", "onMicConnected()");
        mTodayProfitTextView.setVisibility(View.GONE);
        mCoverLayout.setVisibility(View.GONE);
        hideStartLiveTipsView();
    }

    @Override
    public void onMicDisconnected() {
        // Hides the waiting marker as well, so a later close does not treat the screen as waiting.
        super.onMicDisconnected();
        mDialStatusTv.setVisibility(View.GONE);
        mAnchorDataLayout.setVisibility(View.GONE);
        mTodayProfitTextView.setVisibility(View.GONE);
        mCoverLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera resumes only with both camera and microphone granted. Otherwise both are
        // requested with request code 40001.
        if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)
                && PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            getCameraStreamPresenter().onResume();
        } else {
            String[] permission = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            PermissionUtils.requestPermissions(getActivity(), permission, 40001);
        }
    }

    @Override
    public void onUpdateCallData(long totalIncome, long callIncome, long giftIncome) {
        // Stored before super so the duration label can show it.
        mCallIncome = callIncome;
        super.onUpdateCallData(totalIncome, callIncome, giftIncome);
        mGiftIncomeTextView.setText(String.format("礼物 %s", giftIncome));
    }

    @Override
    public void onUpdateCallDuration(long callDuration) {
        // Renders as "<income>(<formatted duration>)", for example "120(…)", using the last income
        // from onUpdateCallData.
        CharSequence incomeAndDuration = String.format("%s(%s)", mCallIncome, DurationFormatter.formatDuration(callDuration));
        mCallIncomeTextView.setText(getString(R.string.live_ovo_talk_duration, incomeAndDuration));
    }

    @Override
    public void onUpdateCameraStatusUI() {
        SimpleDraweeView iv = findViewById(R.id.iv_avatar_preview);
        User peer = getPeer();
        if (peer != null) {
            // The peer's blurred avatar covers the video area. It is hidden only when the canvas
            // menu is not selected and the remote camera is open.
            AppServices.getInstance().getImageProvider().loadBlurImage(iv, peer.getAvatar(), 5, 10);
        }
        iv.setVisibility(!mCanvasMenuIv.isSelected() && mStreamPresenter.mRemoteCameraOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setFocusPlugin(JsPlugin plugin) {
        mWebPlugin = plugin;
    }

    @Override
    public void showBeautyDialog() {
        // Clears the reminder flag, so later starts in toStart offer the jump to the user list
        // instead.
        AccountStore.INSTANCE.setOvoBeautySettingRemind(false);
        hideStartLiveTipsView();
        super.showBeautyDialog();
    }

    @Override
    public void showCallRingUi() {
        // Closes the settings panel and hides the pre-call and waiting views so the ringing layout
        // stands alone.
        super.showCallRingUi();
        closeSettingUi();
        mPreviewContainer.setVisibility(View.GONE);
        mTodayProfitTextView.setVisibility(View.GONE);
        mCoverLayout.setVisibility(View.GONE);
        mChatRecyclerView.setVisibility(View.GONE);
        mActionLinearLayout.setVisibility(View.GONE);

        mDialStatusTv.setVisibility(View.GONE);
        mAnchorDataLayout.setVisibility(View.GONE);

        mUserIntroLinearLayout.setVisibility(View.VISIBLE);

        onUpdateTipsContent();
        mAnchorInfoTextView.setVisibility(View.VISIBLE);
        // The acceptor sees the accept hint. The caller side, set in initWebSocket when an ovo
        // exists, sees the waiting-for-acceptance text.
        mAnchorInfoTextView.setText(mWebSocketPresenter.isAcceptor() ? getString(R.string.live_ovo_invite_accept_tips) : "等待对方接受邀请");
        mAnchorInfoTextView.setTypeface(Typeface.DEFAULT);
        mAnchorInfoTextView.setTextSize(14);

        mAnchorIntroTextView.setVisibility(View.VISIBLE);
        String introText;
        // A free-card count above zero, from either the ovo or the websocket presenter, shows the
        // new-user label instead of the per-minute price.
        if ((mOvo != null && mOvo.freeCardCount > 0) || mWebSocketPresenter.mFreeCardCount > 0) {
            introText = "新用户呼叫";
        } else {
            introText = TextFormat.format("%d魅力值/分钟", OvoHelper.getVideoChatCharmingPrice());
        }
        mAnchorIntroTextView.setText(introText);
        mAnchorIntroTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mAnchorIntroTextView.setTextSize(16);

        mCallActionLayout.setVisibility(View.VISIBLE);
        mHandOffBtn.setVisibility(View.VISIBLE);
        mAcceptBtn.setVisibility(View.VISIBLE);

        loadUserInfo(mUser);
    }

    @Override
    public void showInitUIBeforeCall() {
        // Resets to the cover screen. It reloads the config on every entry, which refreshes the
        // income and tips and handles a pending settings request. It then stops any push with a
        // server notification and opens the local camera preview.
        super.showInitUIBeforeCall();
        mUserInfoLinearLayout.setVisibility(View.GONE);
        mDialStatusTv.setVisibility(View.GONE);
        mAnchorDataLayout.setVisibility(View.GONE);
        mAnchorInfoTextView.setVisibility(View.GONE);
        mAnchorIntroTextView.setVisibility(View.GONE);

        mPreviewContainer.setVisibility(View.GONE);

        mCoverLayout.setVisibility(View.VISIBLE);
        mTodayProfitTextView.setVisibility(View.VISIBLE);

        hideStartLiveTipsView();
        loadConfig();
        stopPush(true);
        getCameraStreamPresenter().openCamera();
    }

    @Override
    public void showUserInfo() {
        User user = getPeer();
        if (mOvo != null && mOvo.author != null && !TextUtils.isEmpty(mOvo.author.getPlatformIdStr())) {
            if (user == null || TextUtils.isEmpty(user.getPlatformIdStr())) {
                showUserInfo(mOvo.author);
                return;
            }
        }
        super.showUserInfo();
    }

    @Override
    public void startActivityForResult(JsPlugin plugin, Intent intent, int requestCode) {
        mWebPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    public void startLocation() {
        mLocationDelegate.setEnabled(true);
    }

    public void stopPush(boolean shouldTriggerServer) {
        // The close request is always sent silently, whatever shouldTriggerServer is. That flag is
        // only passed to the presenter.
        getPushStreamPresenter().stopPush(shouldTriggerServer);
        RequestBuilder.post("https://live.example/v1/onematch/stream/close")
                .tag("delete_live")
                .silent()
                .request();
    }

    /**
     * Gated by privilege. The chosen picture comes back through onActivityResult as a crop result.
     */
    public void toSelectPic() {
        if (!checkPrivilege()) return;
        new UserPicSelectDialog(this, mPicGetHelper).show();
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // An anchor who is already online gets the video view reset and the websocket reconnected
        // to the stored room.
        if (OvoHelper.isOnlineAnchor()) {
            mMicPresenter.resetVideoView();
            initWebSocket();
        }
        // Chooses the starting layout. An ovo means an outgoing call. A source of "WebSocket" (any
        // case) or "通知" means an incoming ring. mFrom must not be null for the first comparison.
        // Any other source gets the pre-call screen.
        if (mOvo != null) {
            showStartCallUserUI();
        } else if (TextUtils.equals(mFrom.toLowerCase(), "WebSocket".toLowerCase()) || TextUtils.equals(mFrom, "通知")) {
            showCallRingUi();
        } else {
            showInitUIBeforeCall();
            // loadConfig's success callback runs after its request completes, so setting the flag
            // after showInitUIBeforeCall has started the load still takes effect.
            mShowSettingUIAfterConfigLoaded = intent.getBooleanExtra("next", false);
        }
    }
}
