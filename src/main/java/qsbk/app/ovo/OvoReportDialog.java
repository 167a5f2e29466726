/*
 * Bottom-anchored dialog with several report buttons and a cancel button. Tapping a report button
 * posts the button's label as the comment, together with the round id and the target user's origin
 * id and source. When the request finishes, the dialog closes and shows a success toast. The
 * pending request is kept so that dismissing cancels it.
 */
package qsbk.app.ovo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import net.RequestBuilder;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;

import app.config.ToastUtils2;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.BaseDialog;

import com.bytedance.applog.tracker.ClickTracker;

public class OvoReportDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null; the target id and source are then sent as null.
     */
    private User mUser;
    private long mRoundId;
    private JsonObjectRequest mRequest;

    public OvoReportDialog(Context context, long roundId, User user) {
        super(context);
        mRoundId = roundId;
        mUser = user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ovo_report_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_report_1).setOnClickListener(this);
        findViewById(R.id.btn_report_2).setOnClickListener(this);
        findViewById(R.id.btn_report_3).setOnClickListener(this);
        findViewById(R.id.btn_report_4).setOnClickListener(this);
        findViewById(R.id.btn_report_5).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v instanceof Button) {
            report((String) ((Button) v).getText());
        }
    }

    @Override
    public void initData() {

    }
    
    private void report(String content) {
        mRequest = RequestBuilder.post("https://live.example/v1/onematch/user/report").lifecycle(this)
                .param("round_id", String.valueOf(mRoundId))
                .param("to_id", mUser != null ? String.valueOf(mUser.getOriginId()) : null)
                .param("to_source", mUser != null ? String.valueOf(mUser.getOrigin()) : null)
                .param("comment", content)
                .onFinished(() -> {
                    dismiss();
                    ToastUtils2.Short(R.string.share_report_success);
                })
                .silent()
                .request();
    }

    @Override
    public boolean cancelOutside() {
        // Returns false to BaseDialog's outside-cancel setting.
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a request still in flight, since closing the dialog by cancel also goes through
        // here.
        if (mRequest != null) mRequest.cancel();
    }
}
