/*
 * Copies the "tab" intent extra into BagActivity.mSelectedTab when ARouter injection runs on that
 * activity.
 */
package qsbk.app.live.ui.bag;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BagActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BagActivity substitute = (BagActivity)target;
    // The field's current value is the default, so an intent without "tab" leaves mSelectedTab at
    // 0.
    substitute.mSelectedTab = substitute.getIntent().getIntExtra("tab", substitute.mSelectedTab);
  }
}
