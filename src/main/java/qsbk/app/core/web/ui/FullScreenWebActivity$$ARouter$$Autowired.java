/*
 * Implements ARouter's ISyringe hook: it casts the target to FullScreenWebActivity and copies the
 * url, title and timeout extras from its launching Intent into the matching public fields. The
 * cast throws if the target is any other type.
 */
package qsbk.app.core.web.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FullScreenWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FullScreenWebActivity substitute = (FullScreenWebActivity) target;
        substitute.injectUrl = substitute.getIntent().getStringExtra("url");
        substitute.injectTitle = substitute.getIntent().getStringExtra("title");
        // The current field value is the default, so a missing timeout extra leaves it unchanged,
        // which is 0 unless set earlier.
        substitute.injectTimeout = substitute.getIntent().getLongExtra("timeout", substitute.injectTimeout);
    }
}
