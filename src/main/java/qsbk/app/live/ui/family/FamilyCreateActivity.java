/*
 * Builds the form for creating a family or editing an existing one. The screen switches to edit
 * mode when the launching intent carries an avatar URL. initView binds the views, and initData
 * fills them, wires the badge preview and registers the submit handler. The submit handler checks
 * the name, badge and notice locally, then posts to the create or modify endpoint. The avatar is
 * chosen through UserPicSelectDialog and PicGetHelper; after cropping, onActivityResult uploads it
 * and stores the returned URL and key in fields that the submit handler reads. In create mode the
 * button label is filled with the creation cost, and a -1505 failure from create opens the pay
 * dialog.
 */
package qsbk.app.live.ui.family;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;

import account.UserHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.SimpleTextWatcher;
import app.config.PicGetHelper;
import app.config.MaxLengthFilter;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.live.R;
import qsbk.app.live.presenter.PayPresenter;
import qsbk.app.live.widget.family.FamilyLevelView;

/**
 * 创建家族
 */
public class FamilyCreateActivity extends BaseActivity {
    private EditText mFamilyNameEt;
    private EditText mFamilyBadgeEt;
    private EditText mFamilyNoticeEt;
    private LinearLayout mCreateLl;
    private SimpleDraweeView mAvatarSdv;
    private FamilyLevelView mLevelFl;
    private TextView mCreateTv;

    private User mUser;

    private String mFamilyName;
    private String mFamilyBadge;
    private String mFamilyNotice;
    private long mFamilyId;
    private int submitType = 0;//0:创建   1:修改或者完善

    private PayPresenter mPayPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_create;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFamilyId = intent.getLongExtra("familyId", 0L);
            // A non-null avatar URL extra puts the screen in edit mode. It also satisfies the
            // avatar check on submit, so an edit does not need a new upload.
            mAvatarUrl = intent.getStringExtra("familyAvatar");
            mFamilyName = intent.getStringExtra("familyName");
            mFamilyBadge = intent.getStringExtra("familyBadge");
            mFamilyNotice = intent.getStringExtra("familyNotice");

            if (mAvatarUrl != null) {
                mAvatarSdv.setImageURI(Uri.parse(mAvatarUrl));
                mFamilyNameEt.setText(mFamilyName);
                mFamilyBadgeEt.setText(mFamilyBadge);
                mFamilyNoticeEt.setText(mFamilyNotice);
                // The preview always shows level 1 with the badge text, and the watcher below
                // keeps it in step as the badge is typed.
                mLevelFl.setLevelAndName(1, mFamilyBadge);

                submitType = 1;
                mCreateTv.setText(R.string.family_edit_save);
                setTitle(getString(R.string.family_edit));
            } else {
                setTitle(getResources().getString(R.string.family_create_title));
                mCreateTv.setText(getString(R.string.family_create));
            }
        }
        // The current user supplies the user_id sent with the avatar upload form in
        // onActivityResult.
        mUser = AppServices.getInstance().getUserInfoProvider().getUser();
        mFamilyBadgeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLevelFl.setLevelAndName(1, mFamilyBadgeEt.getText().toString());
            }
        });
        mCreateLl.setOnClickListener(v -> {
            // In create mode mAvatarUrl stays null until an upload succeeds, so an avatar must be
            // uploaded before any text field is checked.
            if (mAvatarUrl == null) {
                ToastUtils2.Long(R.string.family_upload_avatar_hint);
                return;
            }
            String name = mFamilyNameEt.getText().toString();
            String badge = mFamilyBadgeEt.getText().toString();
            String notice = mFamilyNoticeEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils2.Long(R.string.family_create_name_at_least);
                return;
            }
            // Any character that is not an ASCII letter or an ideograph in the blocks isChinese
            // accepts rejects the name, including digits and spaces.
            if (containsInvalidChar(name)) {
                ToastUtils2.Long(R.string.family_contains_only_chinese_english);
                return;
            }
            // Length is weighted: Chinese characters count one each and other characters count
            // half, rounded up, and the result must be 2 to 8. For example, the name "abc" gives 0
            // + (3 + 1) / 2 = 2 if getChineseCount reports no Chinese characters, so it just
            // passes.
            int lengthNameStr = getTextNumber(name);
            if (lengthNameStr < 2) {
                ToastUtils2.Long(R.string.family_create_name_at_least);
                return;
            }
            if (lengthNameStr > 8) {
                ToastUtils2.Long(R.string.family_create_name_at_most);
                return;
            }
            if (TextUtils.isEmpty(badge)) {
                ToastUtils2.Long(R.string.family_create_badge_not_equal);
                return;
            }
            if (!containsOnlyChinese(badge)) {
                ToastUtils2.Long(R.string.family_badge_contains_only_chinese);
                return;
            }
            // The badge must be exactly two chars, all Chinese. An empty badge gets the same
            // message as a wrong length.
            if (badge.length() != 2) {
                ToastUtils2.Long(R.string.family_create_badge_not_equal);
                return;
            }
            // The notice is optional; when present, its weighted length may be at most 256.
            if (!TextUtils.isEmpty(notice)) {
                int lengthNoticeStr = getTextNumber(notice);
                if (lengthNoticeStr > 256) {
                    ToastUtils2.Long(R.string.family_create_notice_at_most);
                    return;
                }
            }
            String url = "https://live.example/v1/family/create";
            if (submitType == 1) {
                url = "https://live.example/v1/family/modify";
            }
            // url is reassigned above, so the failure lambda needs an effectively final copy to
            // tell create from modify.
            String finalUrl = url;
            RequestBuilder.post(url)
                    .params(() -> {
                        Map<String, String> params = new HashMap<>();
                        // Edit mode sends the family id plus only the fields that differ from the
                        // intent values. If an intent extra was null, String.equals returns false,
                        // so that field is always sent. The notice is compared untrimmed but sent
                        // trimmed.
                        if (submitType == 1) {
                            params.put("family_id", mFamilyId + "");
                            if (!name.equals(mFamilyName)) {
                                params.put("name", name);
                            }
                            if (!badge.equals(mFamilyBadge)) {
                                params.put("badge", badge);
                            }
                            if (!notice.equals(mFamilyNotice)) {
                                params.put("notice", notice.trim());
                            }
                        } else {
                            // Create mode sends every field under different keys. It also sends
                            // the crest key from the avatar upload when one exists; in edit mode
                            // the update upload attaches the crest itself.
                            params.put("familyname", name);
                            params.put("familybadge", badge);
                            params.put("familynotice", notice.trim());
                            if (!TextUtils.isEmpty(mAvatarKey)) {
                                params.put("familycrest", mAvatarKey);
                            }
                        }
                        params.put("source", UserHelper.getUserOriginStr());
                        params.put("source_id", UserHelper.getUserIdStr());
                        return params;
                    })
                    .onSuccessCallback(response -> {
                        // After creation, the new id is read from the response and the detail
                        // screen opens with the entered values and the current user. After an
                        // edit, RESULT_OK goes back to the caller. Both paths close this screen.
                        if (submitType == 0) {
                            ToastUtils2.Long(R.string.family_create_success);
                            mFamilyId = response.getSimpleDataInt("family_id");
                            Intent i = new Intent(FamilyCreateActivity.this, FamilyDetailActivity.class);
                            i.putExtra("familyName", name);
                            i.putExtra("familyBadge", badge);
                            i.putExtra("familyNotice", notice);
                            i.putExtra("familyHead", AppServices.getInstance().getUserInfoProvider().getUser());
                            i.putExtra("familyId", mFamilyId);
                            startActivity(i);
                        } else {
                            ToastUtils2.Long(R.string.family_update_success);
                            setResult(RESULT_OK);
                        }
                        finish();
                    })
                    .onFailed((errorCode, msg) -> {
                        // Only the create endpoint's -1505 code gets handling here; other codes
                        // and every modify failure do nothing in this lambda.
                        if (errorCode == -1505 && "https://live.example/v1/family/create".equals(finalUrl)) {
                            showToPayDialog();
                        }
                    }).request();
        });
        mAvatarSdv.setOnClickListener(v -> toSelectPic());
        // submitType was set above from the intent, so the cost request runs only when creating.
        if (submitType == 0) {
            //获取价格
            requestCreateDiamond();
        }
    }

    @Override
    public void initView() {
        mFamilyNameEt = findViewById(R.id.et_family_name);
        mFamilyBadgeEt = findViewById(R.id.et_family_badge);
        mFamilyNoticeEt = findViewById(R.id.et_family_notice);
        mCreateLl = findViewById(R.id.ll_create);
        mAvatarSdv = findViewById(R.id.iv_avatar);
        mLevelFl = findViewById(R.id.fl_level);
        mCreateTv = findViewById(R.id.tv_create);
        setUp();
        mPayPresenter = new PayPresenter(this);
    }

    /**
     * Returns true for empty text, so an empty name also counts as invalid.
     */
    private boolean containsInvalidChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isEnglish(text.charAt(i))
                    && !isChinese(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean isEnglish(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Returns false for empty text, so an empty badge fails this check too.
     */
    private boolean containsOnlyChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isChinese(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A char counts as Chinese only when it falls in one of the four listed CJK ideograph blocks.
     * Fullwidth punctuation and other CJK symbol blocks do not count.
     */
    private boolean isChinese(char a) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(a);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
    }

    //统计字符长度
    private int getTextNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int chineseCount = MaxLengthFilter.getChineseCount(text);
        // Adding one before the integer division rounds the half-weight of non-Chinese characters
        // up. For example, 4 Chinese plus 3 letters gives 4 + (7 - 4 + 1) / 2 = 6, if
        // getChineseCount returns 4.
        return chineseCount + (text.length() - chineseCount + 1) / 2;
    }

    //****************头像处理***********************
    public PicGetHelper mPicGetHelper;
    /**
     * Path of the last cropped image; after a successful upload it is shown as the avatar preview.
     */
    public String mSettedAvatarLocalPath = null;
    /**
     * URL from the avatar upload, or from the intent in edit mode. The submit handler requires it
     * to be non-null.
     */
    public String mAvatarUrl = null;
    /**
     * Key returned by the avatar upload, sent as familycrest only on create.
     */
    public String mAvatarKey = null;
    private UserPicSelectDialog mUserPicSelectDialog;

    private void toSelectPic() {
        // Skips opening the dialog once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The dialog is built once and reused, and onRequestPermissionsResult forwards permission
        // results to it.
        if (mUserPicSelectDialog == null) {
            mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
        }
        mUserPicSelectDialog.show();
    }

    /**
     * 裁剪图片后回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed results return before super and before PicGetHelper sees them.
        if (resultCode != RESULT_OK) return;
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_CROP) {//从裁剪页面返回
            if (result != null) {
                // Crop.getOutput gives the cropped image Uri, and its file path is what gets
                // uploaded.
                final String localPath = Crop.getOutput(result).getPath();
                if (!TextUtils.isEmpty(localPath)) {
                    this.mSettedAvatarLocalPath = localPath;
                    Map<String, String> params = new HashMap<>();
                    params.put("source", UserHelper.getUserOriginStr());
                    params.put("source_id", UserHelper.getUserIdStr());
                    Map<String, String> formdataParams = new HashMap<>();
                    formdataParams.put("user_id", mUser.getPlatformIdStr());
                    formdataParams.put("source", UserHelper.getUserOriginStr());
                    formdataParams.put("source_id", UserHelper.getUserIdStr());
                    String avatarSubmitUrl = "https://live.example/v1/family/crest/create";
                    // Edit mode uploads to the update endpoint with the family id in both
                    // parameter maps. Create mode uploads without an id, and the returned key goes
                    // out later with the create request.
                    if (submitType == 1) {
                        params.put("family_id", mFamilyId + "");
                        formdataParams.put("family_id", mFamilyId + "");
                        avatarSubmitUrl = "https://live.example/v1/family/crest/update";
                    }
                    mPicGetHelper.submitPicture(avatarSubmitUrl, mSettedAvatarLocalPath, getString(R.string.user_avatar_uploading), params, formdataParams, new PicGetHelper.PicSubmitCallback() {
                        @Override
                        public void onSuccess(String avatarUrl, String avatarKey) {
                            mAvatarKey = avatarKey;
                            mAvatarUrl = avatarUrl;
                            // After a 500 ms delay, the preview loads the local cropped file
                            // rather than the returned URL.
                            mAvatarSdv.postDelayed(() -> {
                                mAvatarSdv.setImageURI(Uri.parse("file://" + mSettedAvatarLocalPath));
                            }, 500);
                        }
                    });
                }
            }
        } else {
            // Every request code other than the crop result is passed to PicGetHelper.
            mPicGetHelper.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must exist before the avatar view is clicked, since toSelectPic hands it to
        // the dialog.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mUserPicSelectDialog != null) {
            mUserPicSelectDialog.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    private void requestCreateDiamond() {
        RequestBuilder.get("https://live.example/family/create/check")
                .onSuccessCallback(response -> {
                    int diamond = response.getSimpleDataInt("create_cost");
                    // A positive create_cost is shown as a diamond price in the button label; zero
                    // or less shows the free label.
                    if (diamond > 0) {
                        mCreateTv.setText(getString(R.string.family_create_con, diamond + getString(R.string.live_diamond)));
                    } else {
                        mCreateTv.setText(getString(R.string.family_create_con, getString(R.string.family_create_free)));
                    }
                }).request();
    }

    private void showToPayDialog() {
        // Called only when the create request fails with -1505.
        mPayPresenter.showToPayDialog(R.string.live_balance_not_sufficient_family_create_hint);
    }
}
