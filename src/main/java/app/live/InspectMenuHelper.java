package app.live;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;

import net.DomainManager;
import net.RequestBuilder;

import java.util.List;

import app.config.ToastUtils2;
import app.live.model.LinkInfo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.live.R;

/**
 * Super-admin (inspect mode) actions on a live user: the server lists the actions, the chosen one
 * is confirmed and posted for the user and the anchor of the room.
 */
public class InspectMenuHelper {

    public static void buildInspectMenu(Context context, User user, User anchor) {
        if (user == null) return;
        RequestBuilder.url("https://api.service.example/v1/inspect/list")
                .get()
                .param("type", "live")
                .onSuccessCallback(response -> {
                    List<LinkInfo> actions = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<LinkInfo>>() {
                    });
                    if (actions == null || actions.isEmpty() || (context instanceof Activity && ((Activity) context).isFinishing())) return;
                    String[] titles = new String[actions.size()];
                    for (int i = 0; i < titles.length; i++) titles[i] = actions.get(i).title;
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.share_superadmin_action)
                            .setItems(titles, (dialog, which) -> confirm(context, actions.get(which), user, anchor))
                            .show();
                })
                .request();
    }

    private static void confirm(Context context, LinkInfo action, User user, User anchor) {
        new AlertDialog.Builder(context)
                .setTitle(action.title)
                .setPositiveButton(R.string.setting_confirm, (dialog, which) -> post(action, user, anchor))
                .setNegativeButton(R.string.setting_cancel, null)
                .show();
    }

    private static void post(LinkInfo action, User user, User anchor) {
        RequestBuilder.url(DomainManager.getApiDomain() + action.url)
                .post()
                .param("source", user.getOriginStr())
                .param("source_id", user.getOriginIdStr())
                .param("anchor_source", anchor != null ? anchor.getOriginStr() : "")
                .param("anchor_id", anchor != null ? anchor.getOriginIdStr() : "")
                .onSuccessCallback(response -> {
                    int err = response.getSimpleDataInt("err");
                    if (err == 0) {
                        ToastUtils2.Short(R.string.share_action_success);
                    } else {
                        ToastUtils2.Short(err + response.getSimpleDataStr("err_msg"));
                    }
                })
                .request();
    }
}
