package app.im.manager

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.codec.MessageCodec
import app.im.PublishDataProcessor as PublishProcessor
import app.im.NetRetryProcessor
import app.im.action.Action
import app.im.action.ActionDispatcher
import app.im.action.ActionHandler
import app.im.action.LoadContactAction
import app.im.action.LoadMessageAction
import app.im.action.LoadSessionAction
import app.log.ImLog
import app.im.processor3.IMReceiveController
import app.im.processor3.MessagePreProcessor
import app.im.processor3.MessageUpdateAllScopeProcessor
import app.im.processor3.OfflineMessageProcessor
import app.im4.ImAuth
import app.im4.ImConnection
import app.im4.ImConnectionConfig
import app.im4.ImConnectionManager
import app.im4.MqttConnection
import app.exception.IMExceptionHandler
import app.quasarex.SyncData
import app.quasarex.SyncReceiver
import app.mqtt.config.MqttConfig
import app.sync.MessageSink
import app.timer.IMMessageListener
import app.timer.LiveCache
import app.timer.MessageProcessor
import app.timer.Orderable
import app.timer.Pacemaker
import app.timer.ReceiveProcessor
import im.chat.ChatMessage
import im.chat.ChatSession
import im.chat.MessageList
import im.chat.NamedEntity
import im.chat.SessionItem
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qsbk.app.im.exception.IMException
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMUser

/**
 * Coordinates one logged-in IM session. init builds a coroutine scope, loads stored contacts,
 * users and sessions, starts the receive chain and opens an MQTT connection. Outgoing messages
 * pass through an ordered publish chain, and incoming ones go to the receive controller. reset
 * tears all of this down so that init can run again.
 */
class IMManager(
    val memLayer: ContactStore,
    val localRepo: MessageDao,
    val unreadData: UnreadManager,
    val imFactory: ContactFactory,
    val errorHandler: ExceptionHandler,
    val mIUserDataProvider: LiveCache<IMUser>,
    val processorOrder: Orderable,
    private val netMsgConverter: MessageCodec<IMBaseMessage>
) : IMMessageListener, MessageSink {
    
    /**
     * Created in init and cancelled in reset. While it is null, sendMessage, launchBlock and
     * updateSyncData do nothing because they launch through a safe call.
     */
    private var coroutineScope: CoroutineScope? = null
    /**
     * Holds the current user's auth. init compares its imUserId with the new auth to decide
     * whether to reset first.
     */
    private var mIMAuth: ImAuth? = null
    private var receiveController: IMReceiveController? = null
    /**
     * Built inside init's coroutine from stored sync data. It observes connectState and is handed
     * to the Pacemaker, and reset closes it.
     */
    private var builtInReceiver: SyncReceiver? = null
    /**
     * Volatile so that a change made by init or reset on one thread is seen by a check on another.
     * init returns early while it is set, and reset clears it.
     */
    @Volatile
    var isInit: Boolean = false
        private set

    /**
     * reset deactivates and closes this connection but leaves the field set until the next init
     * replaces it.
     */
    var currentConnection: ImConnection<IMBaseMessage>? = null
    /**
     * Fed by onConnectStateChange through postValue, so it can be updated from any thread. reset
     * posts 7.
     */
    val connectState = MutableLiveData<Int>()

    /**应用的 发布消息 processor*/
    private val appPublishProcessors = CopyOnWriteArrayList<MessageProcessor>()

    /**应用的 消息接收 processor*/
    private val appReceiveProcessors = CopyOnWriteArrayList<ReceiveProcessor>()

    /**
     * Maps action classes to the handlers added through registerActionHandler.
     */
    private val actionStore = ActionDispatcher()

    val allContactData: MutableLiveData<List<SessionItem<*, *>>>
        get() = memLayer.contactData

    val imUserId: String?
        get() = mIMAuth?.imUserId()

    /**
     * Each send copies the app processors into a new list, adds the built-in PublishProcessor and
     * NetRetryProcessor, and sorts the list by processorOrder. Where each stage runs therefore
     * depends on the comparator, not on insertion order. For example, two app processors give a
     * four-stage chain that starts at index 0.
     */
    private fun sendMessageWithProcessorChain(message: IMBaseMessage) {
        coroutineScope?.launch {
            // Reads the manager's connection when a stage uses it, so a send started before the
            // connection is made goes out on it.
            val imScope = ImScope(this@IMManager)
            withContext(IO) {
                try {
                    val processors = ArrayList<MessageProcessor>().also {
                        it.addAll(appPublishProcessors)
                        it.add(PublishProcessor())
                        it.add(NetRetryProcessor())
                    }
                    processors.sortWith(Orderable.OrderComparator(processorOrder))
                    ImLog.v(
                        TAG,
                        "msg publish cross processor[${processors.size}] = \n ${processors.joinToString("\n")}"
                    )
                    MessageProcessor.ChainImpl(
                        imScope,
                        processors,
                        0,
                        message
                    ).proceed(message)
                } catch (e: IMException) {
                    e.printStackTrace()
                    throw e
                } catch (e: Throwable) {
                    e.printStackTrace()
                    throw e
                }
            }
        }
    }

    /**
     * Looks up the handler registered for the action's type and passes this manager as context.
     * Outside code reaches it through launchAct or ImScope.runAction.
     */
    internal suspend fun act(action: Action) {
        actionStore.getHandler(action)
            .handle(action, this@IMManager)
    }

    /**
     * Returns this for chaining. Because the list is copy-on-write, an add during a send does not
     * affect the copy that send already made.
     */
    fun addPublishProcessor(processor: MessageProcessor): IMManager {
        appPublishProcessors.add(processor)
        return this
    }

    /**
     * This is the same list object given to IMReceiveController in init, so the controller holds
     * later additions too.
     */
    fun addReceiveProcessor(processor: ReceiveProcessor): IMManager {
        appReceiveProcessors.add(processor)
        return this
    }

    fun getContact(contactId: String): ChatSession? {
        return this.memLayer.contact(contactId)?.contact
    }

    fun getSessionDataLiveData(contactId: String): LiveData<MessageList<ChatMessage>?> {
        return this.memLayer.sessionDataLiveData(contactId)
    }

    fun getSessionUnreadNum(contactId: String): Int {
        return this.unreadData.getSessionUnreadNum(contactId)
    }

    /**
     * May return null. init replaces null with an empty list.
     */
    suspend fun getSyncData() = localRepo.getAllSyncType()

    fun hasPublishProcessors(): Boolean {
        return appPublishProcessors.isNotEmpty()
    }

    fun init(
        context: Context,
        auth: ImAuth
    ) {
        // Auth for a different user forces a full reset, which clears isInit so the rest of init
        // runs. Calling init twice for the same user sets things up only once.
        if (mIMAuth != null && !TextUtils.equals(mIMAuth?.imUserId(), auth.imUserId())) {
            reset()
        }
        if (isInit) return
        ImLog.i(TAG, "im init ${auth.imUserId()}")
        isInit = true
        // Cancels any leftover scope before replacing it. Main.immediate starts launched work on
        // the main thread, and it moves to IO only inside withContext.
        coroutineScope?.cancel()
        coroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + IMExceptionHandler(errorHandler))
        mIMAuth = auth
        // Created before the coroutine starts, and started later once the built-in processors
        // exist.
        receiveController = IMReceiveController(this, coroutineScope!!, appReceiveProcessors)
        // The order here matters. The repository must be initialised before any action reads it,
        // then contacts load, users are cached and sessions load. After that, sync data builds the
        // receive chain, and only then does the connection open, so incoming messages reach a
        // controller that has already started.
        coroutineScope?.launch {
            withContext(IO) {
                localRepo.init(context, auth.imUserId())
                ImLog.i(TAG, "im init local repo")
                act(LoadContactAction())
            }
            localRepo.getAllUsers()?.let {
                mIUserDataProvider.putAll(it.filterIsInstance<IMUser>())
                ImLog.d(TAG, "user init size = ${it.size}")
            }
            act(LoadSessionAction())
            val localSync = withContext(IO) {
                getSyncData()
            } ?: ArrayList<SyncData>().also {
                ImLog.e(IMException("sync data is null"))
            }
            ImLog.d(TAG, "sync data is $localSync")
            // The built-in receive stages run in this order: preprocessing, the sync receiver,
            // offline messages, then scope-wide updates.
            val receiveProcessors = ArrayList<ReceiveProcessor>()
            receiveProcessors.add(MessagePreProcessor)
            builtInReceiver = SyncReceiver(localSync)
            builtInReceiver?.observeConnectState(connectState)
            receiveProcessors.add(builtInReceiver!!)
            receiveProcessors.add(OfflineMessageProcessor())
            receiveProcessors.add(MessageUpdateAllScopeProcessor())
            receiveController?.start(receiveProcessors)
            val config = ImConnectionConfig.Builder<IMBaseMessage>()
                .auth(auth)
                .protocolParams(MqttConfig.MqttConfigBuilder().build())
                .messageConvertor(netMsgConverter)
                .build()
            // currentConnection stays null until this point, so a stage that uses it earlier fails
            // on its non-null assertion.
            currentConnection =
                MqttConnection(
                    config,
                    this@IMManager,
                    Pacemaker(bloodProvider = builtInReceiver!!),
                    coroutineScope!!
                )
            ImConnectionManager.getInstance().connect(currentConnection!!)
        }
    }

    fun launchAct(action: Action) {
        launchBlock {
            it.runAction(action)
        }
    }

    /**
     * Runs the block on the manager scope, with a fresh ImScope as both receiver and argument.
     */
    fun launchBlock(block: suspend ImClient.(ImClient) -> Unit) {
        coroutineScope?.launch {
            val scope = ImScope(this@IMManager)
            block.invoke(scope, scope)
        }
    }

    override fun loadMessage(localMsgId: String, contactId: String) {
        launchAct(LoadMessageAction(contactId, localMsgId))
    }

    override fun onConnectStateChange(state: Int) {
        connectState.postValue(state)
    }

    override fun onMessageGet(message: IMBaseMessage) {
        receiveController?.onNewMessage(message)
    }

    /**
     * Passes T's Java class to the non-inline overload.
     */
    inline fun <reified T> registerActionHandler(handler: ActionHandler<T>) = apply {
        registerActionHandler(T::class.java, handler)
    }

    fun removePublishProcessor(processor: MessageProcessor): IMManager {
        appPublishProcessors.remove(processor)
        return this
    }

    fun removeReceiveProcessor(processor: ReceiveProcessor): IMManager {
        appReceiveProcessors.remove(processor)
        return this
    }

    /**
     * Clears isInit and the auth so the next init runs fully. Cancelling the scope also stops
     * pending sends, actions and init's own loading coroutine.
     */
    fun reset() {
        ImLog.d(TAG, "im reset")
        isInit = false
        mIMAuth = null
        receiveController?.reset()
        coroutineScope?.cancel()
        coroutineScope = null
        // The connection is deactivated before it is closed.
        currentConnection?.setActive(false)
        currentConnection?.close()
        builtInReceiver?.close()
        builtInReceiver = null
        unreadData.reset()
        memLayer.clear()
        connectState.postValue(7)
        localRepo.close()
    }

    override fun sendMessage(content: IMBaseMessage) {
        sendMessageWithProcessorChain(content)
    }

    /**
     * Writes through the manager scope, so nothing is saved when this is called before init or
     * after reset.
     */
    fun updateSyncData(sync: SyncData) {
        coroutineScope?.launch {
            localRepo.updateSyncData(sync)
        }
    }

    fun <T> registerActionHandler(clazz: Class<T>, handler: ActionHandler<T>) = apply {
        actionStore.register(clazz, handler)
    }

    /**
     * Gives processors and action handlers a view of the manager. currentConnection is read from
     * the manager on every access, while factory and myUserId are copied when the scope is
     * created.
     */
    class ImScope(val imClient: IMManager) : ImClient {
        override val currentConnection: ImConnection<IMBaseMessage> get() = imClient.currentConnection!!

        override val factory: ContactFactory = imClient.imFactory

        /**
         * Empty when no auth is set at the moment this scope is created.
         */
        override val myUserId: String = imClient.imUserId ?: ""

        override suspend fun runAction(action: Action) {
            imClient.act(action)
        }
    }

    companion object {
        const val TAG = "IMManager"
    }

}
