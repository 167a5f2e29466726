/*
 * Binds each family rank row from a FamilyRankData: crest image, nickname and fame count. A level
 * view appears only when the badge text is non-empty, and the row divider is hidden on the list's
 * last row; a null item leaves the row untouched.
 */
package qsbk.app.live.ui.family

import android.text.TextUtils
import android.view.View
import qsbk.app.core.adapter.base.BaseQuickAdapter
import qsbk.app.core.adapter.base.BaseViewHolder
import qsbk.app.live.R
import qsbk.app.live.model.FamilyRankData
import qsbk.app.live.widget.family.FamilyLevelView

class FamilyRankAdapter(layoutResId: Int)
    : BaseQuickAdapter<FamilyRankData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, data: FamilyRankData?) {
        data?.let {
            helper.setImageURI(R.id.avatar, data.crestUrl)
            helper.setText(R.id.live_gift_username, data.nickname)
            helper.setText(R.id.gift_num, data.fame.toString())

            helper.getView<FamilyLevelView>(R.id.fl_level)?.let {
                if (!TextUtils.isEmpty(data.badge)) {
                    it.visibility = View.VISIBLE
                    it.setLevelAndName(data.level, data.badge)
                } else {
                    // INVISIBLE rather than GONE keeps the level view's space, so rows with and
                    // without a badge keep the same layout.
                    it.visibility = View.INVISIBLE
                }
            }
            // 最后一项不显示分割线
            helper.setVisible(R.id.divider, getData().indexOf(data) != getData().lastIndex)
        }
    }
}
