/*
 * Shows one image full screen, taken from the "url" intent extra. A spinner shows until the image
 * is set or fails, and tapping the wrapper closes the activity. initData uses the views that
 * initView binds, so initView must run first. Fresco fetches the same request twice: the drawee
 * controller fetches it for display, and a bitmap subscriber keeps a copy in mBitmap. The download
 * button writes that copy as a PNG on a new thread, and the result toast is posted back.
 */
package qsbk.app.core.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import app.config.CachePaths;
import app.config.FileUtils;
import app.config.ToastUtils2;

import qsbk.app.core.R;
import qsbk.app.core.ui.base.BaseActivity;

public class BrowseLargeImageActivity extends BaseActivity {
    public RelativeLayout mWrapper;
    public SimpleDraweeView ivFloatImage;
    private ProgressBar pbLoading;

    @Override
    public int getLayoutId() {
        return R.layout.core_img_activity_browse_large_image;
    }

    @Override
    public void initData() {
        Intent mIntentData = getIntent();
        String avatarUrl = null;
        if (mIntentData != null) {
            avatarUrl = mIntentData.getStringExtra("url");
        }
        // With no url, the else branch hides the spinner at once, and the page only offers close.
        if (!TextUtils.isEmpty(avatarUrl)) {
            pbLoading.setVisibility(View.VISIBLE);

            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    ToastUtils2.Short(getString(R.string.browse_large_image_get_avatar_fail));
                    pbLoading.setVisibility(View.GONE);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    pbLoading.setVisibility(View.GONE);
                }
            };
            int index = avatarUrl.indexOf("?");
            if (index != -1) {
                avatarUrl = avatarUrl.substring(0, index);
            }
            Uri uri = Uri.parse(avatarUrl);
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener);
            // setOldController lets the builder reuse the controller the view already holds.
            AbstractDraweeController controller = controllerBuilder.setImageRequest(request)
                    .setOldController(ivFloatImage.getController())
                    .setUri(uri)
                    .build();
            ivFloatImage.setController(controller);

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // A second fetch of the same request, separate from the drawee, so that a decoded
            // bitmap is at hand for saving.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);
            //保存图片用
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // A copy is kept for saveImage, which reads it from its own worker thread.
                    mBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }


                // Failures are ignored here. mBitmap keeps its earlier value, which is null if no
                // bitmap has arrived.
                @Override
                public void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            }, CallerThreadExecutor.getInstance());
        } else {
            pbLoading.setVisibility(View.GONE);
        }
        // The listener is set in both branches, so a tap outside the image always closes the page.
        mWrapper.setOnClickListener(v -> finish());
    }

    @Override
    public void initView() {
        mWrapper = findViewById(R.id.wrapper);
        ivFloatImage = findViewById(R.id.iv_float_image);
        pbLoading = findViewById(R.id.loading);
        findViewById(R.id.iv_download).setOnClickListener(v -> {
            saveImage();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus. Each time, it sets the image view to the full
        // display width and height in pixels.
        if (hasFocus) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFloatImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ivFloatImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Written by the bitmap subscriber and read by the saveImage thread. It is null until the
     * first decoded result arrives.
     */
    private Bitmap mBitmap;

    public void saveImage() {
        new Thread(() -> {
            try {
                // The name has one-second resolution, so two saves in the same second get the same
                // file name.
                String filename = DateFormat.format("yyyyMMddHHmmss", new Date()).toString() + ".png";
                String savePath = CachePaths.getSavePath();
                File path = new File(savePath);
                // Creates any missing parent directories. If that fails, the FileOutputStream
                // below throws and the catch reports it.
                if (!path.exists() || !path.isDirectory()) {
                    path.mkdirs();
                }
                File file = new File(savePath, filename);
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    // Quality 100 has no effect for lossless PNG. If mBitmap is still null, this
                    // line throws and the failure toast is shown.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally {
                    // Closed in finally, so the file handle is released even when compression
                    // throws.
                    stream.close();
                }
                postDelayed(() -> {
                    ToastUtils2.Long(getString(R.string.browse_large_image_save_success) + savePath);
                });
                // Runs only after the file was written and the success toast was posted.
                FileUtils.notifyMediaScannerScanFile(getApplicationContext(), file);
            } catch (final Throwable throwable) {
                postDelayed(() -> ToastUtils2.Long(getString(R.string.browse_large_image_save_fail)));
                throwable.printStackTrace();
            }
        }).start();
    }
}
