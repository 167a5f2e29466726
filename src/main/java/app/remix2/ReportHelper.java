/*
 * Lets a logged-in user pick a report reason for another user from a dialog, then posts both
 * users' source and id with the chosen reason to the live report endpoint, showing a progress
 * dialog while the request runs.
 */
package app.remix2;

import androidx.appcompat.app.AlertDialog;

import net.RequestBuilder;

import account.UserHelper;

import app.config.AppServices;
import app.config.ToastUtils2;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;

public class ReportHelper {


    public static void report(BaseActivity activity, User user) {
        // Silently does nothing for null arguments or when no user is logged in, so no dialog
        // appears.
        if (activity == null || user == null) {
            return;
        }
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            return;
        }
        final String[] reportTypes = activity.getResources().getStringArray(R.array.live_report_types);
        // The click handler indexes the same reportTypes array, so the reason text itself is sent,
        // not its position.
        new AlertDialog.Builder(activity, R.style.Theme_MaterialComponents_Light_Dialog_Alert)
                .setTitle(activity.getString(R.string.live_report_select_tips))
                .setItems(reportTypes, (di, i) -> requestReport(activity, user, reportTypes[i]))
                .setNegativeButton(activity.getString(R.string.setting_cancel), null)
                .create().show();
    }


    /**
     * The s_ parameters come from the given user and the c_ parameters from UserHelper; the text
     * passed as type is sent as c_content.
     */
    public static void requestReport(BaseActivity activity, User user, String type) {
        RequestBuilder.post("https://live.app-host.example/user/report")
                .tag("live_report")
                .param("s_source", user.getOriginStr())
                .param("s_uid", user.getOriginIdStr())
                .param("c_source", UserHelper.getUserOriginStr())
                .param("c_uid", UserHelper.getUserOriginIdStr())
                .param("c_content", type)
                .onPreExecute(() -> {
                    // Shown before the request and hidden in onFinished; the success toast shows
                    // the server's "msg" field.
                    activity.showSavingDialog(R.string.share_report_processing);
                })
                .onSuccess(result -> {
                    ToastUtils2.Short(result.optString("msg"));
                })
                .onFinished(() -> {
                    activity.hideSavingDialog();
                })
                .request();
    }

}
