/*
 * Draws the most recent volume levels as a row of white rounded bars, centred vertically. Each
 * newVoice call stores a decibel value and redraws. onDraw maps every stored value to a bar height
 * between minHeight and minHeight plus maxStep.
 */
package qsbk.app.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.core.ext.getDp
import qsbk.app.core.utils.collections.LimitedList

/**
 * desc   : 将最近的音量绘制为一排圆角竖条
 */
class WaveView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }
    val minHeight: Int = getDp(6)
    private val maxStep: Int = getDp(20)
    private val maxDb: Double = 100.0
    /**
     * This is the lower bound of the scale, and newVoice can lower it.
     */
    private var minDb: Double = 35.0
    var roundedCornerX: Float = getDp(2f)
    var roundedCornerY: Float = getDp(2f)
    var rectF: RectF = RectF()
    /**
     * Pre-filled with eight zeros, so the view shows eight minimum-height bars before any input
     * arrives.
     */
    private val voiceList: LimitedList<Double> = LimitedList<Double>(8).apply {
        repeat(8) { add(0.0) }
    }

    private fun calculateHeight(db: Double, max: Double): Float {
        var clampedDb = db
        when {
            clampedDb > max -> clampedDb = max
            clampedDb < minDb -> clampedDb = minDb
        }
        // Linear mapping. With minDb 35 and max 100, a value of 67.5 gives 6dp + 32.5 × 20dp / 65
        // = 16dp. Zero clamps up to minDb and yields minHeight.
        return (minHeight + (clampedDb - minDb) * maxStep / (max - minDb)).toFloat()
    }


    private fun itemTop(itemHeight: Float) = (height - itemHeight) / 2

    fun newVoice(db: Double) {
        // Zero is excluded so that silence never drags the scale floor down.
        if (db != 0.0 && db < minDb) {
            minDb = db
        }
        voiceList.add(db)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Bars are one unit wide with one-unit gaps, so eight bars fill the 15 units: 8 bars plus
        // 7 gaps.
        val itemWidth = width / 15
        var x = 0f
        // Iterates from the last entry to the first, so the last added value is drawn at the left
        // edge.
        var i = voiceList.lastIndex
        while (i >= 0) {
            val itemHeight = calculateHeight(voiceList[i], maxDb)
            val itemTop = itemTop(itemHeight)
            rectF.set(x, itemTop, x + itemWidth, itemTop + itemHeight)
            x += (itemWidth * 2).toFloat()
            canvas?.drawRoundRect(rectF, roundedCornerX, roundedCornerY, paint)
            i--
        }
    }
}
