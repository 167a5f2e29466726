/*
 * Action carrying contact IDs whose in-memory contacts AddCustomServiceHandler gives sort weight
 * 1.
 */
package app.message.action

import app.im.action.Action

internal class AddCustomServiceAction(val ids: Array<String>) : Action()
