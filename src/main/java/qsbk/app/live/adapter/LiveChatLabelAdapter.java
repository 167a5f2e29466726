/*
 * Shows a list of chat label strings in one layout. A tap is reported to ClickTracker, then passed
 * to the listener as the label's text.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class LiveChatLabelAdapter extends BaseRecyclerViewAdapter<String> {

    public interface ChatLabelClickListener {
        void onChatLabelClick(String clickLabel);
    }

    private ChatLabelClickListener mListener;

    public LiveChatLabelAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_chat_label_item;
    }

    public void setOnItemClickListener(ChatLabelClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void updateData(int viewType, ViewHolder holder, int position, String data) {
        holder.setText(R.id.tv_chat_label, data);
        // Every label is put in the selected state at bind time, whether or not it was tapped.
        holder.getView(R.id.tv_chat_label).setSelected(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the listener check, so it happens even when no listener is
                // set.
                ClickTracker.onClick(v);
                if (mListener != null) {
                    // The label string captured at bind time is what the listener receives.
                    mListener.onChatLabelClick(data);
                }
            }
        });
    }
}
