/*
 * Holds a straight segment between start and end, with linear interpolation and Euclidean length.
 */
package ui.path

import androidx.compose.ui.geometry.Offset
import kotlin.math.pow
import kotlin.math.sqrt

class LineSegment(start: Offset, end: Offset) : PathSegment(start, end) {

    override var start: Offset
    override var end: Offset

    /**
     * t is not clamped: 0 gives start, 1 gives end, and other values extend the line.
     */
    override fun evaluate(t: Float): Offset {
        return Offset(
            this.start.x + (this.end.x - this.start.x) * t,
            this.start.y + t * (this.end.y - this.start.y),
        )
    }

    /**
     * Distance grows evenly with t on a line, so a length ratio can be used directly as t.
     */
    override fun evaluateByLenRatio(ratio: Float): Offset {
        return evaluate(ratio)
    }

    override fun pathLen(): Float {
        return sqrt((end.x - start.x).toDouble().pow(2.0).toFloat() + ((end.y - start.y).toDouble().pow(2.0).toFloat())).toFloat()
    }

    init {
        this.start = start
        this.end = end
    }
}
