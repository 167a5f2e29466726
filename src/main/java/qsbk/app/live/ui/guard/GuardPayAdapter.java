/*
 * Shows the pay options as selectable rows and keeps track of one selected index. Tapping a row
 * moves the selection, rebinds every row so that only that row is marked selected, and then passes
 * the click to an optional listener. That listener reads the new choice back through
 * getSelectedItem.
 */
package qsbk.app.live.ui.guard;

import app.live.payment.PayItem;

import android.content.Context;
import android.view.View;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class GuardPayAdapter extends BaseRecyclerViewAdapter<PayItem> {

    /**
     * Index into the adapter data of the chosen option. It starts at 0, so the first option counts
     * as selected before any tap, and nothing here checks it against the list size.
     */
    private int mSelectedItem = 0;

    private View.OnClickListener mListener;

    public GuardPayAdapter(Context context, List<PayItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.live_guard_pay_item;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public void updateData(int itemViewType, ViewHolder holder, int position, PayItem payItem) {
        holder.setText(R.id.tv_label, payItem.desc);
        holder.setText(R.id.tv_price, String.valueOf(payItem.price));
        // The reward is shown as a suffix only when there is one. For example, month 3 with
        // rewardMonth 1 gives "3+1", and rewardMonth 0 gives just "3".
        holder.setText(R.id.tv_reward, payItem.rewardMonth > 0 ? String.format("%s+%s", payItem.month, payItem.rewardMonth) : String.valueOf(payItem.month));
        holder.setText(R.id.tv_ts_clear, mContext.getString(R.string.live_guard_pay_month_average, payItem.monthAverage));
        // Whether the per-month average line shows is switched by whether the option has any
        // reward months.
        holder.setGone(R.id.tv_ts_clear, payItem.rewardMonth > 0);
        holder.itemView.setSelected(position == mSelectedItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The index is stored before notifyDataSetChanged so the full rebind marks the new
                // row and unmarks the old one. The listener runs last, so it already sees the
                // updated index.
                mSelectedItem = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    public void setOnPayItemSelectedListenr(View.OnClickListener l) {
        this.mListener = l;
    }
}
