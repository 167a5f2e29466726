package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.ColorInt
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Red of the highlighted numbers in the kitty game texts. */
@ColorInt
const val KITTY_GAME_RED: Int = 0xFFFF3B30.toInt()

/** Timestamp in milliseconds as a log-friendly local time. */
fun format(ts: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(ts))

fun String.toAnimal(): Animal = AppHelper.toAnimal(this)

object AppHelper {
    @ColorInt
    const val KITTY_GAME_RED: Int = qsbk.app.live.widget.game.kittygohome.KITTY_GAME_RED

    /** Bet buttons when the server sends none. */
    val KITTY_GAME_DEFAULT_BET_LIST: List<Int> = listOf(1, 10, 50, 100)

    val EmptyKittyGameItem: KittyGameItem get() = KittyGameItem()

    fun format(ts: Long): String = qsbk.app.live.widget.game.kittygohome.format(ts)

    fun toAnimal(animalId: String?): Animal =
        listOf(Animal.Dog, Animal.Horse, Animal.Sheep, Animal.Snake, Animal.Tiger).firstOrNull { it.id == animalId } ?: Animal.Unknown
}
