/*
 * Holds a cubic Bézier segment whose lookup table lut gives cumulative arc length at evenly spaced
 * t, with t = i / (lut.size - 1) for entry i. The last entry is taken as the total length.
 * evaluateByLenRatio turns a length fraction into a length, finds t through the table, then
 * evaluates the curve.
 */
package ui.path

import androidx.compose.ui.geometry.Offset

open class CubicSegment(
    start: Offset,
    x0: Offset,
    x1: Offset,
    end: Offset,
    lut: Array<Float>
) : PathSegment(start, end) {

    override var start: Offset = start
    var c0: Offset = x0
    var c1: Offset = x1
    override var end: Offset = end
    var lut: Array<Float> = lut

    /**
     * Finds the two entries around len by binary search, then interpolates t linearly between
     * them. With lut [0, 2, 5, 9] and len 3.5, the search ends at entries 1 and 2. Their t values
     * are 1/3 and 2/3, which gives t = 0.5.
     */
    private fun lenToT(len: Float): Float {
        if (len < lut.first()) {
            return 0f
        }
        if (len >= lut.last()) {
            return 1f
        }
        var low = 0
        var high = lut.size - 1

        // Binary search for the LUT interval that contains len
        while (low < high - 1) {
            val mid = low + (high - low) / 2

            if (len > lut[mid]) {
                low = mid
            } else {
                high = mid
            }
        }
        val begin1 = lut[low]
        val end1 = lut[high]

        val begin2 = (low * 1.0f) / (lut.size - 1)
        val end2 = (high * 1.0F) / (lut.size - 1)

        return remap(len, begin1, end1, begin2, end2)
    }

    override fun evaluate(t: Float): Offset {
        val f = 1 - t
        // This is the Bernstein form of a cubic Bézier, with weights f³, 3f²t, 3ft² and t³ for
        // start, c0, c1 and end.
        return Offset(
            start.x * f * f * f + 3 * c0.x * f * t * f + 3 * c1.x * f * t * t + end.x * t * t * t,
            start.y * f * f * f + 3 * c0.y * f * t * f + 3 * c1.y * f * t * t + end.y * t * t * t
        )
    }

    /**
     * Going through the lut makes equal steps in ratio cover equal distances along the curve, which
     * raw t does not.
     */
    override fun evaluateByLenRatio(ratio: Float): Offset {
        val totalLen = pathLen()
        var len = totalLen * ratio
        val t = lenToT(len)
        return evaluate(t)
    }

    override fun pathLen(): Float {
        return lut[lut.size - 1]
    }

    companion object {
        @JvmStatic
        fun create(
            startX: Float,
            startY: Float,
            c0X: Float,
            c0Y: Float,
            c1X: Float,
            c1Y: Float,
            endX: Float,
            endY: Float,
            lut: Array<Float>
        ): CubicSegment {
            return CubicSegment(
                start = Offset(startX, startY),
                x0 = Offset(c0X, c0Y),
                x1 = Offset(c1X, c1Y),
                end = Offset(endX, endY),
                lut = lut
            )
        }
    }
}
