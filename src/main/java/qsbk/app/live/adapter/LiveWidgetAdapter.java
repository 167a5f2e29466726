/*
 * Shows each LiveWidgetData as one picture whose selected state and alpha come from the item's
 * selected flag. A tap rewrites that flag on every item so only the tapped one stays selected,
 * rebinds all rows and then reports the choice. The item list is therefore state shared with the
 * caller and changed in place.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.ConfigManager;
import qsbk.app.core.model.LiveWidgetData;
import qsbk.app.live.R;
import qsbk.app.live.ui.fragment.LiveWidgetFragment;

/**
 * Grid of room widgets (text or picture decorations); the chosen one is marked selected.
 */
public class LiveWidgetAdapter extends RecyclerView.Adapter<LiveWidgetAdapter.ViewHolder> {
    private final Context mContext;
    private final List<LiveWidgetData> mItems;
    private final LiveWidgetFragment.WidgetSelectedListener mListener;

    public LiveWidgetAdapter(Context context, List<LiveWidgetData> items, LiveWidgetFragment.WidgetSelectedListener listener, int type) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_widget_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveWidgetData data = mItems.get(position);
        holder.pic.setImageURI(ConfigManager.templateReplace(data.urlTemplate, data.url));
        holder.pic.setSelected(data.selected);
        // Unselected widgets are drawn at 80% opacity.
        holder.pic.setAlpha(data.selected ? 1f : 0.8f);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Exactly one item ends up selected: the one at the position read at tap time.
            for (int i = 0; i < mItems.size(); i++) mItems.get(i).selected = i == pos;
            notifyDataSetChanged();
            // The item passed is the one bound to this holder, together with the position read at
            // tap time.
            if (mListener != null) mListener.onWidgetSelected(data, pos);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView pic;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself is the picture, so the layout must have a SimpleDraweeView
            // as its root.
            pic = (SimpleDraweeView) itemView;
        }
    }
}
