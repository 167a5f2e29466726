/*
 * Shows a dimmed bottom sheet with delete and cancel buttons. Delete calls the listener given at
 * construction and then closes the dialog; cancel only closes it. initView must find both buttons
 * before initData wires them.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.remix.R;
import com.bytedance.applog.tracker.ClickTracker;

public class UserGalleryDeleteDialog extends BaseDialog {
    private Button btDelete;
    private Button btCancel;
    /**
     * May be null; the delete handler checks it before calling, so the dialog still closes.
     */
    private DeleteListener deleteListener;

    public UserGalleryDeleteDialog(Context context, DeleteListener deleteListener) {
        super(context);
        this.deleteListener = deleteListener;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_user_gallery_delete_bottomsheet;
    }

    @Override
    public void initData() {
        this.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (deleteListener != null) {
                    deleteListener.delete();
                }
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                UserGalleryDeleteDialog.this.dismiss();
            }
        });

        this.btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                UserGalleryDeleteDialog.this.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        this.btDelete = findViewById(R.id.delete);
        this.btCancel = findViewById(R.id.sheet_bt_cancel);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    public interface DeleteListener{
        void delete();
    }
}
