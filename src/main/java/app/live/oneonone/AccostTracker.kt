/*
 * Keeps an in-memory set of accosted origin ids so an entry can hide its accost button after
 * success, on top of each Ovo's own flags; dev mode always shows the entry.
 */
package app.live.oneonone

import app.core.ext.isDevMode
import qsbk.app.core.model.Ovo

object AccostTracker {

    fun addAccosted(ovo: Ovo?) {
        if (ovo != null) {
            accostedSet.add(ovo.originId)
        }
    }

    fun clear() {
        accostedSet.clear()
    }

    fun isAccostVisibleOfEntry(ovo: Ovo?): Boolean {
        return isDevMode() || (ovo != null && ovo.isAccostVisible && !accostedSet.contains(ovo.originId))
    }

    fun isAccostedOfList(ovo: Ovo): Boolean {
        return accostedSet.contains(ovo.originId) || ovo.isAccosted
    }

    fun isEmpty(): Boolean {
        return accostedSet.isEmpty()
    }

    private val accostedSet = HashSet<Long>()
}
