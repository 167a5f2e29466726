/*
 * Gives each message processor a numeric order equal to its index in one of two fixed lists, one
 * for receive processors and one for publish processors. Lookup is by exact runtime class, so a
 * subclass or an unlisted class gets -1. Reordering either list changes the order values of every
 * entry after the moved one.
 */
package app.remix

import app.im.PublishDataProcessor as ImPublishProcessor
import app.im.NetRetryProcessor
import qsbk.app.message.chat.presenter.FreeCardProcessor as ExtraReceiveProcessorA
import qsbk.app.message.chat.presenter.GiftProcessor as ExtraReceiveProcessorB
import qsbk.app.message.chat.presenter.UserLevelProcessor as ExtraReceiveProcessorC
import app.im.processor.BalanceUpdateProcessor
import app.im.processor.ConfigMessageProcessor
import app.im.processor.DiamondLimitProcessor
import app.im.processor.RechargeResultProcessor
import app.im.processor.RecallProcessor
import app.im.processor.RouteNavigationProcessor
import app.im.processor.StatMessageProcessor
import app.im.processor.TriggerMessageProcessor
import app.im.processor.UserUpgradeProcessor
import app.im.processor2.AuthFailProcessor
import app.im.processor2.NotificationProcessor
import app.im.processor2.OperateProcessor
import app.im.processor2.ReadStateProcessor
import app.im.processor3.MessagePreProcessor
import app.im.processor3.MessageUpdateAllScopeProcessor
import app.im.processor3.OfflineMessageProcessor
import app.quasarex.SyncReceiver
import app.message.publish.PublishProcessor as MessagePublishProcessor
import app.message.publish.PublishCheckProcessor
import app.message.publish.PublishMediaProcessor
import app.message.publish.PublishStatProcessor
import app.timer.Orderable
import app.timer.Processor
import app.timer.PublishProcessor
import app.timer.ReceiveProcessor

class ProcessorOrderer : Orderable {

    /**
     * Receive order starts at index 0 with ConfigMessageProcessor. For example, RecallProcessor is
     * 15 and MessageUpdateAllScopeProcessor is 19, the last of the 20 entries.
     */
    private val receiverList: ArrayList<Class<*>> = arrayListOf(
        ConfigMessageProcessor::class.java,
        MessagePreProcessor::class.java,
        StatMessageProcessor::class.java,
        ExtraReceiveProcessorA::class.java,
        ReadStateProcessor::class.java,
        BalanceUpdateProcessor::class.java,
        ExtraReceiveProcessorB::class.java,
        UserUpgradeProcessor::class.java,
        ExtraReceiveProcessorC::class.java,
        RechargeResultProcessor::class.java,
        TriggerMessageProcessor::class.java,
        AuthFailProcessor::class.java,
        NotificationProcessor::class.java,
        DiamondLimitProcessor::class.java,
        RouteNavigationProcessor::class.java,
        RecallProcessor::class.java,
        SyncReceiver::class.java,
        OfflineMessageProcessor::class.java,

        OperateProcessor::class.java,
        MessageUpdateAllScopeProcessor::class.java
    )

    /**
     * Publish order covers six classes, from MessagePublishProcessor at 0 to NetRetryProcessor at
     * 5.
     */
    private val publisherList = arrayListOf<Class<*>>(
        MessagePublishProcessor::class.java,
        ImPublishProcessor::class.java,
        PublishCheckProcessor::class.java,
        PublishMediaProcessor::class.java,
        PublishStatProcessor::class.java,
        NetRetryProcessor::class.java,
    )

    /**
     * The publish check runs second and overwrites the receive result. A processor implementing
     * both interfaces therefore gets its publish index, or -1 if it is absent from the publish
     * list, even when the receive list has it.
     */
    override fun order(processor: Processor): Int {
        var order = -1
        if (processor is ReceiveProcessor) {
            order =  receiverList.indexOf(processor::class.java)
        }
        if (processor is PublishProcessor){
            order =  publisherList.indexOf(processor::class.java)
        }
        return order
    }
}
