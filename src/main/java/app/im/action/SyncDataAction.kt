package app.im.action

import app.quasarex.SyncData

/**
 * 接收到同步消息
 */
class SyncDataAction(val syncData: SyncData) : Action()
