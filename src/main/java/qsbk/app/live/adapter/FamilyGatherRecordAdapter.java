/*
 * Shows each record in list order, then exactly one tail row. The count is the record count plus
 * one, and the tail is always the last position. The tail's empty-message view is visible only
 * when there are no records, and a null list is treated as empty.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.live.R;
import qsbk.app.live.model.FamilyGatherRecordData;

/**
 * Family gathering records (time and anchor), closed by a tail row that says when there are none.
 */
public class FamilyGatherRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_RECORD = 0, TYPE_TAIL = 1;

    private final Context mContext;
    private final List<FamilyGatherRecordData> mItems;

    public FamilyGatherRecordAdapter(Context context, List<FamilyGatherRecordData> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return (mItems != null ? mItems.size() : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getItemCount() - 1 ? TYPE_RECORD : TYPE_TAIL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType == TYPE_RECORD ? R.layout.item_gather_record : R.layout.item_gather_record_tail, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used and rows are
        // read through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TAIL) {
            // A count of 1 means the tail is the only row.
            holder.itemView.findViewById(R.id.tv_empty).setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);
            return;
        }
        // Record positions match list indices because the tail comes after them.
        FamilyGatherRecordData record = mItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_datetime)).setText(record.time);
        ((TextView) holder.itemView.findViewById(R.id.tv_anchor)).setText(record.anchorName);
    }
}
