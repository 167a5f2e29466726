/*
 * Tells Gson to leave out every field whose name contains "progressCount" when wish items are
 * serialized.
 */
package qsbk.app.live.ui.wish.repository

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class ProgressCountExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        // A null field descriptor is skipped too.
        return f?.name?.contains("progressCount") ?: true
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}
