/*
 * Multitype delegate that shows the first three charm-rank entries in one header view. The bound
 * list needs at least three items, otherwise indexing throws.
 */
package app.ovo.ui

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import qsbk.app.ovo.charm.CharmRankHeaderView
import qsbk.app.ovo.model.CharmRankData

class CharmRankHeaderDelegate : ViewDelegate<List<CharmRankData>, CharmRankHeaderView>() {

    override fun onBindView(view: CharmRankHeaderView, item: List<CharmRankData>) {
        // Items beyond index 2 are ignored.
        view.bind(item[0], item[1], item[2])
    }

    override fun onCreateView(context: Context) = CharmRankHeaderView(context)

}
