/*
 * Fills in the left-side layout and views that AccostContentView works with. Every getter calls
 * findViewById each time it is read, so the views must already be inflated into this view when a
 * getter is used.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.drawee.view.SimpleDraweeView
import qsbk.app.message.R

class LeftAccostContentView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : AccostContentView(context, attr, defStyle) {

    /**
     * The inflated layout must contain every id the getters below look up.
     */
    override val contentLayoutId: Int get() = R.layout.layout_chat_accost_content_left

    override val giftDescView: AppCompatTextView get() = findViewById(R.id.gift_desc_left)

    override val giftImageView: SimpleDraweeView get() = findViewById(R.id.gift_image_left)

    override val giftTitleView: AppCompatTextView get() = findViewById(R.id.gift_title_left)

    override val giftStatusView: ImageView get() = findViewById(R.id.gift_status_accept_left)

}
