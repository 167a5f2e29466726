/*
 * Base activity whose view comes from a ViewBinding. getLayoutId inflates the binding through
 * bindingInflater and sets its root as the content view, and onDestroy drops the binding, so
 * binding is valid only between those two calls.
 */
package qsbk.app.core.ui.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity<VB : ViewBinding> : BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() {
            return _binding as VB
        }

    abstract val bindingInflater: (LayoutInflater) -> VB

    override fun getLayoutId(): Int {
        val inflater = layoutInflater
        _binding = bindingInflater.invoke(inflater)
        setContentView(binding.root)
        return 0
    }

    /**
     * Setting content by layout id has no effect, so the view can only come from the binding.
     */
    override fun setContentView(layoutResID: Int) {
        //no op, 禁止调用setContentView设置layoutId
    }

    private var _binding: ViewBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
