/*
 * Shown when a PK match fails, offering to close, invite another anchor or start a random match;
 * the last two go to the PkEventListener, and every choice closes the dialog. The tip text can be
 * set before or after the views exist: setTips stores it, and initData applies it once mTipsView
 * has been found.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.pk.PkEventListener;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

public class PkMatchMissDialog extends BaseDialog implements View.OnClickListener {
    private PkEventListener mListener;
    private TextView mTipsView;
    private String mTips;

    public PkMatchMissDialog(Context context, PkEventListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pk_match_miss;
    }

    @Override
    public void initData() {
        // An empty or missing tip leaves the layout's default text.
        if (!TextUtils.isEmpty(mTips) && mTipsView != null) {
            mTipsView.setText(mTips);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.invite_other).setOnClickListener(this);
        findViewById(R.id.pk_match).setOnClickListener(this);
        mTipsView = findViewById(R.id.tv_tips);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        final int id = v.getId();

        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.invite_other) {
            // Opens the list dialog with 0, then closes this one.
            mListener.showPkListDialog(0);
            dismiss();
        } else if (id == R.id.pk_match) {
            // Requests a random match with true, whereas the list dialog's match button passes
            // false.
            mListener.onPKRandomMatchRequest(true);
            dismiss();
        }
    }

    public void setTips(String tips) {
        mTips = tips;
        if (mTipsView != null) {
            mTipsView.setText(tips);
        }
    }

}
