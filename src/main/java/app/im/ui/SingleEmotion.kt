package app.im.ui

/**
 * Value holder for one emotion; only imageResourceId can change after creation.
 */
data class SingleEmotion(val id: String, val emoji: String, val name: String, val image: String, var imageResourceId: Int)
