/*
 * Family search screen that turns user input into FamilyEffect values sent through
 * viewModel.process: text edits, the IME search key or Enter, the search button, pull-to-refresh,
 * cancel and taps on result rows. What comes back is drawn by two overrides, renderViewState for
 * FamilySearchViewState and renderViewEffect for one-off ViewEvent values such as toasts, opening
 * a family detail screen or closing. Keyboard visibility is tracked from the soft-input listener
 * and copied into the view model in onPause, so onResume can reopen the keyboard. State handling
 * switches on fetchStatus, and only Idle replaces the list and sets the visibility of the list,
 * empty view and search button from the empty flag.
 */
package qsbk.app.live.ui.family

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.ToastUtils2
import app.core.ext.getDp
import app.family.FamilyEffect
import app.family.FamilySearchViewState
import app.family.FetchStatus
import app.family.ViewEvent
import com.blankj.utilcode.util.KeyboardUtils
import qsbk.app.core.ui.base.BaseMviViewBindingActivity
import qsbk.app.live.R
import qsbk.app.live.databinding.ActivityFamilySearchBinding
import qsbk.app.live.model.FamilyRankData

class FamilySearchActivity : BaseMviViewBindingActivity<FamilySearchViewState, ViewEvent, FamilyEffect, FamilySearchViewModel, ActivityFamilySearchBinding>() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilySearchActivity::class.java))
        }
    }

    /**
     * Set only by the soft-input listener as height > 0, and read only in onPause.
     */
    private var keyboardShowing = false

    override val viewModel: FamilySearchViewModel by viewModels()

    override fun getBindingInflater(): (LayoutInflater) -> ActivityFamilySearchBinding {
        // Returns the shared singleton inflater object instead of building a new lambda on each
        // call.
        return FamilySearchBindingInflater
    }

    /**
     * Created on first use, which is when initView attaches it to the recycler view. A tap passes
     * that row's item to the view model, and a null item is ignored.
     */
    private val adapter: FamilyRankAdapter by lazy {
        FamilyRankAdapter(R.layout.live_family_item).apply {
            setOnItemClickListener { quickAdapter, _, position ->
                val item = quickAdapter.getItem(position) as FamilyRankData?
                if (item != null) {
                    viewModel.process(FamilyEffect.ShowFamilyEffect(item))
                }
            }
        }
    }

    override fun initView() {
        window.setBackgroundDrawableResource(R.color.transparent)
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including the empty text set by clearInput. It hides the
            // clear button when the text is empty and sends the full current text to the view
            // model.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.toString() ?: ""
                binding.clearInput.visibility = if (length.isEmpty()) View.INVISIBLE else View.VISIBLE
                viewModel.process(FamilyEffect.ShowTextEffect(length))
            }
        })

        // Handles both the IME search action and a hardware Enter. A key press arrives as DOWN and
        // then UP, so only DOWN, or a null event from the IME action, sends ResetEffect. Returning
        // true consumes both events.
        binding.input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                //搜索
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    viewModel.process(FamilyEffect.ResetEffect)
                }
                true
            } else {
                false
            }
        }

        // height is the reported keyboard height, and 0 means hidden. The search button's bottom
        // margin becomes 10.getDp() + height; for example, if 10.getDp() gave 30 and height were
        // 600, the margin would be 630, and it drops back to 30 when the keyboard closes.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            val layoutParams = binding.search.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 10.getDp() + height)
            // Assigning the params again makes the view request a new layout, so the changed
            // margin is applied.
            binding.search.layoutParams = layoutParams

            if (height > 0) {
                //键盘弹起
                viewModel.process(FamilyEffect.ClearEffect)
            }

            keyboardShowing = height > 0
        }
        // The resulting text change goes through afterTextChanged, which hides this button and
        // sends the empty text.
        binding.clearInput.setOnClickListener { binding.input.setText("") }
        binding.cancel.setOnClickListener {
            viewModel.process(FamilyEffect.DismissEffect)
        }
        binding.refresh.setOnRefreshListener { viewModel.process(FamilyEffect.RefreshEffect) }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FamilySearchActivity)
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = this@FamilySearchActivity.adapter
        }

        binding.search.setOnClickListener { viewModel.process(FamilyEffect.ResetEffect) }
    }

    private fun showKeyboard() {
        // Posted on the input view's queue with a 200 ms delay rather than shown at once.
        binding.input.postDelayed({ KeyboardUtils.showSoftInput(binding.input) }, 200)
    }

    override fun onPause() {
        super.onPause()
        // Saves the keyboard state in the view model so onResume can read it back.
        viewModel.keyboardShowing = keyboardShowing
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.keyboardShowing) {
            showKeyboard()
        }
    }

    override fun renderViewEffect(viewEffect: ViewEvent) {
        when (viewEffect) {
            is ViewEvent.ShowToastEvent -> {
                ToastUtils2.Long(viewEffect.message)
            }
            is ViewEvent.ShowFamilyDetailEvent -> {
                FamilyDetailActivity.start(this, viewEffect.family)
            }
            ViewEvent.CloseEvent -> finish()
        }
    }

    override fun renderViewState(viewState: FamilySearchViewState) {
        // Loading only starts the spinner, and Success only opens the keyboard. Failed stops the
        // spinner and keeps the current list, and only Idle loads new data.
        when (viewState.fetchStatus) {
            FetchStatus.Loading -> binding.refresh.isRefreshing = true
            FetchStatus.Success -> showKeyboard()
            FetchStatus.Failed -> {
                binding.refresh.visibility = if (viewState.empty) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                binding.refresh.isRefreshing = false

                binding.empty.visibility = View.INVISIBLE
                binding.search.visibility = View.VISIBLE
            }
            FetchStatus.Idle -> {
                // Replaces the adapter's rows with the state's list. Each row's divider check
                // depends on the adapter's current data.
                adapter.replaceData(viewState.list)

                binding.refresh.visibility = if (viewState.empty) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                binding.refresh.isRefreshing = false

                binding.empty.visibility = if (viewState.empty) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                binding.search.visibility = if (viewState.empty) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // For an empty result the list and search button are INVISIBLE and the empty view
                // is VISIBLE, and the keyboard is also hidden.
                if (viewState.empty) {
                    KeyboardUtils.hideSoftInput(binding.input)
                }
            }
        }
    }
}
