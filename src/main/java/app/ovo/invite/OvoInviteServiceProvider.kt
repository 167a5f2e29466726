/*
 * Sends a one-on-one video-call invite as an IM message. The public invite call moves to the UI
 * thread, then either invites directly or first shows a confirmation dialog. Before inviting, a
 * user who is not an online anchor gets a room created and call-on-hold switched on. A validation
 * request then supplies the price and the downgrade flag. sendInviteMessage builds either a plain
 * text message or a type 9 message with an IMOvoInvite payload and sends it through IMKit. Each
 * request's outcome is reported through OvoEventStats.
 */
package app.ovo.invite

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.config.AppServices
import app.config.RemixLogger
import app.live.oneonone.OvoEventStats
import app.remix.RemixConfigHolder
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import net.RequestBuilder
import qsbk.app.core.model.Ovo
import qsbk.app.core.net.response.getResponse
import qsbk.app.message.IMKit
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMContact
import qsbk.app.message.model.IMOvoInvite
import qsbk.app.message.model.IMText
import qsbk.app.ovo.OvoHelper
import qsbk.app.ovo.OvoInviteDialog
import qsbk.app.ovo.OvoInviteService
import qsbk.app.stream.model.LiveRoom

/**
 * The route path lets ARouter locate this class as the OvoInviteService implementation.
 */
@Route(path = "/im/service/ovoinvite")
class OvoInviteServiceProvider : OvoInviteService {

    override fun invite(activity: FragmentActivity, ovo: Ovo, from: String) {
        AppServices.getInstance().runOnUiThread {
            // The block runs later on the UI thread, so the activity may have started finishing in
            // the meantime. A dialog must not be shown on it.
            if (activity.isFinishing) return@runOnUiThread

            // Invites coming from the invite guide skip the dialog and its exposure statistic.
            if (ovo.isFromInviteGuide) {
                inviteIfNeedCreateRoom(ovo, from)

                return@runOnUiThread
            }

            OvoInviteDialog(activity) {
                inviteIfNeedCreateRoom(ovo, from)
            }.apply {
                setOnShowListener {
                    OvoEventStats.statOvoInviteWindowExpose(ovo, from)
                }
            }.show()
        }
    }

    private fun inviteIfNeedCreateRoom(ovo: Ovo, from: String) {
        // An online anchor needs no new room or hold switch, so validation starts at once.
        if (OvoHelper.isOnlineAnchor()) {
            invite(ovo, from)
            return
        }

        OvoHelper.createOvoRoomReqBuilder(null, null)
            .onSuccessCallback {
                val liveRoom = it.getResponse(object : TypeToken<LiveRoom>() {})
                // Only a positive roomId is stored. A missing or non-positive id leaves the stored
                // room unchanged, but the flow still continues to the hold switch.
                liveRoom?.roomId?.also { roomId ->
                    if (roomId > 0) {
                        OvoHelper.updateRoomId(roomId)
                    }
                }

                OvoHelper.switchCallOnHoldReqBuilder(true)
                    .onSuccess {
                        // The local hold state is updated only after the server accepts the
                        // switch, and the invite follows that update.
                        OvoHelper.updateCallOnHold(1)
                        invite(ovo, from)
                    }
                    .request()
            }
            .onFailed { _, msg ->
                OvoEventStats.statOvoInvite(ovo, from, msg)
            }
            .request()
    }

    private fun invite(ovo: Ovo, from: String) {
        RequestBuilder.get("https://api.example/v1/onematch/invite_call/valid")
            .param("query_source_id", ovo.originIdStr)
            .param("query_source", ovo.originStr)
            .tag("invite_call_valid")
            .onSuccess {
                val data = it.optJSONObject("data")
                // The invite is downgraded only when data exists and msg_downgrade is exactly 1. A
                // missing data object means a normal invite.
                val isDowngrade = data != null && data.optInt("msg_downgrade") == 1
                // The default price is kept when data is null or has no price key. For example,
                // data with price 30 gives 30.
                val price = OvoHelper.getVideoChatPrice().let { defaultPrice ->
                    data?.optInt("price", defaultPrice) ?: defaultPrice
                }
                // The local fallback text is used only when data is null. If data exists but lacks
                // price_desc, optString's default is used instead of this text.
                val priceDesc = data?.optString("price_desc") ?: "$price\u94bb\u77f3/\u5206\u949f"

                sendInviteMessage(ovo, from, price, priceDesc, isDowngrade)

                OvoEventStats.statOvoInvite(ovo, from, null)
            }
            .onFailed { _, msg ->
                OvoEventStats.statOvoInvite(ovo, from, msg)
            }
            .request()
    }

    private fun sendInviteMessage(ovo: Ovo, from: String, price: Int, priceDesc: String, isDowngrade: Boolean) {
        // The invite goes to the author's platform id, and the contact supplies the session type.
        val contact = IMContact(ovo.author.platformIdStr)

        // Without a logged-in IM user id, nothing is sent and only an error is logged.
        IMKit.client().imUserId?.let { imUserId ->
            val message = if (isDowngrade) {
                // A downgraded invite is plain text, taken from the remote config title or a
                // built-in string.
                val inviteText = RemixConfigHolder.remoteConfig?.anchorInviteConfig?.title ?: "\u9080\u8bf7\u4f60\u89c6\u9891\u901a\u8bdd"

                IMChatMessage.newTextMessage(
                    imUserId,
                    imUserId,
                    contact.contactId,
                    contact.sessionType,
                    IMText(inviteText, 0)
                )
            } else {
                val inviteText = RemixConfigHolder.remoteConfig?.anchorInviteConfig?.inviteSuccessText ?: "\u9080\u8bf7\u5df2\u53d1\u9001\uff0c\u7b49\u5f85\u5bf9\u65b9\u786e\u8ba4"

                IMChatMessage.newMessage(
                    9,
                    imUserId,
                    imUserId,
                    contact.contactId,
                    contact.sessionType
                ).apply {
                    // The payload carries the validated price and description together with the
                    // confirmation text.
                    data = IMOvoInvite(price, priceDesc, inviteText)
                }
            }.apply {
                // Both message kinds get state 1 before they are handed to sendMessage.
                state = 1
            }

            IMKit.client().sendMessage(message)
        } ?: RemixLogger.e(
            "OvoInviteServiceProvider",
            "im send ovo invite message failed, im user id is null"
        )
    }

    /**
     * Initialization only logs a message. The service holds no state.
     */
    override fun init(context: Context) {
        RemixLogger.d("OvoInviteServiceProvider", "init() called")
    }

}
