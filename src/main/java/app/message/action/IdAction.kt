/*
 * Action carrying a single string ID for its handler.
 */
package app.message.action

import app.im.action.Action

internal class IdAction(val id: String) : Action()
