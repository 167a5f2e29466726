package ui.path

/**
 * Remaps a value from one range to another.
 *
 * Given a value `value` within the range `[value1, value2]`,
 * this function calculates the corresponding value in `[mappedBegin, mappedEnd]`.
 *
 * Formula:
 * ```
 * mappedBegin + (value - value1) * 1e8 / (value2 - value1)
 *     * (mappedEnd - mappedBegin) / 1e8
 * ```
 *
 * @param value The input value to remap
 * @param value1 The start of the original range
 * @param value2 The end of the original range
 * @param mappedBegin The start of the target range
 * @param mappedEnd The end of the target range
 * @return The remapped value
 */
fun remap(
    value: Float,
    value1: Float,
    value2: Float,
    mappedBegin: Float,
    mappedEnd: Float
): Float {
    val factor = 100000000f
    // Example: remap(5, 0, 10, 100, 200) = 150. Inputs outside the range extrapolate without
    // clamping, and equal value1 and value2 divide by zero, giving NaN or infinity.
    return mappedBegin + (value - value1) * factor /
        (value2 - value1) * (mappedEnd - mappedBegin) / factor
}
