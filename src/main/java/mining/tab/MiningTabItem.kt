/*
 * A selectable mining-zone tab that carries its position and an optional UI config.
 */
package mining.tab

import qsbk.app.live.widget.game.mining.MiningConfig
import qsbk.app.live.widget.game.mining.MiningUIConfig

class MiningTabItem(target: MiningConfig.MineInfo, val index: Int, val uiConfig: MiningUIConfig?) : SelectableItem<MiningConfig.MineInfo>(target) {

}
