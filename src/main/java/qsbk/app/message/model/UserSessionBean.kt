package qsbk.app.message.model

import androidx.annotation.Keep

/** Per-conversation display settings that come with a contact's user info (see IMContact.updateSessionInfo). */
@Keep
class UserSessionBean {
    var sort_weight: Int? = 0
    var is_show_send: Boolean? = true
    var is_show_user_page: Boolean? = true
}
