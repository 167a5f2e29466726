/*
 * Shows one folder's pictures in a four-column grid and loads them off the main thread.
 * onCreateView builds the adapter with the activity as PickerCallback and loads the folder from
 * the arguments. loadImage queries the pictures on a background thread and posts the result to the
 * main thread. There the result is applied only if the view still exists and the folder has not
 * changed in the meantime.
 */
package qsbk.app.core.widget.imagepicker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import qsbk.app.core.databinding.CoreImgFragmentImagePickBinding;
import qsbk.app.core.imagepicker.ImageFolderController;

/** The picture grid of one folder, four to a row; the hosting activity is the PickerCallback. */
public class ImagePickFragment extends Fragment {
    private static final int COLUMNS = 4;
    /**
     * A static single thread shared by every instance, so queries run one at a time in the order
     * they were asked for.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageGridAdapter mAdapter;
    private ImageFolderInfo mFolder;

    public static ImagePickFragment newInstance(ImageFolderInfo folder) {
        ImagePickFragment fragment = new ImagePickFragment();
        Bundle args = new Bundle();
        args.putSerializable("folder", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CoreImgFragmentImagePickBinding binding = CoreImgFragmentImagePickBinding.inflate(inflater, container, false);
        // Cell size is the screen width over four, such as 270 px on a 1080 px-wide screen;
        // pictures are decoded at that size.
        int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // The host activity must implement PickerCallback, otherwise this cast throws.
        mAdapter = new ImageGridAdapter((ImageGridAdapter.PickerCallback) requireActivity(), cell);
        binding.recyclerview.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        binding.recyclerview.setAdapter(mAdapter);
        if (getArguments() != null) loadImage((ImageFolderInfo) getArguments().getSerializable("folder"), true);
        return binding.getRoot();
    }

    /** Shows folder's pictures; refresh reloads them even when it is the folder shown. */
    public void loadImage(ImageFolderInfo folder, boolean refresh) {
        // Skips when the view is gone, no folder is given, or the same folder object is asked for
        // again without refresh; the check compares objects, not bucket ids.
        if (mAdapter == null || folder == null || (!refresh && folder == mFolder)) return;
        mFolder = folder;
        // The application context outlives the fragment, so the background query does not hold the
        // fragment's context.
        android.content.Context context = requireContext().getApplicationContext();
        EXECUTOR.execute(() -> {
            List<ImageInfo> images = ImageFolderController.queryImages(context, folder.bucketId);
            mHandler.post(() -> {
                // Both checks run on the main thread: a destroyed view or a newer folder makes
                // this result stale, so it is dropped.
                if (mAdapter != null && folder == mFolder) mAdapter.setImages(folder, images);
            });
        });
    }

    /** The selection changed elsewhere (preview): redraw the marks. */
    public void notifyDataChange() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null adapter tells loadImage and pending results that the view is gone.
        mAdapter = null;
    }
}
