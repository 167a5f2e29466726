/*
 * Dialog that shows the experience value passed to its constructor. initView binds the text and
 * close views, and initData fills in the text and makes the close icon dismiss the dialog.
 */
package qsbk.app.live.widget.family;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * 亲友卡明细
 */
public class FamilyCardDialog extends BaseDialog {

    private int expr;
    private TextView tvCardExpr;
    private ImageView ivClose;

    public FamilyCardDialog(Context context, int exp) {
        super(context);

        this.expr = exp;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_card_exp;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * Uses the views assigned in initView, so those fields must be set before this runs.
     */
    @Override
    public void initData() {
        // The integer is turned into a string and inserted into the resource's format text.
        tvCardExpr.setText(getContext().getString(R.string.family_card_get_exp, "" + expr));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the tracker before the dialog is dismissed.
                ClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    public void initView() {
        tvCardExpr = findViewById(R.id.tv_exp);
        ivClose = findViewById(R.id.iv_close);
    }
}
