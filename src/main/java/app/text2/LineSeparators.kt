/*
 * Exposes the JVM line.separator property as a Java static field.
 */
package app.text2

object LineSeparators {

    @JvmField
    val LINE_SEPARATOR: String = System.getProperty("line.separator")!!

}
