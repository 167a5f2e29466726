/*
 * Builds the IM remote configuration by requesting the router endpoint and turning its JSON reply
 * into an IMRemixRemoteConfig. The reply is parsed only when it is non-null and has an acc_addr
 * key. Otherwise every field falls back to an empty or default value, with minValidHeartBeat at 3
 * on both paths. The response is returned by the request call itself rather than through a
 * callback, so fetchConfig returns only once that call does.
 */
package app.im3

import app.im2.AnchorInviteConfig
import app.im2.ChatConfig
import app.im4.ImClientInfo
import app.config.GsonHelper
import net.RequestCallback
import net.RequestManager
import qsbk.app.core.model.HitConfig
import qsbk.app.im.connection.IMRemoteConfig
import qsbk.app.message.fetcher.IMRemixRemoteConfig

class ImRouterConfigFetcher : ImClientInfo {
    /**
     * Constant identifier reported for this ImClientInfo implementation.
     */
    override fun id(): String {
        return "default"
    }

    override fun fetchConfig(): IMRemoteConfig {
        val data = RequestManager.getInstance().executeSync("https://live.example/im/router", 0, RequestCallback(), "im_router", true)
        // Declared as var with an empty default, because it is replaced only when a kefu array is
        // present and stays empty in the fallback branch.
        var kefu = emptyArray<String>()
        val accAddr: String
        val chatConfig: ChatConfig?
        val hitConfig: HitConfig?
        val minValidHeartBeat: Int
        val anchorInviteConf: AnchorInviteConfig?
        if (data != null && data.has("acc_addr")) {
            accAddr = data.optString("acc_addr")
            data.optJSONArray("kefu")?.let { jsonArray ->
                kefu = Array(jsonArray.length()) {
                    jsonArray[it].toString()
                }
            }
            chatConfig = data.optJSONObject("chat_conf")?.let { json ->
                ChatConfig(json.optLong("expire_seconds"), json.optString("tips"))
            }
            anchorInviteConf = data.optJSONObject("anchor_invite_conf")?.let { json ->
                AnchorInviteConfig(
                    json.optString("title"),
                    json.optString("desc"),
                    json.optString("button_desc"),
                    json.optString("invite_success_text")
                )
            }
            // optInt returns the fallback 3 when the key is missing or cannot be read as an int.
            minValidHeartBeat = data.optInt("min_valid_heartbeat", 3)
            // A parse failure is printed and yields null, so a malformed hit config does not stop
            // the rest of the config from being returned.
            hitConfig = try {
                GsonHelper.fromJson(data.optString("my_hit_on_conf"), HitConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            accAddr = ""
            chatConfig = null
            anchorInviteConf = null
            minValidHeartBeat = 3
            hitConfig = null
        }
        return IMRemixRemoteConfig(accAddr, kefu, chatConfig, anchorInviteConf, hitConfig, minValidHeartBeat)
    }
}
