/*
 * Narrows MessageProcessor to a publish processor type, adding only a string tag constant.
 */
package app.timer

import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage

interface PublishProcessor : MessageProcessor {

    override val intercept: suspend (scope: ImClient, chain: MessageProcessor.Chain) -> IMBaseMessage

    companion object {
        const val PROCESSOR_TAG :String =  "im_publish_processor"
    }
}
