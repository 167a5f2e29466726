/*
 * Canvas extension helpers for drawing debug overlays: a dot, text pinned to the top or to the
 * vertical center, and guide lines along the edges or through the middle. Each helper builds a new
 * anti-aliased Paint on every call, either inline or through getCommonPaint or getLinePaint. Each
 * one also reads the canvas width and height at draw time, so positions follow the current canvas
 * size. Default sizes come from getDp, and colors are plain ARGB ints.
 */
package app.core.ext

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import qsbk.app.core.R
import kotlin.math.abs

//########## CANVAS DRAW UTILS ##########

fun getCommonPaint(
        style: Paint.Style = Paint.Style.FILL,
        strokeWidth: Float = getDp(1f),
        color: Int = R.color.red.toColorInt()
) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    // The default FILL style suits text and filled shapes. Callers can override style, stroke
    // width and color.
    this.style = style
    this.strokeWidth = strokeWidth
    this.color = color
}

fun getLinePaint(strokeWidth: Float = getDp(1F), color: Int = Color.RED) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    // STROKE is fixed here so that lines and shapes drawn with this paint render as outlines, and
    // only width and color vary.
    style = Paint.Style.STROKE
    this.strokeWidth = strokeWidth
    this.color = color
}

fun Canvas.drawDot(x: Float, y: Float, strokeWidth: Float = getDp(2f), color: Int = Color.RED) {
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // drawPoint sizes the dot by the stroke width, so strokeWidth controls how big the dot
        // appears.
        this.strokeWidth = strokeWidth
        this.color = color
    }.let {
        drawPoint(x, y, it)
    }
}

fun Canvas.drawTopText(text: String, alignHorizontalCenter: Boolean = false, textSize: Float = getDp(10f)) {
    val textPaint = getCommonPaint().apply {
        style = Paint.Style.FILL
        this.textSize = textSize
    }
    // The baseline sits at the absolute value of the font's top metric, which is negative, so the
    // tallest glyphs touch y = 0 instead of being cut off above the canvas. Centering subtracts
    // half the measured text width from half the canvas width.
    drawText(
            text,
            if (alignHorizontalCenter) width / 2F - textPaint.measureText(text) / 2F
            else 0F,
            abs(textPaint.fontMetricsInt.top).toFloat(), textPaint
    )
}

fun Canvas.drawCenterText(text: String, alignHorizontalCenter: Boolean = false, offsetX: Float = 0F, offsetY: Float = 0F, textSize: Float = getDp(10f)) {
    val textPaint = getCommonPaint().apply {
        style = Paint.Style.FILL
        this.textSize = textSize
    }
    // The baseline is height/2 minus the midpoint of ascent and descent. For example, height 100,
    // ascent -30 and descent 8 give 50 - (-22)/2 = 61. Both offsets are subtracted, so a positive
    // offsetX moves the text left and a positive offsetY moves it up.
    drawText(
            text,
            (if (alignHorizontalCenter) width / 2F - textPaint.measureText(text) / 2F else 0F) - offsetX,
            height / 2F - (textPaint.ascent() + textPaint.descent()) / 2F - offsetY,
            textPaint
    )
}

/**
 * draw a horizontal line at y = offsetY
 * @param strokeWidth px
 */
fun Canvas.drawXLine(offsetY: Float = height / 2f, strokeWidth: Float = getDp(1f), color: Int = Color.BLUE) {
    getLinePaint(strokeWidth, color).let {
        drawLine(
                0F,
                offsetY,
                width.toFloat(),
                offsetY,
                it
        )
    }
}

/**
 * draw a vertical line at x = offsetX
 * @param strokeWidth px
 */
fun Canvas.drawYLine(offsetX: Float = width / 2f, strokeWidth: Float = getDp(1f), color: Int = Color.BLUE) {
    getLinePaint(strokeWidth, color).let {
        drawLine(
                offsetX,
                0F,
                offsetX,
                height / 1f,
                it
        )
    }
}

/**
 * draw a horizontal and a vertical line through the center of the canvas
 * @param strokeWidth px
 */
fun Canvas.drawCenterLine(strokeWidth: Float = getDp(1f), color: Int = Color.RED) {
    // One paint is shared by both lines: the first is horizontal at half the height, and the
    // second is vertical at half the width.
    getLinePaint(strokeWidth, color).let {
        drawLine(
                0F,
                height / 2f,
                width.toFloat(),
                height / 2f,
                it
        )
        drawLine(
                width / 2f,
                0F,
                width / 2f,
                height / 1f,
                it
        )
    }
}

/**
 * draw cord line and x,y axis line at left top corner of the canvas
 * @param strokeWidth px
 */
fun Canvas.draw0Line(strokeWidth: Float = getDp(1f), color: Int = Color.RED) {
    getLinePaint(strokeWidth, color).let {
        drawLine(
                0F,
                0F,
                width.toFloat(),
                0F,
                it
        )
        drawLine(
                0F,
                0F,
                0F,
                height.toFloat(),
                it
        )
    }
}
//########## CANVAS DRAW UTILS ##########


fun Any?.name(): String = this?.javaClass?.simpleName ?: "null"
