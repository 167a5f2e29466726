/*
 * Renders the horizontal sub-category tabs and tracks which one is current. The current tab is
 * drawn bold in the title colour with its indicator shown; the others are normal weight with no
 * indicator. A tap moves the current position, rebinds every tab so only one looks active, and
 * then forwards the tap to the listener, which the activity uses to load that tab's options.
 */
package qsbk.app.remix.ui.user.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.config.CollectionUtils;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class EditMultiSelectCategoryAdapter extends BaseRecyclerViewAdapter<UserExtraCategory> {

    /**
     * Starts at 0 so the first tab is active, matching initData, which loads the first tab's
     * options.
     */
    private int mCurrentPosition = 0;
    private final AdapterView.OnItemClickListener mListener;

    public EditMultiSelectCategoryAdapter(Context context, List<UserExtraCategory> data, AdapterView.OnItemClickListener listener) {
        super(context, data);
        mListener = listener;
    }

    /**
     * Looked up through CollectionUtils.get; the activity null-checks the result before using it.
     */
    public UserExtraCategory getCurrentItem() {
        return CollectionUtils.get(mData, mCurrentPosition);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateData(int viewType, ViewHolder viewHolder, int position, UserExtraCategory model) {
        final TextView textView = viewHolder.getView(R.id.tv_content);
        textView.setText(model.name);

        if (position == mCurrentPosition) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_title));
            textView.setTypeface(null, Typeface.BOLD);
            viewHolder.setVisible(R.id.v_ind, true);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_content));
            textView.setTypeface(null, Typeface.NORMAL);
            viewHolder.setVisible(R.id.v_ind, false);
        }

        viewHolder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The position is set before the listener is called, so getCurrentItem already returns
            // the tapped tab inside the listener.
            mCurrentPosition = position;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(null, v, position, 0);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_edit_multi_select_category_item;
    }
}
