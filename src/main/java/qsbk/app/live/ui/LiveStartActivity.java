/*
 * Gathers a broadcaster's title, cover, location and optional share platform, then asks the server
 * for a new stream and hands the resulting live object to the live screen. initData depends on the
 * views that initView looks up: it sets the title filter, the share grid and the cached location,
 * and loads the server-saved cover and caption. The start button drives toStart, which checks
 * audio permission, a valid location, a non-empty title and a cover, in that order. A freshly
 * cropped cover is uploaded first. The permission result, the location callback and onResume each
 * re-enter that path.
 */
package qsbk.app.live.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import net.RequestBuilder;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.AppSettingsUtils;
import app.config.PermissionUtils;
import app.config.PicGetHelper;
import app.config.MaxLengthFilter;

import app.page.ShareItem;

import location.LocationInfo;
import location.LocationManager;
import location.LocationPermissionHelper;

import qsbk.app.core.map.LocationDelegate;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.Share;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.live.R;
import qsbk.app.live.adapter.ShareAdapter;

import com.soundcloud.android.crop.Crop;

import com.bytedance.applog.tracker.ClickTracker;

public class LiveStartActivity extends BaseActivity implements ShareAdapter.ShareItemListener, View.OnClickListener {
    /**
     * 2 * 60 * 1000 = 120000, passed to LocationManager.getLocation when initData reads a cached
     * location.
     */
    public static final long INNER = 2 * 60 * 1000;
    public static final String TAG = "LiveStartActivity";

    public View btnStartLive;
    public View rlStartLive;
    public EditText etContent;
    public SimpleDraweeView ivCover;
    public TextView changeCover;
    public KeyBoardUtils mKeyboardUtils;

    public GridView mGridView;
    public ShareAdapter mShareAdapter;
    public ArrayList<ShareItem> mShareItems;
    public User mUser;
    public CommonVideo mLive;
    public TextView tvLocation;

    public ShareItem mSelectedItem;
    public Share mShare;
    /**
     * Filled by initView in the same order as the items built in buildShareItems, so index i of
     * this list is the tip for item i. Five tips are always added, but the Weibo item can be left
     * out, so only indices of mShareItems are walked.
     */
    public List<View> mShareTips = new ArrayList<>();

    public static final int REQUEST_FOR_AUDIO_RECORD = 1111;
    public LocationInfo mLocation;
    /**
     * Each location the delegate reports replaces mLocation and refreshes the label, which can
     * resume a pending start through refreshLocationUI. startLocation switches the delegate on.
     */
    public final LocationDelegate mLocationDelegate = new LocationDelegate(getLifecycle(), false, (data) -> {
        mLocation = data;
        refreshLocationUI();
        return null;
    });
    /**
     * Path of a cover cropped in this session. When set, it takes precedence over the server cover
     * in toShowPic and must be uploaded (see hasLoaded) before toStart runs.
     */
    public String mSettedAvatarLocalPath = null;

    public PicGetHelper mPicGetHelper;
    public UserPicSelectDialog mUserPicSelectDialog;

    /**
     * Marks that the user pressed start, so a valid location seen later in refreshLocationUI calls
     * toStart again. showLocationDialog clears it, and refreshLocationUI clears it when there is
     * still no fix.
     */
    public boolean isClick = false;

    /**
     * Both come from the stream creation response. When both are non-empty, toStart skips the
     * request and opens the live screen; both are cleared when the response yields no live object.
     */
    public String mLivePushUrl;
    public String mLiveStreamId;
    public String cover;
    public String content;

    /**
     * Used when audio permission was denied and the system will no longer prompt. The positive
     * action opens the general Settings screen, or shows a toast if starting it throws.
     */
    private void askRecorderPermission() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                try {
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(i);
                } catch (Exception e) {
                    ToastUtils2.Short(getString(R.string.video_record_turn_on_recorder_permission));
                }
            }
        };
        builder.message(getString(R.string.video_record_recorder_permission_hint)).positiveAction(getString(R.string.video_record_setting)).negativeAction(getString(R.string.video_record_cancel));
        AppServices.showDialogFragment(this, builder, "live_start_permission_audio");
    }

    private User getCurrentUser() {
        return AppServices.getInstance().getUserInfoProvider().getUser();
    }

    /**
     * Clearing isClick first means a later location fix will not start the stream by itself. The
     * positive action opens location source settings when GPS is off and otherwise the app's
     * detail settings; any exception also ends in the detail settings.
     */
    private void showLocationDialog() {
        isClick = false;
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                try {
                    if (!LocationPermissionHelper.getInstance().isGpsLocationEnabled(getActivity())) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(myIntent);
                    } else if (!LocationPermissionHelper.getInstance().checkAppPermissionLocation(getActivity())) {
                        AppSettingsUtils.jumpAppDetailSettings(getActivity());
                    } else {
                        AppSettingsUtils.jumpAppDetailSettings(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppSettingsUtils.jumpAppDetailSettings(getActivity());
                }
            }
        };
        builder.message(getString(R.string.live_push_location_tips))
                .negativeAction(getString(R.string.setting_cancel))
                .positiveAction(getString(R.string.live_to_open));
        AppServices.showDialogFragment(this, builder, "live_start_permission_location");
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Platform codes in display order are 2, 1, 4, 5, 3. Only the first item matching the stored
     * default is selected and its tip shown; a stored -1 matches none, leaving mSelectedItem null.
     * The loop indexes mShareTips, so initView must have filled that list first.
     */
    public void buildShareItems() {
        this.mShareItems = new ArrayList<>();
        int defSel = AccountStore.INSTANCE.getLiveAudioDefaultSharePlatform();

        // the third argument is the platform code, reported back as resultCode
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_wechat_timeline, getString(R.string.share_friend_circle), 2, defSel == 2));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_wechat, getString(R.string.share_wechat_friend), 1, defSel == 1));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_qq, getString(R.string.share_qq_friend), 4, defSel == 4));
        mShareItems.add(new ShareItem(R.drawable.live_start_share_item_qzone, getString(R.string.share_qq_zone), 5, defSel == 5));
        // In the special app the Weibo item is skipped, so the grid has four items and the fifth
        // tip view is never shown.
        if (!AppServices.getInstance().isSpecialApp()) {
            mShareItems.add(new ShareItem(R.drawable.live_start_share_item_sina, getString(R.string.share_sina_weibo), 3, defSel == 3));
        }

        for (int i = 0; i < mShareItems.size(); i++) {
            ShareItem shareItem = mShareItems.get(i);
            if (shareItem.selected) {
                mSelectedItem = shareItem;
                mShareTips.get(i).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_start_activity;
    }

    @Override
    public void initData() {
        mUser = getCurrentUser();
        if (mUser == null) {
            finish();
        }
        InputFilter[] inputFilters = new InputFilter[1];
        // Passes a limit of 64 and the comment_too_long message to MaxLengthFilter; this replaces
        // any filters the field had.
        inputFilters[0] = new MaxLengthFilter(64, R.string.comment_too_long);
        etContent.setFilters(inputFilters);

        buildShareItems();
        mShareAdapter = new ShareAdapter(this, mShareItems, false, this);
        mGridView.setAdapter(mShareAdapter);
        // Reads a cached location with INNER as the age argument. A null or invalid result is
        // handled later, because toStart starts locating on demand.
        mLocation = LocationManager.getInstance().getLocation(INNER);
        requestCover();
    }

    @Override
    public void initView() {
        mKeyboardUtils = KeyBoardUtils.build();
        // Only adjusts the start panel while it is visible, and does nothing on SDK 18 or lower.
        mKeyboardUtils.setOnKeyboardHiddenChangedListener(this, new KeyBoardUtils.KeyboardVisibilityListener() {
            @Override
            public void onSoftKeyboardHiddenChanged(int softKeyboardHeight, boolean navigationBarExist) {
                if (rlStartLive.getVisibility() == View.VISIBLE) {
                    if (DeviceInfo.getSystemSDKInt() <= 18) {
                        return;
                    }
                    // The margin is the keyboard height minus the hidden navigation height, e.g.
                    // 800 - 120 = 680, which keeps the panel above the keyboard.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rlStartLive.getLayoutParams();
                    params.bottomMargin = softKeyboardHeight - mKeyboardUtils.getNavigationHideHeight();
                    rlStartLive.setLayoutParams(params);
                }
            }

            @Override
            public void onNavigationBarChanged(int dh) {

            }
        });

        // Order must match buildShareItems: friend circle, WeChat, QQ, QZone, Weibo.
        mShareTips.add(findViewById(R.id.tips_share_to_friend_circle));
        mShareTips.add(findViewById(R.id.tips_share_to_wechat));
        mShareTips.add(findViewById(R.id.tips_share_to_qq));
        mShareTips.add(findViewById(R.id.tips_share_to_qzone));
        mShareTips.add(findViewById(R.id.tips_share_to_sina_weibo));

        mGridView = findViewById(R.id.live_grid);
        rlStartLive = findViewById(R.id.layout_start_live);

        ivCover = findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(this);
        changeCover = findViewById(R.id.change_cover);
        changeCover.setOnClickListener(this);
        etContent = findViewById(R.id.et_title);
        etContent.requestFocus();
        tvLocation = findViewById(R.id.tv_location);
        btnStartLive = findViewById(R.id.ll_start);
        btnStartLive.setOnClickListener(this);
        // Returning false leaves the touch to the EditText's own handling.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        AppServices.addSupportForTransparentStatusBar(rlStartLive);

        findViewById(R.id.btn_close_live).setOnClickListener(this);
        tvLocation.setOnClickListener(this);
    }

    public boolean isLocationServiceEnabled() {
        return LocationPermissionHelper.getInstance().isLocationServiceEnabled(this);
    }

    /**
     * Any result other than RESULT_OK is dropped before super or the picture helper sees it. A
     * crop result with a path becomes the new local cover, and hasLoaded is reset so the next
     * start uploads it. Every OK result is then also forwarded to mPicGetHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Crop.REQUEST_CROP && data != null) {
            Uri resultUri = Crop.getOutput(data);
            String path = resultUri.getPath();
            if (!TextUtils.isEmpty(path)) {
                mSettedAvatarLocalPath = path;
                hasLoaded = false;
                ivCover.setImageURI(UriUtil.getUriForFile(new File(mSettedAvatarLocalPath)));
            }
        }
        mPicGetHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // With no local cover, or one already uploaded, the press records isClick and runs
        // toStart. Otherwise the local cover is uploaded first and toStart runs from the success
        // callback with hasLoaded set, so a second press does not upload again.
        if (v.getId() == R.id.ll_start) {
            KeyBoardUtils.hideSoftInput(this);
            if (TextUtils.isEmpty(mSettedAvatarLocalPath) || hasLoaded) {
                isClick = true;
                toStart();
            } else {
                mPicGetHelper.submitPicture("https://api.liveapp.example/v1/anchorcover/cover/upload", mSettedAvatarLocalPath, getString(R.string.live_cover_uploading), new PicGetHelper.PicSubmitCallback() {
                    @Override
                    public void onSuccess(String data) {
                        hasLoaded = true;
                        toStart();
                    }
                });
            }
        } else if (v.getId() == R.id.btn_close_live) {
            finish();
        } else if (v.getId() == R.id.tv_location) {
            doLocation();
        } else if (v.getId() == R.id.iv_cover) {
            // A tap picks a picture when there is neither a server cover nor a local one, and
            // otherwise previews the current cover.
            if (TextUtils.isEmpty(cover) && TextUtils.isEmpty(mSettedAvatarLocalPath)) {
                toSelectPic();
            } else {
                toShowPic();
            }
        } else if (v.getId() == R.id.change_cover) {
            toSelectPic();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper receives the saved state and is used later by onActivityResult, the start
        // upload and the cover dialog.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant sets isOnResume so that the guard at the top of toStart passes even if this
        // result arrives before onResume. A denial with no rationale to show means the system will
        // not ask again, so the settings dialog appears; otherwise the permission is requested
        // again.
        if (Build.VERSION.SDK_INT >= 23 && requestCode == REQUEST_FOR_AUDIO_RECORD) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                isOnResume = true;
                toStart();
            } else {
                boolean showRq = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                if (!showRq)
                    askRecorderPermission();
                else {
                    PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_AUDIO_RECORD);
                }
            }
        }
        // Every permission result is also forwarded to the cover dialog once that dialog exists.
        if (mUserPicSelectDialog != null) {
            mUserPicSelectDialog.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Having both mLive and mSelectedItem means the stream was created and sharing was launched.
     * On return the selection is cleared and the live screen opens. Otherwise the location label
     * is refreshed, which may resume a pending start.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            finish();
        } else {
            if (mLive != null && mSelectedItem != null) {
                mSelectedItem = null;
                toStartLive();
            } else {
                refreshLocationUI();
            }
        }
    }

    /**
     * Keeps at most one item selected, and a tap on the selected item deselects it. For example,
     * with item 1 selected, tapping it stores -1 and clears mSelectedItem, while tapping item 3
     * selects only QZone and stores code 5 as the default.
     */
    @Override
    public void onShareItemClicked(int position) {
        for (int i = 0; i < mShareItems.size(); i++) {
            View tips = mShareTips.get(i);
            tips.setVisibility(View.GONE);
            ShareItem item = mShareItems.get(i);
            if (i == position) {
                item.selected = !item.selected;
                if (item.selected) {
                    tips.setVisibility(View.VISIBLE);
                }
            } else {
                item.selected = false;
            }
        }
        mShareAdapter.notifyDataSetChanged();
        ShareItem item = mShareItems.get(position);
        if (item.selected) {
            mSelectedItem = item;
            AccountStore.INSTANCE.setLiveAudioDefaultSharePlatform(mSelectedItem.resultCode);
        } else {
            mSelectedItem = null;
            AccountStore.INSTANCE.setLiveAudioDefaultSharePlatform(-1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Refreshes the label and reports whether location services are on.
     */
    public boolean refreshLocationUI() {
        boolean locationEnable = isLocationServiceEnabled();
        refreshLocationUI(locationEnable);
        return locationEnable;
    }

    /**
     * Fetches the saved cover and caption. A non-empty URL becomes cover and is shown; a non-empty
     * caption fills the title with the cursor moved to its end. Empty values leave the fields as
     * they are.
     */
    public void requestCover() {
        RequestBuilder.get("https://api.liveapp.example/v1/anchorcover/cover/data")
                .param("contact_type", "1")
                .onSuccessCallback((data) -> {
                    String coverUrl = data.getSimpleDataStr("cover_url");
                    String caption = data.getSimpleDataStr("caption");
                    if (!TextUtils.isEmpty(coverUrl)) {
                        this.cover = coverUrl;
                        ivCover.setImageURI(coverUrl);
                    }
                    if (!TextUtils.isEmpty(caption)) {
                        etContent.setText(caption);
                        etContent.setSelection(etContent.getText().toString().length());
                    }
                }).request();
    }

    /**
     * Passes the live object and the selected platform code to the share flow; the live screen
     * opens afterwards from onResume.
     */
    public void shareLive() {
        if (mSelectedItem != null) {
            AppServices.getInstance().getUserInfoProvider().toShare(getActivity(), mLive, mSelectedItem.resultCode);
        }
    }

    public void startLocation() {
        mLocationDelegate.setEnabled(true);
    }

    /**
     * Ignored while the activity is finishing. The dialog is created once and reused, and it also
     * receives permission results.
     */
    public void toSelectPic() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mUserPicSelectDialog == null) {
            mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
        }
        mUserPicSelectDialog.show();
    }

    /**
     * Set after the local cover uploads and reset by a new crop, so onClick uploads each cropped
     * cover only once.
     */
    public volatile boolean hasLoaded = false;

    /**
     * Each failed check shows a prompt and returns, so the user or a callback must call toStart
     * again. The button is disabled while the creation request runs so repeated presses are
     * ignored, and it is re-enabled on failure or when no live object is parsed.
     */
    public void toStart() {
        if (!isOnResume || isFinishing()) {
            return;
        }
        if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_AUDIO_RECORD);
            return;
        }

        // With services off a settings dialog appears; otherwise locating starts. The fix comes
        // back through mLocationDelegate and refreshLocationUI, which calls toStart again only if
        // isClick is still set.
        if (mLocation == null || !mLocation.isValid()) {
            if (!isLocationServiceEnabled()) {
                showLocationDialog();
            } else {
                ToastUtils2.Short(R.string.live_locating);
                startLocation();
            }
            return;
        }

        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtils2.Short(R.string.live_notice_title_not_empty);
            return;
        }
        if (TextUtils.isEmpty(cover) && TextUtils.isEmpty(mSettedAvatarLocalPath)) {
            ToastUtils2.Short(R.string.live_push_choose_cover);
            return;
        }

        // A stream created earlier is reused instead of being requested again.
        if (!TextUtils.isEmpty(mLivePushUrl) && !TextUtils.isEmpty(mLiveStreamId)) {
            toStartLive();
            return;
        }
        if (!btnStartLive.isEnabled()) {
            return;
        }
        btnStartLive.setEnabled(false);
        RequestBuilder.post("https://api.liveapp.example/v1/live/stream/new").params(() -> {
            HashMap<String, String> param = new HashMap();
            param.put("content", etContent.getText().toString().trim());
            // Coordinates are sent as strings, e.g. a latitude of 31.2 becomes "31.2".
            if (mLocation != null && mLocation.isValid()) {
                param.put("lat", mLocation.latitude + "");
                param.put("lon", mLocation.longitude + "");
                param.put("city", mLocation.city);
                param.put("district", mLocation.district);
            }
            param.put("contact_type", "1");
            param.put("live_source", AccountStore.INSTANCE.getLivePushSource());
            return param;
        }).onSuccess((data) -> {
            mLivePushUrl = data.optString("rtmp_publish_url");
            mLiveStreamId = data.optString("stream_id");

            // When the response does not parse into a CommonVideo, mLive stays null and the start
            // button is enabled again for a retry.
            BaseResponse base = new BaseResponse(data);
            mLive = BaseResponseExKt.getResponse(base, new TypeToken<CommonVideo>() {
            });
            // The stream id, push URL and room type 1 are copied onto the parsed object, so the
            // live screen receives them with it.
            if (mLive != null) {
                mLive.roomType = 1;
                mLive.streamId = mLiveStreamId;
                mLive.rtmpLiveUrl = mLivePushUrl;
                mShare = mLive.share;

                // With a platform chosen, sharing runs first and onResume opens the live screen
                // after the user returns.
                if (mSelectedItem != null) {
                    shareLive();
                } else {
                    toStartLive();
                }
            } else {
                mLivePushUrl = null;
                mLiveStreamId = null;
                btnStartLive.setEnabled(true);
            }
        }).onFailed((code, msg) -> btnStartLive.setEnabled(true)).request();
    }

    /**
     * Opens the live screen with mLive and closes this screen.
     */
    public void toStartLive() {
        AppServices.getInstance().getUserInfoProvider().toLive(this, mLive);
        finish();
    }

    private void toShowPic() {
        ArrayList<Gallery> images = new ArrayList<>();
        Gallery item = new Gallery();
        item.galleryUrl = !TextUtils.isEmpty(mSettedAvatarLocalPath) ? "file://" + mSettedAvatarLocalPath : (!TextUtils.isEmpty(cover) ? cover : "");
        item.status = !TextUtils.isEmpty(mSettedAvatarLocalPath) ? 1 : (!TextUtils.isEmpty(cover) ? 0 : 2);
        images.add(item);
        AppServices.getInstance().getUserInfoProvider().toPreviewImage(this, images, -1, -1);
    }

    /**
     * With services off the user is sent to the app's detail settings; with them on the label is
     * refreshed, which starts locating when there is no valid fix.
     */
    public void doLocation() {
        boolean gpsEnable = isLocationServiceEnabled();
        if (!gpsEnable) {
            AppSettingsUtils.jumpAppDetailSettings(getActivity());
        } else {
            refreshLocationUI(gpsEnable);
        }
    }

    /**
     * Returns false at once when services are off and leaves the label unchanged. With a valid fix
     * it shows the city and uses up a pending isClick by calling toStart. Without a fix it clears
     * isClick, shows the locating text and enables the delegate, so only a fix already present
     * when this runs can resume a start.
     */
    public boolean refreshLocationUI(boolean locationEnable) {
        if (!locationEnable) {
            return locationEnable;
        }
        if (mLocation != null && mLocation.isValid()) {
            tvLocation.setText(mLocation.city);
            if (isClick) {
                isClick = false;
                toStart();
            }
            return true;
        }
        isClick = false;
        tvLocation.setText(R.string.live_locating);
        startLocation();
        return locationEnable;
    }
}
