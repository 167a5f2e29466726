/*
 * Fills the autowired fields of UserPageFeedVideoListActivity from its launching intent. inject
 * looks up the router's SerializationService on every call. When the service is present, it parses
 * the "content" string extra into userPageFeedVideoItem. When it is absent, that field is left as
 * is and an error is logged.
 */
package qsbk.app.remix.ui.user.feed_video

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import userpage.UserPageFeedVideoItem

public class `UserPageFeedVideoListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any): Unit {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UserPageFeedVideoListActivity
    if (null != serializationService) {
      substitute.userPageFeedVideoItem = serializationService!!.parseObject(substitute.getIntent().getStringExtra("content"), object : TypeWrapper<UserPageFeedVideoItem>() {
      }.getType())
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'userPageFeedVideoItem' in class 'UserPageFeedVideoListActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // A missing extra keeps the field's current value, by default 0. A 0 in either id makes the
    // activity's isFromDeepLink false.
    substitute.uid = substitute.getIntent().getLongExtra("ouid", substitute.uid)
    substitute.uidSource = substitute.getIntent().getLongExtra("source", substitute.uidSource)
  }
}
