/*
 * Binds each UserTask to a row: image, title with progress, reward text, a dot and an action
 * button whose states follow the status. A tap hands the task to UserTaskHelper.handle, and its
 * callback reloads UserTaskActivity.
 */
package qsbk.app.live.ui.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.usertask.UserTaskHelper;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;

public class UserTaskAdapter extends BaseRecyclerViewAdapter<UserTask> {

    public UserTaskAdapter(Context context, List<UserTask> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewTypes) {
        return R.layout.live_user_task_item;
    }

    @Override
    public void updateData(int viewTypes, ViewHolder holder, int position, UserTask entity) {
        // Title "Watch" with count 3 and needCount 5 gives "Watch (3/5)". trim only matters when
        // the title is empty.
        String title = entity.title + " " + String.format("(%s/%s)" , entity.count, entity.needCount);
        title = title.trim();

        holder.setImageURI(R.id.iv_image, entity.pic)
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_reward, entity.desc)
                .setGone(R.id.dot, entity.status == 2);

        TextView btn = (TextView) holder.getView(R.id.btn_action);
        btn.setEnabled(entity.status != -1);
        btn.setSelected(entity.status == 1 || entity.status == 2);
        btn.setActivated(entity.status == 2);
        btn.setText(UserTask.TaskStatus.convert(entity.status));
        // mContext is cast to Activity at click time. The callback also sets the one-shot flag, so
        // UserTaskFragment skips its next visit event.
        btn.setOnClickListener(v -> UserTaskHelper.handle((Activity) mContext, entity, () -> {
            if (mContext instanceof UserTaskActivity) {
                ((UserTaskActivity) mContext).forceRefresh();
                UserTaskFragment.setIgnoreStatPage(true);
            }
        }));
    }
}
