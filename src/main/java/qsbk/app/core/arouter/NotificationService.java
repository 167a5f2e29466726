package qsbk.app.core.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/** ARouter provider that posts a system notification (app.live.starter.NotificationServiceImpl). */
public interface NotificationService extends IProvider {

    void notify(String title, String content);
}
