/*
 * Builds a titled panel that lays out PushBottomAction entries in a four-column grid, with each
 * cell bound to an ActionItemView. bind replaces the contents of dataList, which is the list
 * currentAdapter was built from, and then refreshes the RecyclerView. bind and title both return
 * the view, so calls can be chained.
 */
package qsbk.app.live.ui.bottomaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qsbk.app.core.adapter.BaseRecyclerViewAdapter
import qsbk.app.core.ext.extNotify
import qsbk.app.live.R
import qsbk.app.live.model.PushBottomAction

class BottomActionsView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ConstraintLayout(context, set) {
    var recyclerView: RecyclerView? = null
    var titleView: TextView? = null
    /**
     * currentAdapter is built from this list, so bind changes it in place rather than assigning a
     * new list.
     */
    var dataList = arrayListOf<PushBottomAction>()

    fun bind(list: List<PushBottomAction>): BottomActionsView {
        dataList.clear()
        dataList.addAll(list)
        recyclerView?.extNotify()
        return this
    }

    fun title(sequence: CharSequence?): BottomActionsView {
        // A null title hides the header instead of showing empty text.
        if (sequence == null) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
            titleView?.text = sequence
        }
        return this
    }

    /**
     * Declared before init so it already exists when init assigns it to the RecyclerView; Kotlin
     * runs property initializers and init blocks in source order.
     */
    private val currentAdapter = object : BaseRecyclerViewAdapter<PushBottomAction>(context, dataList) {
        override fun getLayoutId(position: Int): Int {
            return R.layout.item_bottom_actions
        }

        override fun updateData(
            position: Int,
            holder: BaseRecyclerViewAdapter.ViewHolder?,
            index: Int,
            t: PushBottomAction?
        ) {
            holder?.let {
                // Each cell layout holds an ActionItemView under R.id.item; when a recycled cell
                // is bound, its observer moves to the new action.
                val view = it.getView(R.id.item) as ActionItemView?
                view?.bind(t)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_push_decorate, this, true)
        titleView = findViewById(R.id.title)
        recyclerView = findViewById(R.id.rv_content)

        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.adapter = currentAdapter


        // Replaces any title text from the layout; a later call to title replaces this in turn.
        titleView?.text = "装饰美化"
        // Swallow clicks on the panel background
        setOnClickListener {
        }

    }
}
