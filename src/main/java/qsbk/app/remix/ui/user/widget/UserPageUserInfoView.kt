/*
 * A frame that holds a wrapping flexbox list of user-info entries. The constructor inflates the
 * layout, adds a horizontal item decoration and installs the flexbox layout manager. fillData then
 * supplies the items and the two tap callbacks, wiring a new UserPageUserInfoAdapter to an
 * ItemClickListener.
 */
package qsbk.app.remix.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.core.ext.getDp
import app.user.info.UserInfoItem
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import qsbk.app.core.widget.recyclerview.SimpleItemDecoration
import qsbk.app.remix.R

class UserPageUserInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.user_page_user_info_layout, this, true)
        recyclerView = findViewById(R.id.rv_user_info)
        // The decoration is built with HORIZONTAL orientation and a size of 16 passed through
        // getDp.
        recyclerView.addItemDecoration(
            SimpleItemDecoration(
                context,
                DividerItemDecoration.HORIZONTAL,
                16.getDp()
            )
        )
        // The layout manager is in place before fillData ever sets an adapter.
        recyclerView.layoutManager = generateLabelLayoutManager()
    }

    /**
     * Items run left to right and wrap to a new line when the width runs out, and each line is
     * aligned to the start on both axes.
     */
    private fun generateLabelLayoutManager(): RecyclerView.LayoutManager {
        val manager = FlexboxLayoutManager(context)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.alignItems = AlignItems.FLEX_START
        manager.justifyContent = JustifyContent.FLEX_START
        return manager
    }

    /**
     * Each call builds a fresh adapter from data. Tapping a type-1 item calls rcvItemClick, any other
     * item normalItemClick.
     */
    fun fillData(data: List<UserInfoItem>, rcvItemClick: () -> Unit, normalItemClick: () -> Unit) {
        val adapter = UserPageUserInfoAdapter(data)
        adapter.setOnItemClickListener(ItemClickListener(rcvItemClick, normalItemClick))
        // Replacing the adapter throws away the earlier adapter along with its items and its click
        // listener.
        recyclerView.adapter = adapter
    }

    /**
     * Gives callers the list itself, so they can change it beyond what fillData sets up.
     */
    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

}
