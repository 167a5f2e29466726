/*
 * Shows a dimmed bottom sheet from comment_bottomsheet with reply, delete and cancel buttons.
 * initView looks up the three buttons and initData wires their clicks, so initView must run first.
 * Reply and delete each run a callback the caller sets through the two setters and then close the
 * dialog; cancel only closes it.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.remix.R;
import com.bytedance.applog.tracker.ClickTracker;

public class CommentOperationDialog extends BaseDialog {
    private Button btReply;
    private Button btDeleteComment;
    private Button btCancel;
    /**
     * Neither callback is null-checked when its button is clicked, so each must be set before its
     * button can be tapped.
     */
    private BaseDialog.ClickCallback replyListener;
    private BaseDialog.ClickCallback deleteListener;

    public CommentOperationDialog(Context context) {
        super(context);
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_bottomsheet;
    }

    @Override
    public void initData() {
        btReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler records the click with the tracker first, then runs the caller's
                // action, and dismisses last, so the action runs while the dialog is still
                // showing.
                ClickTracker.onClick(v);
                replyListener.click();
                dismiss();
            }
        });
        btDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                deleteListener.click();
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    public void initView() {
        btReply = findViewById(R.id.sheet_bt_reply);
        btDeleteComment = findViewById(R.id.sheet_bt_deleteComment);
        btCancel = findViewById(R.id.sheet_bt_cancel);
    }

    public void setDeleteListener(BaseDialog.ClickCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setReplyListener(BaseDialog.ClickCallback replyListener) {
        this.replyListener = replyListener;
    }
}
