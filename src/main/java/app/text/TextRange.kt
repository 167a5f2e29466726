/*
 * Holds a span of text as a start location and length.
 */
package app.text

class TextRange(
    val location: Int,
    val length: Int
)
