package exposure

import org.json.JSONObject

/**
 * 曝光上报数据
 * @property eventName 事件名称
 * @property properties 事件自定义标签集合
 * @property config 曝光上报配置
 */
data class ExposureData(
    val eventName: String? = null,
    val properties: JSONObject? = null,
    var config: ExposureConfig? = null
) {
    /**
     * The text reads ViewExposureData; config prints through its own toString.
     */
    override fun toString(): String {
        return "ViewExposureData(eventName=$eventName, properties=$properties, config=$config)"
    }
}
