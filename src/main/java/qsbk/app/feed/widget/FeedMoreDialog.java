/*
 * A bottom-anchored dialog that offers one action for a feed item, plus a cancel button. initData
 * depends on the buttons that initView looks up, so the base class has to run initView first. When
 * the item's author is the current user, the action deletes the item on the server and reports the
 * deletion to the caller's listener. Otherwise the action only reports the item locally.
 */
package qsbk.app.feed.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import net.RequestBuilder;

import app.config.ToastUtils2;
import app.config.AppServices;

import qsbk.app.core.model.FeedItem;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.feed.R;

public class FeedMoreDialog extends BaseDialog {
    private final FeedItem mFeedItem;
    private final AdapterView.OnItemClickListener mListener;
    private TextView btnAction;
    private Button btnCancel;

    public FeedMoreDialog(Context context, FeedItem item, AdapterView.OnItemClickListener listener) {
        super(context);
        mFeedItem = item;
        mListener = listener;
    }

    @Override
    public boolean cancelOutside() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_more_dialog;
    }

    @Override
    public void initData() {
        // The action button's label and behaviour are chosen here. Only the delete branch sends a
        // request; the report branch just shows a toast and closes the dialog.
        if (mFeedItem.author.isMe()) {
            btnAction.setText(R.string.feed_delete);
            btnAction.setOnClickListener(this::doDeleteFeed);
        } else {
            btnAction.setText(R.string.report_add);
            btnAction.setOnClickListener(v -> {
                ToastUtils2.Short("举报成功");
                dismiss();
            });
        }
        btnCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void initView() {
        btnAction = findViewById(R.id.btn_action);
        btnCancel = findViewById(R.id.btn_cancel);
    }

    /**
     * Sends a DELETE request, with the item id formatted into the path's %s. Only the success
     * callback dismisses the dialog. That callback also decrements the cached user's community
     * count so it stays in step with the server.
     */
    private void doDeleteFeed(View v) {
        if (mFeedItem != null) {
            RequestBuilder.url("https://api.app.example/v1/community/%s/op", mFeedItem.id).delete()
                    .onSuccess(obj -> {
                        ToastUtils2.Short("删除成功");
                        AppServices.getInstance().getUserInfoProvider().getUser().communityCount--;
                        // The click view carries the deleted item as its tag. Position -1 and id 0
                        // are passed in place of a real list row, so the listener has to read the
                        // item from the tag.
                        if (mListener != null) {
                            // 仿照listView ItemClick的事件处理方式
                            v.setTag(mFeedItem);
                            mListener.onItemClick(null, v, -1, 0);
                        }
                        dismiss();
                    }).request();
        }
    }
}
