/*
 * Draws the kitty game board: a background image, the motion layer, five animal sprites read from
 * the view model's state, and a will-begin banner while isOpeningAndGameBegan is true. Tapping an
 * animal looks up its bet info by the animal's id and hands that result, possibly null, to the
 * caller's block.
 */
package app.kitty.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.animation.KittyAnimalState
import com.blankj.utilcode.util.ScreenUtils
import com.facebook.imagepipeline.common.ResizeOptions
import kotlin.math.roundToInt
import qsbk.app.live.R
import qsbk.app.live.widget.compose.FrescoComposeImg
import qsbk.app.live.widget.game.kittygohome.KittyGameBetInfo
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel
import qsbk.app.live.widget.game.kittygohome.compose.KittyNpcItem

@Composable
fun KittyCompose(model: KittyGameViewModel = viewModel(), animalClickBlock: (kittyGameBetInfo: KittyGameBetInfo?) -> Unit) {
    val animalToSheepLiveData = model.animalSheepState
    val animalLiveDataToDog = model.animalDogState
    val animalLiveDataToTiger = model.animalTigerState
    val animalLiveDataToSnake = model.animalSnakeState
    val animalLiveDataToHorse = model.animalHorseState

    val onAnimalClick = { animalItem: KittyAnimalState ->
        animalClickBlock(model.getKittyGameBetInfoByAnimalId(animalItem.id))
    }
    val screenWidth = ScreenUtils.getScreenWidth()
    FrescoComposeImg(
        resId = R.drawable.ic_kitty_bg,
        modifier = Modifier.fillMaxWidth().aspectRatio(1.14f),
        resizeOptions = ResizeOptions((screenWidth * 0.7 * 1.14f).roundToInt(), (screenWidth * 0.7).roundToInt()),
        "bg"
    )
    KittyMotionLayer(model)

    // Uses the same 1.14 ratio as the background so the sprites, anchored at the top start corner,
    // line up over it; later items draw on top of earlier ones.
    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1.14f), contentAlignment = Alignment.TopStart) {
        KittyNpcItem(animalLiveDataToTiger.value, onAnimalClick)
        KittyNpcItem(animalLiveDataToSnake.value, onAnimalClick)
        KittyNpcItem(animalLiveDataToHorse.value, onAnimalClick)
        KittyNpcItem(animalLiveDataToDog.value, onAnimalClick)
        KittyNpcItem(animalToSheepLiveData.value, onAnimalClick)
    }
    if (model.isOpeningAndGameBegan.value) {
        FrescoComposeImg(
            resId = R.drawable.ic_kitty_game_will_begin,
            modifier = Modifier.fillMaxWidth().aspectRatio(9.14f),
        )
    }
}


/**
 * Background image size in pixels.
 */
const val SIZE_BG_HEIGHT = 900
const val SIZE_BG_WIDTH = 1026

const val SIZE_NPC_DIV_BG_WIDTH = 0.116959065F
