package app.core.singleton

/**
 * 占位对象
 */
internal object Placeholder
