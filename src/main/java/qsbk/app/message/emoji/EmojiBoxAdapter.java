/*
 * Shows a shared list of SingleEmotion items as grid cells, each set to the item's drawable id,
 * which must be resolved beforehand. The list is kept by reference, not copied, so the owner's
 * changes show up after a notify call. A click on a cell goes to the delete callback when the item
 * id equals DELETE_ITEM_ID, and to the emoji callback otherwise.
 */
package qsbk.app.message.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.message.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.im.ui.SingleEmotion;

public class EmojiBoxAdapter extends RecyclerView.Adapter<EmojiBoxAdapter.ViewHolder> {

    private final List<SingleEmotion> mItems;
    private final Context mContext;

    public interface OnEmojiItemClickListener {/*表情被点击*/
        void onEmojiItemClick(int position, SingleEmotion item);

        /*删除按钮被点击*/
        void onDeleteItemClick(int position);
    }

    public EmojiBoxAdapter(Context context, List<SingleEmotion> items) {
        mContext = context;
        // The caller's list is stored directly; it is also the list the caller goes on to change.
        mItems = items;
    }

    private OnEmojiItemClickListener mListener;

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final SingleEmotion item = mItems.get(position);
        holder.image.setImageResource(item.getImageResourceId());

        // A new listener is attached on each bind and captures the position at bind time, so the
        // reported position is the one from the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (mListener != null) {
                    // TextUtils.equals also accepts a null id without throwing.
                    if (TextUtils.equals(item.getId(), EmojiBox.DELETE_ITEM_ID)) {
                        mListener.onDeleteItemClick(position);
                    } else {
                        mListener.onEmojiItemClick(position, item);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds item views to itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_emoji_grid_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.emoji_image);
        }
    }
}
