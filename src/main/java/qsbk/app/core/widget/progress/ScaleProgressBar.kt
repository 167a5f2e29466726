/*
 * Just before each draw, resizes the layers of a LayerDrawable progress drawable. The progress
 * layer gets progress/max of the drawable's width and the middle half of the measured height, and
 * the background layer gets the full height.
 */
package qsbk.app.core.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar

class ScaleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) : ProgressBar(context, attrs) {


    /**
     * Fraction of max reached. A max of zero or less gives 0 instead of dividing by zero.
     */
    private fun getScale(progress: Int) : Float{
        return if(max > 0) {
            progress.toFloat() / max
        } else {
            0f
        }
    }

    private fun updateProgressBar() {
        val progressDrawable = this.progressDrawable
        if(progressDrawable != null && progressDrawable is LayerDrawable) {
            val progressScale = getScale(progress)

            val drawableLayer = progressDrawable as LayerDrawable

            val progressLayer = drawableLayer.findDrawableByLayerId(android.R.id.progress)
            val layerWidth = drawableLayer.bounds.right - drawableLayer.bounds.left
            if(progressLayer != null) {
                val bounds = progressLayer.bounds
                // Rounds to the nearest pixel: a width of 200 at scale 0.3 gives 60.5, which
                // truncates to 60.
                bounds.right = bounds.left + (layerWidth * progressScale + 0.5f).toInt()

                // Insets a quarter of the height on each side, so a height of 40 gives top 10 and
                // bottom 30.
                bounds.top = measuredHeight /4
                bounds.bottom = measuredHeight - measuredHeight/4
                progressLayer.bounds = bounds
            }
            val bgLayer = drawableLayer.findDrawableByLayerId(android.R.id.background)
            if(bgLayer != null) {
                val bounds = bgLayer.bounds

                bounds.top = 0
                bounds.bottom = measuredHeight
                bgLayer.bounds = bounds
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Runs before super.onDraw so the layers are drawn with the new bounds.
        updateProgressBar()

        super.onDraw(canvas)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        invalidate()
    }
}
