/*
 * ARouter finds this service by its route path and calls init with a context; callers then post
 * through notify.
 */
package app.live.starter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import qsbk.app.core.arouter.NotificationService;

/** Posts a plain notification that opens the app. */
@Route(path = "/service/notification")
public class NotificationServiceImpl implements NotificationService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void notify(String title, String content) {
        // Reads the context that init stored, so init must run before the first notify.
        NotificationUtils.instance().showNotification(mContext, null, title, content, System.currentTimeMillis(), null);
    }
}
