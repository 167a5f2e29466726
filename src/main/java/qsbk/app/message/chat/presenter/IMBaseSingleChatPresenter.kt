/*
 * Base for presenters of a one-to-one chat screen: holds the chat contact, looks up its user from
 * the user cache on first use, and reaches the hosting fragment only through a weak reference.
 */
package qsbk.app.message.chat.presenter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import im.cache.UserCache
import java.lang.ref.WeakReference
import qsbk.app.core.mvp.BasePresenter
import qsbk.app.message.chat.ChatToPersonFragment
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.IMUser

abstract class IMBaseSingleChatPresenter(fragment: ChatToPersonFragment, val contact: IMContact?) : BasePresenter(fragment.activity) {
    val iMUser: IMUser? by lazy {
        UserCache.get(contact?.contactId)
    }

    /**
     * The presenter does not keep the fragment alive; once it is collected, fragment and
     * lifecycleOwner read as null.
     */
    private var fragmentRef: WeakReference<ChatToPersonFragment>? = WeakReference(fragment)

    val fragment: ChatToPersonFragment?
        get() = fragmentRef?.get()

    val lifecycleOwner: LifecycleOwner?
        get() = fragmentRef?.get()?.viewLifecycleOwner

    open fun initViews(view: View) {}
}
