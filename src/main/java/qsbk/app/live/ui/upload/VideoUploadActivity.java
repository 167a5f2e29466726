/*
 * Lists short portrait videos from the device's media store in a three-column grid and returns
 * either the one the user picks or a freshly recorded one to its caller. loadData queries the
 * store on a single worker thread and filters each row by duration and orientation. It hands the
 * accepted rows to postDelayed, where they are appended to mVideos and the adapter is refreshed.
 * Tapping a video opens VideoSelectPlayActivity, and its confirmed result is forwarded unchanged.
 * Tapping the capture tile starts the system recorder, writing to mCaptureVideoPath, and
 * onActivityResult builds the returned FeedItem from that path and the recording's width and
 * height.
 */
package qsbk.app.live.ui.upload;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.AppSettingsUtils;
import app.config.ReflectUtils;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import app.remix2.FileUtils;
import app.remix2.RemixDirs;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.FeedItem;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.SpaceItemDecoration;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/live/picker/video")
public class VideoUploadActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener<FeedItem> {
    public static final int REQUEST_SELECT_VIDEO = 10011;
    public static final int REQUEST_FOR_CAMERA = 10012;
    public static final int REQUEST_CODE_RECORD_VIDEO = 10013;
    /**
     * This sentinel id marks the capture tile rather than a stored video; both onItemClick and
     * VideoUploadAdapter branch on it.
     */
    public static final int ITEM_ID_CAPTURE = Integer.MIN_VALUE;
    private VideoUploadAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;

    /**
     * The list is passed to the adapter at construction; the posted runnables append to it and
     * then call notifyDataSetChanged.
     */
    private List<FeedItem> mVideos = new ArrayList<>();
    /**
     * The executor is created in loadData and shut down with shutdownNow in onDestroy.
     */
    private ExecutorService mThreadExecutor;

    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, VideoUploadActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    @Override
    public void initData() {
        mAdapter = new VideoUploadAdapter(this, mVideos);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid has three columns separated by 2 dp of spacing.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2Px(2)));
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        try {
            // A single worker thread keeps the cursor walk and the per-file metadata reads off the
            // calling thread.
            mThreadExecutor = Executors.newSingleThreadExecutor();
            mThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    List<FeedItem> videos = new ArrayList<>();
                    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION};
                    // DURATION is in milliseconds, so only clips shorter than 31 seconds are
                    // listed: 30999 passes and 31000 does not. This fits the 30-second recording
                    // limit.
                    String selection = MediaStore.Video.Media.DURATION + "<31000";
                    // Sorting by descending id puts the most recently added videos first in the
                    // grid.
                    String sortOrder = MediaStore.Video.Media._ID + " desc";
                    Cursor c = getApplicationContext().getContentResolver().query(contentUri,
                            projection, selection, null, sortOrder);

                    if (c != null && c.moveToFirst()) {
                        do {
                            try {
                                FeedItem video = new FeedItem();
                                video.id = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
                                video.videoUrl = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                // set duration temporary.
                                video.createdAt = String.valueOf(c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                                // Rows without a path are skipped. Inside a do-while, continue
                                // jumps to the loop condition, so the cursor still advances and
                                // the isFinishing check still runs.
                                if (TextUtils.isEmpty(video.videoUrl)) continue;
                                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                String widthValue;
                                String heightValue;
                                String rotationValue;
                                try {
                                    // Each file is opened to read its real dimensions and
                                    // rotation. Releasing the retriever in finally frees it even
                                    // when a read throws.
                                    retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(video.videoUrl)));
                                    widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                } finally {
                                    retriever.release();
                                }
                                // A null or non-numeric metadata value makes parseInt throw; the
                                // catch below logs it and that row is dropped.
                                int videoWidth = Integer.parseInt(widthValue);
                                int videoHeight = Integer.parseInt(heightValue);
                                int videoRotation = Integer.parseInt(rotationValue);
                                // A frame stored wider than tall counts as portrait only when
                                // rotated 90 or 270 degrees, and a tall or square frame only at 0
                                // or 180. For example, 1920x1080 at 90 is kept, 1080x1920 at 0 is
                                // kept, and 1920x1080 at 0 is skipped.
                                boolean isPortrait = videoWidth > videoHeight
                                        ? videoRotation == 90 || videoRotation == 270
                                        : videoRotation == 0 || videoRotation == 180;
                                if (!isPortrait) continue;

                                // Width and height are stored as encoded, before rotation is
                                // applied.
                                video.width = videoWidth;
                                video.height = videoHeight;
                                videos.add(video);
                                // Every tenth accepted video flushes a batch, so the grid fills
                                // while the scan continues. The copy is required because videos is
                                // cleared right after posting.
                                if (videos.size() >= 10) {
                                    final List<FeedItem> batch = new ArrayList<>(videos);
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVideos.addAll(batch);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    videos.clear();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } while (c.moveToNext() && !isFinishing());
                    }
                    // The cursor is closed after the loop, including when moveToFirst found no
                    // rows.
                    if (c != null) {
                        c.close();
                    }

                    // The final post appends the remainder, between 0 and 9 items. It shows the
                    // empty text only when no video at all was accepted.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideos.addAll(videos);
                            mAdapter.notifyDataSetChanged();
                            if (mVideos.isEmpty()) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.feed_video_select));
        setUp();
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmptyView = findViewById(R.id.tv_empty);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmation from the preview screen already carries the FeedItem under "data", so it
        // is passed straight back to this screen's caller.
        if (requestCode == REQUEST_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_RECORD_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            // The returned Uri is used only to read the dimensions. The item's path comes from
            // mCaptureVideoPath, set in onItemClick before the recorder started. No id or duration
            // is set on this item.
            Uri videoUri = data.getData();
            if (videoUri != null) {
                FeedItem video = new FeedItem();
                video.videoUrl = mCaptureVideoPath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getApplicationContext(), videoUri);
                int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                video.width = videoWidth;
                int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                video.height = videoHeight;
                Intent video_data = new Intent();
                video_data.putExtra("data", video);
                setResult(RESULT_OK, video_data);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the scan thread, and the scan loop also stops on its own once
        // isFinishing is true.
        if (mThreadExecutor != null && !mThreadExecutor.isShutdown()) {
            mThreadExecutor.shutdownNow();
            mThreadExecutor = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request code 1002 is denied on Android 6.0 or later, a dialog is shown that leads
        // to the app's system settings page.
        if (requestCode == 1002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            askForPermission();
        }
    }

    private void askForPermission() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.require_camera_permission)
                .setNegativeButton(R.string.setting_cancel, null)
                .setPositiveButton(getString(R.string.permission_to_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClickTracker.onClick(dialog, which);
                        AppSettingsUtils.jumpAppDetailSettings(getActivity());
                    }
                })
                .create()
                .show();
    }

    private String mCaptureVideoPath;

    @Override
    public void onItemClick(BaseQuickAdapter<FeedItem, BaseViewHolder> adapter, View view, int position) {
        FeedItem item = adapter.getItem(position);
        // A null item, for example from a position outside the list, is ignored.
        if (item == null) return;
        if (item.id == ITEM_ID_CAPTURE) {
            // Runtime camera permission is needed only from Android 6.0. Without it, this tap only
            // requests the permission and records nothing, so the user taps again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, REQUEST_FOR_CAMERA);
            } else {
                try {
                    // The output path is fixed before launching so that onActivityResult can later
                    // use it as the item's videoUrl.
                    mCaptureVideoPath = getCaptureVideoPath();
                    File videoFile = new File(mCaptureVideoPath);
                    // The file is exposed as a Uri from ReflectUtils, and
                    // FLAG_GRANT_WRITE_URI_PERMISSION lets the recording app write the output
                    // there.
                    Uri uri = ReflectUtils.getUriForFile(getApplicationContext(), videoFile);
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Quality 0 asks the recorder for low quality, and the 30-second limit keeps
                    // recordings in the same range the grid accepts.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                    intent.putExtra("android.intent.extra.screenOrientation", 0);
                    startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
                } catch (Throwable e) {
                    // Any failure, including no app being able to handle the capture intent, ends
                    // in a short toast telling the user that recording is not supported here and
                    // to record the video themselves.
                    e.printStackTrace();
                    ToastUtils2.Short("本机暂不支持录制视频，请自行录制");
                }
            }
        } else {
            // Any other item opens the preview, and its confirmation comes back through
            // REQUEST_SELECT_VIDEO.
            VideoSelectPlayActivity.launch(this, item, REQUEST_SELECT_VIDEO);
        }
    }

    private String getCaptureVideoPath() {
        // The path is built under the RemixDirs save root from FileUtils.getSaveFileName plus
        // ".mp4". The method also stores it in mCaptureVideoPath, so the field and the returned
        // value always agree.
        mCaptureVideoPath = RemixDirs.getSaveRoot() + "/" + FileUtils.getSaveFileName() + ".mp4";
        return mCaptureVideoPath;
    }
}
