/*
 * Keeps decoded animation frame bitmaps in one lazily created, process-wide cache keyed by string
 * id. Each entry holds its bitmap through a SoftReference, together with its byte count. The LRU
 * evicts by that byte count against a budget of one eighth of the heap limit, so a lookup misses
 * either after eviction or after the collector has cleared the bitmap.
 */
package qsbk.app.core.widget;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import java.lang.ref.SoftReference;

/**
 * 动画Bitmap缓存
 */
public class BitmapCache
{
    private static BitmapCache mInstance;
    /**
     * Budget in bytes, because sizeOf reports each entry's getByteCount; e.g. a 256 MB heap limit
     * gives 33554432.
     */
    private static int mCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
    /**
     * One fiftieth of the budget, e.g. 671088 bytes for a budget of 33554432; read by callers
     * through getPicUpLimitSize.
     */
    private static int mPicUpLimit = mCacheSize / 50;
    private BitmapLruCache mFrameAnimationCache;

    private BitmapCache()
    {
        mFrameAnimationCache = new BitmapLruCache();
    }

    /**
     * 获得单一实例
     */
    public static synchronized BitmapCache instance()
    {
        if (mInstance == null)
        {
            mInstance = new BitmapCache();
        }
        return mInstance;
    }

    public static int getPicUpLimitSize()
    {
        return mPicUpLimit;
    }

    public class BitmapLruCache extends LruCache<String, CacheEntry>
    {

        private BitmapLruCache()
        {
            this(mCacheSize);
        }

        private BitmapLruCache(int maxSize)
        {
            super(maxSize);
        }

        @Override
        public int sizeOf(@NonNull String key, @NonNull CacheEntry cacheItem)
        {
            return cacheItem.getSize();
        }

    }


    public class CacheEntry
    {
        private SoftReference<Bitmap> bitmap;
        private int size;

        private SoftReference<Bitmap> getBitmap()
        {
            return bitmap;
        }

        private int getSize()
        {
            return size;
        }

        private CacheEntry(SoftReference<Bitmap> bitmap, int size)
        {
            super();
            this.bitmap = bitmap;
            this.size = size;
        }
    }

    public void addBitmapToCache(String id, Bitmap bitmap)
    {
        // Size is fixed at insert time, so it keeps counting against the budget after the soft
        // reference is cleared; putting an id again replaces the old entry.
        CacheEntry cacheItem = new CacheEntry(new SoftReference<Bitmap>(bitmap), bitmap.getByteCount());
        mFrameAnimationCache.put(id, cacheItem);
    }

    public Bitmap getBitmapFromCache(String id)
    {
        CacheEntry cacheItem = mFrameAnimationCache.get(id);
        if (cacheItem != null)
        {
            SoftReference<Bitmap> reference = cacheItem.getBitmap();
            if (reference != null)
            {
                // Can be null even though the entry is still cached, if the collector has cleared
                // the bitmap.
                return reference.get();
            }
        }
        return null;
    }
}
