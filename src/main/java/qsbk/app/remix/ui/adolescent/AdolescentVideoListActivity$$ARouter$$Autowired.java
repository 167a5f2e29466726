/*
 * Injector that ARouter calls for AdolescentVideoListActivity: it looks up the serialization
 * service, casts the target and copies the "tips" intent extra into mDialogContent.
 */
package qsbk.app.remix.ui.adolescent;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AdolescentVideoListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AdolescentVideoListActivity substitute = (AdolescentVideoListActivity) target;
        substitute.mDialogContent = substitute.getIntent().getStringExtra("tips");
    }
}
