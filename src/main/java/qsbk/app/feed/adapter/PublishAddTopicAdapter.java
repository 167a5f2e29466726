/*
 * Lists topics for publishing and binds each row's picture, title and introduction. Tapping a row
 * returns that Topic to the hosting activity under the "topic" extra with RESULT_OK, then finishes
 * it.
 */
package qsbk.app.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.Topic;
import qsbk.app.feed.R;

/**
 * 添加话题
 */
public class PublishAddTopicAdapter extends BaseRecyclerViewAdapter<Topic> {

    public PublishAddTopicAdapter(Context context, List<Topic> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_publish_add_topic;
    }

    @Override
    public void updateData(int itemType, ViewHolder holder, int position, Topic topic) {
        // A null topic leaves the row unbound and without a click listener.
        if (topic != null) {
            holder.setImageURI(R.id.topic_pic, topic.pic)
                    .setText(R.id.topic_name, topic.title)
                    .setText(R.id.topic_intro, topic.introduce);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // Without an Activity context, the tap is tracked but returns nothing.
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        Intent intent = new Intent();
                        intent.putExtra("topic", topic);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        }
    }
}
