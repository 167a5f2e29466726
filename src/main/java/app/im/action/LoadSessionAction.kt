/*
 * Signals a session load and carries no data of its own.
 */
package app.im.action

class LoadSessionAction : PlainAction()
