package app.text2

/**
 * 带掩码的值
 */
interface MaskedValue {
    /**
     * 值
     */
    val value: Int

    /**
     * 掩码
     */
    val mask: Int
}
