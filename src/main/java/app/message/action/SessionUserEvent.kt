/*
 * Action that pairs a contact id with its session and user; the session and the user may each be
 * null.
 */
package app.message.action

import app.im.action.Action
import qsbk.app.message.model.IMUser
import qsbk.app.message.model.UserSessionBean

class SessionUserEvent(
    val contactId: String,
    val userSessionBean: UserSessionBean?,
    val user: IMUser?
) : Action()
