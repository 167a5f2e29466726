/*
 * Displays each red-envelope record in a list row, showing the coin amount, the user's name and
 * the user's avatar from the record. The base adapter supplies the layout and view holder, and
 * this class fills only the three views of each row.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveRedEnvelopesRecord;

public class RedEnvelopesRecordAdapter extends BaseRecyclerViewAdapter {

    public RedEnvelopesRecordAdapter(Context context, List<LiveRedEnvelopesRecord> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_red_envelopes_record_item;
    }

    @Override
    public void updateData(int i, ViewHolder holder, int position, Object item) {
        // The item arrives as an Object, so it is cast back to the record type that was passed to
        // the constructor.
        LiveRedEnvelopesRecord model = (LiveRedEnvelopesRecord) item;
        ((TextView) holder.getView(R.id.tv_diamond)).setText(String.valueOf(model.coin));
        ((TextView) holder.getView(R.id.tv_name)).setText(model.user.name);
        ((SimpleDraweeView) holder.getView(R.id.iv_avatar)).setImageURI(model.user.avatar);
    }
}
