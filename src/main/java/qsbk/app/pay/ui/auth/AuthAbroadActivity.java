/*
 * Collects a Hong Kong, Macao or Taiwan identity for manual review: a name, a card number, a card
 * type picked in a spinner and a cropped photo of the card. Text watchers and the notice checkbox
 * call updateActionsEnable, which enables submit only when the name passes the base check, the
 * card number is 8 to 18 characters long and a photo path is set. The photo comes through
 * PicGetHelper and the picture dialog, and the crop result lands in onActivityResult, which stores
 * the path and shows the preview. Submit sends the photo with the encrypted name and card number,
 * then opens the audit screen and finishes with RESULT_OK.
 */
package qsbk.app.pay.ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;

import account.UserHelper;

import app.config.AppServices;
import app.config.PicGetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.BrowseLargeImageActivity;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.pay.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 港澳台认证
 */
public class AuthAbroadActivity extends AuthWithNoticeBaseActivity {

    private TextView mSubmitTv;
    private EditText mNameEt, mCardEt;
    private PicGetHelper mPicGetHelper;
    /**
     * Local file path of the cropped card photo; it stays null until a crop returns a path, and
     * both the submit check and the image click branch on whether it is empty.
     */
    private String mAvatarLocalPath = null;
    private SimpleDraweeView mCardSdv;
    private TextView mReplaceTv;
    //港澳台证件类型
    private int mSelectedCardType = 1;

    private static final String AUTH_MANUAL_PHOTO = "https://api.app.example/v1/realnameverify/updatephoto";
    private UserPicSelectDialog mUserPicSelectDialog;
    private User mUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_abroad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built with the saved state here, and selectPic, the submit click and
        // onActivityResult all use this one instance.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return at once, before either the base class or the picture
        // helper sees them.
        if (resultCode != RESULT_OK) return;
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results are handled here; any other request code is passed on to PicGetHelper.
        if (requestCode == Crop.REQUEST_CROP) {
            if (data != null) {
                Uri resultUri = Crop.getOutput(data);
                String path = resultUri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    mAvatarLocalPath = path;
                    // The preview is shown 500 ms later on the view's handler, and
                    // updateActionsEnable runs again because a new path can be what turns the
                    // submit button on.
                    mCardSdv.postDelayed(() -> {
                        mCardSdv.setImageURI(Uri.parse("file://" + mAvatarLocalPath));
                        mCardSdv.setVisibility(View.VISIBLE);
                        mReplaceTv.setVisibility(View.VISIBLE);
                        updateActionsEnable();
                    }, 500);
                }
            }
        } else
            mPicGetHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        mUser = UserHelper.getUser();
        mNameEt.addTextChangedListener(getActionsWatcher());
        mCardEt.addTextChangedListener(getActionsWatcher());
        // Replace always reopens the picker, while tapping the card image picks a photo when none
        // is set and otherwise opens the chosen file in the large image viewer.
        mReplaceTv.setOnClickListener(v -> {
            selectPic();
        });
        mCardSdv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mAvatarLocalPath)) selectPic();
            else {
                Intent bmpIntent = new Intent(getActivity(), BrowseLargeImageActivity.class);
                bmpIntent.putExtra("url", "file://" + mAvatarLocalPath);
                startActivity(bmpIntent);
            }
        });
        // The order of these five labels fixes the cardtype number sent on submit, which is the
        // spinner position plus one.
        List<String> cardTypes = new ArrayList<>();
        cardTypes.add(getString(R.string.auth_china_hongkong_id));
        cardTypes.add(getString(R.string.auth_china_macao_id));
        cardTypes.add(getString(R.string.auth_china_taiwan_id));
        cardTypes.add(getString(R.string.auth_china_ga_permit_id));
        cardTypes.add(getString(R.string.auth_china_t_permit_id));

        ArrayAdapter<String> genders = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardTypes);
        genders.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        Spinner spinner = findViewById(R.id.spinner1);
        spinner.setAdapter(genders);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ClickTracker.onItemSelected(adapterView, view, i, l);
                // Spinner positions start at 0 but cardtype starts at 1: the first entry gives 1
                // and the fifth gives 5, and the field's initial 1 matches the spinner's default
                // first item.
                mSelectedCardType = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Shows the picture dialog only when AppServices.isActive reports this activity as active; the
     * dialog is created once and reused, so the permission callback below reaches the same
     * instance.
     */
    private void selectPic() {
        if (AppServices.isActive(this)) {
            if (mUserPicSelectDialog == null)
                mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
            mUserPicSelectDialog.show();
        }
    }

    @Override
    public void updateActionsEnable() {
        // For example, a valid name, a photo and an 8-character card number enable submit, while 7
        // or 19 characters disable it.
        mSubmitTv.setEnabled(isNameEnable() && getInputCard().length() >= 8 && getInputCard().length() <= 18 && !TextUtils.isEmpty(mAvatarLocalPath));
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.auth_abroad));
        mNameEt = findViewById(R.id.et_name);
        mCardEt = findViewById(R.id.et_card);
        mCardSdv = findViewById(R.id.iv_card);
        mReplaceTv = findViewById(R.id.btn_replace);
        // Toggling the notice checkbox re-evaluates the submit button state.
        setupNoticeView((view, checked) -> {
            updateActionsEnable();
        });
        mSubmitTv = findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(v -> {
            // Nothing is sent until the notice has been agreed.
            if (!checkNoticeAgreed()) return;
                // verifyKeToID carries only source and source_id, while postParams adds the
                // platform user id, the card type and the encrypted name and card number.
                Map<String, String> verifyKeToID = new HashMap<>();
                verifyKeToID.put("source", UserHelper.getUserOriginStr());
                verifyKeToID.put("source_id", UserHelper.getUserIdStr());

                Map<String, String> postParams = new HashMap<>();
                // mUser is read from UserHelper in initData.
                postParams.put("user_id", mUser.getPlatformIdStr());
                postParams.put("source", UserHelper.getUserOriginStr());
                postParams.put("source_id", UserHelper.getUserIdStr());
                postParams.put("cardtype", String.valueOf(mSelectedCardType));
                postParams.put("name", encryptText(getInputName()));
                postParams.put("idcard", encryptText(getInputCard()));
                // On success the audit screen opens and RESULT_OK is set before finishing, so
                // AuthCardActivity, which starts this screen for a result, also closes.
                mPicGetHelper.submitPicture(AUTH_MANUAL_PHOTO, mAvatarLocalPath, getString(R.string.auth_upload_info), verifyKeToID, postParams, new PicGetHelper.PicSubmitCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(getActivity(), AuthAuditBackActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        });
    }


    private String getInputName() {
        return getInputText(mNameEt);
    }

    private boolean isNameEnable() {
        return isNameEnable(getInputName());
    }

    private String getInputCard() {
        return getInputText(mCardEt);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is told about the grant results only if it was ever created by selectPic.
        if (mUserPicSelectDialog != null)
            mUserPicSelectDialog.onRequestPermissionsResult(requestCode, grantResults);
    }
}
