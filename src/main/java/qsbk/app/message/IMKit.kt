/*
 * Holds the one IM client for the app and the login and logout entry points around it. The first
 * call to client() builds an IMManager from memory, storage, unread, factory, error and cache
 * parts. It then chains publish and receive processors onto it, registers an action handler for
 * each action class, and hooks network broadcasts to reconnect or go offline. login() checks the
 * account state before it calls forceReLogin(), which starts the client with a session of platform
 * id, IM token and device id. logout() resets the client and clears the user cache.
 */
package qsbk.app.message

import account.UserHelper
import app.message.action.AddCustomServiceAction
import app.message.action.AddCustomServiceHandler
import app.message.action.ContactUserHandler
import app.message.action.IMDeleteByIdHandler
import app.message.action.IMInitContactsHandler
import app.message.action.IMInitSessionUnreadGiftAction
import app.message.action.IMInitSessionUnreadGiftHandler
import app.message.action.IMMarkAllReadAction
import app.message.action.IMMarkAllReadHandler
import app.message.action.IMMarkSendingFailHandler
import app.message.action.IMMarkSessionReadAction
import app.message.action.IMMarkSessionReadHandler
import app.message.action.IMSendFailAction
import app.message.action.IdAction
import app.message.action.MessageEvent
import app.message.action.RecallEvent
import app.message.action.SessionUserEvent
import app.message.action.UpdateStateAction
import android.content.Context
import android.text.TextUtils
import android.util.Log
import im.cache.UserCache
import app.config.AppServices
import app.config.DeviceIdUtil
import app.config.RemixLogger
import app.log.ImLog
import app.im4.ImConnectionManager
import app.im.processor2.AuthFailProcessor
import app.im.processor2.OperateProcessor
import app.config.AppEnv
import app.im.manager.IMManager
import app.im.action.BulkInsertAction
import app.im.action.BulkInsertHandler
import app.im.action.DeleteAllAction
import app.im.action.DeleteAllHandler
import app.im.action.DeleteContactAction
import app.im.action.DeleteContactHandler
import app.im.action.DeleteMessageHandler
import app.im.action.DeleteSessionAction
import app.im.action.DeleteSessionHandler
import app.im.action.InsertMessageAction
import app.im.action.InsertMessageHandler
import app.im.action.LoadContactAction
import app.im.action.LoadMessageAction
import app.im.action.LoadMessageHandler
import app.im.action.LoadSessionAction
import app.im.action.MessageAction
import app.im.action.SyncDataAction
import app.im.action.SyncDataHandler
import app.im.action.UpdateMessageAction
import app.im.action.UpdateMessageHandler
import app.im.json.MessageByteConverter
import kotlin.LazyThreadSafetyMode
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory
import app.mqtt.support.MqttLogger
import app.im.processor.ConfigMessageProcessor
import app.im.processor.DiamondLimitProcessor
import app.im.processor.RechargeResultProcessor
import app.im.processor.RecallProcessor
import app.im.processor.RouteNavigationProcessor
import app.im.processor.StatMessageProcessor
import app.im.processor.TriggerMessageProcessor
import app.im.processor.UserUpgradeProcessor
import app.message.publish.PublishCheckProcessor
import app.message.publish.PublishMediaProcessor
import app.message.publish.PublishProcessor
import app.message.publish.PublishStatProcessor
import qsbk.app.im.net.NetworkReceiver
import qsbk.app.message.actions.IMBizUpdateHandler
import qsbk.app.message.actions.IMMarkMsgFailHandler
import qsbk.app.message.actions.IMOnlyLocalUpdateHandler
import qsbk.app.message.actions.IMRecallActionHandler
import adb.AdbImRegistrar
import app.remix.ImClientSession
import app.remix.PrefixLogger
import app.remix.ProcessorOrderer
import app.im2.IMExceptionHandler
import app.im2.IMLocalRepository
import app.im2.IMMemoryLayer
import app.im2.IMModelFactory
import app.im2.UnreadManager

object IMKit {
    /**
     * With synchronized lazy init, the client is built and its receivers and handlers are
     * registered once, even if several threads call client() at the same time.
     */
    private val IM_CLIENT by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        initConfig()
    }

    @JvmStatic
    fun client() = IM_CLIENT

    /**
     * This runs when IMKit is first touched, so the logging delegate is in place before initConfig
     * logs anything: verbose in debug mode and warnings only otherwise.
     */
    init {
        ImLog.setLoggingDelegate(PrefixLogger(if (AppEnv.isDebugMode()) Log.VERBOSE else Log.WARN))
    }

    private fun initConfig(): IMManager {
        // Everything passed to the constructor and chained here is fixed for the life of the
        // client; processors are added in a set sequence, and the manager also gets a
        // ProcessorOrderer.
        val client = IMManager(
            IMMemoryLayer(),
            IMLocalRepository(),
            UnreadManager(),
            IMModelFactory(),
            IMExceptionHandler(),
            UserCache,
            ProcessorOrderer(),
            MessageByteConverter()
        )
            .addPublishProcessor(PublishMediaProcessor())
            .addPublishProcessor(PublishCheckProcessor())
            .addPublishProcessor(PublishProcessor())
            .addPublishProcessor(PublishStatProcessor())
            .addReceiveProcessor(DiamondLimitProcessor())
            .addReceiveProcessor(RouteNavigationProcessor())
            .addReceiveProcessor(StatMessageProcessor())
            .addReceiveProcessor(UserUpgradeProcessor())
            .addReceiveProcessor(TriggerMessageProcessor())
            .addReceiveProcessor(RecallProcessor())
            .addReceiveProcessor(ConfigMessageProcessor())
            .addReceiveProcessor(AuthFailProcessor())
            .addReceiveProcessor(OperateProcessor())
            .addReceiveProcessor(RechargeResultProcessor())


        // 注册消息处理器
        client.registerActionHandler(LoadSessionAction::class.java, IMInitContactsHandler)
        // Each action class maps to one handler; launchAct calls elsewhere are routed by the
        // action's class.
        client.registerActionHandler(LoadMessageAction::class.java, LoadMessageHandler)
        client.registerActionHandler(IMMarkAllReadAction::class.java, IMMarkAllReadHandler)
        client.registerActionHandler(LoadContactAction::class.java, IMMarkSendingFailHandler)
        client.registerActionHandler(IMMarkSessionReadAction::class.java, IMMarkSessionReadHandler)
        client.registerActionHandler(BulkInsertAction::class.java, BulkInsertHandler)
        client.registerActionHandler(MessageAction::class.java, DeleteMessageHandler)
        client.registerActionHandler(InsertMessageAction::class.java, InsertMessageHandler)
        client.registerActionHandler(DeleteSessionAction::class.java, DeleteSessionHandler)
        client.registerActionHandler(DeleteAllAction::class.java, DeleteAllHandler)
        client.registerActionHandler(IMSendFailAction::class.java, IMMarkMsgFailHandler)
        client.registerActionHandler(DeleteContactAction::class.java, DeleteContactHandler)
        // 注册特殊消息
        client.registerActionHandler(UpdateStateAction::class.java, IMBizUpdateHandler)
        client.registerActionHandler(RecallEvent::class.java, IMRecallActionHandler)
        client.registerActionHandler(SessionUserEvent::class.java, ContactUserHandler)
        client.registerActionHandler(MessageEvent::class.java, IMOnlyLocalUpdateHandler)
        client.registerActionHandler(AddCustomServiceAction::class.java, AddCustomServiceHandler)
        // Unlike the handler objects above, these three handlers are built as new instances, once,
        // when the client is built.
        client.registerActionHandler(IMInitSessionUnreadGiftAction::class.java, IMInitSessionUnreadGiftHandler())
        client.registerActionHandler(IdAction::class.java, IMDeleteByIdHandler())
        client.registerActionHandler(UpdateMessageAction::class.java, UpdateMessageHandler)
        client.registerActionHandler(SyncDataAction::class.java, SyncDataHandler())

        // Registers an extra IM registrar bound to the application context, not to any screen.
        AdbImRegistrar(AppServices.getInstance().appContext).register()

        // 初始化网络广播
        object : NetworkReceiver(AppServices.getInstance().appContext) {
            // The client is reached through client(), so this uses the finished singleton; if no
            // connection exists yet, the safe call makes this a no-op.
            override fun online() {
                client().currentConnection?.reconnect()
            }

            // Going offline is handled by the connection manager singleton, not by the client.
            override fun offline() {
                ImConnectionManager.getInstance().offline()
            }
        }.registerReceiver()

        // MQTT library logging is routed through MqttLogger only in test mode.
        if (AppEnv.isTestMode()) {
            LoggerFactory.setLogger(MqttLogger::class.java.name)
        }
        return client
    }

    @JvmStatic
    fun login() {
        // The platform id string is compared with the IM user id below, so both must use the same
        // format.
        val loginId = UserHelper.getUserPlatformIdStr()
        val token = UserHelper.getToken()
        val imId = client().imUserId
        // Skips login when the id is "0", the account token is missing, or the IM client already
        // holds this user. For example, loginId "123" with imId "123" returns here with no
        // reconnect.
        if ("0" == loginId || token.isNullOrEmpty() || TextUtils.equals(loginId, imId)) {
            // the token itself is never written to the log
            val tokenState = if (token.isNullOrEmpty()) "empty" else "***"
            RemixLogger.e("IMManager", "login: illegal state: loginId=$loginId, token=$tokenState, imId=$imId, return")
            return
        }
        // The check above reads getToken(), but the session built in forceReLogin uses
        // getIMToken().
        IMKit.forceReLogin()
    }

    @JvmStatic
    fun logout() {
        // The client is reset before the user cache is cleared.
        client().reset()
        UserCache.clear()
    }

    fun forceReLogin() {
        // Has no state checks of its own, so calling it directly starts the client again even when
        // the same user is already logged in.
        IMKit.client().init(AppServices.getInstance().appContext, ImClientSession(UserHelper.getUserPlatformIdStr(), UserHelper.getIMToken(), DeviceIdUtil.getDeviceId()))
    }
}
