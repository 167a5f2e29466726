/*
 * Holds one failed network request as a ReportableItem. The reporter gets the module name, the
 * timestamp and the URL without its query, and writeErrorTo adds the code and message under
 * err_code and err_message.
 */
package network

import org.json.JSONObject

class NetworkErrorInfo : ReportableItem {

    @JvmField
    var url: String? = null

    @JvmField
    var errCode: Int? = null

    @JvmField
    var errMessage: String? = null

    @JvmField
    var timestamp: Long = 0

    override fun getUrlWithoutQuery(): String {
        val fullUrl = url ?: return ""
        // Cuts at the first '?', so "/api/list?page=2" gives "/api/list"; a URL with no '?' is
        // returned whole.
        val queryStart = fullUrl.indexOf("?")
        return if (queryStart >= 0) fullUrl.substring(0, queryStart) else fullUrl
    }

    override fun getModuleName(): String = "network_service"

    override fun getTimestamp(): Any = timestamp

    override fun writeErrorTo(params: JSONObject) {
        params.put("err_code", errCode)
        params.put("err_message", errMessage)
    }

    override fun toJson(): JSONObject {
        return Logger.toJson(this)
    }

}
