/*
 * Common base for segments with endpoints, parametric evaluation, length-ratio evaluation and a
 * length.
 */
package ui.path

import androidx.compose.ui.geometry.Offset

abstract class PathSegment protected constructor(start: Offset, end: Offset) {
    abstract fun evaluate(t: Float): Offset
    abstract fun evaluateByLenRatio(ratio: Float): Offset
    abstract fun pathLen(): Float
    open var end = end
    open var start = start
}
