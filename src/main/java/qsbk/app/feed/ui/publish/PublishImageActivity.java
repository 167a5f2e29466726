/*
 * Lets the user pick images (the picker is asked for at most nine in all), reorder them by
 * dragging in a three-column grid, and publish them with the text gathered by PublishActivity.
 * Sending runs in three stages: one batch request gets an upload token per image, the images are
 * uploaded one at a time in list order with each returned id appended to mUploadIds, and a deliver
 * request then posts those ids. mIndex, mTotal and mProgress are shared by the upload callbacks
 * and feed a progress dialog, which a timer fills to 10 percent while tokens are fetched and the
 * uploads carry from 10 to 100. Results from the token request and the upload listener end in
 * uploadResult, which stops that timer.
 */
package qsbk.app.feed.ui.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppServices;
import app.config.CollectionUtils;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ToastUtils2;
import app.config.UrlUtils;

import org.json.JSONObject;

import com.alibaba.android.arouter.launcher.ARouter;

import app.stat.FeedStats;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.Topic;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.upload.UploadListener;
import qsbk.app.core.upload.UploadManager;
import qsbk.app.core.upload.UploadTask;
import qsbk.app.core.upload.UploadToken;
import qsbk.app.core.widget.SpaceItemDecoration;
import qsbk.app.core.widget.imagepicker.ImageInfo;
import qsbk.app.core.widget.imagepreview.PublishImagePreviewActivity;
import qsbk.app.core.widget.imagepreview.UserImagePreviewActivity;
import qsbk.app.feed.R;
import qsbk.app.feed.widget.dragimage.GalleryAdapter;
import qsbk.app.feed.widget.dragimage.GalleryTouchHelperCallback;

import touch.ItemTouchCallback;

@Route(path = "/feed/publish/image")
public class PublishImageActivity extends PublishActivity implements ItemTouchCallback {
    private static final String TAG = "PublishImageActivity";

    public static void launch(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, Topic topic) {
        Intent intent = new Intent();
        intent.setClass(context, PublishImageActivity.class);
        // Without a topic the intent carries no "topic" extra at all.
        if (topic != null) {
            intent.putExtra("topic", topic);
        }
        context.startActivity(intent);
    }

    /**
     * Lets onActivityResult tell a preview result apart from a picker result.
     */
    private final static int REQUEST_PREVIEW = 11111;
    private final static int PUBLISH_IMAGE_MAX_COUNT = 9;

    private final ArrayList<Object> mItems = new ArrayList<>();
    private GalleryAdapter mAdapter;
    /**
     * Token i is used for the image at mItems position i.
     */
    private ArrayList<UploadToken> mUploadTokens;
    /**
     * Filled in upload order, so the delivered ids follow the order of mItems.
     */
    private ArrayList<Long> mUploadIds;
    /**
     * mIndex is the current position in both mUploadTokens and mItems, mTotal is the token count,
     * and mProgress is the percentage shown in the dialog.
     */
    private int mIndex, mTotal, mProgress;

    /**
     * Sends the image count as "c". On success it starts the serial upload. On failure it runs the
     * real-name check, then reports through uploadResult.
     */
    private void getUploadPictureToken() {
        RemixLogger.d(TAG, "getUploadPictureToken");
        RequestBuilder.url("https://api.feedapp.example/v1/community/batch/upload/pic").post()
                .param("c", "" + mItems.size())
                .onSuccessCallback(response -> {
                    RemixLogger.d(TAG, "getUploadPictureToken: success");
                    // The token stage counts as the first 10 percent, and the upload formula
                    // starts from this floor.
                    mProgress = 10;

                    notifyUploadProgress();
                    // Drops ids left by an earlier failed attempt, so a retry delivers only ids
                    // from this run.
                    mUploadIds.clear();

                    mUploadTokens = AppServices.fromJson(response.getSimpleDataStr("feeds"), new TypeToken<ArrayList<UploadToken>>() {
                    });
                    // An empty or unparsable token list is reported as a failure, so no upload
                    // or delivery follows.
                    if (mUploadTokens == null || mUploadTokens.isEmpty()) {
                        uploadResult(-1, null);
                        return;
                    }
                    // Uploads run once per token, pairing each token with the image at the same
                    // index.
                    mTotal = mUploadTokens.size();
                    mIndex = 0;
                    //just do serial upload
                    uploadPicture();
                })
                .onFailed((code, message) -> {
                    RemixLogger.d(TAG, "getUploadPictureToken: failed");
                    checkRealNameVerify(code, message);
                    uploadResult(code, message);
                }).request();
    }

    private final Runnable mRefreshUploadProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Climbs one point per second while below 10 and stops rescheduling itself at 10. The
            // dialog is refreshed on every run, including the last.
            if (mProgress < 10) {
                mProgress++;
                postDelayed(this, 1000);
            }
            notifyUploadProgress();
        }
    };

    private void notifyUploadProgress() {
        String title = getString(R.string.video_uploading_progress, mProgress);
        showSavingDialog(title);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateAdapterDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * just serial upload
     */
    private void uploadPicture() {
        // Both lookups use mIndex, so the token and the image share a position. If either is
        // unusable, the method only logs and returns.
        UploadToken uploadToken = CollectionUtils.get(mUploadTokens, mIndex);
        Object object = CollectionUtils.get(mItems, mIndex);
        if (uploadToken == null || !(object instanceof Gallery)) {
            RemixLogger.w(TAG, "uploadPicture: uploadToken is null or " +
                    "galleryObj is not Gallery, return");
            return;
        }
        Gallery galleryObj = (Gallery) object;
        UploadTask task = new UploadTask()
                .setType(1)
                .setPath(galleryObj.galleryUrl.replace("file://", ""))
                .setUploadKeyToken(uploadToken)
                .params("id", String.valueOf(galleryObj.status == 1 ? 0 : galleryObj.id))
                .compress(true)
                .setUploadListener(new UploadListener() {
                    @Override
                    public void onProgressUpdate(double progress) {
                        RemixLogger.d(TAG, "upload uploadProgress " + progress);
                        // Maps each image's share of the remaining 90 points onto the bar.
                        // Example: mTotal 3, mIndex 1, progress 0.5 gives (1.5 × 90 / 3) + 10 =
                        // 55. Math.max keeps the bar from moving backwards.
                        mProgress = Math.max(mProgress, (int) ((mIndex + progress) * 90 / mTotal) + 10);
                        // Posted to the UI thread because this updates the dialog.
                        runOnUiThread(() -> notifyUploadProgress());
                    }

                    @Override
                    public void onSuccess(JSONObject info) {
                        if (info != null) {
                            // A missing "id" in the response is stored as 0.
                            mUploadIds.add(info.optLong("id"));
                            ++mIndex;
                            // Each success starts the next upload from inside the listener, so
                            // images never upload in parallel. After the last one the result is
                            // reported as code 0.
                            if (mIndex < mTotal) {
                                uploadPicture();
                            } else {
                                uploadResult(0, null);
                                hideSavingDialog();
                            }
                        } else {
                            // A success without a response body counts as failure code -1.
                            uploadResult(-1, null);
                            hideSavingDialog();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        hideSavingDialog();
                        uploadResult(code, message);
                    }
                });
        UploadManager.getInstance().newCall(task);
    }

    /**
     * Code 0 means every image uploaded and triggers delivery. Any other code is a failure.
     */
    private void uploadResult(int code, @Nullable String msg) {
        RemixLogger.d(TAG, "upload result " + code);
        // Stops the timer first, so it cannot show the dialog again after it has been hidden.
        removeDelayed(mRefreshUploadProgressRunnable);
        if (code == 0) {
            RequestBuilder.post("https://api.feedapp.example/v1/community/deliver")
                    .params(() -> {
                        Map<String, String> map = new HashMap<>();
                        map.put("res_type", "0");
                        map.put("content", getPublishContent());
                        StringBuilder sb = new StringBuilder();
                        // Joins ids with commas, e.g. [5, 7, 9] becomes "5,7,9". The list has at
                        // least one entry here, because code 0 is only reported after the last
                        // upload succeeds.
                        sb.append(mUploadIds.get(0));
                        for (int i = 1; i < mUploadIds.size(); i++) {
                            sb.append(",").append(mUploadIds.get(i));
                        }
                        map.put("ids", sb.toString());
                        if (mTopic != null) {
                            map.put("topic_id", String.valueOf(mTopic.id));
                        }
                        return map;
                    })
                    .onSuccess(t -> {
                        hideSavingDialog();
                        onDeleteDraft();
                        String tip = t.optString("msg");
                        ToastUtils2.Long(TextUtils.isEmpty(tip) ? getString(R.string.video_upload_success) : tip);
                        // Bumps the signed-in user's post count locally after a successful
                        // publish.
                        AppServices.getInstance().getUserInfoProvider().getUser().communityCount += 1;
                        FeedStats.statFeedPost(false);
                        finish();
                    })
                    .onFailed((failCode, failMsg) -> {
                        hideSavingDialog();
                        // Re-enables sending so the user can retry. Tokens and ids are fetched
                        // again on the next click.
                        mSendBtn.setEnabled(true);
                    }).request();
        } else {
            // The failure feedback is posted to the handler rather than run inline.
            postDelayed(() -> {
                // Codes -1730 and -1731 get no generic failure toast. The token-failure path
                // passes them to checkRealNameVerify first.
                if (code != -1730 && code != -1731) {
                    ToastUtils2.Long(R.string.video_upload_fail);
                }
                hideSavingDialog();
                mSendBtn.setEnabled(true);
            });
        }
    }

    @Override
    public int getPublishTypeContentId() {
        return R.layout.activity_publish_image;
    }

    @Override
    public void initView() {
        super.initView();
        final RecyclerView image = findViewById(R.id.recyclerview);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 2 in a pool private to this grid.
        pool.setMaxRecycledViews(2, 20);
        image.setRecycledViewPool(pool);

        mUploadIds = new ArrayList<>();
        // The adapter works on mItems itself, so its edits and drags change the list that gets
        // uploaded.
        mAdapter = new GalleryAdapter(mItems, this, PUBLISH_IMAGE_MAX_COUNT, true);
        mAdapter.setItemClickListener(new GalleryAdapter.GalleryItemListener() {
            @Override
            public void onItemClick(int position) {
                // The preview gets the whole list and returns the edited list under
                // REQUEST_PREVIEW.
                UserImagePreviewActivity.buildParams(getActivity())
                        .setGalleriesOfObj(mItems)
                        .setPosition(position)
                        .setRequestCode(REQUEST_PREVIEW)
                        .launch(PublishImagePreviewActivity.class);
            }

            @Override
            public void onItemDelete(int position) {
                // Re-evaluates the send button after the adapter removes an image.
                setSendBtnEnabled();
            }
        });
        image.setLayoutManager(new GridLayoutManager(this, 3));
        image.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2Px(5)));
        GalleryTouchHelperCallback callback = new GalleryTouchHelperCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(image);
        image.setAdapter(mAdapter);
        AppServices.weakenRecyclerViewAnimations(image);
    }

    @Override
    public void toPickerContent() {
        // Asks the picker only for the remaining slots. Example: 4 images already chosen means a
        // request for 5.
        if (mItems.size() < PUBLISH_IMAGE_MAX_COUNT) {
            ARouter.getInstance().build("/web/picker/image")
                    .withInt("count", PUBLISH_IMAGE_MAX_COUNT - mItems.size())
                    .navigation(this, GalleryAdapter.KEY_GET_GALLERY);
        } else {
            ToastUtils2.Long(getString(R.string.feed_image_select_limit, PUBLISH_IMAGE_MAX_COUNT));
        }
    }

    @Override
    public Object getPublishFeed() {
        // Returns the live list, not a copy.
        return mItems;
    }

    @Override
    public boolean isPublishFeedEmpty() {
        return CollectionUtils.isNullOrEmpty(mItems);
    }

    @Override
    public void setPublishFeed(String extras) {
        // A restored draft is appended to any images already in the list.
        List<Gallery> list = AppServices.getGson().fromJson(extras, new TypeToken<ArrayList<Gallery>>() {
        }.getType());
        if (list != null) {
            mItems.addAll(list);
            updateAdapterDataChanged();
        }
    }

    @Override
    public void onSendBtnClicked() {
        // A true result from checkPublishContent ends the send here.
        if (checkPublishContent()) {
            return;
        }
        if (!isPublishFeedEmpty()) {
            mSendBtn.setEnabled(false);
            // Resets the bar and starts the timer before the token request goes out.
            mProgress = 0;
            notifyUploadProgress();
            postDelayed(mRefreshUploadProgressRunnable);
            getUploadPictureToken();
        } else {
            ToastUtils2.Short(R.string.feed_image_select_hint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is only reached for RESULT_OK with data present.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == GalleryAdapter.KEY_GET_GALLERY) {
                final ArrayList<ImageInfo> imageInfos = CollectionUtils.castArrayList(data.getSerializableExtra("paths"), ImageInfo.class);
                if (imageInfos == null || imageInfos.size() == 0) {
                    return;
                }
                final ArrayList<Gallery> items = new ArrayList<>();
                for (int i = 0; i < imageInfos.size(); i++) {
                    Gallery item = new Gallery();
                    // Status 1 marks a new local image, which uploadPicture sends with id 0.
                    item.status = 1;
                    item.galleryUrl = UrlUtils.urlDecode(imageInfos.get(i).getImageUrl());
                    // Time plus the loop index keeps ids distinct within one batch, e.g. t, t+1,
                    // t+2.
                    item.id = System.currentTimeMillis() + i;
                    items.add(item);
                }

                // The batch is taken whole or not at all: the combined count must be at most 10,
                // otherwise nothing is added.
                if (mItems.size() + items.size() <= 10) {
                    mItems.addAll(items);
                    updateAdapterDataChanged();
                } else {
                    ToastUtils2.Short(R.string.user_edit_gallery_error);
                }
            } else if (requestCode == REQUEST_PREVIEW) {
                // The preview result replaces the list outright, so deletions and reordering made
                // there carry over. An empty result leaves the grid empty.
                mItems.clear();
                List<Gallery> infos = CollectionUtils.castArrayList(data.getSerializableExtra("galleries"), Gallery.class);
                if (infos != null && !infos.isEmpty()) {
                    mItems.addAll(infos);
                }
                updateAdapterDataChanged();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {
        // 交换数据位置
        if (oldPosition < newPosition) {
            // Adjacent swaps move one item and shift the others by one place. Example: moving 0 to
            // 3 swaps (0,1), (1,2), (2,3), so the moved item lands at 3 and items 1 to 3 each
            // shift down one place.
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        // Notified only after mItems matches the new order.
        mAdapter.notifyItemMoved(oldPosition, newPosition);
    }
}
