/*
 * Contract for suspend handlers that apply one action type through IMManager.
 */
package app.im.action

import app.im.manager.IMManager

interface ActionHandler<T> {
    suspend fun handle(action: T, imClient: IMManager)
}
