/*
 * Copies the launch intent's extras into ChatDetailActivity's fields when ARouter injection runs
 * on that activity. Each extra key must match the @Autowired name on the target field.
 */
package qsbk.app.message.chat

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of ChatDetailActivity; ARouter finds this class by its name
class `ChatDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as ChatDetailActivity
        t.from = t.intent.getStringExtra("from")
        t.contact = t.intent.getParcelableExtra("contact")
        // A missing session id becomes an empty string, which the activity treats as no target.
        t.targetUserId = t.intent.getStringExtra("sessionId")?: ""
        // If is_edit is absent, the field keeps its current value, or 0 when that value is null.
        t.isShowEdit = t.intent.getIntExtra("is_edit", t.isShowEdit?:0)
    }

}
