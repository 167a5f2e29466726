/*
 * Requests a recommended-anchor list, saves the popup interval that comes back with it, and opens
 * ChooseAnchorActivity with up to three eligible users. It records the launch time when it opens
 * the activity. needShow reads the two AccountStore keys that the other two methods write, so the
 * methods share state only through those keys. The request is silent and is handled only on
 * success; a failed request changes nothing.
 */
package app.live.oneonone;

import android.content.Intent;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.CollectionUtils;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.ovo.model.RecommendUser;
import qsbk.app.ovo.share.ChooseAnchorActivity;

public class AnchorRecommend {

    public static final String USER_RECOMMEND = "_user_recommend_show_";
    public static final String USER_RECOMMEND_LAST_TIME = "_user_recommend_last_time_";
    public static final String USER_RECOMMEND_TIME_INTERVAL = "_user_recommend_interval_";

    public static void loadUserRecommendAnchor(Ovo ovo) {
        RequestBuilder.get("https://api.example/v1/onematch/anchor/recommend")
                .tag("getURecommend")
                .silent()
                .param("Source", "android_" + DeviceInfo.getSystemVersion())
                .onSuccessCallback(response -> {
                    List<RecommendUser> datas = BaseResponseExKt.getListResponse(response, "recommend_list", new TypeToken<List<RecommendUser>>() {
                    });
                    long popup_ts = response.getSimpleDataLong("popup_ts");
                    // The interval is saved on every successful response, even when the list is
                    // empty. It is multiplied by 1000 to match the millisecond clock in needShow:
                    // popup_ts 3600 becomes 3,600,000, about one hour.
                    AccountStore.INSTANCE.setValue(USER_RECOMMEND_TIME_INTERVAL, popup_ts * 1000);
                    if (CollectionUtils.isNotNullAndEmpty(datas)) {
                        showChooseAnchorDialog(datas, ovo);
                    }
                })
                .request();
    }

    public static boolean needShow() {
        long current = System.currentTimeMillis();
        long last = AccountStore.INSTANCE.getValue(USER_RECOMMEND_LAST_TIME, 0L);
        long interval = AccountStore.INSTANCE.getValue(USER_RECOMMEND_TIME_INTERVAL, 0L);
        // The check is strictly greater than. With both keys unset, the defaults are 0, so any
        // positive clock value returns true on the first check.
        return (current - last) > interval;
    }

    public static void showChooseAnchorDialog(List<RecommendUser> datas, Ovo model) {
        ArrayList<RecommendUser> showUsers = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            RecommendUser user = datas.get(i);
            // Skips the current user and takes no more entries after three. For example, five
            // eligible candidates yield only the first three.
            if (!user.author.isMe() && showUsers.size() < 3) {
                // Leaves out the anchor described by model, matched on origin and origin id. Both
                // model and its author must be non-null here.
                if (user.author.getOrigin() != model.author.getOrigin() || user.author.getOriginId() != model.author.getOriginId()) {
                    showUsers.add(user);
                }
            }
        }

        if (showUsers.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(AppServices.getInstance().getAppContext(), ChooseAnchorActivity.class);
            intent.putExtra("user", showUsers);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppServices.getInstance().getAppContext().startActivity(intent);
            // The timestamp is written only when the activity is actually launched. A list
            // filtered down to nothing therefore does not restart the interval.
            AccountStore.INSTANCE.setValue(USER_RECOMMEND_LAST_TIME, System.currentTimeMillis());
        }

    }
}
