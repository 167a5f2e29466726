/*
 * Asks the user to confirm an action. Both buttons close the dialog, but only confirm passes the
 * click on to the listener the caller registered.
 */
package qsbk.app.live.widget.game.crystal;

import android.content.Context;
import android.view.View;

import qsbk.app.live.R;

public class CrystalConfirmDialog extends CrystalBaseDialog {

    private View.OnClickListener mListener;

    public CrystalConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.live_game_crystal_confrim_dialog;
    }

    @Override
    public int getTitleResId() {
        return R.drawable.live_game_crystal_result_title;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // The dialog closes before the listener runs; if no listener is set, confirm behaves like
        // cancel.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
    }

    /**
     * Returns this, so the setter can be chained after the constructor before the dialog is shown.
     */
    public CrystalConfirmDialog setOnConfirmBtnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }
}
