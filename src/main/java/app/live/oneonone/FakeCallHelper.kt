/*
 * Loads what a one-on-one call needs in two chained network requests: a room-info request builds
 * an Ovo and its anchor User, and only after it succeeds does a user-info request enrich those
 * same two objects. Both requests share the caller's lifecycle, silent flag and failure listener.
 * A failure at either step ends the chain at onFailed, and onSuccess is not called.
 */
package app.live.oneonone

import androidx.lifecycle.LifecycleOwner
import com.google.gson.reflect.TypeToken
import app.config.RemixLogger
import net.RequestBuilder
import qsbk.app.core.model.Ovo
import qsbk.app.core.model.User
import qsbk.app.core.net.response.BaseResponse
import qsbk.app.core.net.response.getResponse
import qsbk.app.ovo.OvoHelper

object FakeCallHelper {

    /**
     * Returns true only for an exact match with the fixed source label; any other from value,
     * including an empty one, gives false.
     */
    @JvmStatic
    fun isMatchCall(from: String): Boolean {
        return from == "缘分速配"
    }

    @JvmStatic
    fun loadRoomAndAnchorData(
        lifecycle: LifecycleOwner,
        silent: Boolean,
        roomId: String,
        onSuccess: (Ovo, User, Int) -> Unit,
        onFailed: RequestBuilder.OnFailedListener,
    ) {

        // The anchor request is nested in the room callback because it needs the User and Ovo that
        // loadRoomData builds, so the caller gets room, anchor and stream type only after both
        // steps.
        loadRoomData(lifecycle, silent, roomId, { ovo, user ->
            loadAnchorData(lifecycle, silent, ovo, user, onSuccess, onFailed)
        }, onFailed)
    }

    /**
     * 拉取房间信息，包含主播数据
     */
    private fun loadRoomData(
        lifecycle: LifecycleOwner,
        isSilent: Boolean,
        roomId: String,
        onSuccess: (Ovo, User) -> Unit,
        onFailedListener: RequestBuilder.OnFailedListener,
    ) {
        OvoHelper.getRoomInfoReqBuilder(lifecycle, roomId)
            .isSilent(isSilent)
            .onSuccessCallback { baseResponse ->
                RemixLogger.d("OvoFakeCallHelper", "loadRoomData#onSuccess: data = $baseResponse")
                // Without an anchor_info object nothing can be built, so an otherwise successful
                // response is reported as a failure with a fixed code and message, and onSuccess
                // is skipped.
                val anchorObj = baseResponse.getData("anchor_info")
                if (anchorObj == null) {
                    onFailedListener.call(-99991, "Anchor info is null!")
                    return@onSuccessCallback
                }

                val anchorUser = User()
                anchorUser.id = anchorObj.optLong("remix_uid")
                anchorUser.originId = anchorObj.optLong("user_id")
                anchorUser.origin = anchorObj.optLong("source")
                anchorUser.name = anchorObj.optString("name")
                anchorUser.avatar = anchorObj.optString("avatar")

                val roomOvo = Ovo()
                roomOvo.author = anchorUser
                // roomId must parse as a Long; a non-numeric ID throws NumberFormatException
                // inside the success callback.
                roomOvo.roomId = roomId.toLong()
                roomOvo.price = anchorObj.optInt("price")


                // One free-card count feeds both card counters and the FreeCardCache entry.
                // isVideoFree is read from allowFreeCard only when the count is above zero, so
                // with 0 cards it keeps the value Ovo starts with.
                val freeCardCnt = baseResponse.getSimpleDataInt("freeCardCnt")
                roomOvo.freeCardCount = freeCardCnt
                roomOvo.videoFreeCardCount = freeCardCnt
                FreeCardCache.cache("free_card_video", freeCardCnt)
                if (freeCardCnt > 0) {
                    roomOvo.isVideoFree = baseResponse.getSimpleDataBoolean("allowFreeCard")
                }

                // A missing match_degree falls back to "90".
                roomOvo.matchDegree = anchorObj.optString("match_degree", "90")
                roomOvo.matchIntro = anchorObj.optString("summary_des")
                onSuccess(roomOvo, anchorUser)
            }
            .onFailed(onFailedListener)
            .request()
    }

    /**
     * 拉取主播信息
     */
    private fun loadAnchorData(
        lifecycle: LifecycleOwner,
        isSilent: Boolean,
        roomOvo: Ovo,
        anchorUser: User,
        onSuccess: (Ovo, User, Int) -> Unit,
        onFailedListener: RequestBuilder.OnFailedListener,
    ) {
        RequestBuilder.get("https://api.example/user/info", anchorUser.platformId)
            .lifecycle(lifecycle)
            .isSilent(isSilent)
            .param("query_source", anchorUser.originStr)
            .param("query_source_id", anchorUser.originIdStr)
            .tag("fake_call_anchor")
            .onSuccess { response ->
                val videoObj = response.optJSONObject("show_video")
                // A present show_video object switches the room to video display. A blank vurl is
                // stored as null rather than as an empty string, while the preview is copied as
                // is.
                if (videoObj != null) {
                    val videoUrl = videoObj.optString("vurl")
                    val realVideoUrl = if (videoUrl.isBlank()) null else videoUrl
                    roomOvo.showType = Ovo.SHOW_TYPE_VIDEO
                    roomOvo.showVideoUrl = realVideoUrl
                    roomOvo.showVideoPreviewUrl = videoObj.optString("preview")
                }

                val baseResponse = BaseResponse(response)
                val commonUser = baseResponse.getResponse(object : TypeToken<User?>() {})
                // Every copied field except avatar replaces what the room request set, name
                // included. roomOvo.author already refers to this same User, so the updates show
                // through it as well.
                if (commonUser != null) {
                    // 如果房间中有，则沿用房间中的
                    if (anchorUser.avatar == null || anchorUser.avatar.isEmpty()) {
                        anchorUser.avatar = commonUser.avatar
                    }
                    anchorUser.gender = commonUser.gender
                    anchorUser.age = commonUser.age
                    anchorUser.intro = commonUser.intro
                    anchorUser.isFollow = commonUser.isFollow
                    anchorUser.name = commonUser.name
                    anchorUser.nickId = commonUser.nickId
                    anchorUser.state = commonUser.state

                    roomOvo.author = anchorUser
                }

                // This is set whether or not a profile came back, so every result that reaches
                // onSuccess carries it; stream_type is passed on as read.
                roomOvo.isIgnorePriceDialog = true
                val streamType = baseResponse.getSimpleDataInt("stream_type")
                onSuccess(roomOvo, anchorUser, streamType)
            }
            .onFailed(onFailedListener)
            .request()
    }
}
