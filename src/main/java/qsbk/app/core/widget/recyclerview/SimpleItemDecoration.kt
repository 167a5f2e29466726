/*
 * Builds a DividerItemDecoration whose divider is a single-color GradientDrawable of the given
 * thickness. The default color has zero alpha, so the divider is an invisible gap.
 */
package qsbk.app.core.widget.recyclerview

import android.content.Context
import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.DividerItemDecoration

class SimpleItemDecoration( context: Context, orientation: Int, size: Int, @ColorInt color: Int = 0x00_000000) : DividerItemDecoration(context, orientation){

    init {
        val gradient: GradientDrawable
        // A horizontal list spaces items sideways, so the size becomes the width; otherwise it
        // becomes the height.
        if(orientation == HORIZONTAL) {
            gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color))
            gradient.setSize(size, 1)
        } else {
            gradient = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color))
            gradient.setSize(1, size)
        }
        drawable = gradient
    }
}
