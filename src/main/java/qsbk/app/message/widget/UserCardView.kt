/*
 * Shows a chat contact's profile card (avatar, text, optional photo gallery, real-person badge)
 * and keeps it in sync with the cached user record. The view registers itself as a
 * forever-observer of the UserCache LiveData for the current contact id. update() switches that
 * id, and attach/detach add and remove the subscription to follow the window lifecycle. Each
 * emission in onChanged rebinds every widget and replaces the click handler that opens the user
 * detail route.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import im.cache.UserCache
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.core.model.User
import qsbk.app.message.R
import qsbk.app.message.databinding.ChatUserCardViewBinding
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMUser
import com.alibaba.android.arouter.launcher.ARouter
import app.config.CollectionUtils

/**
 * The view is its own Observer, so the same instance can be registered and later removed from the
 * LiveData by identity.
 */
class UserCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), Observer<IMUser?> {
    /**
     * An empty id means no contact is bound, and the length checks then skip registering on the
     * LiveData.
     */
    private var mContactId = ""
    private val mBinding: ChatUserCardViewBinding

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.chat_user_card_view, this)
        mBinding = ChatUserCardViewBinding.bind(this)
        // A fixed size lets the gallery skip re-measuring itself when its adapter's contents
        // change.
        mBinding.chatUserCardGallery.setHasFixedSize(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers after a reattach, since onDetachedFromWindow dropped the observer;
        // observeForever is not tied to a lifecycle owner.
        if (mContactId.length > 0) {
            UserCache.getLiveData(mContactId).observeForever(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UserCache.getLiveData(mContactId).removeObserver(this)
    }

    fun update(item: IMChatMessage) {
        // Unregisters from the previous contact first, so a reused card going from contact A to
        // contact B stops receiving A's updates.
        if (mContactId.length > 0) {
            UserCache.getLiveData(mContactId).removeObserver(this)
        }
        mContactId = item.contactId
        if (mContactId.length > 0) {
            UserCache.getLiveData(mContactId).observeForever(this)
        }
    }

    override fun onChanged(user: IMUser?) {
        if (null != user) {
            mBinding.chatUserCardAvatar.setImageURI(user.icon)
            // When state is null or blank, a fixed placeholder text is shown instead.
            mBinding.chatUserCardName.text = if (user.state.isNullOrBlank()) "这个用户太懒了，什么都没留下" else user.state
            mBinding.chatUserCardIntro.text = user.intro
            val galleries = user.galleries
            // The divider, "view all" entry and gallery are shown or hidden together, depending
            // only on whether any gallery URLs exist.
            if (CollectionUtils.isNullOrEmpty(galleries)) {
                mBinding.divider.visibility = GONE
                mBinding.chatUserCardViewAll.visibility = GONE
                mBinding.chatUserCardGallery.visibility = GONE
            } else {
                mBinding.divider.visibility = VISIBLE
                mBinding.chatUserCardViewAll.visibility = VISIBLE
                mBinding.chatUserCardGallery.visibility = VISIBLE
                // A new adapter is built on every emission, so the gallery always reflects the
                // latest URL list.
                mBinding.chatUserCardGallery.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.chat_user_card_gallery, galleries) {
                    override fun convert(helper: BaseViewHolder, galleryUrl: String) {
                        helper.setImageURI(R.id.chat_user_card_gallery_list_item_sdv, galleryUrl)
                    }
                }
            }
            // 真人认证标签
            mBinding.chatRealPersonTips.visibility = if (user.ovoAnchor == true) VISIBLE else GONE
            // The listener is replaced on each emission, so a click sends the most recent user
            // snapshot, with origin fixed at 2.
            setOnClickListener {
                ARouter.getInstance().build("/user/detail")
                    .withSerializable("user", User().apply {
                        this.name = user.name
                        this.originId = user.id.toLong()
                        this.origin = 2
                        this.intro = user.intro
                        this.headUrl = user.icon
                        this.isFollow = user.follow == true
                    }).navigation(context)
            }
        }
    }
}
