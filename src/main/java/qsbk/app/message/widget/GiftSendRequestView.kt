/*
 * Shows a gift-request card. bind stores the message and fills the title, subtitle, icon and
 * button texts from its IMGiftRequest. The button's click handler reads the stored message, routes
 * its deep link through ARouter and then records a stat event.
 */
package qsbk.app.message.widget

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics2.StatHelper
import app.core.ext.load
import com.facebook.drawee.view.SimpleDraweeView
import com.alibaba.android.arouter.launcher.ARouter
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMGiftRequest

class GiftSendRequestView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Holds the last bound message, so a click acts on whatever was bound most recently.
     */
    private var currentMsg:IMChatMessage? = null

    private var iconView: SimpleDraweeView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var btnTitleView: TextView? = null
    private var btnDescView: TextView? = null
    private var btn: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_gift_send_request, this, true)
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.title)
        descView = findViewById(R.id.desc)
        btnTitleView = findViewById(R.id.btn_title)
        btnDescView = findViewById(R.id.btn_desc)
        btn = findViewById(R.id.btn)

        btn?.setOnClickListener {
            // Nothing happens before any bind, when the data is not an IMGiftRequest, or when
            // there is no deep link.
            currentMsg?.data?.takeIf { it is IMGiftRequest }?.let {
                val giftRequest = (it as IMGiftRequest)
                giftRequest.btn?.deepLink?.let { deeplink ->
                    try {
                        Log.i("message deeplink", deeplink)
                        ARouter.getInstance().build(Uri.parse(deeplink)).navigation()
                        StatHelper.onEvent("mobile_im_card_click", giftRequest.btn?.statMap())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }

    /**
     * 是否展示钻石数
     */
    private fun isShowPrice(): Boolean {
        // True only when the A/B config value equals this exact string; any other value or absence
        // hides the price.
        return StatHelper.getAbConfig("im_card_1209") == "im_card_1209_control"
    }

    @SuppressLint("SetTextI18n")
    fun bind(message: IMChatMessage) {
        currentMsg = message
        val giftRequest = message.data?.takeIf { it is IMGiftRequest }?.let { it as IMGiftRequest }
        // For non-request data the views keep whatever an earlier bind set.
        giftRequest?.let {
            titleView?.text = it.title
            descView?.text = it.subTitle
            iconView.load(it.gift?.icon)
            btnTitleView?.text = it.btn?.btnDesc
            if (isShowPrice()){
                // A gift named Rose priced 10 yields "(Rose/10钻)"; a null gift yields the text
                // "null" through the string template.
                btnDescView?.text = "(${it.gift?.name}/${it.gift?.price}钻)"
            }else {
                btnDescView?.text = "(${it.gift?.name})"
            }
            
        }
    }

}
