package app.im.manager

import app.im.action.Action
import app.im4.ImConnection
import qsbk.app.im.model.IMBaseMessage

interface ImClient {

    fun getFactory(): ContactFactory

    /**
     * 获取当前的IM连接
     * @return ImConnection<IMBaseMessage>?
     */
    fun getCurrentConnection(): ImConnection<IMBaseMessage>?

    /**
     * 获取当前号主id
     * @return String?
     */
    fun getMyUserId(): String?

    /**
     * 运行Action
     * @param action Action
     */
    suspend fun runAction(action: Action)
}
