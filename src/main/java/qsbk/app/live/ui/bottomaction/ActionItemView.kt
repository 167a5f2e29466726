/*
 * Shows one bottom-panel action as an icon and a title, with its selected state tied to the
 * action's stateLiveData. bind moves this view's observer from the old action to the new one and
 * redraws at once. Attaching to or detaching from the window adds or removes the same observer, so
 * LiveData updates do not reach the view while it is off screen. Every redraw, whether from bind,
 * a click or onChanged, goes through updateState.
 */
package qsbk.app.live.ui.bottomaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.core.ext.toStr
import qsbk.app.live.R
import qsbk.app.live.model.PushBottomAction

class ActionItemView : ConstraintLayout, Observer<Boolean> {
    var iconView: ImageView? = null

    var titleView: TextView? = null

    var action: PushBottomAction? = null

    private fun update() {
        // A missing action, or a LiveData with no value yet, draws as unselected.
        val selected = action?.stateLiveData?.value ?: false
        updateState(selected)
    }

    private fun updateState(selected: Boolean) {
        val content = action
        if (content != null) {
            // Ids 2 and 3 take their title from string resources on every redraw, replacing
            // whatever title the action carried; other ids keep their own title.
            when (content.id) {
                2 -> {
                    content.title = toStr(R.string.mic, context)
                }
                3 -> {
                    content.title = toStr(R.string.resolution, context)
                }
            }
            isSelected = selected
            iconView?.setImageResource(content.icon)
            titleView?.text = content.title
        }
    }

    @JvmOverloads
    constructor(context: Context, set: AttributeSet? = null) : super(context, set)

    fun bind(action: PushBottomAction?) {
        // Detach from the previous action first, or it would keep redrawing this view after the
        // view is reused for another item.
        this.action?.stateLiveData?.removeObserver(this)
        this.action = action
        this.action?.stateLiveData?.observeForever(this)
        update()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_action_item, this, true)
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.desc)
        setOnClickListener {
            action?.let {
                // Actions 1 and 2 refresh their state before handling the click
                if (it.id == 1 || it.id == 2) {
                    update()
                }
                // The listener receives both this view and the action, so it can change the
                // action's state or the view itself.
                it.clickAction.invoke(this, it)
            }
        }
    }

    override fun onAttachedToWindow() {
        action?.stateLiveData?.observeForever(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        action?.stateLiveData?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onChanged(value: Boolean) {
        value?.let { updateState(it) }
    }
}
