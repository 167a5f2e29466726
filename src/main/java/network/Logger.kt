package network

import org.json.JSONObject

/** Builds the report JSON of error records. */
object Logger {
    @JvmStatic
    fun toJson(item: ReportableItem): JSONObject = JSONObject().apply {
        put("module", item.getModuleName())
        put("url", item.getUrlWithoutQuery())
        put("timestamp", item.getTimestamp())
        item.writeErrorTo(this)
    }
}
