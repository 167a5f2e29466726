package qsbk.app.remix.ui.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.Router;

public class MessageDrawerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    MessageDrawerActivity substitute = (MessageDrawerActivity) target;
    substitute.mFrom = substitute.getIntent().getStringExtra("from");
  }
}
