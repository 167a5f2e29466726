/*
 * Dialog fragment base whose view comes from getBindingInflater. onCreateView inflates the binding
 * without attaching it to container, stores its root in mRootView and returns that root.
 * onDestroyView clears the binding, so binding is valid only between those calls. getLayoutId is
 * final and returns 0, so subclasses cannot supply a layout id.
 */
package qsbk.app.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import qsbk.app.core.widget.dialog.BaseDialogFragment

/**
 * 继承之后，可通过 binding 拿到实例
 * 继承此类后不能重写[BaseDialogFragment.getLayoutId]，因为该方法设置了final修饰符
 */
abstract class BaseViewBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() {
            return _binding as VB
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getBindingInflater().invoke(inflater, container, false)
        // mRootView is kept in step with the binding root so base-class code reading it sees the
        // inflated view.
        mRootView = binding.root
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //禁止调用getLayoutId函数，而调用getBindingInflater函数
    final override fun getLayoutId(): Int {
        return 0
    }

    //view binding
    private var _binding: ViewBinding? = null
}
