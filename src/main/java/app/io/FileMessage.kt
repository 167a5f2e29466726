/*
 * Joins a file, an optional target and an optional message as "file -> target: message", leaving
 * out null parts.
 */
package app.io

import java.io.File

fun constructMessage(file: File, target: File?, message: String?): String {
    return buildString {
        append(file)
        if (target != null) {
            append(" -> ").append(target)
        }
        if (message != null) {
            append(": ").append(message)
        }
    }
}
