package app.text2

import kotlin.ranges.IntRange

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
    val range: IntRange
)
