/*
 * Local-only option message tagged with TYPE_DIAMOND_LIMIT.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
class IMDiamondLimitMessage: IMLocalOptionMessage(IMConstants.TYPE_DIAMOND_LIMIT) {
}
