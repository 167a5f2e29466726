/*
 * Holds the tab items and tracks which single item is selected.
 */
package mining.tab

import qsbk.app.live.widget.game.mining.MiningConfig

class MiningTabList(list: List<MiningConfig.MineInfo>? = null) {
    val dataList = ArrayList<MiningTabItem>()

    var currentSelect: MiningTabItem? = null

    /**
     * Items built here have no UI config, and none of them is selected.
     */
    init {
        if (list != null) {
            dataList.addAll(
                list.mapIndexed { index, mineInfo ->
                    MiningTabItem(mineInfo, index, null)
                }
            )
        }
    }

    /**
     * An out-of-range position changes nothing. Otherwise the previous selection is cleared before
     * the new item is marked.
     */
    fun select(pos: Int) {
        dataList.getOrNull(pos)?.let {
            currentSelect?.isSelect = false
            it.isSelect = true
            currentSelect = it
        }
    }

    /**
     * Rebuilds all items with the config's ui_conf. Only the item whose index equals selectIndex
     * is marked and stored as currentSelect.
     */
    fun setData(list: List<MiningConfig.MineInfo>?, selectIndex: Int = 0, config: MiningConfig?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list.mapIndexed { index, mineInfo ->
                MiningTabItem(mineInfo, index, config?.ui_conf).also {
                    if (index == selectIndex) {
                        it.isSelect = true
                        currentSelect = it
                    }
                }
            })
        }
    }
}
