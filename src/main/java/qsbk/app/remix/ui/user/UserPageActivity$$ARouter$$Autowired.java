/*
 * When ARouter injects UserPageActivity, this copies the from string extra into its field. It
 * reads userId as a long extra, using the field's current value as the default, so a missing extra
 * leaves mUserId unchanged.
 */
package qsbk.app.remix.ui.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserPageActivity substitute = (UserPageActivity)target;
    substitute.mUserId = substitute.getIntent().getLongExtra("userId", substitute.mUserId);
    substitute.mFrom = substitute.getIntent().getStringExtra("from");
  }
}
