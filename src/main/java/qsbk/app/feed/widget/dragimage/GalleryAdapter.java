/*
 * A RecyclerView adapter for a list of picked images, with an add tile. Gallery entries show their
 * URL. Any other entry is the add tile, which opens the image picker route for a result on the
 * given activity using request code KEY_GET_GALLERY. The list passed in is the adapter's own
 * storage. Delete buttons, shown only when edit is on, remove entries from it directly and then
 * tell the GalleryItemListener.
 */
package qsbk.app.feed.widget.dragimage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.widget.WrapContentDraweeView;
import qsbk.app.feed.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    public static final int TYPE_GALLERY = 0;
    public static final int TYPE_ADD_GALLERY = 1;
    /**
     * The request code the activity checks for in its result callback to receive the picker's
     * images.
     */
    public static final int KEY_GET_GALLERY = 945;
    public static final int DEFAULT_SIZE = 8;

    private ArrayList<Object> mList;
    /**
     * The maximum number of images. The picker count is worked out from it.
     */
    private int mSize = DEFAULT_SIZE;
    private boolean mEdit = false;

    private GalleryItemListener mItemClickListener;
    private Activity mActivity;

    public GalleryAdapter() {
    }

    public GalleryAdapter(ArrayList<Object> list, Activity activity) {
        this(list, activity, DEFAULT_SIZE);
    }

    public GalleryAdapter(ArrayList<Object> list, Activity activity, int size) {
        this(list, activity, size, false);
    }

    public GalleryAdapter(ArrayList<Object> list, Activity activity, int size, boolean edit) {
        mList = list;
        mActivity = activity;
        mSize = size;
        mEdit = edit;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof Gallery) {
            return TYPE_GALLERY;
        } else {
            return TYPE_ADD_GALLERY;
        }
    }

    public void setItemClickListener(GalleryItemListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Both view types share one layout, so each branch sets the image, the click handler and the
     * delete button's state on every bind.
     */
    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        Object item = mList.get(position);
        if(item instanceof Gallery){
            final Gallery gallery = (Gallery) item;
            holder.gallery.setImageURI(gallery.galleryUrl);
            holder.gallery.setOnClickListener(v -> {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
            });
            holder.delete.setVisibility(mEdit ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(v -> {
                // Guards against a current position that is no longer valid.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < mList.size()) {
                    mList.remove(pos);
                    notifyItemRemoved(pos);
                    if (mItemClickListener != null) {
                        // The listener receives the position of the removed entry after it has
                        // left the list.
                        mItemClickListener.onItemDelete(pos);
                    }
                }
            });
        }else{
            holder.gallery.setImageResource(R.drawable.feed_publish_add);
            holder.gallery.setOnClickListener(v -> {
                // The remaining picture slots: mSize minus the list size, plus one, because the
                // list includes the add tile. With 8 slots, 3 pictures and the tile, that is 8 - 4
                // + 1 = 5.
                ARouter.getInstance().build("/web/picker/image")
                        .withInt("count", mSize - mList.size() + 1)
                        .navigation(mActivity, KEY_GET_GALLERY);
            });

            holder.delete.setVisibility(View.GONE);
            holder.delete.setOnClickListener(null);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_gallery_item_list, parent, false);
        return new GalleryViewHolder(view);
    }

    /**
     * Positions passed in are adapter positions. onItemDelete runs after the entry has been
     * removed and its removal has been notified.
     */
    public interface GalleryItemListener{
        void onItemClick(int position);
        void onItemDelete(int position);
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder{
        public WrapContentDraweeView gallery;
        public ImageView delete;
        public GalleryViewHolder(View itemView) {
            super(itemView);
            gallery = itemView.findViewById(R.id.gallery);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
