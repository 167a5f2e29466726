/*
 * Injects route arguments into FeedDetailActivity: it fetches the router's serialization service,
 * then reads the "id" long extra into mFeedId. When the extra is absent, the field keeps its
 * current value.
 */
package qsbk.app.feed.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FeedDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FeedDetailActivity substitute = (FeedDetailActivity)target;
        substitute.mFeedId = substitute.getIntent().getLongExtra("id", substitute.mFeedId);
    }
}
