/*
 * Declares one back-press callback that returns a Boolean.
 */
package ui.back

interface BackPressHandler {

    fun onBackPressed(): Boolean
}
