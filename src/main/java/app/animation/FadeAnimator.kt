/*
 * Keeps an animated ratio and an alpha in Compose state, so anything reading them recomposes on
 * change. animateTo shows the item and drives the ratio up to 1 from wherever it stands, and reset
 * hides it and zeroes the ratio.
 */
package app.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animate
import androidx.compose.runtime.mutableStateOf

class FadeAnimator {
    private val animateRatioState = mutableStateOf(0f)
    var animateRatio: Float
        get() = animateRatioState.value
        set(value) {
            animateRatioState.value = value
        }

    private val alphaState = mutableStateOf(0f)
    var alpha: Float
        get() = alphaState.value
        set(value) {
            alphaState.value = value
        }

    suspend fun animateTo(spec: AnimationSpec<Float> = SpringSpec()) {
        var prevValue = 0f
        alpha = 1f
        // The target is the remaining distance, so the summed deltas land exactly on 1: a ratio of
        // 0.3 animates 0 to 0.7, adding 0.7.
        animate(
            initialValue = 0f,
            targetValue = 1f - animateRatio,
            animationSpec = spec,
            block = { value, _ ->
                // add only the change since the previous frame
                animateRatio += value - prevValue
                prevValue = value
            })
    }

    fun reset() {
        alpha = 0f
        animateRatio = 0f
    }
}
