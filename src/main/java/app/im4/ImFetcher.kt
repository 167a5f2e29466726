/*
 * Fetches by user id, either with no result or as observable MutableLiveData.
 */
package app.im4

import androidx.lifecycle.MutableLiveData
import im.chat.NamedEntity

interface ImFetcher {

    fun fetch(userId: String)

    fun fetchSingle(userId: String): MutableLiveData<NamedEntity>
}
