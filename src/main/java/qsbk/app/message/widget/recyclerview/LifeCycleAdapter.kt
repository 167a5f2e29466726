/*
 * Forwards RecyclerView's bind, attach, detach and recycle callbacks to each LifecycleViewHolder,
 * so every holder's lifecycle follows its row. Every holder it creates is kept in a weak set, and
 * when the owning recycler view leaves the window each one is told to destroy. Subclasses supply
 * holders through createLifecycleViewHolder and must call super in overridden callbacks.
 */
package qsbk.app.message.widget.recyclerview

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import java.util.Collections
import java.util.WeakHashMap
import qsbk.app.core.adapter.base.BaseQuickAdapter

/**
 * 监听ItemView 的 Attach
 */
abstract class LifeCycleAdapter<T, K : LifecycleViewHolder>(layoutResId: Int, data: List<T>?) :
    BaseQuickAdapter<T, K>(layoutResId, data), LifecycleRecyclerView.ILifeCycleAdapter {

    /**
     * Weak keys let holders that RecyclerView drops be collected without explicit removal.
     */
    private val weakHashSet = Collections.newSetFromMap(WeakHashMap<LifecycleViewHolder, Boolean>())

    @CallSuper
    override fun onRecyclerViewDetach() {
        val iterator = weakHashSet.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.onRecyclerViewDetach()
        }
        // Cleared so that a later detach reaches only holders created after this one.
        weakHashSet.clear()
    }

    override fun createBaseViewHolder(view: View): K {
        val lifecycleViewHolder = createLifecycleViewHolder(view)
        weakHashSet.add(lifecycleViewHolder)
        return lifecycleViewHolder
    }

    abstract fun createLifecycleViewHolder(view: View): K

    @CallSuper
    override fun onViewDetachedFromWindow(holder: K) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    @CallSuper
    override fun onViewRecycled(holder: K) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    @CallSuper
    override fun onBindViewHolder(holder: K, position: Int) {
        // Runs before super so the holder is CREATED before binding code can observe with it.
        holder.onDataBound()
        super.onBindViewHolder(holder, position)
    }

    @CallSuper
    override fun onViewAttachedToWindow(holder: K) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }


    /**
     * 构造方法
     */
    constructor(@LayoutRes layoutResId: Int) : this(layoutResId, null)

    /**
     * A layout id of 0 is passed when only data is given.
     */
    constructor(data: List<T>?) : this(0, data)


}
