@file:JvmName("ComposeFrescoKt")

package qsbk.app.live.widget.compose

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater
import com.facebook.drawee.view.DraweeHolder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.accompanist.drawablepainter.rememberDrawablePainter

@Composable
fun FrescoComposeImg(
    resId: Int,
    modifier: Modifier = Modifier,
    resizeOptions: ResizeOptions? = null,
    contentDescription: String? = null,
) {
    // Keyed on resId and resizeOptions, so a change to either builds a new request.
    val imageRequest = remember(resId, resizeOptions) {
        ImageRequestBuilder.newBuilderWithResourceId(resId)
            .setResizeOptions(resizeOptions).build()
    }
    FrescoComposeImg(imageRequest, modifier, contentDescription)
}

/**
 * Composable for load self-describing images uri using Fresco.
 *
 * @param imageRequest Fresco image request
 * @param modifier modifier
 * @param contentDescription content description
 */
@Composable
fun FrescoComposeImg(
    imageRequest: ImageRequest,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    val controllerBuilder = Fresco.newDraweeControllerBuilder()
        .setImageRequest(imageRequest)
        .setAutoPlayAnimations(true)
    FrescoComposeImg(controllerBuilder, modifier, contentDescription = contentDescription)
}


/**
 * Composable for load customized images uri using Fresco.
 *
 * @param controllerBuilder Fresco controller builder
 * @param modifier modifier
 * @param contentDescription content description
 */
@Composable
fun FrescoComposeImg(
    controllerBuilder: PipelineDraweeControllerBuilder,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    val context = LocalContext.current
    val hierarchy = remember(context) { GenericDraweeHierarchyInflater.inflateBuilder(context, null).build() }
    val drawee = remember(hierarchy) { DraweeHolder.create(hierarchy, context) }
    // The hierarchy's top-level drawable is what gets painted, and the controller draws the loaded
    // image into it.
    val rawDrawable = drawee.topLevelDrawable
    // Set again only for a new request, as the attached holder fetches on every new controller.
    remember(drawee, controllerBuilder.imageRequest) {
        controllerBuilder
            .setOldController(drawee.controller)
            .also {
                drawee.controller = it.build()
            }
    }
    val painter = rememberDrawablePainter(rawDrawable)
    // Keyed on the holder, so attach runs once on entering composition and detach on leaving. The holder
    // only fetches and shows the image while attached.
    DisposableEffect(drawee) {
        Log.i("ComposeFresco", "fresco attach")
        drawee.onAttach()
        onDispose {
            Log.i("ComposeFresco", "fresco detach")
            drawee.onDetach()
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // A null top-level drawable leaves the box empty.
        rawDrawable?.let { _ ->

            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
