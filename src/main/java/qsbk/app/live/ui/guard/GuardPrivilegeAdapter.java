/*
 * Binds each privilege's icon and label into a grid cell. Tapping a cell opens a
 * GuardPrivilegeDialog for the frame stored under key 1L in that privilege's frameMap. The tap
 * does nothing if the map or that entry is missing.
 */
package qsbk.app.live.ui.guard;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.page.GuardPrivilege;
import app.page.PrivilegeFrame;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class GuardPrivilegeAdapter extends BaseRecyclerViewAdapter<GuardPrivilege> {

    public GuardPrivilegeAdapter(Context context, List<GuardPrivilege> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.live_guard_privilege_item;
    }

    @Override
    public void updateData(int itemViewType, ViewHolder holder, int position, GuardPrivilege data) {
        SimpleDraweeView iv_image = (SimpleDraweeView) holder.getView(R.id.iv_image);
        iv_image.setImageURI(data.icon);
        holder.setText(R.id.tv_title, data.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (data.frameMap != null) {
                    // Only the entry keyed 1L is looked up, so a privilege whose map lacks that
                    // key shows no dialog when tapped.
                    PrivilegeFrame frame = data.frameMap.get(1L);
                    if (frame != null) {
                        new GuardPrivilegeDialog(mContext, frame).show();
                    }
                }
            }
        });
    }
}
