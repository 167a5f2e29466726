package app.live.starter;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies Fresco bitmap memory cache limits sized from the device's per-app memory class.
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private ActivityManager activityManager;

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Cache size for the Bitmap Memory Cache, derived from the memory class
     * (in MB, converted to bytes and capped at Integer.MAX_VALUE).
     */
    private int getMaxCacheSize() {
        final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Worked sizes: class 24 MB gives 4 MB, 48 MB gives 6 MB, 256 MB gives 256 / 8 = 32 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD) {
            return 8 * ByteConstants.MB;
        } else {
            return maxMemory / 8;
        }
    }

    @Override
    public MemoryCacheParams get() {
        // API 21 to 23: entries are capped at 2 MB each, and the count allows twice as many
        // entries as 2 MB blocks fit; a 32 MB cache gives 32 / 2 * 2 = 32 entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            final int maxCacheSize = getMaxCacheSize();
            final int maxCacheEntrySize = ByteConstants.MB * 2;
            return new MemoryCacheParams(
                    maxCacheSize,                     // Max total size of elements in the cache
                    maxCacheSize / maxCacheEntrySize * 2, // Max entries in the cache
                    maxCacheSize,                     // Max total size of elements in eviction queue
                    maxCacheSize / maxCacheEntrySize * 2, // Max length of eviction queue
                    maxCacheEntrySize);                       // Max cache entry size
        } else {
            // Other levels: up to 256 entries, and no limit on the eviction queue or single-entry
            // size.
            return new MemoryCacheParams(
                    getMaxCacheSize(),
                    256,                // Max entries in the cache
                    Integer.MAX_VALUE,  // Max total size of elements in the eviction queue
                    Integer.MAX_VALUE,  // Max length of eviction queue
                    Integer.MAX_VALUE); // Max cache entry size
        }
    }
}
