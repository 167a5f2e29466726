/*
 * Fills GuardActivity's show mode and userId fields from the launching Intent's extras when
 * ARouter injects into it.
 */
package qsbk.app.live.ui.guard;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class GuardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuardActivity substitute = (GuardActivity)target;
    // The field's current value is the default, so a missing extra keeps SHOW_MODE_NORMAL.
    substitute.mShowMode = substitute.getIntent().getIntExtra("showMode", substitute.mShowMode);
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
