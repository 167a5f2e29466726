/*
 * Shows the chosen values as tappable chips. Tapping a chip removes it from the adapter's data and
 * then tells the listener, which lets the activity refresh the option grid's marks and the count
 * label.
 */
package qsbk.app.remix.ui.user.edit;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

import app.config.CollectionUtils;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.UserExtraValue;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class EditMultiSelectAdapter extends BaseRecyclerViewAdapter<UserExtraValue> {

    private final AdapterView.OnItemClickListener mListener;

    public EditMultiSelectAdapter(Context context, List<UserExtraValue> data, AdapterView.OnItemClickListener listener) {
        super(context, data);
        mListener = listener;
    }

    @Override
    public void updateData(int viewType, ViewHolder viewHolder, int position, UserExtraValue model) {
        viewHolder.setText(R.id.tv_content, model.value);
        viewHolder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Guards the position captured when this view was bound. The listener runs either way,
            // always with a null parent and id 0.
            if(CollectionUtils.isInRange(mData, position)) {
                removeItem(position);
            }
            if (mListener != null) {
                mListener.onItemClick(null, v, position, 0);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_edit_multi_select_item;
    }
}
