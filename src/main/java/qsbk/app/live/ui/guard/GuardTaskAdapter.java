/*
 * Lists user tasks, showing each task's image, title, reward text and intimacy gain. The task
 * status decides whether the gain label or the action button is toggled into view. The action
 * button completes the task through UserTaskHelper only when the host GuardActivity holds a valid
 * self guard record; otherwise it shows an expired toast. In any other host, the tap does nothing
 * beyond click tracking.
 */
package qsbk.app.live.ui.guard;

import app.live.payment.IntimacyInfo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.ToastUtils2;
import app.usertask.UserTaskHelper;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;

import com.bytedance.applog.tracker.ClickTracker;

public class GuardTaskAdapter extends BaseRecyclerViewAdapter<UserTask> {

    public GuardTaskAdapter(Context context, List<UserTask> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.live_guard_task_item;
    }

    @Override
    public void updateData(int itemViewType, ViewHolder holder, int position, UserTask data) {
        SimpleDraweeView iv_image = (SimpleDraweeView) holder.getView(R.id.iv_image);
        iv_image.setImageURI(data.pic);
        holder.setText(R.id.tv_title, data.title);
        holder.setText(R.id.tv_reward, data.desc);
        // The gain is prefixed with a plus sign, so a count of 5 shows "+5".
        holder.setText(R.id.tv_intimacy, String.format("+%s", data.count));
        // Status 2 and -1 are grouped against every other value. The two calls use opposite
        // conditions, so the label and the button always switch in opposite directions.
        holder.setGone(R.id.tv_intimacy, data.status == 2 || data.status == -1);
        holder.setGone(R.id.btn_action, data.status != 2 && data.status != -1);
        holder.getView(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The instanceof check comes before the cast of mContext to Activity that
                // UserTaskHelper needs, so a context from any other host never reaches that cast.
                if (mContext instanceof GuardActivity) {
                    IntimacyInfo info = ((GuardActivity) mContext).mGuardResponse;
                    if (info != null && info.self != null && info.self.valid) {
                        UserTaskHelper.toCompleteUserTask((Activity) mContext, data);
                    } else {
                        ToastUtils2.Short(R.string.live_guard_task_expired);
                    }
                }
            }
        });

    }
}
