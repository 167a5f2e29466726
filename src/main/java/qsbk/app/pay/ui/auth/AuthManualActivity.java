/*
 * Lets the user submit a real name, an ID card number and a cropped card photo for manual review.
 * The photo comes from UserPicSelectDialog, which works through the shared PicGetHelper. The crop
 * result arrives in onActivityResult and is stored in mAvatarLocalPath, which both gates the
 * submit button and switches the image tap from picking to previewing. On submit, the encrypted
 * name and card number, the user identifiers and the photo go to PicGetHelper.submitPicture. On
 * success the activity opens AuthAuditBackActivity and finishes with RESULT_OK.
 */
package qsbk.app.pay.ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;

import account.UserHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.AppServices;
import app.config.PicGetHelper;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.BrowseLargeImageActivity;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.pay.R;

public class AuthManualActivity extends AuthWithNoticeBaseActivity {

    /**
     * Upload endpoint that receives the photo together with the form fields. It is a public,
     * non-final instance field, not a constant.
     */
    public String AUTH_MANUAL_PHOTO = "https://api.app.example/v1/realnameverify/updatephoto";

    private User mUser;
    private UserPicSelectDialog mUserPicSelectDialog;
    private PicGetHelper mPicGetHelper;

    private EditText mNameEt;
    private EditText mCardEt;
    private SimpleDraweeView mCardSdv;
    private TextView mReplaceBtn;
    private TextView mSubmitTv;

    /**
     * Local path of the last successful crop, null until then. While it is empty, submit stays
     * disabled and tapping the image opens the picker instead of the viewer.
     */
    private String mAvatarLocalPath = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_manual;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. The same instance is used by selectPic, by the submit
        // upload and by onActivityResult for non-crop results.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
    }

    @Override
    public void initData() {
        mUser = UserHelper.getUser();
        mNameEt.addTextChangedListener(getActionsWatcher());
        mCardEt.addTextChangedListener(getActionsWatcher());
        mReplaceBtn.setOnClickListener(v -> selectPic());
        mCardSdv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mAvatarLocalPath)) {
                selectPic();
            } else {
                Intent intent = new Intent(getActivity(), BrowseLargeImageActivity.class);
                intent.putExtra("url", "file://" + mAvatarLocalPath);
                startActivity(intent);
            }
        });
    }

    private String getInputCard() {
        return getInputText(mCardEt);
    }

    private String getInputName() {
        return getInputText(mNameEt);
    }

    private boolean isCardEnable() {
        return isCardEnable(getInputCard());
    }

    private boolean isNameEnable() {
        return isNameEnable(getInputName());
    }

    @Override
    public void updateActionsEnable() {
        // All three conditions must hold. For example, a valid name and card number with no
        // cropped photo still leaves submit disabled.
        mSubmitTv.setEnabled(isNameEnable() && isCardEnable() && !TextUtils.isEmpty(mAvatarLocalPath));
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_title));
        mNameEt = findViewById(R.id.et_name);
        mCardEt = findViewById(R.id.et_card);
        mCardSdv = findViewById(R.id.iv_card);
        mReplaceBtn = findViewById(R.id.btn_replace);
        setupNoticeView((buttonView, isChecked) -> updateActionsEnable());
        mSubmitTv = findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(view -> {
            // Nothing is built or sent unless checkNoticeAgreed returns true.
            if (!checkNoticeAgreed()) {
                return;
            }
            // commonParams carries only the source identifiers. params adds the platform user id
            // and the name and card number, both passed through encryptText. Both maps go to
            // submitPicture with the photo path and a progress message.
            Map<String, String> commonParams = new HashMap<>();
            commonParams.put("source", UserHelper.getUserOriginStr());
            commonParams.put("source_id", UserHelper.getUserIdStr());
            Map<String, String> params = new HashMap<>();
            params.put("user_id", mUser.getPlatformIdStr());
            params.put("source", UserHelper.getUserOriginStr());
            params.put("source_id", UserHelper.getUserIdStr());
            params.put("name", encryptText(getInputName()));
            params.put("idcard", encryptText(getInputCard()));
            mPicGetHelper.submitPicture(AUTH_MANUAL_PHOTO, mAvatarLocalPath, getString(R.string.auth_upload_info), commonParams, params, new PicGetHelper.PicSubmitCallback() {
                @Override
                public void onSuccess(String url) {
                    Intent intent = new Intent(getActivity(), AuthAuditBackActivity.class);
                    startActivity(intent);
                    // The caller receives RESULT_OK. AuthMobileActivity reacts to that for
                    // REQUEST_AUTH_MOBILE by finishing with RESULT_OK itself.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }

    private void selectPic() {
        // Returns without showing anything when AppServices reports this activity as inactive.
        if (AppServices.isUnActive(this)) {
            return;
        }
        // The dialog is built lazily once and reused, so later taps show the same instance.
        if (mUserPicSelectDialog == null) {
            mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
        }
        mUserPicSelectDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result of any kind is ignored, so a previously cropped photo stays
        // in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only crop results are handled here. Every other request code is forwarded to
        // PicGetHelper.
        if (requestCode == Crop.REQUEST_CROP) {
            if (data != null) {
                Uri output = Crop.getOutput(data);
                String path = output.getPath();
                if (!TextUtils.isEmpty(path)) {
                    mAvatarLocalPath = path;
                    // Show the cropped photo after a short delay
                    mCardSdv.postDelayed(() -> {
                        mCardSdv.setImageURI(Uri.parse("file://" + mAvatarLocalPath));
                        mCardSdv.setVisibility(View.VISIBLE);
                        mReplaceBtn.setVisibility(View.VISIBLE);
                        updateActionsEnable();
                    }, 500);
                }
            }
        } else {
            mPicGetHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only once the dialog has been created by selectPic.
        if (mUserPicSelectDialog != null) {
            mUserPicSelectDialog.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

}
