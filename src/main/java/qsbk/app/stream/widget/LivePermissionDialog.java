/*
 * Activity shown as a dialog: it displays the current user's avatar and the status of the
 * permissions needed to go live, and sends the user to system settings pages to grant them. show
 * builds the intent extras that onCreate reads. initView binds the rows and initData wires the
 * clicks and loads the avatar. setPermissionView marks each row as granted or not and collects
 * missing permissions into mPermissions; onRestart calls it again when the user returns from a
 * settings page. The caller receives RESULT_CANCELED on cancel or after the start button, and OK
 * or CANCELED from the permission-request callback.
 */
package qsbk.app.stream.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.config.AppServices;
import app.config.PermissionUtils;
import app.config.AppSettingsUtils;

import permission.AutoStartUtils;
import permission.OverlayWindowUtils;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.stream.R;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/stream/permission")
public class LivePermissionDialog extends BaseActivity implements View.OnClickListener {
    private TextView tvTips, tvCameraDesc, tvCamera, tvMicrophone, tvStorage, tvStartLive, tvLocation, tvNotification, tvOverlay, tvAutoStart;
    private SimpleDraweeView ivAvatar;

    private String title;
    private boolean isNeedLocation = false;
    private boolean isNeedVideoCall = false;
    /**
     * Stays true only when no intent is present. Otherwise onCreate overwrites it with the extra,
     * which defaults to false.
     */
    private boolean isNeedCamera = true;

    /**
     * Permissions found missing during the latest setPermissionView pass. The list is cleared at
     * the start of each pass.
     */
    private ArrayList<String> mPermissions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_permission;
    }


    @Override
    public void initView() {
        tvTips = findViewById(R.id.tv_tips);
        tvCamera = findViewById(R.id.tv_permission_camera);
        tvCameraDesc = findViewById(R.id.tv_permission_camera_desc);
        tvMicrophone = findViewById(R.id.tv_permission_microphone);
        tvStorage = findViewById(R.id.tv_permission_storage);
        tvLocation = findViewById(R.id.tv_permission_location);
        tvNotification = findViewById(R.id.tv_permission_notification);
        tvOverlay = findViewById(R.id.tv_permission_overlay);
        tvAutoStart = findViewById(R.id.tv_permission_auto_start);
        tvStartLive = findViewById(R.id.tv_start_live);
        ivAvatar = findViewById(R.id.iv_avatar);
    }

    @Override
    public void initData() {
        tvCamera.setOnClickListener(this);
        tvMicrophone.setOnClickListener(this);
        tvStorage.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvNotification.setOnClickListener(this);
        tvOverlay.setOnClickListener(this);
        tvAutoStart.setOnClickListener(this);
        findViewById(R.id.tv_cancel_live).setOnClickListener(this);
        tvStartLive.setOnClickListener(this);
        User user = AppServices.getInstance().getUserInfoProvider().getUser();
        if (user != null) {
            ivAvatar.setImageURI(user.headUrl);
        }
        setPermissionView();
    }

    private boolean checkPermission(String permission) {
        // Each missing permission is appended here, so checking one permission twice in a pass
        // adds it twice.
        boolean result = PermissionUtils.checkPermission(getActivity(), permission);
        if (!result) {
            mPermissions.add(permission);
        }
        return result;
    }

    private void requestPermission() {
        int size = mPermissions.size();
        if (size > 0) {
            // Copies the collected list into the array form the request call takes. Nothing is
            // requested when every checked permission is granted.
            String[] permissions = new String[size];
            for (int i = 0; i < size; i++) {
                permissions[i] = mPermissions.get(i);
            }
            PermissionUtils.requestPermissions(getActivity(), permissions);
        }
    }

    private void setPermissionStatus(TextView textView, boolean granted, int defDrawableRes) {
        textView.setVisibility(View.VISIBLE);
        textView.setSelected(granted);
        // A granted row shows the confirmation icon and the selected state; otherwise it shows the
        // row's own icon.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), granted ? R.drawable.live_permission_dialog_affirm : defDrawableRes);
        // setCompoundDrawables draws only drawables that have bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void setPermissionView() {
        // Guards against running before initView has bound the views.
        if (tvCamera == null) {
            return;
        }
        mPermissions.clear();

        if (isNeedCamera) {
            boolean granted = checkPermission(Manifest.permission.CAMERA);
            setPermissionStatus(tvCamera, granted, R.drawable.live_permission_dialog_camera);
            tvCameraDesc.setVisibility(View.VISIBLE);
        } else {
            tvCamera.setVisibility(View.GONE);
            tvCameraDesc.setVisibility(View.GONE);
        }

        boolean granted = checkPermission(Manifest.permission.RECORD_AUDIO);
        setPermissionStatus(tvMicrophone, granted, R.drawable.live_permission_dialog_mic);

        // The storage, location, notification, overlay and auto-start rows are always hidden. Only
        // camera (when required) and microphone are shown.
        tvStorage.setVisibility(View.GONE);

        tvLocation.setVisibility(View.GONE);

        tvNotification.setVisibility(View.GONE);

        tvOverlay.setVisibility(View.GONE);

        tvAutoStart.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            tvTips.setText(getString(R.string.live_permission_dialog_title, title));
        } else {
            // With no title, the format gets an empty argument and the result is trimmed of
            // leading and trailing whitespace.
            tvTips.setText(getString(R.string.live_permission_dialog_title, "").trim());
        }

    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_start_live) {
            // Opens this app's settings page, then closes with RESULT_CANCELED instead of waiting
            // for a permission result.
            AppSettingsUtils.jumpAppDetailSettings(getActivity());
            setResult(RESULT_CANCELED);
            finish();

        } else if (id == R.id.tv_permission_camera
                || id == R.id.tv_permission_microphone
                || id == R.id.tv_permission_storage
                || id == R.id.tv_permission_location
                || id == R.id.tv_permission_notification) {
            // Stays open, so coming back from settings goes through onRestart and refreshes the
            // rows.
            AppSettingsUtils.jumpAppDetailSettings(getActivity());

        } else if (id == R.id.tv_permission_overlay) {
            OverlayWindowUtils.jumpManageOverlayPermission(getActivity());

        } else if (id == R.id.tv_permission_auto_start) {
            AutoStartUtils.jumpAutoStartPage(getActivity());

        } else if (id == R.id.tv_cancel_live) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // The extras are read before super.onCreate, so the fields hold the caller's values
            // from the start of the base class's creation.
            isNeedLocation = intent.getBooleanExtra("isNeedLocation", false);
            isNeedVideoCall = intent.getBooleanExtra("isNeedVideoCall", false);
            isNeedCamera = intent.getBooleanExtra("isNeedCamera", false);
        }

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        setPermissionView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied result makes the whole result CANCELED, and an empty results array gives
        // RESULT_OK. Below API 23 the dialog stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = Activity.RESULT_OK;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    result = Activity.RESULT_CANCELED;
                }
            }
            setResult(result);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition on every close path, including the button handlers and the
        // permission callback.
        overridePendingTransition(R.anim.core_anim_trans_fade_in, R.anim.core_anim_trans_fade_out);
    }

    public static void show(Context context, int requestCode) {
        // Shortest form: empty title, no location, no video call, and camera not required.
        show(context, "", false, requestCode);
    }

    public static void show(Context context, String title, boolean isNeedLocation, int requestCode) {
        show(context, title, isNeedLocation, false, requestCode);
    }

    public static void show(Context context, String title, boolean isNeedLocation, boolean isNeedVideoCall, int requestCode) {
        show(context, title, isNeedLocation, isNeedVideoCall, false, requestCode);
    }

    public static void show(Context context, String title, boolean isNeedLocation, boolean isNeedVideoCall, boolean isNeedCamera, int requestCode) {
        Intent intent = new Intent(context, LivePermissionDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("isNeedLocation", isNeedLocation);
        intent.putExtra("isNeedVideoCall", isNeedVideoCall);
        intent.putExtra("isNeedCamera", isNeedCamera);
        // Only an Activity can receive a result for requestCode. Any other context needs NEW_TASK
        // to start an activity, and the request code is then unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.core_anim_trans_fade_in, R.anim.core_anim_trans_fade_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
