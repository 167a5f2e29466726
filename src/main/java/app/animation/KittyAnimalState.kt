/*
 * Holds the state of one animal sprite: id, bet, integer offset, raw resources for the animal and
 * its torch, and two visibility flags. Each companion factory returns a new instance with a fixed
 * id, location and drawable, so callers get separate mutable objects. reset() puts the bet and
 * flags back to their defaults on the same instance.
 */
package app.animation

import androidx.annotation.RawRes
import androidx.compose.ui.unit.IntOffset
import qsbk.app.live.R

/**
 * The mutable fields are in the primary constructor, so the generated equals, hashCode and copy
 * include bet, location and both flags.
 */
data class KittyAnimalState(
    val id: String,
    var bet: Int = 0,
    var location: IntOffset,
    @RawRes val drawable: Int,
    @RawRes var torchDrawable: Int = R.raw.ic_kitty_anim_torch,
    var showAnimal: Boolean = true,
    var showTorch: Boolean = false
) {
    /**
     * Each call builds a new object, so two dog() results compare equal only until one of them is
     * mutated.
     */
    companion object {
        fun dog(): KittyAnimalState {
            return KittyAnimalState(
                id = "dog", location = IntOffset(
                    654,
                    324
                ), drawable = R.raw.ic_kitty_anim_dog
            )
        }

        fun horse(): KittyAnimalState {
            return KittyAnimalState(
                id = "horse", location = IntOffset(
                    531,
                    387
                ), drawable = R.raw.ic_kitty_anim_horse
            )
        }

        fun sheep(): KittyAnimalState {
            return KittyAnimalState(
                id = "sheep", location = IntOffset(
                    771,
                    264
                ), drawable = R.raw.ic_kitty_anim_sheep
            )
        }

        fun snake(): KittyAnimalState {
            return KittyAnimalState(
                id = "snake", location = IntOffset(
                    398,
                    442
                ), drawable = R.raw.ic_kitty_anim_snake
            )
        }

        fun tiger(): KittyAnimalState {
            return KittyAnimalState(
                id = "tiger", location = IntOffset(
                    273,
                    507
                ), drawable = R.raw.ic_kitty_anim_tiger
            )
        }

    }

    /**
     * Clears only bet, showAnimal and showTorch, so location and torchDrawable keep any later
     * changes; returns this so the call can be chained.
     */
    fun reset(): KittyAnimalState {
        bet = 0
        showAnimal = true
        showTorch = false
        return this
    }
}
