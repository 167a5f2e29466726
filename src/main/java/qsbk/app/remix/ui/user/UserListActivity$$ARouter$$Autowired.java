/*
 * Copies the userId, from and type string extras of UserListActivity's intent into its matching
 * annotated fields when ARouter injects the activity. A missing extra leaves its field null.
 */
package qsbk.app.remix.ui.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserListActivity substitute = (UserListActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.mFrom = substitute.getIntent().getStringExtra("from");
    substitute.mType = substitute.getIntent().getStringExtra("type");
  }
}
