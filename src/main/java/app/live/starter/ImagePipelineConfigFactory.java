/*
 * Builds one ImagePipelineConfig on first use and returns that same instance to every later
 * caller, so the context passed after the first call is not read. The builder chain sets the
 * network fetcher, the memory-cache supplier and the disk cache, then turns native code off
 * through the experiment section before build.
 */
package app.live.starter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import qsbk.app.core.net.okhttp.OkHttpHelper;

/**
 * Fresco's pipeline settings: memory cache sized by BitmapMemoryCacheParamsSupplier, a 100 MB disk
 * cache under the app's cache folder, downsampling, Java-only decoding/transcoding (no native
 * libraries), and fetching through the app's OkHttp client.
 */
public class ImagePipelineConfigFactory {

    /**
     * Folder name under the app's cache directory, which Android may clear when storage runs low.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, computed as a long.
     */
    private static final long MAX_DISK_CACHE_SIZE = 100L * 1024 * 1024;

    private static ImagePipelineConfig sConfig;

    /**
     * Synchronized so two threads that both make the first call still build only one config.
     */
    public static synchronized ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        if (sConfig == null) {
            // The application context is kept instead of the caller's, so the cached config holds
            // no screen.
            Context app = context.getApplicationContext();
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            sConfig = ImagePipelineConfig.newBuilder(app)
                    .setNetworkFetcher(new OkHttpNetworkFetcher(OkHttpHelper.getOkHttpClient()))
                    .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(am))
                    .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(app)
                            .setBaseDirectoryPath(app.getCacheDir())
                            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                            .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                            .build())
                    .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                    .setDownsampleEnabled(true)
                    .setResizeAndRotateEnabledForNetwork(true)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
        }
        return sConfig;
    }
}
