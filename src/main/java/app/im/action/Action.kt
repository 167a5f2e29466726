package app.im.action

/** Base of every local IM store action; ActionDispatcher finds the handler by the action's class. */
abstract class Action
