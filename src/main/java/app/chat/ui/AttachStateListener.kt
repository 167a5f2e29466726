/*
 * Interface with three no-argument callbacks named for attach and detach events.
 */
package app.chat.ui

interface AttachStateListener {
    fun onViewAttachedToWindow()

    fun onViewDetachedFromWindow()

    fun onRecyclerViewDetach()
}
