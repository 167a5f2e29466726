/*
 * Shows a horizontal row of quick-reply texts in a one-to-one chat and sends the one the user
 * picks as a message. initViews first checks local conditions. Only if they pass does it fetch the
 * list from the server once the view lifecycle is resumed, then bind it to an adapter. Per-contact
 * flags in AccountStore decide whether the row may appear: picking an entry, or leaving the screen
 * after the anchor has sent a message by hand, turns the guide off for that contact.
 */
package qsbk.app.message.chat.presenter

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatMessageHandler
import app.config.RemixLogger
import app.config.AccountStore
import app.config.AppServices
import app.config.PackageUtils
import app.core.ext.isDevMode
import net.RequestBuilder
import net.ResponseParser
import net.withHttp
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.core.ext.extGone
import qsbk.app.message.R
import qsbk.app.message.chat.ChatToPersonFragment
import qsbk.app.message.model.IMContact

class IMShortTxtPresenter(fragment: ChatToPersonFragment, contact: IMContact?, val view: ChatMessageHandler) : IMBaseSingleChatPresenter(fragment, contact), BaseQuickAdapter.OnItemClickListener<ShortTxtModel> {

    /**
     * Requires a non-null contact; a null contact throws during construction.
     */
    val contactId: String = contact!!.contactId

    var mRecyclerView: RecyclerView? = null

    companion object {
        private const val TAG = "ShortTxt"

        /**
         * Restores both per-contact flags so that isSupport can pass again for this contact.
         */
        fun resetShortTextGuide(contactId: String) {
            AccountStore.setNeedShowImShortTxtGuide(contactId, true)
            AccountStore.setImSendMsgByAnchorId(contactId, false)
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        if (isSupport()) {
            mRecyclerView = view.findViewById(R.id.rv_short_txt_container)
            mRecyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            getShortTextData()
        } else {
            hideShortTexGuide()
        }
    }

    private fun getShortTextData() {
        // launchWhenResumed suspends the block while the view lifecycle is below resumed; if the
        // fragment is gone, nothing is launched.
        lifecycleOwner?.lifecycleScope?.launchWhenResumed {
            val result = withHttp {
                val request = RequestBuilder
                    .get("https://live.service.example/im/short_txt")
                    .key("txts")
                ResponseParser.requestListCoroutine(request, ShortTxtModel::class.java)
            }

            result.log(TAG)

            // On a failed request no adapter is set.
            if (result.isSuccessFul) {
                result.data!!.let {
                    val adapter = ShortTxtAdapter(it.toMutableList())
                    adapter.setOnItemClickListener(this@IMShortTxtPresenter)
                    mRecyclerView?.adapter = adapter
                    // An empty list from the server leaves the row hidden.
                    mRecyclerView?.isVisible = it.isNotEmpty()
                }
            }
        }
    }

    private fun hideShortTexGuide() {
        mRecyclerView?.extGone()
    }

    /**
     * 展示条件：马甲包（或开发模式）、主播未手动发过消息、且仍需显示引导
     */
    private fun isSupport(): Boolean {
        // Each failed check logs a warning with the current user's origin id (0 if unknown) and
        // the contact id, then returns false.
        val isPackageMajia = PackageUtils.isPackageMajia(context) || isDevMode()
        if (!isPackageMajia) {
            RemixLogger.w(TAG, "私聊用户快捷回复引导不支持(非马甲包(fromId=${AppServices.instance.userInfoProvider?.user?.originId ?: 0},toId=$contactId)).isPackageMajia=$isPackageMajia")
            return false
        }

        val imSendMsgByAnchorId = AccountStore.isImSendMsgByAnchorId(contactId)
        if (imSendMsgByAnchorId) {
            RemixLogger.w(TAG, "私聊用户快捷回复引导不支持(该主播手动发过消息了(fromId=${AppServices.instance.userInfoProvider?.user?.originId ?: 0},toId=$contactId)).isPackageMajia=$isPackageMajia，isImSendMsgByAnchorId=$imSendMsgByAnchorId")
            return false
        }

        val needShowImShortTxtGuide = AccountStore.isNeedShowImShortTxtGuide(contactId)
        if (!needShowImShortTxtGuide) {
            RemixLogger.w(TAG, "私聊用户快捷回复引导不支持(已经不需要显示了(fromId=${AppServices.instance.userInfoProvider?.user?.originId ?: 0},toId=$contactId)).isPackageMajia=$isPackageMajia，isShowImShortTxtGuide=$needShowImShortTxtGuide，isImSendMsgByAnchorId=$imSendMsgByAnchorId")
            return false
        }

        RemixLogger.i(TAG, "私聊用户快捷回复引导客户端支持，具体看后端返回数据, anchorId=$contactId")
        return true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<ShortTxtModel, BaseViewHolder>?, view: View?, position: Int) {
        // Looks up the tapped entry in the adapter's data; a click from any other adapter type is
        // ignored.
        val shortTxtMode = (adapter as? ShortTxtAdapter)?.data?.get(position) ?: return
        this.fragment?.sendTextMessage(shortTxtMode.text, shortTxtMode.id, false)
        hideShortTexGuide()
        // Once a quick reply has been used, the guide is switched off for this contact.
        if (AccountStore.isNeedShowImShortTxtGuide(contactId)) {
            AccountStore.setNeedShowImShortTxtGuide(contactId, false)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // The guide is dropped on destroy only if the anchor has sent a message by hand and the
        // guide was still on.
        if (AccountStore.isImSendMsgByAnchorId(contact!!.contactId) && AccountStore.isNeedShowImShortTxtGuide(contactId)) {
            AccountStore.setNeedShowImShortTxtGuide(contactId, false)
        }
    }
}
