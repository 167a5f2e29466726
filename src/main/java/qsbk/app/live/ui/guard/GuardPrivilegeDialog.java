/*
 * Reuses NoblePrivilegeDialog's handling of a PrivilegeFrame and changes only the layout it
 * inflates.
 */
package qsbk.app.live.ui.guard;

import android.content.Context;

import qsbk.app.live.R;
import qsbk.app.live.ui.noble.NoblePrivilegeDialog;

import app.page.PrivilegeFrame;

public class GuardPrivilegeDialog extends NoblePrivilegeDialog {


    public GuardPrivilegeDialog(Context context, PrivilegeFrame frame) {
        super(context, frame);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_guard_privilege_dialog;
    }

}
