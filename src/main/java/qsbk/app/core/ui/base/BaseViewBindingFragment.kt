/*
 * Fragment version of the same binding pattern. onCreateView inflates through bindingInflater
 * without attaching to container and returns the root, and onDestroyView clears the binding, so
 * binding is valid only between them. getLayoutId is final and returns 0, so every view comes from
 * the binding.
 */
package qsbk.app.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingFragment<VB : ViewBinding> : BaseFragment() {

    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() {
            return _binding as VB
        }

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the returned view to the fragment machinery.
        _binding = bindingInflater.invoke(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //----------------------------【私有方法】---------------------------------
    //view binding
    private var _binding: ViewBinding? = null

    //禁止使用getLayoutId
    final override fun getLayoutId(): Int {
        return 0
    }
}
