/*
 * Left-side variant of GiftContentView that names its gift layout and returns the gift image,
 * name, count and origin views from a generated view binding.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.drawee.view.SimpleDraweeView
import qsbk.app.core.widget.textview.RelativeSizeTextView
import qsbk.app.message.R
import qsbk.app.message.databinding.LayoutChatGiftContentLeftBinding

class LeftGiftContentView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : GiftContentView(context, attr, defStyle) {

    /**
     * This is bound during construction, after the superclass constructor, so the layout's views
     * must already be children of this view by then; otherwise binding throws.
     */
    private val binding = LayoutChatGiftContentLeftBinding.bind(this)

    override fun getContentLayoutId(): Int = R.layout.layout_chat_gift_content_left


    override fun getGiftImageView(): SimpleDraweeView = binding.giftImage

    override fun getGiftNameView(): AppCompatTextView = binding.giftName

    override fun getGiftCountView(): RelativeSizeTextView = binding.giftCount

    override fun getGiftOriginView(): AppCompatTextView = binding.giftOrigin

}
