package app.core.ext

/** dp to px with the system display metrics. */
val Int.dp: Int
    get() = getDp(this)

val Float.dp: Float
    get() = getDp(this)

/** A colour resource id as its colour. */
fun Int.toColorInt(): Int = app.core.ext.toColorInt(this)
