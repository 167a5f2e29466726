package app.text2

import rb.k_2

/**
 * 匹配组
 */
data class MatchGroup(
    /**
     * 匹配的值
     */
    val value: String,

    /**
     * 匹配范围
     */
    val range: k_2
)
