/*
 * When ARouter injects an AudioRoomActivity, this copies the launching Intent's "from", "userId",
 * "next" and "url" extras into the matching fields. A missing "from" keeps the field's current
 * value. A missing string extra sets its field to null.
 */
package qsbk.app.live.ui.audio;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AudioRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioRoomActivity substitute = (AudioRoomActivity)target;
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    substitute.mLiveUserId = substitute.getIntent().getStringExtra("userId");
    substitute.mTempNext = substitute.getIntent().getStringExtra("next");
    substitute.mTempUrl = substitute.getIntent().getStringExtra("url");
  }
}
