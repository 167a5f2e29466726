/*
 * Tells Gson to skip any field annotated LocalOnly. A null field description is kept, and no class
 * is ever skipped.
 */
package app.im.json

import app.annotation.LocalOnly
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

object AnnotationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(attributes: FieldAttributes?): Boolean {
        return attributes?.getAnnotation(LocalOnly::class.java) != null
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

}
