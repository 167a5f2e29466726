package qsbk.app.live.widget.game.kittygohome

/**
 * Stages of one kitty round in order: bet, go-home countdown (result computed), run animation, over.
 * The second set of names are the same stages as the view model calls them.
 */
enum class KittyGameStage(val value: Int) {
    Idle(0), Bet(1), Ready(2), Running(3), Waiting(4);

    /** The last stage stays where it is. */
    fun moveToNextStage(): KittyGameStage = entries.getOrElse(ordinal + 1) { this }

    companion object {
        val BetStage get() = Bet
        val GoHomeStage get() = Ready
        val AnimStage get() = Running
        val OverStage get() = Waiting
        val GameOverStage get() = Waiting

        fun of(value: Int?): KittyGameStage = entries.firstOrNull { it.value == value } ?: Idle

        fun of(item: KittyGameItem?): KittyGameStage = of(item?.stage)
    }
}
