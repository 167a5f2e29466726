package app.annotation

/** Marks a field kept on the device only: the IM Gson exclusion strategy leaves it out of what is sent. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class LocalOnly
