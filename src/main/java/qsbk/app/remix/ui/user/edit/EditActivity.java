/*
 * Shows and edits a user profile as a flat list of RecyclerView rows. updateData writes header
 * entries and their sub-rows into mData, and EditAdapter renders them. A row click in onItemClick
 * opens a picker, an input screen or another route. The chosen value comes back through a picker
 * callback or onActivityResult and goes to commitSingle, commitExtras or commitLabels. Each of
 * these posts the change through commitEdit and writes it into mUser before refreshing that row.
 * Picker options come from a cached config refreshed by version, and album photos are uploaded one
 * at a time before their final order is posted.
 */
package qsbk.app.remix.ui.user.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.reflect.TypeToken;
import com.soundcloud.android.crop.Crop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.config.AppServices;
import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.RemixLogger;
import app.config.CollectionUtils;
import app.config.UrlUtils;
import app.config.FileUtils;
import app.config.PackageUtils;
import app.config.PermissionUtils;
import app.config.PicGetHelper;
import app.config.LoginDataManager;

import app.core.ext.CommonExtKt;
import app.picker.DatePickerHelper;
import app.live.starter.AccountManager;

import lifecycle.PermissionRequester;
import lifecycle.ResultKeyHelper;
import lifecycle.ResultKeyed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.User;
import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.core.model.UserExtraValue;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.upload.UploadListener;
import qsbk.app.core.upload.UploadManager;
import qsbk.app.core.upload.UploadTask;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.UserPicSelectDialog;
import qsbk.app.core.widget.imagepicker.ImageInfo;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.user.UserPageFragment;
import qsbk.app.remix.ui.widget.UserGalleryDeleteDialog;

/**
 * Opened by router path and expects a User in the "data" extra; without one, initData cancels and
 * finishes the activity.
 */
@Route(path = "/user/edit")
public class EditActivity extends BaseActivity implements EditAlbumAdapter.OnItemClickListener, ResultKeyed {

    private static final String TAG = "EditActivity";

    /**
     * Request codes for screens started for a result; onActivityResult dispatches on them, and
     * KEY_GET_GALLERY is also passed to the image picker route.
     */
    private static final int REQ_CODE_INPUT = 1101;
    private static final int REQ_CODE_LABELS = 1102;
    private static final int REQ_CODE_VOICE_RECORD = 1103;
    private static final int KEY_GET_GALLERY = 945;

    private EditAdapter mAdapter;
    /**
     * Option configs per category from the edit config; getSubCatConfig searches them after
     * mMoreInfoConfig when a row has no options of its own.
     */
    private List<UserExtraCategory> mUserExtrasConfig;
    private UserExtraCategory mMoreInfoConfig;
    private RecyclerView mRecyclerView;
    private User mUser;
    /**
     * Category id to scroll to after loading; when it is -1 (the album category), a cancelled
     * sub-screen finishes the whole activity.
     */
    private int mOpenCategoryId = 0;
    /**
     * Version of the config currently applied, sent as conf_ver and compared with the server's
     * version before the cache is overwritten.
     */
    private int mConfigVersion = 0;
    /**
     * Rows shared with the adapter: each header entry is followed directly by its sub-rows, so
     * positions depend on this order.
     */
    private final List<UserExtraCategory> mData = new ArrayList<>();

    //相册上传
    public ArrayList<Object> mAlbums = new ArrayList<>();
    /**
     * Set when an upload reports a non-zero err, and shown instead of the generic success text
     * once the batch finishes.
     */
    private String mUploadResultTips;

    private PicGetHelper mPicGetHelper;
    /**
     * Local file path of the cropped avatar, set before submitAvatar reads it.
     */
    private String mSetAvatarLocalPath = null;
    /**
     * Sentinel for the add-photo slot; it is matched by reference, so only this instance counts as
     * the slot.
     */
    private final Object mAlbumAddItem = new Object();
    private UserPicSelectDialog mUserPicSelectDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    /**
     * Appends the add slot only while the list is under 8 and has no slot yet; e.g. 7 photos
     * become 8 items with the slot, while 8 photos get no slot.
     */
    private void addAlbumAddItem() {
        if (mAlbums.size() < 8 && !mAlbums.contains(mAlbumAddItem)) {
            mAlbums.add(mAlbumAddItem);
        }
    }

    /**
     * Linear search for the first row whose category matches; returns -1 when none does, and
     * callers check that before using the position.
     */
    private int getCategoryPosition(int category) {
        int pos = -1;
        for (int i = 0; i < mData.size(); i++) {
            UserExtraCategory item = mData.get(i);
            if (item.category == category) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Shared styling for every options picker; the caller passes the selection listener and calls
     * build.
     */
    private OptionsPickerBuilder getOptionsPickerBuilder(OnOptionsSelectListener optionsSelectListener) {
        return new OptionsPickerBuilder(this, optionsSelectListener)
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
                .setContentTextSize(23);
    }

    /**
     * Resolves the option config for a row: first from mMoreInfoConfig, then from each extras
     * config when the row has no options, otherwise it returns the row itself. When a config is
     * not loaded yet, loadEditConfig only starts a request, so this call continues with whatever
     * is already in memory.
     */
    private UserExtraCategory getSubCatConfig(UserExtraCategory subCategory) {
        if (subCategory == null)
            return null;
        if (mMoreInfoConfig == null) {
            loadEditConfig();
        } else {
            UserExtraCategory targetSubExtra = mMoreInfoConfig.getTargetSubCat(subCategory);
            if (targetSubExtra != null)
                return targetSubExtra;
        }
        if (subCategory.getOptionCats() == null) {
            if (CollectionUtils.isNullOrEmpty(mUserExtrasConfig)) {
                loadEditConfig();
            } else {
                for (UserExtraCategory item : mUserExtrasConfig) {
                    UserExtraCategory targetSubExtra = item.getTargetSubCat(subCategory);
                    if (targetSubExtra != null)
                        return targetSubExtra;
                }
            }
        }
        return subCategory;
    }

    /**
     * Finds a row by pid and returns (position, row), or (-1, null) when missing, so callers must
     * test first before touching second.
     */
    private Pair<Integer, UserExtraCategory> getSubCategoryItem(String pid) {
        int pos = -1;
        UserExtraCategory item = null;
        for (int i = 0; i < mData.size(); i++) {
            UserExtraCategory category = mData.get(i);
            if (TextUtils.equals(pid, category.pid)) {
                pos = i;
                item = category;
                break;
            }
        }
        return new Pair<>(pos, item);
    }

    /**
     * Turns picked images into pending Gallery items, adds them to the album and starts the upload
     * chain.
     */
    private void handleAlbumSelectResult(Intent data) {
        List<ImageInfo> mSelectPathList = CollectionUtils.castList(data.getSerializableExtra("paths"), ImageInfo.class);
        if (CollectionUtils.isNullOrEmpty(mSelectPathList)) {
            return;
        }
        long index = System.currentTimeMillis();
        List<Gallery> mTargetGalleryList = new ArrayList<>();
        for (int i = 0; i < mSelectPathList.size(); i++) {
            ImageInfo item = mSelectPathList.get(i);
            // Images under 640 pixels on either side are skipped with a toast, and the rest of the
            // batch is still processed.
            if (item.width < 640 || item.height < 640) {
                ToastUtils2.Short("分辨率小于640*640，请重新上传");
            } else {
                Gallery galleryItem = new Gallery();
                // Status 1 marks an item as waiting for upload; uploadAlbumImage and deleteGallery
                // both branch on this value.
                galleryItem.status = 1;
                galleryItem.galleryUrl = UrlUtils.urlDecode(item.getImageUrl());
                // Temporary ids are the current time plus the index, so items in one batch get
                // distinct ids until the server replaces them.
                galleryItem.id = index + i;
                mTargetGalleryList.add(galleryItem);
            }
        }
        if (CollectionUtils.isNullOrEmpty(mTargetGalleryList))
            return;
        // The slot is excluded from the capacity check: 6 photos plus the slot give size 7, so 2
        // new images pass (7+2 ≤ 9) and 3 are rejected (10 > 9).
        int addItemCount = mAlbums.contains(mAlbumAddItem) ? 1 : 0;
        if (mAlbums.size() + mTargetGalleryList.size() > addItemCount + 8) {
            ToastUtils2.Long(getString(R.string.feed_image_select_limit, 8));
            return;
        }
        // Removing the slot before appending and re-adding it afterwards keeps it at the end of
        // the list.
        mAlbums.remove(mAlbumAddItem);
        mAlbums.addAll(mTargetGalleryList);
        addAlbumAddItem();
        notifyAlbumItemChanged();
        startUploadAlbum();
    }

    /**
     * Takes the cropped file path from the crop result; an empty path does not start an upload.
     */
    private void handleCropResult(Intent data) {
        Uri uri = Crop.getOutput(data);
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            this.mSetAvatarLocalPath = path;
            submitAvatar();
        }
    }

    /**
     * Input screens return the field key in "from", the value in "content" and the row in "pos",
     * which defaults to 0.
     */
    private void handleInputResult(Intent data) {
        String from = data.getStringExtra("from");
        String content = data.getStringExtra("content");
        int pos = data.getIntExtra("pos", 0);
        commitSingle(from, content, pos);
    }

    /**
     * An empty or missing selection commits nothing and leaves the row unchanged.
     */
    private void handleLabelSelectResult(Intent intent) {
        List<UserExtraValue> selects = CollectionUtils.castList(intent.getSerializableExtra("data"), UserExtraValue.class);
        if (CollectionUtils.isNotNullAndEmpty(selects))
            commitLabels(intent.getStringExtra("from"), selects, intent.getIntExtra("pos", 0));
    }

    /**
     * Sets or clears the hint on the voice row from the "voice_label" flag; the row only exists
     * when updateData enabled voice intro.
     */
    private void handleVoiceRecordResult(Intent data) {
        Pair<Integer, UserExtraCategory> result = getSubCategoryItem("voice");
        if (result.first != -1) {
            result.second.tips = data.getBooleanExtra("voice_label", false) ? "去查看" : null;
            mAdapter.notifyItemChanged(result.first);
        }
    }

    /**
     * Parses a config string and applies it only when nothing is loaded yet or its version is
     * newer than mConfigVersion. A config missing extras or moreInfo clears the cache and yields
     * 0. A null parse result keeps the current version. E.g. with version 3 applied, a response
     * with version 3 is not applied and returns 3, so loadEditConfig does not re-store it.
     */
    private int initEditConfig(String response) {
        EditConfigResponse editConfig = AppServices.getGson().fromJson(response, new TypeToken<EditConfigResponse>() {
        }.getType());
        int localVersion = editConfig != null ? editConfig.version : mConfigVersion;
        if (mUserExtrasConfig == null || mMoreInfoConfig == null || mConfigVersion < localVersion) {
            if (editConfig == null || editConfig.extras == null || editConfig.moreInfo == null) {
                localVersion = 0;
                AccountStore.INSTANCE.setEditConfig("");
            } else {
                mUserExtrasConfig = editConfig.extras;
                mMoreInfoConfig = editConfig.moreInfo;
            }
        }
        return localVersion;
    }

    /**
     * Builds a two-level province/city option tree from the bundled location JSON. That JSON is an
     * array of objects with "province" and a "city" array of objects with "name".
     */
    private List<UserExtraCategory> initLocationOptions() {
        List<UserExtraCategory> options = new ArrayList<>();
        try {
            String locationRaw = FileUtils.getAssetLocationJson(this);
            JSONArray provinceList = new JSONArray(locationRaw);
            for (int i = 0; i < provinceList.length(); i++) {
                JSONObject provinceItem = provinceList.getJSONObject(i);
                String provinceName = provinceItem.getString("province");
                List<String> cityList = new ArrayList<>();
                JSONArray cities = provinceItem.getJSONArray("city");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject cityItem = cities.getJSONObject(j);
                    String cityName = cityItem.getString("name");
                    cityList.add(cityName);
                }
                UserExtraCategory sub = new UserExtraCategory();
                sub.name = provinceName;
                sub.options = cityList;
                options.add(sub);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return options;
    }

    // Keys that are not non-negative numbers (e.g. "-1", "headurl") are local keys
    private boolean isLocalKey(String key) {
        boolean isKeyLocal = true;
        try {
            // A null key also makes parseInt throw, so null is treated as local too.
            if (Integer.parseInt(key) >= 0) {
                isKeyLocal = false;
            }
        } catch (Exception ignore) {
        }
        return isKeyLocal;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void notifyAdapterDataChanged() {
        // Full refresh, used after updateData has rebuilt every row.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The album grid row is the one right after the header with category -1. Nothing is refreshed
     * when that header is absent (another user's profile) or the adapter is not created yet.
     */
    private void notifyAlbumItemChanged() {
        int pos = getCategoryPosition(-1);
        if (mAdapter != null && pos != -1)
            mAdapter.notifyItemChanged(pos + 1);
    }

    /**
     * Drops unsynced album changes by restoring from mUser.galleries, which changes only after a
     * successful order sync or delete.
     */
    private void revertAlbumItems() {
        mAlbums.clear();
        if (mUser.galleries != null) {
            mAlbums.addAll(mUser.galleries);
        }
        addAlbumAddItem();
        notifyAlbumItemChanged();
    }

    /**
     * The picker dialog is created once and reused; it also receives permission results in
     * onRequestPermissionsResult.
     */
    private void selectPic() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mUserPicSelectDialog == null)
            mUserPicSelectDialog = new UserPicSelectDialog(this, mPicGetHelper);
        mUserPicSelectDialog.show();
    }

    /**
     * Uses REQ_CODE_INPUT, so the chosen gender comes back through handleInputResult with the same
     * from and pos extras.
     */
    private void showGenderPickerDialog(String from, int pos) {
        ARouter.getInstance().build("/live/gender/picker")
                .withString("from", from)
                .withInt("pos", pos)
                .withTransition(R.anim.core_anim_scale_in, R.anim.core_anim_still_when_down)
                .navigation(this, REQ_CODE_INPUT);
    }

    /**
     * City options are read from assets the first time and cached on the row, so later opens skip
     * the file.
     */
    private void showLocationPickerView(UserExtraCategory sub, int pos) {
        if (sub.getOptionCats() == null) {
            sub.setOptionCats(initLocationOptions());
        }
        showSinglePickerView(sub, pos);
    }

    /**
     * Cancel puts the album back to the last synced state; retry uploads the same index again and
     * resumes the chain from there.
     */
    private void showRetryDialog(final int index) {
        hideSavingDialog();
        DialogBuilder.Builder retryDialogBuilder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                revertAlbumItems();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                uploadAlbumImage(index);
            }
        };
        retryDialogBuilder.message(getString(R.string.user_edit_upload_image_failed))
                .positiveAction(getString(R.string.user_edit_retry))
                .negativeAction(getString(R.string.setting_cancel))
                .setCancelable(true);
        AppServices.showDialogFragment(this, retryDialogBuilder, "edit_retry");
    }

    /**
     * Opens a one- or two-column picker built from the row's option entries; a row without options
     * opens nothing.
     */
    private void showSinglePickerView(UserExtraCategory sub, int pos) {
        if (sub == null || CollectionUtils.isNullOrEmpty(sub.getOptionCats()))
            return;
        final List<UserExtraCategory> options1Items = sub.getOptionCats();
        List<String> options1List = new ArrayList<>();
        // Stays null when no first-level entry has sub-options, which gives a single-column
        // picker.
        List<List<String>> options2List = null;
        for (UserExtraCategory options1 : options1Items) {
            options1List.add(options1.name);
            if (CollectionUtils.isNotNullAndEmpty(options1.options)) {
                if (options2List == null)
                    options2List = new ArrayList<>();
                options2List.add(options1.options);
            }
        }
        // The committed text is the chosen sub-option when the chosen entry has sub-options,
        // otherwise the entry's name.
        OptionsPickerView pickerView = getOptionsPickerBuilder((options1, options2, options3, v) -> {
            UserExtraCategory item = options1Items.get(options1);
            String content = item.name;
            if (CollectionUtils.isNotNullAndEmpty(item.options))
                content = item.options.get(options2);
            // Local keys such as "-1" are sent as a plain field; numeric pids are sent as an extra
            // that carries the option id.
            if (isLocalKey(sub.pid)) {
                commitSingle(sub.pid, content, pos);
            } else {
                commitExtra(sub.pid, new UserExtraValue(item.id, content), pos);
            }
        }).build();
        pickerView.setPicker(options1List, options2List);
        pickerView.show();
    }

    /**
     * The picked date is sent as a yyyy-MM-dd string, e.g. "1995-03-07".
     */
    private void showTimerPickerView(String from, int pos) {
        DatePickerHelper.show(this, (date, view) -> {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            commitSingle(from, formatter.format(date), pos);
        });
    }

    /**
     * Rebuilds every row from mUser in this order: avatar, name, optional voice, the basic header
     * with its rows, more info with its sub-rows, and, only for the own profile, the album header
     * and its single grid row.
     */
    private void updateData() {
        mData.clear();
        mData.add(UserExtraCategory.generate("headurl", "头像"));
        mData.add(UserExtraCategory.generate("name", "昵称"));

        // The voice row appears only for one package variant or in dev mode.
        boolean enableVoiceIntro = PackageUtils.isRemixMJ(this) || CommonExtKt.isDevMode();
        if (enableVoiceIntro) {
            String tips = AccountStore.isVoiceLabelRecord() ? "去查看" : null;
            mData.add(UserExtraCategory.generate("voice", "语音介绍", tips));
        }

        UserExtraCategory base = new UserExtraCategory();
        base.field = "基本资料";
        base.category = 0;
        List<UserExtraCategory> basicInfos = new ArrayList<>();
        // The own profile always lists each basic field; another user's profile lists only the
        // fields that have a value.
        if (mUser.isMe() || !mUser.isUndefinedGender()) {
            basicInfos.add(UserExtraCategory.generate("gender", "性别"));
        }
        if (mUser.isMe() || !TextUtils.isEmpty(mUser.birthday)) {
            basicInfos.add(UserExtraCategory.generate("birthday", "生日"));
        }
        if (mUser.isMe() || !TextUtils.isEmpty(mUser.height)) {
            basicInfos.add(UserExtraCategory.generate("height", "身高"));
        }
        if (mUser.isMe() || !TextUtils.isEmpty(mUser.weight)) {
            basicInfos.add(UserExtraCategory.generate("weight", "体重"));
        }
        base.subCats = basicInfos;
        mData.add(base);
        mData.addAll(basicInfos);

        UserExtraCategory selectCat = mUser.moreInfo;
        if (selectCat != null) {
            mData.add(selectCat);
            // The more-info sub-rows are the same objects as in mUser.moreInfo, so
            // updateItemContent's changes to them appear in the list.
            mData.addAll(mUser.moreInfo.subCats);
        }

        if (mUser.isMe()) {
            UserExtraCategory albumCat = new UserExtraCategory();
            albumCat.field = "相册管理";
            albumCat.category = -1;
            List<UserExtraCategory> albums = new ArrayList<>();
            albums.add(UserExtraCategory.generate("album", "最多上传8张照片，长按拖拽图片可调整顺"));

            // Each rebuild resets the album from mUser.galleries and discards pending local items.
            mAlbums.clear();
            if (mUser.galleries != null) {
                mAlbums.addAll(mUser.galleries);
            }
            addAlbumAddItem();
            albumCat.subCats = albums;
            mData.add(albumCat);
            mData.addAll(albums);
        }

        notifyAdapterDataChanged();
    }

    /**
     * Writes a committed value back into mUser so the row shows it at once, then refreshes row
     * pos.
     */
    private void updateItemContent(String key, Object value, int pos) {
        if ("headurl".equals(key)) {
            if (value instanceof String)
                mUser.headUrl = (String) value;
        } else if ("name".equals(key)) {
            if (value instanceof String)
                mUser.name = (String) value;
        } else if ("voice".equals(key)) {
            if (value instanceof String)
                mUser.voicePath = (String) value;
        } else if ("gender".equals(key)) {
            if (value instanceof String)
                mUser.gender = (String) value;
        } else if ("birthday".equals(key)) {
            if (value instanceof String)
                mUser.birthday = (String) value;
        } else if ("now_location".equals(key)) {
            RemixLogger.w(TAG, "illegal action");
        } else if ("height".equals(key) || "2".equals(key)) {
            String localHeight = mapRemoteValueToLocal(value);
            if (!TextUtils.isEmpty(localHeight)) {
                mUser.height = localHeight;
            }
        } else if ("weight".equals(key) || "7".equals(key)) {
            String localWeight = mapRemoteValueToLocal(value);
            if (!TextUtils.isEmpty(localWeight)) {
                mUser.weight = localWeight;
            }
        } else if (mUser.moreInfo != null && CollectionUtils.isNotNullAndEmpty(mUser.moreInfo.subCats)) {
            for (UserExtraCategory item : mUser.moreInfo.subCats) {
                if (TextUtils.equals(item.pid, key)) {
                    if (isLocalKey(key)) {
                        if (value instanceof String) {
                            List<UserExtraValue> selects = new ArrayList<>();
                            UserExtraValue select = new UserExtraValue();
                            select.value = (String) value;
                            selects.add(select);
                            item.selects = selects;
                        }
                    } else {
                        List<UserExtraValue> selects = CollectionUtils.castList(value, UserExtraValue.class);
                        if (CollectionUtils.isNotNullAndEmpty(selects)) {
                            item.selects = selects;
                        }
                    }
                    break;
                }
            }
        }
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * Reloads the full profile without feeds, stream or banner. mUser is replaced only when the
     * returned user is legal. The extras, more info and galleries from the response are then set
     * on whichever user is current, and the rows are rebuilt.
     */
    private void updateUserInfo() {
        RequestBuilder.get("https://api.app.example/v1/user/%1$s", mUser.getPlatformId())
                .tag("user_info")
                .params("query_source", mUser.getOriginStr())
                .params("query_source_id", mUser.getOriginIdStr())
                .params("without_feeds", "1", "without_stream", "1", "without_banner", "1")
                .onSuccessCallback(response -> {
                    User remote = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
                    });
                    if (User.isLegal(remote)) {
                        mUser = remote;
                        mAdapter.setUser(remote);
                    }
                    mUser.setExtrasAndMoreInfo(response);
                    mUser.galleries = BaseResponseExKt.getListResponse(response, "gallery", new TypeToken<List<Gallery>>() {
                    });
                    updateData();
                }).request();
    }

    /**
     * Shows the locally known data first; for the own profile it then refreshes from the server
     * and loads the config, and afterwards schedules the scroll.
     */
    private void loadData() {
        updateData();
        if (mUser.isMe()) {
            updateUserInfo();
            loadEditConfig();
        }
        onScheduleNextOpenCategory(mUser.isMe());
    }

    /**
     * 加载个人相关信息编辑的详细配置
     */
    private void loadEditConfig() {
        // conf_ver takes mConfigVersion when the builder is created, before onPreExecute applies
        // the cached config. On success the response is cached only when its version is newer than
        // the one now applied.
        RequestBuilder.get("https://api.app.example/v1/user/base/conf").tag("user_edit_conf").silent()
                .param("conf_ver", String.valueOf(mConfigVersion))
                .onPreExecute(
                        () -> mConfigVersion = initEditConfig(AccountStore.INSTANCE.getEditConfig())
                ).onSuccessCallback(
                        response -> {
                            int serverVersion = initEditConfig(response.response);
                            if (serverVersion > mConfigVersion) {
                                mConfigVersion = serverVersion;
                                AccountStore.INSTANCE.setEditConfig(response.response == null ? "" : response.response);
                            }
                        }
                ).request();
    }

    /**
     * Maps local ids to server field names: "-1" becomes "location" and "-2" becomes "intro". Any
     * other key, e.g. "name" or "birthday", is returned unchanged.
     */
    private String mapLocalIdToKeyIfNeed(String from) {
        String key = from;
        if (isLocalKey(from)) {
            if ("-1".equals(from))
                key = "location";
            else if ("-2".equals(from))
                key = "intro";
        }
        return key;
    }

    /**
     * A string passes through. A list yields the value of its first element when that element is a
     * UserExtraValue, and get(0) throws on an empty list. Anything else yields null, which callers
     * skip.
     */
    private String mapRemoteValueToLocal(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof List) {
            Object first = ((List<?>) value).get(0);
            if (first instanceof UserExtraValue)
                return ((UserExtraValue) first).value;
        }

        return null;
    }

    private void onScheduleNextOpenCategory(boolean mine) {
        // Posted so the scroll runs after the adapter has laid out the rows; nothing scrolls when
        // the category is not in the list.
        postDelayed(() -> {
            int pos;
            if ((pos = getCategoryPosition(mOpenCategoryId)) != -1)
                mRecyclerView.scrollToPosition(pos);
        });
    }

    /**
     * Posts the given fields as form parameters. Callers update local state right after this call,
     * without waiting for the response.
     */
    public void commitEdit(Map<String, String> data) {
        RequestBuilder.post("https://api.app.example/v1/user/modify")
                .params(data)
                .onPreExecute(() -> ToastUtils2.Short(R.string.register_commit_processing))
                .onSuccessCallback(response -> ToastUtils2.Short(R.string.request_committed))
                .request();
    }

    public void commitExtra(String pid, UserExtraValue value, int pos) {
        List<UserExtraValue> values = new ArrayList<>();
        values.add(value);
        commitExtras(pid, values, pos);
    }

    /**
     * Sends one category as JSON under "extra". E.g. pid "2" with id "5" and value "170" becomes
     * {"pid":"2","select":[{"id":"5","v":"170"}]}.
     */
    public void commitExtras(String pid, List<UserExtraValue> values, int pos) {
        Map<String, String> data = new HashMap<>();
        JSONObject category = new JSONObject();
        try {
            category.put("pid", pid);
            JSONArray selects = new JSONArray();
            for (UserExtraValue item : values) {
                JSONObject select = new JSONObject();
                select.put("id", item.id);
                select.put("v", item.value);
                selects.put(select);
            }
            category.put("select", selects);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("extra", category.toString());
        commitEdit(data);
        updateItemContent(pid, values, pos);
    }

    /**
     * Groups the selections by their parent pid in a TreeMap, so the groups are sent in pid string
     * order. E.g. (a,1),(b,3),(a,2) becomes [{"pid":"a","select":[1,2]},{"pid":"b","select":[3]}]
     * under "labels".
     */
    public void commitLabels(String pid, List<UserExtraValue> selects, int pos) {
        Map<String, String> data = new HashMap<>();
        JSONArray topCategories = new JSONArray();
        Map<String, List<Pair<String, String>>> group = new TreeMap<>(String::compareTo);
        for (UserExtraValue item : selects) {
            List<Pair<String, String>> items;
            if (!group.containsKey(item.pid)) {
                items = new ArrayList<>();
                group.put(item.pid, items);
            } else {
                items = group.get(item.pid);
            }
            items.add(new Pair<>(item.id, item.value));
        }
        for (Map.Entry<String, List<Pair<String, String>>> entry : group.entrySet()) {
            JSONObject category = new JSONObject();
            try {
                category.put("pid", entry.getKey());
                JSONArray subCategories = new JSONArray();
                for (Pair<String, String> item : entry.getValue()) {
                    JSONObject subItem = new JSONObject();
                    subItem.put("id", item.first);
                    subItem.put("v", item.second);
                    subCategories.put(subItem);
                }
                category.put("select", subCategories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            topCategories.put(category);
        }
        data.put("labels", topCategories.toString());
        commitEdit(data);
        // The matching more-info row gets one value per group with its chosen items as subs; the
        // row is refreshed only when more info exists.
        if (mUser.moreInfo != null && CollectionUtils.isNotNullAndEmpty(mUser.moreInfo.subCats)) {
            for (UserExtraCategory item : mUser.moreInfo.subCats) {
                if (TextUtils.equals(item.pid, pid)) {
                    try {
                        List<UserExtraValue> extras = new ArrayList<>();
                        for (Map.Entry<String, List<Pair<String, String>>> entry : group.entrySet()) {
                            UserExtraValue category = new UserExtraValue();
                            category.pid = entry.getKey();
                            List<UserExtraValue> subExtras = new ArrayList<>();
                            if (CollectionUtils.isNotNullAndEmpty(entry.getValue())) {
                                for (Pair<String, String> subItem : entry.getValue()) {
                                    subExtras.add(new UserExtraValue(subItem.first, subItem.second));
                                }
                            }
                            category.subs = subExtras;
                            extras.add(category);
                        }
                        item.selects = extras;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * The server key is mapped, but the local update keeps the raw id so it still matches the row
     * pid, e.g. "-2".
     */
    public void commitSingle(String from, String content, int pos) {
        Map<String, String> data = new HashMap<>();
        data.put(mapLocalIdToKeyIfNeed(from), content);
        commitEdit(data);
        updateItemContent(from, content, pos);
    }

    /**
     * Items with status 1 or 2 were never stored on the server, so they are only removed locally.
     * A status 0 item is deleted on the server by id and removed from both lists on success. Other
     * statuses are ignored.
     */
    public void deleteGallery(final int deletePos) {
        if (deletePos < 0 || deletePos > mAlbums.size() || !(mAlbums.get(deletePos) instanceof Gallery))
            return;

        final Gallery gallery = (Gallery) mAlbums.get(deletePos);
        switch (gallery.status) {
            case 2: //上传失败
            case 1: //待上传
                mAlbums.remove(gallery);
                addAlbumAddItem();
                notifyAlbumItemChanged();
                break;
            case 0: //普通删除
                showSavingDialog(R.string.share_delete_processing);
                RequestBuilder.post("https://api.app.example/v1/user/delete/gallery").tag("delete_gallery")
                        .param("id", gallery.id + "")
                        .onSuccessCallback(response -> {
                            ToastUtils2.Short(R.string.share_delete_success);
                            mAlbums.remove(gallery);
                            if (mUser.galleries != null)
                                mUser.galleries.remove(gallery);
                            // Marks the profile page for a reload so it shows the changed album.
                            UserPageFragment.sNeedRefresh = true;
                            addAlbumAddItem();
                            notifyAlbumItemChanged();
                        }).onFinished(this::hideSavingDialog).request();
                break;
        }
    }

    @Override
    public void finish() {
        // Edits to the own profile are pushed to the account and login stores on every way out
        // through finish.
        if (mUser != null && mUser.isMe()) {
            AccountManager.getInstance().setUser(mUser);
            LoginDataManager.getInstance().updateLoginData(mUser);
        }
        super.finish();
    }

    /**
     * Joins the ids of the Gallery entries in their current order and skips the slot. E.g. ids 11
     * and 12 plus the slot give "11,12", and an album with no photos gives "".
     */
    public String getUploadIdsStr() {
        boolean first = true;
        StringBuilder ids = new StringBuilder();
        if (mAlbums.size() > 0) {
            for (Object o : mAlbums) {
                if (o instanceof Gallery) {
                    Gallery g = (Gallery) o;
                    if (!first) {
                        ids.append(",");
                    }
                    first = false;
                    ids.append(g.id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * Reads the user, the category to open from "pos" and an optional more-info override from
     * "content". The adapter is attached here, so mRecyclerView must already be set by initView.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("data") != null) {
            mUser = (User) intent.getSerializableExtra("data");
            mOpenCategoryId = intent.getIntExtra("pos", mOpenCategoryId);
            Object stashed = intent.getSerializableExtra("content");
            if (stashed instanceof UserExtraCategory) {
                mUser.moreInfo = (UserExtraCategory) stashed;
            }
            setTitle(mUser.isMe() ? getResources().getString(R.string.user_edit) : "详细资料");
            mAdapter = new EditAdapter(this, mData, mUser);
            mRecyclerView.setAdapter(mAdapter);
            loadData();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void initView() {
        setUp();
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        AppServices.weakenRecyclerViewAnimations(mRecyclerView);
    }

    /**
     * A non-OK result finishes the activity only when it was opened on the album category. OK
     * results first go to the picture helper for the avatar flow, then are dispatched by request
     * code when there is data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            if (mOpenCategoryId == -1)
                finish();
            return;
        }
        mPicGetHelper.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case KEY_GET_GALLERY:
                    handleAlbumSelectResult(data);
                    break;
                case REQ_CODE_INPUT:
                    handleInputResult(data);
                    break;
                case REQ_CODE_LABELS:
                    handleLabelSelectResult(data);
                    break;
                case REQ_CODE_VOICE_RECORD:
                    handleVoiceRecordResult(data);
                    break;
                case Crop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The helper is created with the saved state here; selectPic and onActivityResult both use
        // it.
        mPicGetHelper = new PicGetHelper(this, savedInstanceState);
    }

    @Override
    public void onDeleteGallery(int deletePos) {
        if (isFinishing()) {
            return;
        }
        // Deletion starts only after the user confirms in the dialog.
        UserGalleryDeleteDialog dialog = new UserGalleryDeleteDialog(this, () -> deleteGallery(deletePos));
        dialog.show();
    }

    @Override
    public void onGetGallery(int count) {
        // The picker opens only when the second value of the result is true; otherwise a storage
        // permission explanation is shown. The callback returns null to satisfy its return type.
        PermissionRequester.writeStoragePermission(this, p -> {
            if (p.getSecond())
                ARouter.getInstance()
                        .build("/web/picker/image")
                        .withInt("count", count)
                        .navigation(this, KEY_GET_GALLERY);
            else
                PermissionUtils.askForPermission(this, getString(R.string.live_permission_storage_desc));
            return null;
        });
    }

    /**
     * Dispatches on the row pid. Height and weight look up their options under the numeric pids
     * "2" and "7". Rows with other pids open a single picker for type 1 or the multi-select screen
     * for type 2, and any other type does nothing.
     */
    public void onItemClick(int pos, UserExtraCategory item) {
        if (TextUtils.equals(item.pid, "headurl")) {
            this.selectPic();
        } else if (TextUtils.equals(item.pid, "name")) {
            ARouter.getInstance()
                    .build("/user/edit/input")
                    .withString("from", item.pid)
                    .withString("title", item.name)
                    .withString("content", mUser.getName())
                    .withString("hint", "请输入昵称")
                    .withInt("pos", pos)
                    .navigation(this, REQ_CODE_INPUT);
        } else if (TextUtils.equals(item.pid, "voice")) {
            ARouter.getInstance().build("/ovo/minevoice")
                    .withInt("type", 1)
                    .navigation(this, REQ_CODE_VOICE_RECORD);
        } else if (TextUtils.equals(item.pid, "gender")) {
            // Gender can only be set while it is undefined, except in dev mode.
            if (mUser.isUndefinedGender() || CommonExtKt.isDevMode())
                showGenderPickerDialog(item.pid, pos);
            else
                ToastUtils2.Short("无法更改性别");
        } else if (TextUtils.equals(item.pid, "birthday")) {
            showTimerPickerView(item.pid, pos);
        } else if (TextUtils.equals(item.pid, "now_location")) {
            RemixLogger.w(TAG, "illegal action");
        } else if (TextUtils.equals(item.pid, "height")) {
            showSinglePickerView(getSubCatConfig(UserExtraCategory.generate("2", "身高")), pos);
        } else if (TextUtils.equals(item.pid, "weight")) {
            showSinglePickerView(getSubCatConfig(UserExtraCategory.generate("7", "体重")), pos);
        } else if (TextUtils.equals(item.pid, "-1")) {
            showLocationPickerView(item, pos);
        } else if (TextUtils.equals(item.pid, "-2")) {
            ARouter.getInstance()
                    .build("/user/edit/input")
                    .withString("from", item.pid)
                    .withString("content", mUser.intro)
                    .withString("title", item.name)
                    .withInt("pos", pos)
                    .navigation(this, REQ_CODE_INPUT);
        } else {
            UserExtraCategory subCatConfig = getSubCatConfig(item);
            if (subCatConfig.type == 1) {
                showSinglePickerView(subCatConfig, pos);
            } else if (subCatConfig.type == 2) {
                ARouter.getInstance()
                        .build("/user/edit/multi/select")
                        .withString("from", item.pid)
                        .withSerializable("data", subCatConfig)
                        .withString("title", item.name)
                        .withInt("pos", pos)
                        .navigation(this, REQ_CODE_LABELS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded only on API 23 or later, and only when the avatar dialog has been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mUserPicSelectDialog != null) {
            mUserPicSelectDialog.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Posts the current photo order. With confirm, it shows progress and a result toast. On
     * success, the Gallery entries are copied into mUser.galleries, the base that revertAlbumItems
     * restores. On failure, the message is shown and the album is reverted.
     */
    public void requestSyncAlbumOrder(boolean confirm) {
        RequestBuilder.post("https://api.app.example/v1/user/sort/gallery").tag("change_gallery").silent()
                .param("ids", getUploadIdsStr())
                .onPreExecute(() -> {
                    if (confirm)
                        showSavingDialog(getString(R.string.video_uploading));
                }).onSuccess(object -> {
                    if (confirm) {
                        ToastUtils2.Short(
                                TextUtils.isEmpty(mUploadResultTips)
                                        ? getString(R.string.draft_upload_success)
                                        : mUploadResultTips
                        );
                        notifyAlbumItemChanged();
                    }
                    if (mUser.galleries == null) {
                        mUser.galleries = new ArrayList<>();
                    }
                    mUser.galleries.clear();
                    for (Object o : mAlbums) {
                        if (o instanceof Gallery)
                            mUser.galleries.add((Gallery) o);
                    }
                    UserPageFragment.sNeedRefresh = true;
                }).onFailed((code, msg) -> {
                    ToastUtils2.Short(msg);
                    revertAlbumItems();
                }).onFinished(this::hideSavingDialog)
                .request();
    }

    /**
     * Starts at index 0 and walks the whole album; items that are already uploaded are skipped by
     * uploadAlbumImage.
     */
    public void startUploadAlbum() {
        if (!mAlbums.isEmpty()) {
            mUploadResultTips = null;
            uploadAlbumImage(0);
        }
    }

    /**
     * Uploads the avatar uncompressed through a token request; on success, headUrl takes the
     * returned "headurl" and the avatar row is refreshed.
     */
    public void submitAvatar() {
        showSavingDialog();
        RequestBuilder tokenReq = RequestBuilder.post("https://api.app.example/v1/upload/head").silent();
        UploadTask task = new UploadTask()
                .setType(1)
                .setPath(mSetAvatarLocalPath)
                .params("user_id", mUser.getPlatformIdStr())
                .compress(false)
                .setUploadTokenGetBuilder(tokenReq)
                .setUploadListener(new UploadListener() {
                    @Override
                    public void onFailed(int code, String msg) {
                        hideSavingDialog();
                        ToastUtils2.Short(msg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        hideSavingDialog();
                        if (result != null) {
                            mUser.headUrl = result.optString("headurl");
                            Pair<Integer, UserExtraCategory> pair = getSubCategoryItem("headurl");
                            if (pair.first != -1)
                                mAdapter.notifyItemChanged(pair.first);
                        }
                    }
                });
        UploadManager.getInstance().newCall(task);
    }

    /**
     * Uploads album items one at a time, because each callback starts the next index. Items that
     * are not pending are skipped. Reaching the slot or the end of the list triggers the order
     * sync.
     */
    public void uploadAlbumImage(int index) {
        Object current = index < mAlbums.size() ? mAlbums.get(index) : mAlbumAddItem;
        if (current == mAlbumAddItem) {
            requestSyncAlbumOrder(true);
            return;
        }
        Gallery gallery = (Gallery) current;
        if (gallery.status == 1) {
            // Cancelling the progress dialog cancels every running upload.
            showSavingDialog(getString(R.string.video_uploading), true, dialog -> UploadManager.getInstance().cancelAll());
            RequestBuilder tokenReq = RequestBuilder.post("https://api.app.example/v1/upload/gallery").silent()
                    .param("id", String.valueOf(gallery.id));
            UploadTask task = new UploadTask()
                    .setType(1)
                    .setPath(gallery.galleryUrl.replace("file://", ""))
                    .params("id", String.valueOf(gallery.status == 1 ? 0L : gallery.id))
                    .compress(true)
                    .setUploadTokenGetBuilder(tokenReq)
                    .setUploadListener(new UploadListener() {
                        @Override
                        public void onFailed(int code, String msg) {
                            hideSavingDialog();
                            // Code -2109 marks the item as failed (status 2) and moves on to the
                            // next one; any other failure offers a retry of this index unless the
                            // activity is finishing.
                            if (code == -2109) {
                                ToastUtils2.Short(msg);
                                gallery.status = 2;
                                uploadAlbumImage(index + 1);
                            } else if (!isFinishing()) {
                                postDelayed(() -> showRetryDialog(index));
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            hideSavingDialog();
                            if (result != null) {
                                // A non-zero err keeps the uploaded item but records the message,
                                // which is shown when the batch ends.
                                if (result.optInt("err") != 0)
                                    mUploadResultTips = result.optString("err_msg");
                                Gallery newGallery = new Gallery();
                                newGallery.id = result.optLong("id");
                                newGallery.galleryUrl = result.optString("gallery_url");
                                newGallery.status = 0;
                                // Replacing the pending item with the server copy (status 0,
                                // server id) makes getUploadIdsStr send the real ids; the bounds
                                // check guards against the list having shrunk.
                                if (index < mAlbums.size())
                                    mAlbums.set(index, newGallery);
                                uploadAlbumImage(index + 1);
                            }
                        }
                    });
            UploadManager.getInstance().newCall(task);
        } else {
            uploadAlbumImage(index + 1);
        }
    }

    @Override
    public int getResultKey() {
        // Delegates to the shared helper, which derives the key from this activity.
        return ResultKeyHelper.getResultKey(this);
    }
}
