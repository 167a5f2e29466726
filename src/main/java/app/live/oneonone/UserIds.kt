/*
 * Identifies a user by three ids and serves as a FreeCardCache map key, where one shared non-zero
 * id is enough for equality.
 */
package app.live.oneonone

import qsbk.app.core.model.User

// 任一非零ID相同即视为同一用户
data class UserIds(val originId: Long = 0L, val platformId: Long = 0L, val id: Long = 0L) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass !== other?.javaClass) {
            return false
        }
        val that = other as UserIds
        if (originId != 0L && originId == that.originId) {
            return true
        }
        if (platformId != 0L && platformId == that.platformId) {
            return true
        }
        if (id != 0L && id == that.id) {
            return true
        }
        // No non-zero id matched here, so two all-zero UserIds are unequal unless they are the
        // same instance, and (1,0,0) never equals (2,0,0).
        return false
    }

    override fun hashCode(): Int {
        // One matching non-zero id is enough for equality, so the hash cannot depend on any id.
        return 0
    }

    override fun toString(): String {
        return "UserIds(originId=$originId, platformId=$platformId, id=$id)"
    }


    companion object {
        fun convert(user: User): UserIds {
            return UserIds(user.originId, user.platformId, user.id)
        }
    }
}
