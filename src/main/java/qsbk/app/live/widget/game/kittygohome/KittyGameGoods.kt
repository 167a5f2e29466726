/*
 * Data model holding a score, the time the score is cleared and a goods list, with a formatted
 * clear-time label.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import app.config.DurationFormatter
import app.core.ext.toStr
import qsbk.app.live.R

@Keep
data class KittyGameGoods(
    val score: Long = 0L,
    val score_clear_ts: Long = 0L,
    val goods_list: List<KittyGameGoodsItem> = listOf()
) {
    /**
     * score_clear_ts is in seconds and is scaled to milliseconds before formatting, so 90 becomes
     * 90000; the default of zero is formatted too.
     */
    val clearTsStr: String
        get() = StringUtils.format(
            R.string.kitty_game_clear_ts.toStr(),
            DurationFormatter.formatDateToString2(score_clear_ts * 1000L)
        )
}
