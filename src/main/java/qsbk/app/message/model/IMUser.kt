/*
 * Maps a chat user onto a Room row in the "user" table and builds one from the app's User model.
 * Only id, icon, nick, light_name and loc are stored columns. Every other property is @Ignore for
 * Room and transient on the JVM, so it lives only in memory and is gone when a row is reloaded.
 * The three-argument and NamedEntity constructors fill just the shared identity fields, while
 * fromU also copies the richer profile data.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import im.chat.NamedEntity
import qsbk.app.core.model.User
import qsbk.app.core.model.UserLightName

@Keep
@Entity(tableName = "user")
open class IMUser(
    @ColumnInfo(name = "id")
    @PrimaryKey
    override var id: String,
    @ColumnInfo(name = "icon")
    override var icon: String? = "",
    @ColumnInfo(name = "nick")
    override var name: String? = "",
    @ColumnInfo(name = "light_name")
    var userLightName: UserLightName? = null,
    @ColumnInfo(name = "loc")
    var location: String? = null,
    @Ignore
    @Transient
    var follow: Boolean? = null,
    @Ignore
    @Transient
    var followed: Boolean? = null,
    @Ignore
    @Transient
    var state: String? = null,
    @Ignore
    @Transient
    var intro: String? = null,
    @Ignore
    @Transient
    var galleries: List<String>? = null,
    @Ignore
    @Transient
    var ovoAnchor: Boolean? = null,
    @Ignore
    @Transient
    var draft: String? = null,

    @Ignore
    @Transient
    var origin: Long = 2,
    @Ignore
    @Transient
    var originId: Long = 0,
    @Ignore
    @Transient
    var platformId: Long = 0,
    @Ignore
    @Transient
    var userId: Long = 0
) : NamedEntity() {
    /**
     * The positional values match the primary defaults for the nine nullable extras and for
     * origin, originId, platformId and userId (2, 0, 0, 0). Only icon and name differ from the
     * defaults: they take the caller's values, even null, instead of empty strings.
     */
    constructor(id: String, icon: String?, name: String?) : this(
        id = id,
        icon = icon,
        name = name,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        2,
        0,
        0,
        0
    )

    /**
     * Copies only id, icon and name, so any other state on the source entity is dropped.
     */
    constructor(user: NamedEntity) : this(user.id, user.icon, user.name)

    companion object {
        @JvmStatic
        fun fromU(user: User): IMUser {
            return IMUser(
                id = user.platformIdStr,
                icon = user.headUrl,
                name = user.name,
                userLightName = user.lightName,
                location = user.nowLocation,
                state = user.state,
                intro = user.intro,
                origin = user.origin,
                platformId = user.platformId,
                galleries = mutableListOf<String>().apply {
                    // galleries is always a non-null list, empty when user.galleries is null. A
                    // null galleryUrl becomes an empty string, so two entries whose second URL is
                    // null give [url1, ""] and keep their positions.
                    user.galleries?.apply {
                        addAll(this.map { it.galleryUrl ?: "" })
                    }
                }
            )
        }
    }
}
