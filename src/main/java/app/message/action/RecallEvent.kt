/*
 * Action that carries an IM recall message to its handlers.
 */
package app.message.action

import app.im.action.Action
import qsbk.app.message.model.IMRecallMessage

class RecallEvent(
    val recallMessage: IMRecallMessage
) : Action()
