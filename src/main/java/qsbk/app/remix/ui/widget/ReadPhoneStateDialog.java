/*
 * Shows layout_readphonestate as a dialog with top gravity over a half dim. Both init hooks are
 * empty, so no views are looked up or wired.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.view.Gravity;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.remix.R;

public class ReadPhoneStateDialog extends BaseDialog {

    public ReadPhoneStateDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_readphonestate;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }
    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
