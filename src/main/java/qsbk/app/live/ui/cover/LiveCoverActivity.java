/*
 * Loads the anchor's current live cover from the server and shows it, then lets the user replace
 * it with a camera shot or a gallery picture after the matching runtime permission is granted. The
 * cropped image's local path becomes the upload candidate, and PicGetHelper does the capture,
 * gallery pick and upload. After a successful upload the boolean "status" extra decides whether
 * the user is sent to the nickname screen or straight to the new-live screen, and this activity
 * finishes. Being logged out at any resume closes the screen.
 */
package qsbk.app.live.ui.cover;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;

import java.io.File;

import app.config.AppServices;
import app.config.AppSettingsUtils;
import app.config.PermissionUtils;
import app.config.PicGetHelper;
import app.config.ToastUtils2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.live.R;

/**
 * 上传封面
 */
@Route(path = "/live/cover", extras = 1)
public class LiveCoverActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "LiveCoverActivity";
    /**
     * Request codes passed to PermissionUtils.requestPermissions; onRequestPermissionsResult tells
     * camera from storage results by these values.
     */
    private final static int REQUEST_FOR_CAMERA = 1000;
    private final static int REQUEST_FOR_STORAGE = 1001;

    private SimpleDraweeView ivCover;

    /**
     * True means the nickname must be updated before going live, so toStartLive routes through
     * "/live/name" first.
     */
    private boolean mUpdateAnchorNameRequired;
    /**
     * Cover already stored on the server; it is only displayed and never counts as a chosen cover
     * for upload.
     */
    private String mCoverUrl;

    /**
     * Path of the latest cropped image; stays null until a crop result arrives, and the upload
     * button refuses to submit while it is empty.
     */
    private String mLocalCoverUrl = null;
    /**
     * Created in onCreate and used by the click handlers and onActivityResult, so it must exist
     * before any click or result arrives.
     */
    private PicGetHelper mPicGetHelper;

    @Override
    public int getLayoutId() {
        return R.layout.live_cover_activity;
    }

    @Override
    public void initData() {
        // A missing extra means false, so the user goes directly to the new-live screen after
        // upload.
        mUpdateAnchorNameRequired = getIntent().getBooleanExtra("status", false);
        requestCover();
    }

    @Override
    public void initView() {
        AppServices.addSupportForTransparentStatusBar(findViewById(R.id.container));
        ivCover = findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before super and before the helper is called, so a
        // backed-out pick or crop changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a crop result with data replaces the local cover; an empty output path keeps the
        // previous choice.
        if (requestCode == Crop.REQUEST_CROP && data != null) {
            String outPath = Crop.getOutput(data).getPath();
            if (!TextUtils.isEmpty(outPath)) {
                mLocalCoverUrl = outPath;
                ivCover.setImageURI(UriUtil.getUriForFile(new File(mLocalCoverUrl)));
            }
        }
        // Every OK result, crop included, is also handed to the helper so it can handle its own
        // capture and gallery request codes.
        mPicGetHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.btn_upload) {
            KeyBoardUtils.hideSoftInput(this);
            // A cover fetched by requestCover does not satisfy this check; the user must pick and
            // crop a new image first.
            if (TextUtils.isEmpty(mLocalCoverUrl)) {
                ToastUtils2.Short(R.string.live_push_choose_cover);
            } else {
                // The URL returned by the upload is not stored; success only triggers navigation.
                mPicGetHelper.submitPicture("https://api.app.example/v1/anchorcover/cover/upload", mLocalCoverUrl, getString(R.string.live_cover_uploading), new PicGetHelper.PicSubmitCallback() {
                    @Override
                    public void onSuccess(String url) {
                        toStartLive();
                    }
                });
            }
        } else if (v.getId() == R.id.iv_cover) {

        } else if (v.getId() == R.id.btn_camera) {
            // When the permission is missing only the request is made; nothing restarts the
            // capture after a grant, so the user has to tap the button again.
            if (PermissionUtils.checkPermission(LiveCoverActivity.this, Manifest.permission.CAMERA)) {
                mPicGetHelper.getPicFromCapture();
            } else {
                PermissionUtils.requestPermissions(LiveCoverActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_FOR_CAMERA);
            }
        } else if (v.getId() == R.id.btn_gallery) {
            // The gallery button is gated on WRITE_EXTERNAL_STORAGE, and a denial is handled under
            // REQUEST_FOR_STORAGE.
            if (PermissionUtils.checkPermission(LiveCoverActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mPicGetHelper.getPicFromContent();
            } else {
                PermissionUtils.requestPermissions(LiveCoverActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The helper receives the saved state bundle, which is null on a first launch.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denials are only explained on Android M and later; older versions skip all of this
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_FOR_CAMERA) {
                // An empty grantResults array, as when the request is interrupted, shows nothing;
                // only an explicit camera denial triggers the explanation.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.askForPermission(LiveCoverActivity.this, getString(qsbk.app.core.R.string.permission_need_camera));
                }
            } else if (requestCode == REQUEST_FOR_STORAGE) {
                // Storage rechecks the live permission state instead of reading grantResults, and
                // its positive button opens the app's system settings page.
                if (!PermissionUtils.checkPermission(LiveCoverActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.askForPermission(LiveCoverActivity.this, getString(qsbk.app.core.R.string.live_permission_storage_desc), new PermissionUtils.PermissionActionAdapter() {
                        @Override
                        public void onPositiveAction() {
                            super.onPositiveAction();
                            AppSettingsUtils.jumpAppDetailSettings(LiveCoverActivity.this.getActivity());
                        }
                    }, "去开启", null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so logging out elsewhere closes this screen when the user
        // returns.
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void requestCover() {
        // A missing or empty "cover_url" leaves the view unchanged; no failure callback is
        // registered, so errors are not handled here.
        RequestBuilder.get("https://api.app.example/v1/anchorcover/cover/data").onSuccessCallback(r -> {
            String url = r.getSimpleDataStr("cover_url");
            if (!TextUtils.isEmpty(url)) {
                mCoverUrl = url;
                ivCover.setImageURI(mCoverUrl);
            }
        }).request();
    }

    public void toStartLive() {
        if (mUpdateAnchorNameRequired) {
            ARouter.getInstance().build("/live/name").navigation(this);
        } else {
            ARouter.getInstance().build("/live/new").navigation(this);
        }
        // Finishing after navigation keeps back presses from returning to the cover screen.
        finish();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }
}
