package network

import org.json.JSONObject

/** An error record that can be reported: its module, url (without query), time and details. */
interface ReportableItem {
    fun getUrlWithoutQuery(): String

    fun getModuleName(): String

    fun getTimestamp(): Any

    fun writeErrorTo(params: JSONObject)

    fun toJson(): JSONObject
}
