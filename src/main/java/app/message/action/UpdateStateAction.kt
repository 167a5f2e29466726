/*
 * Action wrapping an IMUpdateStateData payload for its handler.
 */
package app.message.action

import app.im.action.Action
import qsbk.app.message.model.IMUpdateStateData

internal class UpdateStateAction(val data: IMUpdateStateData) : Action()
