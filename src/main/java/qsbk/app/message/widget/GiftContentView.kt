/*
 * Base for gift bubbles: init inflates the subclass layout, and the subclass exposes four views
 * from it that bindGift fills. bindGiftById resolves the gift from ConfigManager first, and the
 * width is always forced to 202 dp.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.ConfigManager
import app.core.ext.getDp
import app.message.util.extConvertToSimpleGiftInfo
import com.facebook.drawee.view.SimpleDraweeView
import qsbk.app.core.widget.textview.RelativeSizeTextView
import qsbk.app.message.model.GiftSendInfo
import qsbk.app.message.model.SimpleGiftInfo

/**
 * 礼物气泡父布局
 */
abstract class GiftContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * 加载子布局，子布局的控件对应左右气泡所持有的控件，具体看子类的实现子布局
     */
    @LayoutRes
    abstract fun getContentLayoutId():Int

    /**
     * Called only while binding, after inflation, so implementations can look their views up in
     * the inflated layout.
     */
    abstract fun getGiftNameView(): AppCompatTextView
    abstract fun getGiftOriginView():AppCompatTextView
    abstract fun getGiftCountView():RelativeSizeTextView
    abstract fun getGiftImageView():SimpleDraweeView

    /**
     * getContentLayoutId runs from the base init, before subclass properties are initialised, so
     * it must not depend on them.
     */
    private fun inflate() {
        LayoutInflater.from(context).inflate(getContentLayoutId(), this)
    }

    init {
        inflate()
    }

    fun bindGift(simpleGiftInfo: SimpleGiftInfo?, giftSendInfo: GiftSendInfo?) {
        getGiftNameView().text = simpleGiftInfo?.giftName
        getGiftImageView().setImageURI(simpleGiftInfo?.picUrl)

        // The origin label depends on runtime type: LeftGiftContentView gets one fixed text, and
        // every other subclass gets the other.
        if (this is LeftGiftContentView){
            getGiftOriginView().text = "收到"
        }else{
            getGiftOriginView().text = "送你"
        }
        // A missing send info or count is shown as 1.
        getGiftCountView().tagText = (giftSendInfo?.giftCount ?: 1).toString()
    }

    fun bindGiftById(giftId:Long, giftSendInfo: GiftSendInfo?) {
        // An unknown id gives null gift data, so bindGift runs with null info and sets the name
        // text to null.
        val giftData = ConfigManager.instance().getGiftDataById(giftId)
        val simpleGiftInfo = giftData?.extConvertToSimpleGiftInfo()

        bindGift(simpleGiftInfo,giftSendInfo)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's width spec is ignored; width is exactly 202 dp converted by getDp, while
        // height keeps the parent's spec.
        val finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(202.getDp(), MeasureSpec.EXACTLY)
        super.onMeasure(finalWidthMeasureSpec, heightMeasureSpec)
    }

}
