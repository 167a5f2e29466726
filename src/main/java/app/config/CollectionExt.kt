package app.config

/** True when the collection exists and has at least one element. */
fun <E> Collection<E>?.isNotNullAndEmpty(): Boolean = CollectionUtils.isNotNullAndEmpty(this)
