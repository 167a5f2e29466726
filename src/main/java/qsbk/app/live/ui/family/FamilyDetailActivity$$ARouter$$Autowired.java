/*
 * Fills the activity's familyId field from the launching intent's "familyId" long extra, and keeps
 * the field's current value when that extra is absent. Before that, it looks up the router's
 * serialization service.
 */
package qsbk.app.live.ui.family;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyDetailActivity substitute = (FamilyDetailActivity)target;
    substitute.mFamilyId = substitute.getIntent().getLongExtra("familyId", substitute.mFamilyId);
  }
}
