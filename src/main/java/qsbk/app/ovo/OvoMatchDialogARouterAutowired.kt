/*
 * Copies the "fake_call_room_id" and "mate_situation" string extras from an OvoMatchDialog's
 * intent into its roomId and mateSituation fields when ARouter injects it.
 */
package qsbk.app.ovo

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `OvoMatchDialog$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The cast fails for any target that is not an OvoMatchDialog; missing extras leave the fields
     * null.
     */
    override fun inject(`object`: Any) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)

        (`object` as OvoMatchDialog).roomId =
                `object`.intent.getStringExtra("fake_call_room_id")
        `object`.mateSituation =
                `object`.intent.getStringExtra("mate_situation")
    }
}
