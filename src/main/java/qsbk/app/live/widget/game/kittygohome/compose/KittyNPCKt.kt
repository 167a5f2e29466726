/*
 * Draws one NPC animal of the kitty game at a spot given in background units, with an optional bet
 * badge above it and an optional torch image over it. Each piece uses a custom layout that scales
 * anim.location by the available height divided by SIZE_BG_HEIGHT, then shifts the child so that a
 * chosen anchor point lands on the scaled spot. The animal and its badge are shown or hidden by
 * showAnimal through AnimatedVisibility, while the torch depends on showTorch alone. Clicks on the
 * animal are passed back to the caller through animalClickBlock.
 */
package qsbk.app.live.widget.game.kittygohome.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.animation.KittyAnimalState
import app.kitty.ui.SIZE_BG_HEIGHT
import app.kitty.ui.SIZE_NPC_DIV_BG_WIDTH
import kotlin.math.roundToInt
import qsbk.app.live.R
import qsbk.app.live.widget.compose.FrescoComposeImg

/**
 * The pieces are emitted with no wrapping container, so the caller's parent lays them out, and
 * every size and position is computed from that parent's maxWidth and maxHeight.
 */
@Composable
fun KittyNpcItem(anim: KittyAnimalState, animalClickBlock: (anim: KittyAnimalState) -> Unit) {
    // Only the animal image and its badge sit inside this block, so they animate in and out
    // together when showAnimal changes.
    AnimatedVisibility(visible = anim.showAnimal) {
        val clickUrl=anim.drawable
        val interactionSource = remember {
            MutableInteractionSource()
        }
        val lastCTime = remember {
            0L
        }
        // The onClick lambda below reads and updates this local var, not the remembered value.
        var lastClickTime=lastCTime
        FrescoComposeImg(
            resId = clickUrl, modifier = Modifier
                .layout { measurable, constraints ->
                    val animalRect = (constraints.maxWidth * SIZE_NPC_DIV_BG_WIDTH).roundToInt()
                    // A scale factor from background units to pixels: if maxHeight is twice
                    // SIZE_BG_HEIGHT, a location of (100, 50) becomes (200, 100).
                    val ratio = 1f * constraints.maxHeight / SIZE_BG_HEIGHT
                    val realLocation = anim.location * ratio
                    // Constraints.fixed forces a square whose side is maxWidth times
                    // SIZE_NPC_DIV_BG_WIDTH, whatever the drawable's own size.
                    val placeable =
                        measurable.measure(Constraints.fixed(animalRect, animalRect))
                    println("width = ${placeable.width} height = ${placeable.height} ratio = ${ratio} offset = ${realLocation}")
                    layout(placeable.width, placeable.height) {
                        // Subtracting half the square centres the image on the scaled spot; with a
                        // side of 80 and a spot of (200, 100), the top-left corner goes to (160,
                        // 60).
                        val offset = IntOffset(placeable.width / 2, placeable.height / 2)
                        placeable.placeRelative(
                            IntOffset(
                                (realLocation.x - offset.x),
                                (realLocation.y - offset.y)
                            )
                        )
                    }
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = {
                        // ignore clicks within 200 ms of the last accepted one
                        val now = System.currentTimeMillis()
                        if (now - 200 >= lastClickTime) {
                            // For example, with lastClickTime at 1000, a click at 1150 gives 950,
                            // which is below 1000, and is ignored. A click at 1200 gives 1000 and
                            // is accepted. The block runs before the timestamp is updated.
                            animalClickBlock(anim)
                            lastClickTime = now
                        }
                    }
                ))

        // A bet of zero or less hides the badge, which otherwise shows "x" followed by the bet.
        if (anim.bet > 0) {
            // The badge is a 14dp text pill with 18dp of start padding, so the 18dp torch icon
            // drawn after it sits over that padding.
            Box(modifier = Modifier.layout { measurable, constraints ->
                val animalRect = (constraints.maxWidth * SIZE_NPC_DIV_BG_WIDTH).roundToInt()
                // Unlike the animal, the badge keeps its own measured size. animalRect is used
                // only to lift it clear of the animal.
                val placeable =
                    measurable.measure(constraints)
                val ratio =
                    1f * constraints.maxHeight / SIZE_BG_HEIGHT
                val realLocation = anim.location * ratio
                val cartLo = anim.location * ratio
                layout(placeable.width, placeable.height) {
                    // The badge is centred horizontally, and its bottom edge sits at the top of
                    // the animal square. With a spot y of 100, a side of 80 and a badge height of
                    // 18, the top goes to 42 and the bottom to 60, which is where the animal
                    // starts.
                    val offset = IntOffset(
                        placeable.width / 2,
                        placeable.height + animalRect / 2
                    )
                    placeable.placeRelative(
                        IntOffset(
                            (realLocation.x - offset.x),
                            (realLocation.y - offset.y)
                        )
                    )
                }


            }, contentAlignment = Alignment.TopStart, content = {
                val torchSize=18f
                Text(
                    text = "x${anim.bet}",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .wrapContentWidth()
                        .height(14.dp)
                        .background(color = Color(153, 74, 15, 180), shape = RoundedCornerShape(7.dp))
                        .padding(start = torchSize.dp, end = 6.dp, bottom = 1.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_kitty_torch_text),
                    contentDescription = "torch",
                    modifier = Modifier
                        .width(torchSize.dp)
                        .height(torchSize.dp))
            })
        }
    }
    // The torch lies outside the AnimatedVisibility block, so it shows whenever showTorch is true,
    // even while the animal is hidden, and it has no enter or exit animation.
    if (anim.showTorch) {
        FrescoComposeImg(resId = anim.torchDrawable, modifier = Modifier
            .layout { measurable, constraints ->
                val torchRect = (constraints.maxWidth * SIZE_NPC_DIV_BG_WIDTH).roundToInt()

                val ratio = 1f * constraints.maxHeight / SIZE_BG_HEIGHT
                val realLocation = anim.location * ratio

                // The torch uses the same square size and centring as the animal, so it covers the
                // same area at the same location.
                val placeable =
                    measurable.measure(Constraints.fixed(torchRect, torchRect))
                println("width = ${placeable.width} height = ${placeable.height} ratio = ${ratio} offset = ${realLocation}")
                layout(placeable.width, placeable.height) {
                    val offset = IntOffset(placeable.width / 2, placeable.height / 2)
                    placeable.placeRelative(
                        IntOffset(
                            (realLocation.x - offset.x),
                            (realLocation.y - offset.y)
                        )
                    )
                }
            })

    }
}
