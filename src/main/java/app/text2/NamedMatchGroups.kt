package app.text2

/**
 * 具名匹配组集合
 */
interface NamedMatchGroups : MatchGroups {
    /**
     * Redeclared here so that get is overloaded by both index and name.
     */
    override operator fun get(index: Int): MatchGroup

    /**
     * 获取指定名称的匹配组
     * @param name 名称
     * @return 匹配组
     */
    operator fun get(name: String): MatchGroup?
}
