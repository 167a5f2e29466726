/*
 * Local-only option message tagged with TYPE_DELETE_LOCAL.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
class IMDeleteLocalMessage : IMLocalOptionMessage(IMConstants.TYPE_DELETE_LOCAL) {

}
