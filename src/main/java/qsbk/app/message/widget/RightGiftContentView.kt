/*
 * Right-side gift bubble: names its layout for GiftContentView and exposes the bound image, name,
 * count and origin views to it.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.facebook.drawee.view.SimpleDraweeView

import qsbk.app.core.widget.textview.RelativeSizeTextView
import qsbk.app.message.R
import qsbk.app.message.databinding.LayoutChatGiftContentRightBinding

class RightGiftContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GiftContentView(context, attrs, defStyleAttr) {

    /**
     * Runs after the GiftContentView constructor, so the layout from getContentLayoutId must
     * already be inflated into this view by then.
     */
    private val binding: LayoutChatGiftContentRightBinding = LayoutChatGiftContentRightBinding.bind(this)

    /**
     * Returns only a constant, so calling it before the binding field is set is harmless.
     */
    override fun getContentLayoutId(): Int = R.layout.layout_chat_gift_content_right

    override fun getGiftImageView(): SimpleDraweeView = binding.giftImage

    override fun getGiftNameView(): AppCompatTextView = binding.giftName

    override fun getGiftCountView(): RelativeSizeTextView = binding.giftCount

    override fun getGiftOriginView(): AppCompatTextView = binding.giftOrigin
}
