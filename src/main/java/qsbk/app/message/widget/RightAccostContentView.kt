/*
 * Right-side accost bubble: supplies its layout id and finds each gift view by its right-specific
 * id.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.drawee.view.SimpleDraweeView

import qsbk.app.message.R

class RightAccostContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AccostContentView(context, attrs, defStyleAttr) {

    /**
     * Looked up with findViewById on every access rather than cached, so each read returns
     * whatever view currently carries that id.
     */
    override val giftImageView: SimpleDraweeView get() = findViewById(R.id.gift_image_right)

    override val giftTitleView: AppCompatTextView get() = findViewById(R.id.gift_title_right)

    override val giftDescView: AppCompatTextView get() = findViewById(R.id.gift_desc_right)

    override val giftStatusView: ImageView get() = findViewById(R.id.gift_status_accept_right)

    /**
     * Returns a constant, so it is usable even if read before this subclass finishes constructing.
     */
    override val contentLayoutId: Int get() = R.layout.layout_chat_accost_content_right
}
