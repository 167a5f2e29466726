/*
 * Shows a PK prop icon with a count badge. bind(giftId) looks up the owned count in ConfigManager
 * and picks the coloured or gray icon for the erase bottle, healing salve or frog id. It then
 * hands both values to bind(iconRes, count), which sets the image and the badge.
 */
package qsbk.app.live.widget.pk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.ConfigManager
import qsbk.app.core.model.GiftData
import qsbk.app.live.R

/**
 * 擦除药水、小蝌蚪、愈合药膏
 */
class PKPropSendView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : ConstraintLayout(context, set) {

    //图标
    private var imageView: ImageView? = null

    private var badgeView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pk_prop, this, true)
        imageView = findViewById(R.id.image)
        badgeView = findViewById(R.id.badge)
    }

    fun bind(iconRes: Int, count: Int) {
        imageView?.setImageResource(iconRes)
        badgeView?.text = "${count}"
        // The badge text is always set, but the badge is shown only for a positive count; zero or
        // a negative count hides it.
        if (count > 0) {
            badgeView?.visibility = VISIBLE
        } else {
            badgeView?.visibility = GONE
        }
    }

    fun bind(giftId: Long) {
        val count = ConfigManager.instance().getGiftCountById(giftId);
        // Stays 0 for any id other than the three handled below. A count of zero or less selects
        // the gray variant.
        var iconRes = 0;
        if (giftId == GiftData.ID_PK_ERASE_BOTTLE) {
            iconRes = if(count > 0)R.drawable.ic_pk_erase else R.drawable.ic_pk_erase_gray
        } else if (giftId == GiftData.ID_PK_HEALING_SALVE) {
            iconRes = if(count > 0)R.drawable.ic_pk_healing_salve else R.drawable.ic_pk_healing_salve_gray
        } else if (giftId == GiftData.ID_PK_FROG) {
            iconRes = if(count > 0)R.drawable.ic_pk_frog  else R.drawable.ic_pk_frog_gray
        }
        bind(iconRes, count)
    }
}
