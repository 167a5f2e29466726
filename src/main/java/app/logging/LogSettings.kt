/*
 * Process-wide mutable logging switches, both on by default.
 */
package app.logging

object LogSettings {
    var enableLogs = true
    var enableStackTrack = true
}
