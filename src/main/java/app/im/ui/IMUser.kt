/*
 * Converts a possibly null IMUser into a User; null yields an empty User.
 */
package app.im.ui

import qsbk.app.core.model.User
import qsbk.app.message.model.IMUser

fun IMUser?.toUser(): User {
    if (this == null) {
        return User()
    }
    val user = User()

    user.origin = this.origin
    user.originId = this.originId
    user.platformId = this.platformId

    // Falls back to id when userId is 0 or negative, e.g. userId 0 and id 42 give 42.
    user.id = if (this.userId > 0L) this.userId else this.id.toLong()
    user.name = this.name
    user.avatar = this.icon

    return user
}
