/*
 * Passes the message and its re-dispatch flag to the shared update across all layers.
 */
package app.im.action

import app.im.manager.IMManager

object UpdateMessageHandler : ActionHandler<UpdateMessageAction> {
    override suspend fun handle(action: UpdateMessageAction, imClient: IMManager) {
        updateMessageInAllLayer(imClient, action.message, action.isReDispatch)
    }
}
