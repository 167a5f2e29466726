/*
 * Lists the stickers of one type in a five-column grid and turns a tap into a sticker folder for
 * the callback. An entry with a download URL maps to a folder under the downloaded-sticker dir. If
 * that folder exists it is chosen at once; otherwise a background thread fetches the zip, unpacks
 * it there and chooses it on the main thread. The entry without a URL clears the sticker.
 * mSelectedPath drives both the grid highlight and what select reports, and the static
 * sDownloading lets one thread at a time fetch a folder across every instance.
 */
package qsbk.app.stream.bytedance.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.beauty.ResourcePaths;
import app.config.FileUtils;
import app.config.RemixLogger;
import app.config.ToastUtils2;
import app.config.ZipUtils;
import app.filter.Sticker2DProvider;
import app.model.EffectItem;
import okhttp3.Request;
import okhttp3.Response;
import qsbk.app.core.net.okhttp.OkHttpHelper;
import qsbk.app.stream.bytedance.ByteDanceRenderPresenter;

/**
 * Grid of stickers of one type (256 2D stickers, 512 animoji, 768 AR scan). A tap on an entry
 * downloads and unpacks its bundle once, then hands the bundle folder to the callback; the first
 * entry (no download) clears the sticker with null.
 */
public class StickerFragment extends Fragment {
    private static final String TAG = "StickerFragment";
    /** Bundle folders whose download is running; touched on the main thread only. */
    private static final Set<String> sDownloading = new HashSet<>();

    public interface StickerCallback {
        void onStickerSelected(File file);
    }

    private int mType;
    private StickerCallback mCallback;
    private ByteDanceRenderPresenter.AvailabilityChecker mChecker;
    private RecyclerView mRecyclerView;
    private List<EffectItem> mItems;
    private String mSelectedPath;
    /**
     * Carries results from the download thread back to the main thread, where sDownloading and the
     * adapter are touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public StickerFragment setType(int type) {
        mType = type;
        return this;
    }

    public StickerFragment setCheckAvailableCallback(ByteDanceRenderPresenter.AvailabilityChecker checker) {
        mChecker = checker;
        return this;
    }

    public StickerFragment setCallback(StickerCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setBackgroundColor(0xCC000000);
        mRecyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        // The provider is given the type plus one, and gets the grid view itself.
        mItems = new Sticker2DProvider(mRecyclerView).getItems(mType + 1);
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                float density = parent.getResources().getDisplayMetrics().density;
                LinearLayout cell = new LinearLayout(parent.getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
                SimpleDraweeView icon = new SimpleDraweeView(parent.getContext());
                cell.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
                TextView name = new TextView(parent.getContext());
                name.setTextColor(Color.WHITE);
                name.setTextSize(11);
                cell.addView(name);
                // A plain holder; onBindViewHolder reaches the icon and the name as children 0 and
                // 1 of the cell.
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                EffectItem item = mItems.get(position);
                LinearLayout cell = (LinearLayout) holder.itemView;
                ((SimpleDraweeView) cell.getChildAt(0)).setImageURI(item.icon);
                ((TextView) cell.getChildAt(1)).setText(item.name);
                String path = pathOf(item);
                // An entry with a folder lights up when that folder is the selected path; the
                // clearing entry lights up when nothing is selected.
                cell.setBackgroundColor(path != null ? (path.equals(mSelectedPath) ? 0x40FFFFFF : 0) : (mSelectedPath == null ? 0x40FFFFFF : 0));
                cell.setOnClickListener(v -> onItemClick(item));
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        });
        return mRecyclerView;
    }

    /** The unpacked bundle folder of a sticker, or null for the clearing entry. */
    private static String pathOf(EffectItem item) {
        if (item.downloadUrl == null) return null;
        // The folder name falls back from id to md5 to the URL's hash code; items with the same id
        // share one folder and one download.
        String name = item.id != null ? item.id : item.md5 != null ? item.md5 : String.valueOf(item.downloadUrl.hashCode());
        return ResourcePaths.getDownloadedStickerDir() + File.separator + name;
    }

    private void onItemClick(EffectItem item) {
        // The checker gets this panel's type and can refuse the tap before anything is chosen or
        // fetched.
        if (mChecker != null && !mChecker.checkAvailable(mType)) return;
        String path = pathOf(item);
        if (path == null) {
            select(null);
            return;
        }
        File dir = new File(path);
        // A folder still being unpacked exists too, so it counts as ready only when no download
        // for that path is running.
        if (dir.isDirectory() && !sDownloading.contains(path)) {
            select(path);
            return;
        }
        // add returns false while the path is being fetched, so a second tap during a download is
        // ignored.
        if (!sDownloading.add(path)) return;
        new Thread(() -> {
            File zip = new File(path + ".zip");
            try (Response response = OkHttpHelper.getOkHttpClient().newCall(new Request.Builder().url(item.downloadUrl).build()).execute()) {
                // A failed status or a missing body goes to the catch below like any other error.
                if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("http " + response.code());
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(zip)) {
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until the stream ends.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                ZipUtils.unZipFile(zip.getAbsolutePath(), path);
                mHandler.post(() -> select(path));
            } catch (Exception e) {
                RemixLogger.e(TAG, "download sticker failed: " + e);
                // Removes the partial folder so a later tap downloads again instead of choosing
                // it.
                FileUtils.deleteDir(path);
                mHandler.post(() -> ToastUtils2.Short("贴纸下载失败"));
            } finally {
                // The zip is deleted in every case; only the unpacked folder is kept.
                zip.delete();
                // Posted after the select or toast above, so a tap handled in between still sees
                // the download as running.
                mHandler.post(() -> sDownloading.remove(path));
            }
        }).start();
    }

    private void select(String path) {
        mSelectedPath = path;
        // Rebinds every cell so the highlight follows the new selection.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();
        if (mCallback != null) mCallback.onStickerSelected(path == null ? null : new File(path));
    }

    /** Applies the given sticker again without a tap. */
    public void recoverState(String path) {
        select(path);
    }

    /** Marks the saved sticker as chosen in the grid, without reapplying it. */
    public void setSelectItem(String path) {
        // Unlike select, this does not call the callback.
        mSelectedPath = path;
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Clears this panel's sticker. */
    public void onClose() {
        // Sends null only when something is chosen, so closing with no sticker leaves the callback
        // alone.
        if (mSelectedPath != null) select(null);
    }
}
