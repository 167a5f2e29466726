/*
 * A recycler view that, before its own detach, tells a lifecycle-aware adapter it is leaving the
 * window, so that adapter can destroy the lifecycles of its holders.
 */
package qsbk.app.message.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class LifecycleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun onDetachedFromWindow() {
        if (adapter is ILifeCycleAdapter) {
            (adapter as ILifeCycleAdapter).onRecyclerViewDetach()
        }
        super.onDetachedFromWindow()
    }


    //自定义 adapter 更新Item View 绑定生命周期
    interface ILifeCycleAdapter {
        fun onRecyclerViewDetach()
    }

}
