/*
 * Copies the launching intent's "count" extra into the static ImagesPickerActivity.maxCount,
 * keeping its current value when the extra is absent; the looked-up SerializationService is stored
 * but not used here.
 */
package qsbk.app.core.widget.imagepicker;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ImagesPickerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImagesPickerActivity substitute = (ImagesPickerActivity)target;
    ImagesPickerActivity.maxCount = substitute.getIntent().getIntExtra("count", ImagesPickerActivity.maxCount);
  }
}
