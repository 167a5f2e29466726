/*
 * Routes actions to handlers keyed by the action's runtime class. Handlers are added and removed
 * per class. A lookup with no match returns a default handler that throws IMActionNotHandleError.
 */
package app.im.action

import app.im.manager.IMManager
import qsbk.app.im.exception.IMActionNotHandleError

class ActionDispatcher(
    private val notRegisterActionHandler: ActionHandler<*> = object : ActionHandler<Any?> {
        override suspend fun handle(action: Any?, imClient: IMManager) {
            throw IMActionNotHandleError("action not handle correct: $action")
        }
    }
) {
    private val actionMap: HashMap<Class<*>, ActionHandler<*>> = HashMap()

    // Falls back to the unregistered-action handler when no handler exists for the action's class.
    @Suppress("UNCHECKED_CAST")
    fun <T> getHandler(action: T): ActionHandler<T> {
        // The lookup uses the exact class, so a subclass of a registered type is not matched. A
        // null action throws here.
        return actionMap[action!!.javaClass] as ActionHandler<T>? ?: (notRegisterActionHandler as ActionHandler<T>)
    }

    fun <T> register(clazz: Class<T>, actionHandler: ActionHandler<T>) {
        actionMap[clazz] = actionHandler
    }

    fun<T> unRegister(clazz: Class<T>) {
        actionMap.remove(clazz)
    }
}
