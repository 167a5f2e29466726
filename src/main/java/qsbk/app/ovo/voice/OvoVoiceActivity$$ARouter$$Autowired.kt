package qsbk.app.ovo.voice

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name to fill the @Autowired fields of OvoVoiceActivity
class `OvoVoiceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not an OvoVoiceActivity.
        val substitute = target as OvoVoiceActivity
        // If the intent has no "type" extra, the current value is kept, which is 0 by default.
        substitute.voiceType = substitute.intent.getIntExtra("type", substitute.voiceType)
    }
}
