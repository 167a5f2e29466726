/*
 * Called through ARouter.inject from MarketActivity.initView. Copies the "tab" int extra into
 * mSelectedTab, and keeps the field's current value when the intent has no such extra.
 */
package qsbk.app.live.ui.bag;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector that ARouter.inject uses for MarketActivity.
 */
public class MarketActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MarketActivity substitute = (MarketActivity)target;
    substitute.mSelectedTab = substitute.getIntent().getIntExtra("tab", substitute.mSelectedTab);
  }
}
