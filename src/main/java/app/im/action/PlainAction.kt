/*
 * Open action type with no fields that other action classes may extend.
 */
package app.im.action

open class PlainAction : Action()
