package app.im2

/** Chat settings from the IM router config ("chat_conf"): how long a reply-reward tip stays valid, and its text. */
data class ChatConfig(val expire_seconds: Long, val tips: String)

/** Texts of the 1v1 invite card from the IM router config ("anchor_invite_conf"). */
data class AnchorInviteConfig(val title: String, val desc: String, val buttonDesc: String, val inviteSuccessText: String)
