/*
 * Fills the target WebActivity's url, title and timeout fields from its launch Intent extras; the
 * resolved serialization service is not read afterwards.
 */
package qsbk.app.core.web.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // The field's current value is the default, so a missing extra leaves timeout unchanged.
    substitute.timeout = substitute.getIntent().getLongExtra("timeout", substitute.timeout);
  }
}
