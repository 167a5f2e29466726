package app.text2

/**
 * 匹配组集合
 */
interface MatchGroups : Collection<MatchGroup> {
    /**
     * 获取指定下标的匹配组
     * @param index 下标
     * @return 匹配组
     */
    operator fun get(index: Int): MatchGroup
}
