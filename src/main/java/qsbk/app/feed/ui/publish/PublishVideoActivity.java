/*
 * Lets the user choose one video, preview it, and publish it with the text gathered by
 * PublishActivity. Sending starts a progress timer and gives an UploadTask, run by UploadManager,
 * the unsent token request. The task's listener calls doUploadResult, which posts a deliver
 * request with the returned id. mProgress is reset on each send, and within an attempt both the
 * timer and the upload listener only raise it. When launched by request code with
 * FROM_ANCHOR_AUTH, delivery is flagged as an auth video and the activity returns
 * FROM_ANCHOR_AUTH_UPLOAD_SUCC as its result.
 */
package qsbk.app.feed.ui.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ToastUtils2;

import app.stat.FeedStats;

import org.json.JSONObject;

import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.Topic;
import qsbk.app.core.upload.UploadListener;
import qsbk.app.core.upload.UploadManager;
import qsbk.app.core.upload.UploadTask;
import qsbk.app.feed.R;
import qsbk.app.live.ui.upload.VideoSelectPlayActivity;
import qsbk.app.live.ui.upload.VideoUploadActivity;

@Route(path = "/feed/publish/video")
public class PublishVideoActivity extends PublishActivity {
    private static final String TAG = "PublishVideoActivity";

    /**
     * Compared with the "from" extra to flag an auth video on delivery.
     */
    public static final int FROM_ANCHOR_AUTH = 1;

    private static final int REQUEST_SELECT_VIDEO = 10011;

    private SimpleDraweeView ivVideo;

    private ImageView ivPlay;

    private ImageView ivDelete;

    /**
     * Result code set on a successful auth-video publish.
     */
    public static final int FROM_ANCHOR_AUTH_UPLOAD_SUCC = 11;

    /**
     * Null means no video is chosen; isPublishFeedEmpty and the send check both test it.
     */
    private FeedItem mVideo;

    public static void launch(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, Topic topic) {
        Intent intent = new Intent();
        intent.setClass(context, PublishVideoActivity.class);
        if (topic != null) {
            intent.putExtra("topic", topic);
        }
        context.startActivity(intent);
    }

    /**
     * The request code also becomes the "from" extra, so only callers passing FROM_ANCHOR_AUTH get
     * the auth behaviour.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishVideoActivity.class);
        intent.putExtra("from", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isPublishFeedEmpty() {
        return mVideo == null;
    }

    @Override
    public Object getPublishFeed() {
        return mVideo;
    }

    @Override
    public int getPublishTypeContentId() {
        return R.layout.activity_publish_video;
    }

    @Override
    public void initView() {
        super.initView();

        ivVideo = findViewById(R.id.iv_video);
        ivPlay = findViewById(R.id.iv_play);
        ivDelete = findViewById(R.id.iv_delete);

        ivVideo.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        // The other launchers send no "from" extra, so it stays 0 for them.
        from = getIntent().getIntExtra("from", 0);
    }


    private void getUploadVideoToken(final String videoPath) {
        RemixLogger.d(TAG, "upload getUploadVideoToken");
        // Built here but never sent by the activity; it goes to the task through
        // setUploadTokenGetBuilder.
        RequestBuilder requestBuilder =
                RequestBuilder.post("https://api.feedapp.example/v1/community/upload/video")
                        .param("offset", "0")
                        .param("origin_sound", "1");
        final UploadTask task = new UploadTask()
                .setType(2)
                .setPath(videoPath)
                .params("token", UserHelper.getToken())
                .params("creator_id", UserHelper.getUserPlatformIdStr())
                .setUploadTokenGetBuilder(requestBuilder)
                .setUploadListener(new UploadListener() {
                    @Override
                    public void onProgressUpdate(double progress) {
                        // Example: a progress of 0.42 shows 42 unless the timer has already passed
                        // it.
                        mProgress = Math.max((int) (100 * progress), mProgress);
                        notifyUploadProgress();
                    }

                    @Override
                    public void onSuccess(JSONObject info) {
                        // Passes the response on; a null response is still treated as failure
                        // there.
                        doUploadResult(true, info);
                        hideSavingDialog();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        hideSavingDialog();
                        RemixLogger.d(TAG, "upload getUploadVideoToken failed");
                        checkRealNameVerify(code, message);
                        doUploadResult(false, null);
                    }
                });
        UploadManager.getInstance().newCall(task);
    }

    private int mProgress;

    /**
     * Climbs one point per second up to 100 while the upload runs, refreshing the dialog on each
     * tick.
     */
    private Runnable mRefreshUploadProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgress < 100) {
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

    /**
     * Read from the launch intent in initView.
     */
    public int from;

    @Override
    public void toPickerContent() {
        // The chosen video comes back through onActivityResult under REQUEST_SELECT_VIDEO.
        VideoUploadActivity.launch(this, REQUEST_SELECT_VIDEO);
    }

    private void doUploadResult(boolean success, JSONObject response) {
        RemixLogger.d(TAG, "upload result " + success);
        // Stops the timer before either branch hides the dialog.
        removeDelayed(mRefreshUploadProgressRunnable);
        if (success && response != null) {
            RequestBuilder.post("https://api.feedapp.example/v1/community/deliver")
                    .params(() -> {
                        Map<String, String> map = new HashMap<>();
                        map.put("res_type", "1");
                        map.put("content", getPublishContent());
                        // A missing "id" in the upload response is sent as "0".
                        map.put("ids", String.valueOf(response.optLong("id")));
                        if (from == FROM_ANCHOR_AUTH) {
                            map.put("as_auth_video", "1");
                        }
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
                        if (from == FROM_ANCHOR_AUTH) {
                            // Only anchor-auth launches get a result code; other callers get none
                            // set here.
                            setResult(FROM_ANCHOR_AUTH_UPLOAD_SUCC);
                        }
                        AppServices.getInstance().getUserInfoProvider().getUser().communityCount += 1;
                        FeedStats.statFeedPost(true);
                        finish();
                    })
                    .onFailed((code, msg) -> {
                        hideSavingDialog();
                        mSendBtn.setEnabled(true);
                    }).request();
        } else {
            // The failure toast, dialog hide and button re-enable are posted to the handler, not
            // run inline.
            postDelayed(() -> {
                ToastUtils2.Long(R.string.video_upload_fail);
                hideSavingDialog();
                mSendBtn.setEnabled(true);
            });
        }
    }

    @Override
    public void setPublishFeed(String extras) {
        // A restored draft replaces any chosen video; the preview is only redrawn if the restored
        // path is non-empty.
        mVideo = AppServices.getGson().fromJson(extras, new TypeToken<FeedItem>() {
        }.getType());

        setVideoContent();
    }

    private boolean setVideoContent() {
        boolean video;
        // The preview needs both a video and a non-empty path.
        if (video = (mVideo != null && !TextUtils.isEmpty(mVideo.videoUrl))) {
            ivVideo.setImageURI(UriUtil.getUriForFile(new File(mVideo.videoUrl)));
            // Always uses the smaller side over the larger, so the ratio stays at or below 1.
            // Example: 1920×1080 and 1080×1920 both give 0.5625. A zero dimension keeps the
            // current ratio.
            if (mVideo.width > 0 && mVideo.height > 0) {
                if (mVideo.height < mVideo.width) {
                    ivVideo.setAspectRatio((float) mVideo.height / mVideo.width);
                } else {
                    ivVideo.setAspectRatio((float) mVideo.width / mVideo.height);
                }

            }
            ivPlay.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }
        // On false, the views keep whatever they showed before.
        return video;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both branches use REQUEST_SELECT_VIDEO, so a replacement from either screen reloads
        // mVideo.
        if (id == R.id.iv_video || id == R.id.iv_play) {
            if (mVideo != null) {
                VideoSelectPlayActivity.launch(this, mVideo, REQUEST_SELECT_VIDEO);
            } else {
                VideoUploadActivity.launch(this, REQUEST_SELECT_VIDEO);
            }
        } else if (id == R.id.iv_delete) {
            doDelete();
        }
    }

    private void doDelete() {
        mVideo = null;
        // Clears the image and sets the ratio back to 1 to show an empty square.
        ivVideo.setImageURI((String) null);
        ivVideo.setAspectRatio(1);
        ivPlay.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        setSendBtnEnabled();
    }

    @Override
    public void onSendBtnClicked() {
        if (checkPublishContent()) {
            return;
        }
        if (mVideo != null) {
            mSendBtn.setEnabled(false);
            mProgress = 0;
            notifyUploadProgress();
            postDelayed(mRefreshUploadProgressRunnable);
            getUploadVideoToken(mVideo.videoUrl);
        } else {
            ToastUtils2.Short(R.string.feed_video_select_hint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_VIDEO
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // Replaces the current video even when the returned one turns out unusable.
            mVideo = (FeedItem) data.getSerializableExtra("data");
            if (!setVideoContent()) {
                ToastUtils2.Short(R.string.user_edit_video_not_found);
            }

        }
        // Unlike the image screen, super always runs here, whatever the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
