/*
 * Supplies share targets to an AdapterView. Each cell gets an icon, an optional title and a click
 * handler that reports the tapped position to a listener. Item views are reused when the list
 * offers one, and they are refilled from the ShareItem at each position.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qsbk.app.core.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.page.ShareItem;

public class ShareAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShareItem> mShareItems;
    private final ShareItemListener mListener;
    /**
     * When false, every title is hidden, so only the icons show.
     */
    private boolean showText;

    public interface ShareItemListener {
        void onShareItemClicked(int position);
    }

    public ShareAdapter(Context context, List<ShareItem> items, boolean txt, ShareItemListener listener) {
        mContext = context;
        mShareItems = items;
        showText = txt;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mShareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so every field below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.core_share_item, null);
        }
        ShareItem item = mShareItems.get(position);
        TextView title = convertView.findViewById(R.id.title);
        title.setText(item.title);
        title.setVisibility(showText ? View.VISIBLE : View.GONE);
        ImageView icon = convertView.findViewById(R.id.icon);
        icon.setImageResource(item.iconResId);
        // The icon's selected state follows the item's flag, so a state-aware drawable can mark
        // the current choice.
        icon.setSelected(item.selected);
        // The listener is replaced on each call, so a reused view reports its new position and not
        // the one it had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // A null listener is allowed and makes taps do nothing beyond click tracking.
                if (mListener != null) {
                    mListener.onShareItemClicked(position);
                }
            }
        });
        return convertView;
    }
}
