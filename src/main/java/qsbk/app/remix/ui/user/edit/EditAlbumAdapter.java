package qsbk.app.remix.ui.user.edit;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;

import java.util.ArrayList;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.widget.WrapContentDraweeView;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * Shows album thumbnails from a list that mixes Gallery objects with a non-Gallery entry acting as
 * the add tile. The list is kept by reference, so the caller's edits appear after a notify. Every
 * item uses the same layout. A Gallery shows its image, and tapping it reports its position
 * through onDeleteGallery. The add entry shows the add icon, and tapping it asks onGetGallery for
 * more images.
 */
public class EditAlbumAdapter extends RecyclerView.Adapter<EditAlbumAdapter.GalleryViewHolder> {
    public final static int TYPE_GALLERY = 0;
    /**
     * AlbumTouchHelperCallback compares against this to keep the add tile from being dragged or
     * displaced.
     */
    public final static int TYPE_ADD_GALLERY = 1;

    /**
     * This is the caller's own list, so adding, removing or reordering entries must be followed by
     * a notify on this adapter.
     */
    private final ArrayList<Object> mList;

    private OnItemClickListener mOnItemClickListener;
    //回调接口
    public interface OnItemClickListener {
        //添加相册
        void onGetGallery(int leftNum);
        //删除相册
        void onDeleteGallery(int index);
    }

    public EditAlbumAdapter(ArrayList<Object> list) {
        mList = list;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRoot = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item_list, parent, false);
        return new GalleryViewHolder(itemRoot);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Object galleryOrLease = mList.get(position);
        if(galleryOrLease instanceof Gallery) { // 相册
            final Gallery gallery = (Gallery)galleryOrLease;
            holder.gallery.setImageURI(gallery.galleryUrl);
            holder.gallery.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                if (mOnItemClickListener != null) {
                    // Passes the position captured at bind time as the index to delete.
                    mOnItemClickListener.onDeleteGallery(position);
                }
            });
        } else { // 添加相册
            holder.gallery.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_add_gallery));
            holder.gallery.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                if (mOnItemClickListener != null) {
                    // Counts the add tile as one list entry, so the free slots are 8 minus the
                    // number of photos. With 3 photos plus the tile, size is 4 and leftNum is 8 -
                    // 4 + 1 = 5.
                    mOnItemClickListener.onGetGallery(8 - mList.size() + 1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a Gallery, of whatever type, is treated as the add tile.
        Object galleryOrLease = mList.get(position);
        if(galleryOrLease instanceof Gallery) { // 相册
            return TYPE_GALLERY;
        } // 添加相册
        return TYPE_ADD_GALLERY;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public WrapContentDraweeView gallery;
        public GalleryViewHolder(View itemRoot) {
            super(itemRoot);
            gallery = itemRoot.findViewById(R.id.gallery);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
