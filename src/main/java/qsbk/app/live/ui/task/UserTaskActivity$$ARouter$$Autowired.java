/*
 * Copies the "showMode" int extra from the target's intent into mShowMode, and keeps the field's
 * current value when the extra is missing. The target must be a UserTaskActivity, or the cast
 * throws.
 */
package qsbk.app.live.ui.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserTaskActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject( Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserTaskActivity substitute = (UserTaskActivity)target;
      substitute.mShowMode = substitute.getIntent().getIntExtra("showMode", substitute.mShowMode);
  }
}
