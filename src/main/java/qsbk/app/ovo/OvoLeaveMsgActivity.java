/*
 * Route target that reads an Ovo from the "data" extra, shows OvoLeaveMsgDialog for it, and
 * finishes when that dialog closes. With no Ovo, or when display returns null, it shows an "anchor
 * offline" toast, logs the failure and finishes at once.
 */
package qsbk.app.ovo;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.ToastUtils2;
import app.config.RemixLogger;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.ui.base.BaseDialogActivity;

@Route(path = "/ovo/leavemsg")
public class OvoLeaveMsgActivity extends BaseDialogActivity {

    private static final String TAG = "OvoLeaveMsgActivity";

    @Override
    public void initData() {
        Ovo ovo = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra, or an intent without one, leaves ovo null and goes to the offline
            // path.
            ovo = (Ovo) intent.getSerializableExtra("data");
        }

        Dialog dialog = null;
        if (ovo != null) {
            dialog = OvoLeaveMsgDialog.display(this, ovo);
        }

        if (dialog != null) {
            // Finishing on dismiss keeps the activity alive only as long as its dialog.
            dialog.setOnDismissListener(dialog1 -> {
                finish();
            });
        } else {
            ToastUtils2.Short("主播不在线");
            RemixLogger.e(TAG, "initData: ovo or dialog is null!!!");
            finish();
        }
    }
}
