/*
 * Copies the launching intent's "from" string extra into the target's public mFrom field. inject
 * casts its argument, so it must be given a MessageDrawerActivity.
 */
package qsbk.app.remix.ui.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MessageDrawerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up the serialization service through the router before the field is copied.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageDrawerActivity substitute = (MessageDrawerActivity) target;
    substitute.mFrom = substitute.getIntent().getStringExtra("from");
  }
}
