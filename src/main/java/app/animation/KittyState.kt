/*
 * Holds the kitty's position, alpha, path id, flip flag and mutable state code, and maps that
 * state to one of the frame lists.
 */
package app.animation

import androidx.compose.ui.geometry.Offset

/**
 * @param kittyState 0-静止 1-飞跃 2-庆祝 3-失败
 */
data class KittyState(
    val kittyLoc: Offset = Offset.Zero,
    val kittyAlpha: Float = 1f,
    val kittyPathId: String,
    val kittyFlip: Boolean = false,
    var kittyState: Int = 0
) {

    /**
     * Returns the drawable at index in the list chosen by kittyState. An out-of-range index, such
     * as -1 or 24 on the 23-frame static list, returns frame 0.
     */
    fun icon(index: Int): Int {
        return when (kittyState) {
            1 -> KITTY_ICON_JUMP.getOrNull(index)
                ?: KITTY_ICON_JUMP[0]

            2 -> KITTY_ICON_SUCCESS.getOrNull(index)
                ?: KITTY_ICON_SUCCESS[0]

            3 -> {
                // In state 3, kittyFlip chooses the fail frames; otherwise the jump frames are
                // reused.
                if (kittyFlip) {
                    KITTY_ICON_FAIL.getOrNull(index)
                        ?: KITTY_ICON_FAIL[0]
                } else {
                    KITTY_ICON_JUMP.getOrNull(index)
                        ?: KITTY_ICON_JUMP[0]
                }
            }

            else -> {
                // Any state other than 1, 2 or 3 falls through to the static frames.
                KITTY_ICON_STATIC.getOrNull(index)
                    ?: KITTY_ICON_STATIC[0]
            }
        }
    }

}
