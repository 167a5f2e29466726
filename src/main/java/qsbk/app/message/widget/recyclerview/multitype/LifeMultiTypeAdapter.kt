/*
 * Extends MultiTypeAdapter so that each LifeViewHolder it handles gets lifecycle signals. Binding
 * makes a holder at least CREATED, attaching and detaching from the window start and stop it, and
 * recycling destroys it. Created holders are kept in a weak set, so that onRecyclerViewDetach,
 * from ILifeCycleAdapter, can destroy every one still reachable in one pass. Holders of any other
 * type go through unchanged.
 */
package qsbk.app.message.widget.recyclerview.multitype

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import java.util.Collections
import java.util.WeakHashMap
import qsbk.app.message.widget.recyclerview.LifecycleRecyclerView

open class LifeMultiTypeAdapter : MultiTypeAdapter(), LifecycleRecyclerView.ILifeCycleAdapter {
    /**
     * Because the set is backed by a WeakHashMap, holders that RecyclerView drops can be
     * garbage-collected without being removed here, and iteration sees only those still reachable.
     */
    private val weakHashSet: MutableSet<LifeViewHolder> = Collections.newSetFromMap(WeakHashMap())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The delegate binds the item before onDataBound runs.
        super.onBindViewHolder(holder, position, payloads)
        if (holder is LifeViewHolder) {
            holder.onDataBound()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = super.onCreateViewHolder(parent, viewType)
        if (holder is LifeViewHolder) {
            weakHashSet.add(holder)
        }
        return holder
    }

    override fun onRecyclerViewDetach() {
        for (h in weakHashSet) {
            h.onRecyclerViewDetach()
        }
        // Clearing the set after the loop means a second detach call sends nothing, while holders
        // created later are tracked afresh.
        weakHashSet.clear()
    }

    @CallSuper
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is LifeViewHolder) {
            holder.onViewAttachedToWindow()
        }
    }

    @CallSuper
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is LifeViewHolder) {
            holder.onViewDetachedFromWindow()
        }
    }

    @CallSuper
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is LifeViewHolder) {
            holder.onViewRecycled()
        }
    }
}
