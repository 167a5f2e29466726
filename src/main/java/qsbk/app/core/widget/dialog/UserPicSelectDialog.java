/*
 * Bottom-gravity dialog that offers an album choice and a cancel button, and cannot be cancelled
 * by touching outside. Choosing the album opens the picture picker through PicGetHelper if
 * write-storage permission is granted; otherwise it requests the permission with code 1001. The
 * dialog is dismissed either way. onRequestPermissionsResult is not a framework override, because
 * it takes no permissions array, so the host has to pass its result in. On denial it shows an
 * explanation prompt.
 */
package qsbk.app.core.widget.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.config.PermissionUtils;
import app.config.PicGetHelper;

import qsbk.app.core.R;

import com.bytedance.applog.tracker.ClickTracker;

public class UserPicSelectDialog extends BaseDialog {

    /**
     * Request code checked again in onRequestPermissionsResult.
     */
    private static final int REQUEST_FOR_STORAGE = 1001;

    private PicGetHelper mPicGetHelper;
    private FragmentActivity mActivity;

    private Button   btAlbum;
    private Button   btCancel;

    public UserPicSelectDialog(FragmentActivity activity, PicGetHelper picGetHelper) {
        super(activity);
        mActivity = activity;
        mPicGetHelper = picGetHelper;

    }


    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_dialog_photo_select_way;
    }

    @Override
    public void initData() {

        btAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (PermissionUtils.checkPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mPicGetHelper.getPicFromContent();
                } else {
                    // The picker is not opened after a later grant, and the dialog is dismissed
                    // right away, so the album choice has to be made again.
                    PermissionUtils.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE);
                }
                dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    public void initView() {
        btAlbum = findViewById(R.id.album);
        btCancel = findViewById(R.id.sheet_bt_cancel);
    }

    public void onRequestPermissionsResult(final int requestCode, @NonNull final int[] grantResults) {
        // Below API 23 there are no runtime permission results to handle.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (requestCode == REQUEST_FOR_STORAGE) {
            // An empty result array, such as from an interrupted request, is ignored. Only the
            // first entry is checked because a single permission was requested.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.askForPermission(mActivity, mActivity.getString(R.string.live_permission_storage_desc));
                }
            }
        }
    }
}
