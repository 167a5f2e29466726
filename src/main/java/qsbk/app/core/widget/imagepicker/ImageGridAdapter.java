/*
 * Binds a RecyclerView grid in which position 0 opens the camera and each later position shows a
 * picture, offset by one into mImages. Selection state lives in the PickerCallback. On touch-up
 * each picture cell records whether the finger was on the mark, and the click that follows uses
 * that flag to either preview the picture or toggle its selection. setImages replaces the folder
 * and the whole list at once.
 */
package qsbk.app.core.widget.imagepicker;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;
import qsbk.app.core.R;
import qsbk.app.core.databinding.CoreFeedItemImagePickerBinding;

/** The picture grid of a folder: a camera cell first, then the pictures; tapping a mark selects, tapping a picture previews. */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

    /** The picker screen, which keeps the selection. */
    public interface PickerCallback {
        int getMaxChooseCount();

        boolean isMaxCount();

        boolean isMediaSelected(ImageInfo item);

        int indexOfSelect(ImageInfo item);

        void select(ImageInfo item);

        void unSelect(ImageInfo item);

        void goPreview(ImageFolderInfo folder, ImageInfo info);

        void startCamera();
    }

    private final PickerCallback mCallback;
    private final int mCellSize;
    /**
     * A copy of the folder's pictures; the list passed to setImages is not kept.
     */
    private final List<ImageInfo> mImages = new ArrayList<>();
    private ImageFolderInfo mFolder;

    public ImageGridAdapter(PickerCallback callback, int cellSize) {
        mCallback = callback;
        mCellSize = cellSize;
    }

    public void setImages(ImageFolderInfo folder, List<ImageInfo> images) {
        mFolder = folder;
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra item for the camera cell, so an empty folder still shows it.
        return mImages.size() + 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(CoreFeedItemImagePickerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CheckedImageView view = holder.image;
        if (position == 0) {
            // A recycled holder may come from a picture cell, so the mark, image request and touch
            // listener are cleared before the camera icon is shown.
            view.setShowCheck(false);
            view.setController(null);
            view.setImageResource(R.drawable.live_switch_camera);
            view.setOnTouchListener(null);
            view.setOnClickListener(v -> mCallback.startCamera());
            return;
        }
        ImageInfo info = mImages.get(position - 1);
        view.setShowCheck(true);
        // indexOfSelect gives the selection order shown in the mark, or -1 when the picture is not
        // selected.
        view.setCheckedIndex(mCallback.indexOfSelect(info));
        // Decodes at cell size instead of full resolution.
        view.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.url))
                .setResizeOptions(new ResizeOptions(mCellSize, mCellSize)).build());
        // The touch listener returns false so the view still handles the tap and fires the click.
        // It runs before the click, which is why checkTap is already set when onClick reads it.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) holder.checkTap = view.isInCheckArea(event.getX(), event.getY());
            return false;
        });
        view.setOnClickListener(v -> {
            if (!holder.checkTap) {
                mCallback.goPreview(mFolder, info);
            } else if (mCallback.isMediaSelected(info)) {
                // Unselecting can lower the order numbers of other selected pictures, so every
                // cell is redrawn.
                mCallback.unSelect(info);
                notifyDataSetChanged();
            } else if (mCallback.isMaxCount()) {
                // At the limit, a toast shows the maximum count instead of selecting.
                ToastUtils2.Short(v.getContext().getString(R.string.feed_image_select_limit, mCallback.getMaxChooseCount()));
            } else {
                mCallback.select(info);
                // A new selection only takes the next number, so only this cell changes.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedImageView image;
        /**
         * Set by the touch listener on each touch-up and read by the click that follows.
         */
        boolean checkTap;

        Holder(CheckedImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
