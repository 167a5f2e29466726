/*
 * A live-status badge that inflates its layout when built and at once loads an animated raw
 * resource into the drawee image inside it.
 */
package qsbk.app.remix.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import account.RawImageLoader
import qsbk.app.remix.R

class UserPageLiveStatusView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.user_page_live_status_layout, this, true)
        val simpleDraweeView: SimpleDraweeView =
            findViewById(R.id.iv_user_page_living)
        // The animation is loaded only here, once for each instance; nothing in this class stops
        // it or loads it again.
        RawImageLoader.loadAnimOfRaw(simpleDraweeView, R.raw.core_user_ic_living_status_anim)
    }
}
