/*
 * Chains line and cubic segments from a fixed start point into one path, and finds the point at a
 * given fraction of the total length. curveTo and lineTo begin each new segment at the previous
 * segment's end, or at start when empty. lenRatios builds cumulative length fractions, cached
 * until the next add. evaluateByLenRatio uses them to pick a segment and a local ratio.
 */
package ui.path

import androidx.compose.ui.geometry.Offset

open class CompositePath(private val start: Offset) {

    /**
     * Segments in drawing order; evaluateByLenRatio, lenRatios and pathLen all index into this
     * list.
     */
    private val paths: MutableList<PathSegment>
    /**
     * Set by lenRatios() and reset whenever a segment is added.
     */
    private var lenRatiosCache: Array<Float>? = null

    fun add(path: PathSegment) {
        paths.add(path)
        lenRatiosCache = null
    }

    fun curveTo(
        c0X: Float,
        c0Y: Float,
        c1X: Float,
        c1Y: Float,
        endX: Float,
        endY: Float,
        lut: Array<Float>
    ) {
        curveTo(Offset(c0X, c0Y), Offset(c1X, c1Y), Offset(endX, endY), lut)
    }

    fun curveTo(controlPoint0: Offset, controlPoint1: Offset, end: Offset, lut: Array<Float>) {
        val segment = CubicSegment(
            if (this.paths.isEmpty()) {
                // The first segment starts at the constructor's start point, so the path stays
                // connected.
                this.start
            } else {
                paths.last().end
            },
            controlPoint0,
            controlPoint1,
            end,
            lut
        )
        add(segment)
    }

    fun evaluateByLenRatio(lenRatio: Float): Offset {
        // A single segment needs no ratio table; lenRatio goes straight to it, even outside 0..1.
        if (paths.size == 1) {
            return paths[0].evaluateByLenRatio(lenRatio)
        }

        val lenRatios = lenRatios()

        var i = 0
        // Ratios are cumulative and ascending, so the first ratio >= lenRatio selects the segment.
        lenRatios.forEach { ratio ->
            if (lenRatio <= ratio) {
                // The first segment's range begins at 0, and each later one begins at the previous
                // cumulative ratio.
                val oldRatio = if (i < 1) {
                    0f
                } else {
                    lenRatios[i - 1]
                }
                // Rescales lenRatio within that segment: ratios [0.75, 1.0] and lenRatio = 0.875 give 0.5 on
                // segment 1.
                val mappedRatio = (lenRatio - oldRatio) / (ratio - oldRatio)
                return paths[i].evaluateByLenRatio(mappedRatio)
            }
            ++i
        }
        // Reached for lenRatio above the last ratio, on an empty path, or when a zero total length makes
        // every ratio NaN.
        return if (paths.size > 0) {
            paths.last().end
        } else {
            this.start
        }
    }

    fun lenRatios(): Array<Float> {
        val cache = this.lenRatiosCache
        if (cache != null) {
            return cache
        }
        if (paths.isEmpty()) {
            return arrayOf()
        }
        val pathLen = pathLen()
        var sum = 0f

        // Running sum of segment lengths over the total: lengths 3 and 1 give [0.75, 1.0], so the
        // last entry is 1.
        val ratios = paths.indices.map {
            sum += pathLen(it)
            sum / pathLen
        }.toTypedArray()

        this.lenRatiosCache = ratios

        return ratios
    }

    fun lineTo(x: Float, y: Float) {
        lineTo(Offset(x, y))
    }

    fun lineTo(offset: Offset) {
        val segment = LineSegment(if (paths.isEmpty()) this.start else paths.last().end, offset)
        add(segment)
    }

    fun pathCount(): Int {
        return paths.size
    }

    /**
     * The default -1 sums all segments; any other out-of-range index returns 0 rather than
     * throwing.
     */
    fun pathLen(index: Int = -1): Float {
        if (index == -1) {
            var total = 0f
            for (path in paths) {
                total += path.pathLen()
            }
            return total
        }
        if (index < 0 || index >= paths.size) {

            return 0f
        }
        return this.paths[index].pathLen()
    }

    fun slice(i: Int): PathSegment {
        // Unlike pathLen, a bad index is not guarded here and throws IndexOutOfBoundsException.
        return paths[i]
    }

    init {
        this.paths = ArrayList()
    }
}
