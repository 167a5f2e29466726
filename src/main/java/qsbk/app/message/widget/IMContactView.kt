/*
 * Shows the IM client's contact list as a vertical list and keeps it in step with the client's
 * contact LiveData, but only while the view is attached to a window. Each emission replaces the
 * adapter's rows wholesale, and a header can be set through the adapter.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.chat.SessionItem
import qsbk.app.message.IMContactChatAdapter
import qsbk.app.message.IMKit

/** The conversation list of the message tab: follows the IM client's sorted contacts while attached. */
class IMContactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * The safe cast yields null when the view is built with a context that is not a
     * FragmentActivity.
     */
    private val contactAdapter = IMContactChatAdapter(context as? FragmentActivity, ArrayList())
    /**
     * A null emission clears the list rather than keeping stale rows.
     */
    private val observer = Observer<List<SessionItem<*, *>>> { contactAdapter.replaceData(it ?: emptyList()) }

    /**
     * Returns a copy, so later emissions don't change a list a caller already holds.
     */
    val contacts: List<SessionItem<*, *>>
        get() = ArrayList(contactAdapter.data)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = contactAdapter
    }

    fun addHeaderView(header: View) = contactAdapter.setHeaderView(header)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores lifecycles, so the removal on detach is what stops updates and
        // releases this view; re-attaching subscribes again.
        IMKit.client().allContactData.observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        IMKit.client().allContactData.removeObserver(observer)
        super.onDetachedFromWindow()
    }
}
