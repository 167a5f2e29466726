package app.im.manager

import app.im.action.Action
import app.im4.ImConnection
import qsbk.app.im.model.IMBaseMessage

interface ImClient {

    val factory: ContactFactory

    /**
     * 获取当前的IM连接
     * @return ImConnection<IMBaseMessage>?
     */
    val currentConnection: ImConnection<IMBaseMessage>

    /**
     * 获取当前号主id
     * @return String?
     */
    val myUserId: String

    /**
     * 运行Action
     * @param action Action
     */
    suspend fun runAction(action: Action)
}
