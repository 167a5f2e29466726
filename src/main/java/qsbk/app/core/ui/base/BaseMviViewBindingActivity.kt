package qsbk.app.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import qsbk.app.core.mvi.MviViewModel

/**
 * A screen laid out by a view binding and driven by an [MviViewModel]: states go to
 * [renderViewState], one-off effects to [renderViewEffect].
 */
abstract class BaseMviViewBindingActivity<STATE : Any, EFFECT : Any, EVENT : Any,
        VM : MviViewModel<STATE, EFFECT, EVENT>, VB : ViewBinding> : BaseActivity() {

    abstract val viewModel: VM

    private var _binding: VB? = null
    val binding: VB get() = _binding!!

    abstract fun getBindingInflater(): (LayoutInflater) -> VB

    abstract fun renderViewState(viewState: STATE)

    abstract fun renderViewEffect(viewEffect: EFFECT)

    /** Sets the binding's root as content; 0 tells BaseActivity there is no layout id. */
    override fun getLayoutId(): Int {
        _binding = getBindingInflater().invoke(layoutInflater)
        setContentView(binding.root)
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.viewStates.observe(this) { renderViewState(it) }
        viewModel.viewEffects.observe(this) { renderViewEffect(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
