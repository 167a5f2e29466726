/*
 * Turns user actions and states in the live-streaming app into analytics events. Each public
 * static method builds a fresh HashMap from its arguments (a CommonVideo, User, UserTask, PayItem,
 * wish item or plain values) and passes it with a fixed event name to StatHelper.onEvent. Along
 * the way it maps codes and booleans to display labels and rescales numbers. No state is shared
 * between calls, and no call order is required. The nested classes group events for level unlocks,
 * wishes, PK battles, co-host links and stream loading; several methods return early and send
 * nothing when a guard fails.
 */
package app.gamestat;

import app.config.ConfigManager;
import app.config.DecimalUtils;
import app.live.payment.PayItem;

import account.UserHelper;
import analytics2.StatHelper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.live.model.UserTask;
import qsbk.app.stream.model.IxlaVexItem;

public class LiveStats {
    private static final String TAG = "LiveStat";

    /**
     * Shared body of the page-show and page-visit events, so both send an identical payload and
     * differ only in event name. live_status is checked in layers: video.status 0 gives the ended
     * label, even when pk is true; any other status gives the daily label, upgraded to PK when the
     * caller's pk flag or video.isInPk() is set.
     */
    private static void innerStatLiveVisit(@NonNull String event, @NonNull String origin, @NonNull CommonVideo video, boolean pk, int pos) {
        Map<String, Object> map = new HashMap<>();
        StatHelper.put(map, "anchor_level", video.getAuthorAnchorLevel());
        StatHelper.put(map, "anchor_id", video.getAuthorId());
        StatHelper.put(map, "anchor_name", video.getAuthorName());
        // The actual visitor count is narrowed to int; a value beyond the int range wraps rather
        // than clamps.
        StatHelper.put(map, "actual_number", (int) video.getActualVisitorsCount());
        StatHelper.put(map, "show_number", video.getVisitorsCountInt());
        String status = "直播已结束";
        if (video.status != 0) {
            status = "日常直播";
            if (pk || video.isInPk()) {
                status = "PK";
            }
        }
        StatHelper.put(map, "live_status", status);
        // Position is clamped to at least 1 and sent as a string, so pos 0 or -2 is reported as
        // "1", while pos 3 stays "3".
        StatHelper.put(map, "position", "" + Math.max(1, pos));
        StatHelper.put(map, "origin", origin);
        StatHelper.put(map, "room_type", video.isAudioRoom() ? "语音" : "live直播");
        StatHelper.onEvent(event, map);
    }

    public static void statActivityClick(long id, User user) {
        Map<String, Object> map = new HashMap<>();
        // A non-positive id is sent as an empty string rather than "0", so id 0 and id -5 both
        // give "".
        StatHelper.put(map, "room_id", id > 0 ? "" + id : "");
        StatHelper.put(map, "anchor_id", user.getOriginId());
        StatHelper.put(map, "anchor_name", user.getName());
        StatHelper.onEvent("mobile_live_window_click", map);
    }

    public static void statAnchorSayHiClick(User author) {
        Map<String, Object> map = new HashMap<>();
        StatHelper.put(map, "anchor_id", author.getOriginIdStr());
        StatHelper.put(map, "anchor_name", author.name);
        StatHelper.onEvent("mobile_speak_guide_click", map);
    }
    public static void statAnchorSayHiExpose(User author) {
        Map<String, Object> map = new HashMap<>();
        StatHelper.put(map, "anchor_id", author.getOriginIdStr());
        StatHelper.put(map, "anchor_name", author.name);
        StatHelper.onEvent("mobile_speak_guide_expose", map);
    }

    public static void statDrawUserTaskReward(UserTask task) {
        Map<String, Object> map = new HashMap<>();
        // Only cycleType 1 gets the newbie-task label; every other value, including 0, is reported
        // as a daily task.
        StatHelper.put(map, "task_type", task.cycleType == 1 ? "新手任务" : "日常任务");
        StatHelper.put(map, "task_reward", task.desc);
        StatHelper.put(map, "task_content", task.title);
        StatHelper.put(map, "task_id", task.type);
        StatHelper.onEvent("mobile_task_finish_click", map);
    }

    /**
     * The counters arrive as long; revisit and like are narrowed to int and coin widened to float,
     * so very large counts can wrap or lose precision.
     */
    public static void statEndLive(User host, long duration, long revisit, long coin, long like) {
        Map<String, Object> map = new HashMap<>();
        StatHelper.put(map, "anchor_id", host.getOriginId());
        StatHelper.put(map, "anchor_name", host.getName());
        StatHelper.put(map,
                "live_duration",
                (float) DecimalUtils.formatDecimal(duration * 1.0f / 60, 3, RoundingMode.HALF_UP));
        StatHelper.put(map, "view_amount", (int) revisit);
        StatHelper.put(map, "money_amount", (float) coin);
        StatHelper.put(map, "like_amount", (int) like);
        StatHelper.onEvent("mobile_anchor_end_click", map);
    }

    public static void statFollow(User user, String event) {
        // Without a logged-in user, the call only writes a debug line and emits no event.
        if (UserHelper.getUser() == null) {
            StatHelper.d(TAG, "onFollowEvent: me is null, return");
            return;
        }
        // Fires only for a legal user who is not the current user and whose isFollow() is already
        // true. A call made before the follow state flips, or for an unfollow, sends nothing.
        if (User.isLegal(user)
                && !user.isMe()
                && user.isFollow()) {
            Map<String, Object> params = new HashMap<>();
            StatHelper.put(params, "follow_origin", event);
            StatHelper.put(params, "follow_id", user.getOriginIdStr());
            StatHelper.put(params, "follow_name", user.getName());
            StatHelper.onEvent("mobile_follow_button_click", params);
        }
    }

    public static class UserUpgradeStats {
        public static void statMobileUserUpgradeClick() {
            StatHelper.onEvent("mobile_level_unlock_click");
        }

        public static void statMobileUserUpgradeExpose() {
            StatHelper.onEvent("mobile_level_unlock_expose");
        }
    }

    public static class WishStats {
        public static void statMobileWishSetClick() {
            StatHelper.onEvent("mobile_wish_set_click");
        }

        public static void statMobileWishMakeClick() {
            StatHelper.onEvent("mobile_wish_set_finish");
        }

        public static void statMobileWishIconClick() {
            StatHelper.onEvent("mobile_wish_icon_click");
        }

        /**
         * Does nothing unless the wish item exists and reports itself completed. The gift name and
         * price come from the ConfigManager entry for the item's gift id, not from the item
         * itself.
         */
        public static void statMobileWishFinishClick(IxlaVexItem gift) {
            if (gift == null || !gift.isCompleted()) {
                return;
            }
            GiftData giftData = ConfigManager.instance().getGiftDataById(gift.getGiftId());
            Map<String, Object> params = new HashMap<>();
            StatHelper.put(params, "diamonds_earn", gift.getInValidStr());
            StatHelper.put(params, "gift_name", giftData.getName());
            StatHelper.put(params, "gift_id", gift.getGiftId());
            StatHelper.put(params, "gift_number", gift.getGoalCount());
            StatHelper.put(params, "diamonds_earn", (int) (giftData.getPrice() * gift.getGoalCount()));
            StatHelper.onEvent("mobile_wish_finish_click", params);
        }

        public static void statMobileWishAssistClick() {
            StatHelper.onEvent("mobile_wish_help_click");
        }

        /**
         * Origin code 1 maps to the wish-icon label and 2 to the dialog label; any other code is
         * sent as an empty string, not omitted.
         */
        public static void statMobileWishAssistPageExpose(int origin) {
            Map<String, Object> params = new HashMap<>();
            StatHelper.put(params,
                    "origin",
                    origin == 1 ? "心愿icon"
                            : (origin == 2 ? "对话框" : ""));
            StatHelper.onEvent("mobile_wish_page_expose", params);
        }
    }

    /**
     * Event names and parameter keys are held in constants so the start, create and end events
     * share identical key spellings. These methods write straight into the map with put.
     */
    public static class PkStats {
        private static final String mobile_pk_end_click = "mobile_pk_end_click";
        private static final String param_pk_type = "pk_type";
        private static final String param_pk_id = "pk_id";
        private static final String param_pk_result = "pk_result";
        private static final String param_pk_coupon = "pk_coupon";
        private static final String param_pk_duration = "pk_duration";
        private static final String param_pk_end_type = "end_type";
        private static final String mobile_pk_create_click = "mobile_pk_create_click";
        private static final String mobile_pk_start_click = "mobile_pk_start_click";
        private static final String mobile_pk_accept_click = "mobile_pk_accept_click";
        private static final String mobile_pk_icon_click = "mobile_pk_icon_click";

        private static final String mobile_pk_invite_expose = "mobile_pk_invite_expose";

        public static void statPkStartClick(String pkType, long pkId) {
            Map<String, Object> params = new HashMap<>();
            params.put(param_pk_type, pkType);
            params.put(param_pk_id, pkId);
            StatHelper.onEvent(mobile_pk_start_click, params);
        }

        public static void statPkCreateClick(String pkType) {
            Map<String, Object> params = new HashMap<>();
            params.put(param_pk_type, pkType);
            StatHelper.onEvent(mobile_pk_create_click, params);
        }

        /**
         * pk_result is a binary label, so a draw can only be reported as "defeat". end_type
         * separates an early hang-up (isForceEnd true) from a natural end. The duration is passed
         * through unchanged as a long.
         */
        public static void statPkEndEClick(String pkType,
                                           long pkId,
                                           boolean win,
                                           int coupon,
                                           long duration,
                                           boolean isForceEnd) {
            Map<String, Object> params = new HashMap<>();
            params.put(param_pk_type, pkType);
            params.put(param_pk_id, pkId);
            params.put(param_pk_result, win ? "win" : "defeat");
            params.put(param_pk_coupon, coupon);
            params.put(param_pk_duration, duration);
            params.put(param_pk_end_type, isForceEnd ? "提前挂断" : "自然结束");
            StatHelper.onEvent(mobile_pk_end_click, params);
        }

        public static void statPkAcceptClick() {
            StatHelper.onEvent(mobile_pk_accept_click);
        }

        public static void statPkInviteExpose() {
            StatHelper.onEvent(mobile_pk_invite_expose);
        }

        public static void statPkIconClick() {
            StatHelper.onEvent(mobile_pk_icon_click);
        }

    }
    /**
     * Link events report the caller's role only as host or ordinary user, chosen by the isHost
     * flag; the end event also carries the link duration exactly as passed.
     */
    public static class LinkStats {
        private static final String mobile_link_start_click = "mobile_link_start_click";
        private static final String param_link_role = "link_role";
        private static final String param_link_duration = "link_duration";
        private static final String mobile_link_end_click = "mobile_link_end_click";
        private static final String mobile_link_create_click = "mobile_link_create_click";
        private static final String mobile_link_invite_expose = "mobile_link_invite_expose";
        private static final String mobile_link_accept_click = "mobile_link_accept_click";

        public static void statMobileLinkStartClick(boolean isHost) {
            Map<String, Object> params = new HashMap<>();
            params.put(param_link_role, isHost?"主播":"普通用户");
            StatHelper.onEvent(mobile_link_start_click, params);
        }

        public static void statMobileLinkEndClick(boolean isHost, long duration) {
            Map<String, Object> params = new HashMap<>();
            params.put(param_link_role, isHost?"主播":"普通用户");
            params.put(param_link_duration, duration);
            StatHelper.onEvent(mobile_link_end_click, params);
        }

        public static void statMobileLinkCreateClick() {
            StatHelper.onEvent(mobile_link_create_click);
        }

        public static void statMobileLinkAcceptClick() {
            StatHelper.onEvent(mobile_link_accept_click);
        }

        public static void statMobileLinkInviteExpose() {
            StatHelper.onEvent(mobile_link_invite_expose);
        }

    }
    public static class StreamStats {
        private static final String mobile_live_stream_time = "mobile_live_stream_time";
        /**
         * The load time is passed through as given, and success is flattened to the strings "yes"
         * or "no".
         */
        public static void statMobileLiveStreamTime(long time, boolean success) {
            Map<String, Object> params = new HashMap<>();
            params.put("load_time", time);
            params.put("is_ok", success?"yes":"no");
            StatHelper.onEvent(mobile_live_stream_time, params);
         }
    }

    /**
     * Codes 1 and 3 get their own labels; every other code, including 2 and negatives, falls
     * through to the default "正常" label.
     */
    private static String getLiveMessageShowType(int showType){
        String showTypeLabel = "正常";
        switch (showType) {
            case 1:
                showTypeLabel = "弹幕";
                break;
            case 3:
                showTypeLabel = "全站大喇叭";
                break;
        }
        return showTypeLabel;
    }

    /**
     * Convenience overload that reports position 1.
     */
    public static void statLivePageVisit(@NonNull String origin, @NonNull CommonVideo video, boolean pk) {
        statLivePageVisit(origin, video, pk, 1);
    }

    public static void statLivePageVisit(@NonNull String origin, @NonNull CommonVideo video, boolean pk, int pos) {
        innerStatLiveVisit("mobile_live_page_show", origin, video, pk, pos);
    }

    /**
     * Same payload as statLivePageVisit, under the page-visit event name instead of page-show;
     * this overload also defaults pos to 1.
     */
    public static void statLiveVisit(@NonNull String origin, @NonNull CommonVideo video, boolean pk) {
        statLiveVisit(origin, video, pk, 1);
    }
    public static void statLiveVisit(@NonNull String origin, @NonNull CommonVideo video, boolean pk, int pos) {
        innerStatLiveVisit("mobile_live_page_visit", origin, video, pk, pos);
    }

    public static void statMobileLiveTabIconClick(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("icon_type", type);
        StatHelper.onEvent("mobile_first_icon_click", params);
    }

    /**
     * Forwards the speed-test time, status and quality strings unchanged; no mapping or validation
     * is applied.
     */
    public static void statSpeedTest(long time, String status, String quality) {
        Map<String, Object> params = new HashMap<>();
        StatHelper.put(params, "test_time", time);
        StatHelper.put(params, "test_status", status);
        StatHelper.put(params, "live_quality", quality);
        StatHelper.onEvent("mobile_trtc_test_result", params);
    }

    /**
     * The is_first flag is sent as "yes" or "no". The title goes through as given, so an empty
     * title is reported as empty.
     */
    public static void statStartLive(User host, boolean first, String title) {
        Map<String, Object> params = new HashMap<>();
        StatHelper.put(params, "anchor_id", host.getOriginId());
        StatHelper.put(params, "anchor_name", host.getName());
        StatHelper.put(params, "is_first", first?"yes":"no");
        StatHelper.put(params, "room_title", title);
        StatHelper.onEvent("mobile_anchor_start_click", params);
    }
    public static void statGuard(User host, PayItem item) {
        Map<String, Object> params = new HashMap<>();
        StatHelper.put(params, "anchor_id", host.getOriginId());
        StatHelper.put(params, "anchor_name", host.getName());
        StatHelper.put(params, "diamonds_cost", item.price);
        // guard_type is built by joining the package's month count with a months-package suffix,
        // so month 3 gives "3个月套餐". diamonds_cost is the item price as given.
        StatHelper.put(params, "guard_type", item.month +"个月套餐");
        StatHelper.onEvent("mobile_guard_open_click", params);
    }

    public static void statGenderDialog() {
        StatHelper.onEvent("mobile_guide_sex_expose");
    }

    public static void statGenderChoose(boolean male) {
        // Uses the single key/value form of onEvent rather than a map; male true sends the male
        // label, false the female one.
        StatHelper.onEvent("mobile_guide_sex_click", "sex_choose", male?"男":"女");
    }

    /**
     * Values for the sendType argument of statLiveRoomSendMessage, sent as send_type.
     */
    public static final String MESSAGE_SEND_TYPE_NORMAL = "打字输入";
    public static final String MESSAGE_SEND_TYPE_FAST_LABEL = "快捷输入";
    public static final String MESSAGE_SEND_TYPE_ANCHOR_SAY_HI = "引导发言";

    /**
     * Sends nothing when the host fails User.isLegal. room_type is "语音" only when type equals
     * "audio"; TextUtils.equals accepts null, so a null type counts as a video room. show_type is
     * mapped by getLiveMessageShowType, and the message text is sent as content.
     */
    public static void statLiveRoomSendMessage(User host, long liveID, String type, long price, String message,int showType, String sendType) {
        if (!User.isLegal(host)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        StatHelper.put(params, "anchor_id", host.getOriginIdStr());
        StatHelper.put(params, "anchor_name", host.name);
        StatHelper.put(params, "room_id", String.valueOf(liveID));
        StatHelper.put(params, "send_type", sendType);
        StatHelper.put(params, "show_type", getLiveMessageShowType(showType));
        StatHelper.put(params, "room_type", TextUtils.equals("audio", type) ? "语音" : "live直播");
        StatHelper.put(params, "content", message);
        StatHelper.onEvent("mobile_live_speak_click", params);

    }
    /**
     * Guarded by User.isLegal like the send-message event. Unlike innerStatLiveVisit, the position
     * here is not clamped, so 0 or a negative pos is sent as is.
     */
    public static void statLiveRoomDuration(User host,
                                      long liveID,
                                      String type,
                                      long price,
                                      long sec,
                                      String origin,
                                      int pos,
                                      int cacheTimes) {
        if (!User.isLegal(host)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        StatHelper.put(params, "anchor_id", host.getOriginIdStr());
        StatHelper.put(params, "anchor_name", host.name);
        StatHelper.put(params, "room_id", String.valueOf(liveID));
        StatHelper.put(params, "room_type", TextUtils.equals("audio", type) ? "语音" : "live直播");
        // The sec argument is divided by 1000 before formatting, so 90500 becomes 90.5 and 1234
        // becomes 1.234; rounding is half-up at scale 3.
        StatHelper.put(params,
                "watch_duration",
                (float) DecimalUtils.formatDecimal((sec * 1.0f) / 1000, 3, RoundingMode.HALF_UP));
        StatHelper.put(params, "origin", origin);
        StatHelper.put(params, "position", String.valueOf(pos));
        // cache_times is sent as an int, unlike position and room_id, which are converted to
        // strings.
        StatHelper.put(params, "cache_times", cacheTimes);
        StatHelper.onEvent("mobile_live_room_time", params);
    }
}
