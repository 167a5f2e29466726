/*
 * Fills the routing fields of an OvoPayActivity. inject casts the target and copies the "from"
 * string extra into mFrom, which stays null when the extra is absent; it also fetches a
 * SerializationService from ARouter.
 */
package qsbk.app.pay.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class OvoPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OvoPayActivity substitute = (OvoPayActivity)target;
    substitute.mFrom = substitute.getIntent().getStringExtra("from");
  }
}
