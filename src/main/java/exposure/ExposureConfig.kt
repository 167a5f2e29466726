package exposure

/**
 * 曝光上报配置
 * @property areaRatio 曝光面积比例
 * @property visualDiagnosis 可视化诊断曝光问题
 */
data class ExposureConfig(val areaRatio: Float? = null, val visualDiagnosis: Boolean? = false) {
    /**
     * The text reads ViewExposureConfig, which is not the class name.
     */
    override fun toString(): String {
        return "ViewExposureConfig(areaRatio=$areaRatio, visualDiagnosis=$visualDiagnosis)"
    }
}
