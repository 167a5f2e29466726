/*
 * Multitype delegate that creates one item view per charm-rank entry and forwards each entry to
 * its bind method.
 */
package app.ovo.ui

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import qsbk.app.ovo.charm.CharmRankItemView
import qsbk.app.ovo.model.CharmRankData

class CharmRankItemDelegate : ViewDelegate<CharmRankData, CharmRankItemView>() {

    override fun onBindView(view: CharmRankItemView, item: CharmRankData) = view.bind(item)

    override fun onCreateView(context: Context) = CharmRankItemView(context)

}
