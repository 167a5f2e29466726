/*
 * Provides the text-entry row used inside ChatBottomView: an EditText with a separate hint
 * TextView and a send button. It reports input taps and trimmed sends to a
 * ChatBottomView.OnBottomViewClickListener. Typing toggles the hint, and both the send button and
 * the keyboard's send action go through one click handler. showOriginInput and showRealInput
 * switch between an unfocused state and a focused state.
 */
package qsbk.app.message.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.config.RemixLogger
import app.config.SimpleTextWatcher
import qsbk.app.message.R
import qsbk.app.message.databinding.ChatBottomInputViewLayoutBinding
import app.time.DelayedTaskRunner

class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ChatBottomInputViewLayoutBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_input_view_layout, this)
        binding = ChatBottomInputViewLayoutBinding.bind(this)

        binding.bottomInputSend.setOnClickListener {
            // Whitespace-only text is ignored. For example, "  hi " sends "hi", then the field is
            // cleared and focus is requested again on the main thread.
            if (this.inputText.trim().isEmpty()) return@setOnClickListener

            onBottomViewClickListener?.onSendClick(this.inputText.trim())
            binding.bottomOriginEditId.setText("")

            DelayedTaskRunner.runInMain {
                binding.bottomOriginEditId.requestFocus()
            }
        }
        // The outer view opens the keyboard from onInputClick, and focus is requested after that
        // on the main thread.
        binding.bottomOriginEditId.setOnClickListener {
            onBottomViewClickListener?.onInputClick()
            DelayedTaskRunner.runInMain {
                binding.bottomOriginEditId.requestFocus()
            }
        }
        binding.bottomOriginEditId.addTextChangedListener(object : SimpleTextWatcher() {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(charSequence, start, count, after)
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(charSequence, start, before, count)
                // The hint is a separate view, so it has to be shown when the text becomes empty
                // and hidden otherwise.
                hintText.visibility = if (charSequence.isNullOrEmpty()) VISIBLE else GONE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // 处理编辑框的事件监听逻辑
        binding.bottomOriginEditId.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The IME send action reuses the button's handler, so it gets the same trimming
                // and clearing.
                binding.bottomInputSend.performClick()
                return@setOnEditorActionListener true
            }

            // Returning false on an Enter key-down lets the EditText insert a newline; the line
            // count is only logged.
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val sourceEditText = v as EditText
                    RemixLogger.w("mutilline_softInput: " + sourceEditText.text.toString().split("\n").toTypedArray().size + "  " + sourceEditText.lineCount
                    )

                    return@setOnEditorActionListener false // 换行
                }
            }

            return@setOnEditorActionListener false
        }
    }

    /**
     * Untrimmed text, so "   " counts as non-empty here.
     */
    private val inputText get() = binding.bottomOriginEditId.text.toString()

    fun showOriginInput() {
        this.clearEditFocus()
        binding.bottomInputSend.visibility = GONE
        // Only reads the hint; nothing is changed when the text is empty.
        if (TextUtils.isEmpty(inputText)) {
            binding.bottomOriginEditId.hint.toString()
        }
    }

    fun showRealInput() {
        this.requestEditFocus()
        // The send button shows for any non-empty text, including spaces only, which the send
        // handler then ignores.
        binding.bottomInputSend.visibility = if (inputText.isNotEmpty()) VISIBLE else GONE
    }

    private fun clearEditFocus() {
        binding.bottomOriginEditId.clearFocus()
    }

    private fun requestEditFocus() {
        binding.bottomOriginEditId.requestFocus()
    }

    fun curFocus() {
        // Requires the view's context to be an Activity; it logs the focused view under the first
        // child of the content root.
        val focusView = (context as Activity).findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0)?.findFocus()
        var focusName: String? = null
        if(focusView != null){
            focusName = focusView.toString()
        }
        RemixLogger.w("curFocus: $focusName")
    }

    /**
     * Exposed so that ChatBottomView can append emoji, set text and read input.
     */
    val editText: EditText get() = binding.bottomOriginEditId

    val hintText: TextView get() = binding.bottomEditHint

    companion object {
        const val MAX_NUMBER = 1000
        const val MAX_LINE = 15
    }

    // 回调
    var onBottomViewClickListener: ChatBottomView.OnBottomViewClickListener? = null
}
