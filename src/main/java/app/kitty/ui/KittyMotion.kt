/*
 * Draws the kitty sprite and a doubt marker over a box whose width is 1.14 times its height.
 * KittyMotionLayer reads the view model's kitty state and runs per-frame loops that call
 * updateKittyState while the path or crossing flag is set. Custom layout blocks then convert
 * kittyLoc from background units to pixels to place both images. KittyItem animates the sprite by
 * cycling a frame index and mirrors it when the state is flipped. The marker's offset, rotation
 * and alpha all follow one FadeAnimator, which springs forward while kittyDoubt is true and resets
 * otherwise.
 */
package app.kitty.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import app.animation.FadeAnimator
import app.animation.KittyState
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import qsbk.app.live.R
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel
import kotlin.math.roundToInt

const val DEBUG = false
/**
 * Point in the path-animation ratio after which an unflipped kitty starts shrinking; the last 0.05
 * of the ratio takes its scale from 1 down to 0.
 */
const val scaleRatio = 0.95f

@Composable
fun KittyItem(
    kittyState: KittyState,
    modifier: Modifier
) {
    // Frame index passed to kittyState.icon; it wraps from 22 back to 0, so 23 frames cycle.
    val index = remember {
        mutableStateOf(0)
    }
    LaunchedEffect(Unit) {
        while (isActive) {
            // Each step waits at least 16 ms and then for the next frame, so the sprite advances
            // at most once per frame.
            delay(16)
            withFrameMillis {
                var i = index.value + 1
                if (i >= 23) i = 0
                index.value = i
            }
        }
    }

    Image(
        painter = painterResource(kittyState.icon(index.value)),
        contentDescription = "",
        modifier = modifier.graphicsLayer {
            // Rotating 180 degrees about the Y axis mirrors the sprite horizontally.
            this.rotationY = if (kittyState.kittyFlip) {
                180f
            } else {
                0f
            }
        }
    )
}

@Composable
fun KittyMotionLayer(
    viewModel: KittyGameViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .aspectRatio(1.14f),
        contentAlignment = Alignment.TopStart
    ) {
        val state = remember {
            viewModel.kittyState
        }

        val pathAnimState = viewModel.pathAnimState

        val kittyGoCross = viewModel.kittyGoCross
        val kittyDoubt = viewModel.kittyDoubt

        val kittyAnimRatio = viewModel.kittyAnimRatio()
        // Example: a ratio of 0.975 gives (1 - 0.95 - 0.025) / 0.05 = 0.5, and a ratio of 1 gives
        // 0; flipped kitties keep full size.
        var kittyScale = if (pathAnimState.value && kittyAnimRatio > scaleRatio && !state.value.kittyFlip) {
            (1f - scaleRatio - (kittyAnimRatio - scaleRatio)) / (1f - scaleRatio)
        } else {
            1f
        }
        // Clamps overshoot, since a ratio above 1 would make the scale negative.
        kittyScale = kittyScale.coerceIn(0f, 1f)


        val markerState = remember {
            FadeAnimator()
        }

        if (pathAnimState.value) {
            // Keyed on Unit, so the loop starts when this branch enters composition, and the while
            // test ends it once the flag turns false.
            LaunchedEffect(Unit) {
                while (pathAnimState.value) {
                    withFrameMillis {
                        viewModel.updateKittyState()
                    }
                }
            }
        }
        if (kittyDoubt.value) {
            // Keying on the game id restarts the spring for each new game while doubt is still
            // shown.
            LaunchedEffect(key1 = viewModel.gameId() + "doubt") {
                markerState.animateTo(spring(dampingRatio = 0.35f, stiffness = 1000f))
            }
        } else {
            // Resetting here returns the marker to its start pose, so the next doubt plays from
            // the beginning.
            markerState.reset()
        }

        if (kittyGoCross.value) {
            LaunchedEffect(viewModel.gameId()) {
                while (kittyGoCross.value) {
                    withFrameMillis {
                        viewModel.updateKittyState()
                    }
                }
            }
        }

        val kittyLoc = (state.value.kittyLoc)
        Image(
            painter = painterResource(id = R.drawable.ic_kitty_doubt),
            contentDescription = "",
            modifier = Modifier
                .layout { measurable, constraints ->
                    val markerScale = 1.4f
                    // The marker's side is 1.4 times the kitty's, and the kitty's side is a fixed
                    // fraction of the box width.
                    val len = (constraints.maxWidth * SIZE_NPC_DIV_BG_WIDTH * markerScale).roundToInt()
                    // The pixels-per-background-unit factor comes from the height alone and is
                    // applied to both x and y of kittyLoc.
                    val ratio = constraints.maxHeight * 1f / SIZE_BG_HEIGHT

                    val placeable = measurable.measure(
                        Constraints.fixed(
                            width = len,
                            height = len
                        )
                    )
                    layout(placeable.width, placeable.height) {
                        val p1 = kittyLoc * ratio
                        // At animateRatio 1 the marker is centred over the kitty point with its
                        // bottom 0.2 of its height above it. At 0 it sits 0.3 of its width further
                        // right and 0.2 of its height lower, rotated by 65 degrees.
                        val p2 = Offset(
                            placeable.width / 2f - (1 - markerState.animateRatio) * placeable.width * 0.3f,
                            placeable.height * 1.2f - (1 - markerState.animateRatio) * placeable.height * 0.2f
                        )
                        val res = p1 - p2

                        placeable.placeRelative(res.x.toInt(), res.y.toInt())
                    }
                }
                .rotate(65f - markerState.animateRatio * 65f)
                .alpha(markerState.alpha)
        )

        KittyItem(
            kittyState = state.value,
            modifier = Modifier
                .layout { measurable, constraints ->
                    var len = constraints.maxWidth * SIZE_NPC_DIV_BG_WIDTH
                    val ratio = constraints.maxHeight * 1f / SIZE_BG_HEIGHT
                    // Only a kittyState of 2 applies the shrink computed above; every other state
                    // keeps full size.
                    if (state.value.kittyState == 2) {
                        len *= kittyScale
                    }
                    val placeable = measurable.measure(
                        Constraints.fixed(
                            width = len.roundToInt(),
                            height = len.roundToInt()
                        )
                    )

                    layout(placeable.width, placeable.height) {
                        val kittyXY = kittyLoc * ratio
                        // Anchors kittyLoc at the sprite's horizontal centre and three quarters of
                        // the way down its height.
                        val res = kittyXY - Offset(
                            placeable.width / 2f,
                            placeable.height.toFloat() * 3 / 4
                        )

                        placeable.placeRelative(
                            res.x.toInt(),
                            res.y.toInt()
                        )
                    }
                }.alpha(state.value.kittyAlpha)
        )
    }
}
