/*
 * Turns one-on-one video actions (calls, invites, rooms, games, ratings, greetings) into analytics
 * events. Each public static method checks its inputs, fills a HashMap with labels and ids, and
 * passes it to StatHelper.onEvent under a fixed event name. Private helpers convert raw entrance
 * strings, star scores, label lists and cost types into report labels before they go into a map.
 * Most methods log a StatHelper.debug line and drop the event when a required user, peer or round
 * id is missing. The only mutable state is the static sGameCaller flag, which setGameCaller must
 * raise before statOvoGameClick reports anything.
 */
package app.live.oneonone;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import account.UserHelper;

import analytics2.StatHelper;
import analytics2.StatReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.ovo.model.LiveOvoGameRequestMessage;
import qsbk.app.ovo.model.LiveOvoGameResponseMessage;

/**
 * Every member is static, so callers use the class directly without an instance.
 */
public final class OvoEventStats {

    private static final String TAG = "OvoStat";

    /**
     * Event names and parameter keys; the three anchor and position param keys are written only by
     * statOvoListClick, and param_video_status only by statOvoVideoOpenClick.
     */
    private static final String mobile_social_anchor_click = "mobile_social_anchor_click";
    private static final String mobile_video_open_click = "mobile_video_open_click";
    private static final String mobile_video_button_click = "mobile_video_button_click";
    private static final String param_position = "ovo_position";
    private static final String param_anchor_uid = "anchor_id";
    private static final String param_anchor_name = "anchor_name";
    private static final String param_video_status = "video_status";
    private static final String mobile_video_start_click = "mobile_video_start_click";
    private static final String mobile_video_recharge_click = "mobile_video_recharge_click";
    private static final String mobile_video_time_click = "mobile_video_time_click";

    /**
     * Raised by setGameCaller and cleared only after statOvoGameClick actually sends an event, so
     * its early returns leave the flag raised for the next click; being static, it is shared
     * process-wide.
     */
    private static boolean sGameCaller;

    /**
     * Maps a raw entrance to its report label: four inputs are renamed, three pass through
     * unchanged, and anything else becomes "其他", including null, since TextUtils.equals returns
     * false for null against a literal; for example "follow" yields "我的关注".
     */
    public static String getEntrance(String originEntrance) {
        String entrance = originEntrance;
        if (TextUtils.equals("私聊", originEntrance)) {
            entrance = "私聊入口";
        } else if (TextUtils.equals("个人主页", originEntrance)) {
            entrance = "个人主页";
        } else if (TextUtils.equals("1V1", originEntrance)) {
            entrance = "交友页";
        } else if (TextUtils.equals("follow", originEntrance)) {
            entrance = "我的关注";
        } else if (TextUtils.equals("交友视频", originEntrance)
                || TextUtils.equals("主播邀请", originEntrance)
                || TextUtils.equals("缘分速配", originEntrance)) {
            entrance = originEntrance;
        } else {
            entrance = "其他";
        }
        return entrance;
    }

    /**
     * Collapses the two private-message style sources into "私聊入口" and returns every other source
     * unchanged, null included; unlike getEntrance there is no fallback label.
     */
    private static String getOvoInviteEntrance(String originEntrance) {
        if (TextUtils.equals("私聊", originEntrance)
                || TextUtils.equals("主播邀请", originEntrance)) {
            return "私聊入口";
        }

        return originEntrance;
    }

    /**
     * Joins labels with "、", skipping null and empty entries; the separator is added only once the
     * builder already holds text, so ["a", "", "b"] yields "a、b" and a null or empty list yields
     * an empty string.
     */
    private static String getOvoGradeLabels( List<String> labels) {
        StringBuilder builder = new StringBuilder();
        if (labels != null && !labels.isEmpty()) {
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                String label = labels.get(i);
                if (!TextUtils.isEmpty(label)) {
                    builder.append(builder.length() > 0 ? "、" : "").append(label);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Maps scores 2 to 5 to their star labels; every other value, such as 0, 1, 6 or a negative
     * score, falls to the default one-star label.
     */
    private static String getOvoScoreLevel(int score) {
        String level;
        switch (score) {
            case 2:
                level = "二星";
                break;
            case 3:
                level = "三星";
                break;
            case 4:
                level = "四星";
                break;
            case 5:
                level = "五星";
                break;
            default:
                level = "一星";
                break;
        }
        return level;
    }

    /**
     * Success overload: the empty fail reason makes the full overload report is_ok as yes.
     */
    public static void statOvoAccepted(boolean isCaller, String entrance, long roundId, String acceptRole,
                                       float duration, User acceptUser, boolean isExperienceCard) {
        statOvoAccepted(isCaller, entrance, roundId, acceptRole, duration, acceptUser, isExperienceCard, "");
    }

    public static void statOvoAccepted(boolean isCaller, String entrance, long roundId, String acceptRole,
                                       float duration, User acceptUser, boolean isExperienceCard, String failReason) {
        // Only the calling side reports the answer event, so a callee invocation sends nothing.
        if (!isCaller) {
            StatHelper.debug(TAG, "statOvoAccepted: isCall is false, return");
            return;
        }
        // && binds tighter than ||, so this reads acceptUser == null || (roundId == 0 && no fail
        // reason): a failed call with round id 0 is still reported, while a successful one needs a
        // nonzero round id.
        if (acceptUser == null || roundId == 0 && TextUtils.isEmpty(failReason)) {
            StatHelper.debug(TAG, "statOvoAccepted: acceptUser is null or roundId is 0, return");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", entrance);
        StatHelper.put(map, "call_role", acceptRole);
        // The float duration is concatenated into a string, so 12.5f is sent as "12.5".
        StatHelper.put(map, "call_duration", duration + "");

        StatHelper.put(map, "is_ok", TextUtils.isEmpty(failReason) ? "yes" : "no");
        StatHelper.put(map, "fail_reason", failReason);

        // 连线信息
        StatHelper.put(map, "other_id", acceptUser.getStatId());
        StatHelper.put(map, "other_name", acceptUser.getName());

        StatHelper.put(map, "call_type", isExperienceCard ? "体验卡" : "钻石");
        StatHelper.onEvent("mobile_video_answer_click", map);
    }

    /**
     * Normalizes the entrance and takes the free flag and peer from ovo; a null ovo or null author
     * leaves acceptUser null, so statOvoStart logs and sends nothing.
     */
    public static void statOvoStartCall(Ovo ovo, String entrance) {
        entrance = getEntrance(entrance);
        boolean canFree = ovo != null && ovo.canFree;
        User acceptUser = ovo != null ? ovo.author : null;
        boolean isAnchorIdentity = !OvoHelper.isOnlineAnchor() && acceptUser != null;
        boolean isAnchor = OvoHelper.isOnlineAnchor() && acceptUser != null;
        String role = "普通用户";
        // isAnchorIdentity || isAnchor reduces to acceptUser != null, so the role is anchor
        // exactly when OvoHelper.isAnchor() is true and there is a peer;
        // OvoHelper.isOnlineAnchor() does not change the result.
        if ((isAnchorIdentity || isAnchor) && OvoHelper.isAnchor()) {
            role = "主播";
        }
        statOvoStart(entrance, canFree, acceptUser, role);
    }

    public static void statOvoAnchorWaitingPageVisit() {
        // 主播的等待！
        StatHelper.onEvent("mobile_video_wait_visit");
    }

    /**
     * Success overload: an empty fail reason gives is_ok yes and an empty fail_reason.
     */
    public static void statOvoAnchorWaiting(float waitDuration, boolean isFree) {
        statOvoAnchorWaiting(waitDuration, isFree, "");
    }

    public static void statOvoAnchorWaiting(float waitDuration, boolean isFree, String failReason) {
        HashMap<String, Object> map = new HashMap<>();
        // 等待时长
        StatHelper.put(map, "wait_duration", waitDuration);

        StatHelper.put(map, "is_free", isFree ? "yes" : "no");
        StatHelper.put(map, "is_ok", TextUtils.isEmpty(failReason) ? "yes" : "no");
        StatHelper.put(map, "fail_reason", failReason);
        StatHelper.onEvent("mobile_video_wait_time", map);
    }

    /**
     * Same null guard and payload as statOvoStart, but sent as the button-click event; reached
     * only through statOvoBtnClick.
     */
    private static void statOvoStartBtnClick(String entrance, boolean canFree, User acceptUser, String callType) {
        if (acceptUser == null) {
            StatHelper.debug(TAG, "statOvoStart: acceptUser is null , return");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", entrance);
        StatHelper.put(map, "other_id", acceptUser.getStatId());
        StatHelper.put(map, "other_name", acceptUser.getName());
        StatHelper.put(map, "call_role", callType);

        StatHelper.put(map, "call_type", canFree ? "体验卡" : "钻石");
        StatHelper.onEvent(mobile_video_button_click, map);
    }

    /**
     * Sends the start-click event; it is called only from statOvoStartCall, with callType already
     * resolved to a role label.
     */
    private static void statOvoStart(String entrance, boolean canFree, User acceptUser, String callType) {
        if (acceptUser == null) {
            StatHelper.debug(TAG, "statOvoStart: acceptUser is null , return");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", entrance);
        StatHelper.put(map, "other_id", acceptUser.getStatId());
        StatHelper.put(map, "other_name", acceptUser.getName());
        StatHelper.put(map, "call_role", callType);

        StatHelper.put(map, "call_type", canFree ? "体验卡" : "钻石");
        StatHelper.onEvent(mobile_video_start_click, map);
    }

    public static void statOvoAuth(Ovo ovo, String entrance,
                                   boolean isOk, int code, String message) {

        // The logged-in user is only checked, not reported; without one, neither the error event
        // nor the result event is sent.
        User user = UserHelper.getUser();
        if (user == null) {
            StatHelper.debug(TAG, "statDial: current user is null, return");
            return;
        }

        // 校验失败时额外上报错误码
        if (code != 0) {
            // This runs before entrance is reassigned below, so the error event carries the raw
            // entrance while the result map gets the mapped label.
            StatReporter.onEvent("ovo_call_valid_error", code, message, entrance);
        }

        entrance = getEntrance(entrance);
        boolean canFree = ovo != null && ovo.canFree;
        User acceptUser = ovo != null ? ovo.author : null;
        boolean isAnchorIdentity = !OvoHelper.isAnchor() && acceptUser != null;
        boolean isAnchor = OvoHelper.isAnchor() && acceptUser != null;
        String role = "普通用户";
        // Same reduction as in statOvoStartCall: the role is anchor when OvoHelper.isAnchor() is
        // true and ovo has an author.
        if ((isAnchorIdentity || isAnchor) && OvoHelper.isAnchor()) {
            role = "主播";
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", entrance);

        // 连线信息
        StatHelper.put(map, "other_id", acceptUser != null ? acceptUser.getStatId() : null);
        StatHelper.put(map, "other_name", acceptUser != null ? acceptUser.getName() : null);

        StatHelper.put(map, "call_role", role);
        StatHelper.put(map, "call_type", canFree ? "体验卡" : "钻石");

        // is_ok follows the isOk flag alone, independent of code and message.
        StatHelper.put(map, "is_ok", isOk ? "yes" : "no");
        // A null or empty message is sent as the literal text "null", so the fail_reason key
        // always holds a value.
        if (message != null && !message.isEmpty()) {
            StatHelper.put(map, "fail_reason", message);
        } else {
            StatHelper.put(map, "fail_reason", "null");
        }

        StatHelper.onEvent("mobile_video_authority_result", map);
    }

    /**
     * ovo is dereferenced with no null check here and in the next two methods, so it must be
     * non-null.
     */
    public static void statOvoInviteWindowExpose(Ovo ovo, String source) {
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", getOvoInviteEntrance(source));
        // 对方的ID和姓名
        StatHelper.put(map, "other_id", ovo.getStatId());
        StatHelper.put(map, "other_name", ovo.getAuthorName());
        StatHelper.onEvent("mobile_video_invite_window", map);
    }

    public static void statOvoInviteBtnClick(Ovo ovo, String source) {
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", getOvoInviteEntrance(source));
        // 对方的ID和姓名
        StatHelper.put(map, "other_id", ovo.getStatId());
        StatHelper.put(map, "other_name", ovo.getAuthorName());
        StatHelper.onEvent("mobile_video_invite_click", map);
    }

    public static void statOvoInvite(Ovo ovo, String source, String validMessage) {
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_entrance", getOvoInviteEntrance(source));
        // 对方的ID和姓名
        StatHelper.put(map, "other_id", ovo.getStatId());
        StatHelper.put(map, "other_name", ovo.getAuthorName());

        // A null or empty validMessage marks the invite as successful; any text marks it as failed
        // and is sent as the reason.
        StatHelper.put(map, "is_ok", TextUtils.isEmpty(validMessage) ? "yes" : "no");
        StatHelper.put(map, "fail_reason", validMessage);

        StatHelper.onEvent("mobile_video_invite_start", map);
    }

    /**
     * Plain room events carry no parameters and have no guards.
     */
    public static void statOvoRoomClick() {
        StatHelper.onEvent("mobile_video_room_click");
    }

    public static void statOvoRoomVisit() {
        StatHelper.onEvent("mobile_video_room_visit");
    }

    public static void statOvoRoomRefresh() {
        StatHelper.onEvent("mobile_video_refresh_click");
    }

    public static void statOvoRoomRandom() {
        StatHelper.onEvent("mobile_video_random_click");
    }

    /**
     * Needs both ovo and its author; the anchor id here comes from getOriginIdStr, not from the
     * getStatId used by the other events.
     */
    public static void statOvoShowListVisit(boolean isPageScroll, Ovo ovo) {
        if (ovo == null || ovo.author == null) {
            StatHelper.debug(TAG, "statOvoShowListVisit: ovo or anchor is null, return");
            return;
        }
        User anchor = ovo.author;
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "video_origin", isPageScroll ? "上下滑" : "列表进入");
        StatHelper.put(map, "anchor_name", anchor.getName());
        StatHelper.put(map, "anchor_id", anchor.getOriginIdStr());
        StatHelper.onEvent("mobile_social_video_visit", map);
    }

    public static void statOvoListClick(int position, long anchorUid, String anchorName) {
        // Negative positions are dropped; the reported position is one-based, so index 0 is sent
        // as 1.
        if (position < 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Values go straight into the map instead of through StatHelper.put.
        map.put(param_position, position + 1);
        map.put(param_anchor_uid, anchorUid);
        map.put(param_anchor_name, anchorName);
        StatHelper.onEvent(mobile_social_anchor_click, map);
    }

    /**
     * Checks the peer first and then the caller flag; if either check fails, no event is sent.
     */
    public static void statOvoDialVisit(boolean isCaller, String dialType, User acceptUser) {
        if (acceptUser == null) {
            StatHelper.debug(TAG, "statOvoDialVisit: acceptUser is null, return");
            return;
        }
        if (!isCaller) {
            StatHelper.debug(TAG, "statOvoDialVisit: isAcceptor is false, return");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "dial_type", dialType);
        StatHelper.put(map, "other_id", acceptUser.getStatId());
        StatHelper.put(map, "other_name", acceptUser.getName());
        StatHelper.onEvent("mobile_video_dial_visit", map);
    }

    /**
     * End-of-call report sent by both sides; isCaller decides the event name and whether entrance
     * and call_type are included.
     */
    public static void statOvoDuration(boolean isCaller, String entrance, boolean isExperienceCard,
                                       User user, long roundId, String role, long duration, boolean free,
                                       long costPrimary, long costSecond, String validMessage) {

        if (user == null || roundId == 0) {
            StatHelper.debug(TAG, "statOvoStart: acceptUser is null or roundId is 0, return");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Entrance and call type are put only for the non-caller side.
        if (!isCaller) {
            StatHelper.put(map, "video_entrance", entrance);
        }

        // 连线信息
        StatHelper.put(map, "other_id", user.getStatId());
        StatHelper.put(map, "other_name", user.getName());
        StatHelper.put(map, "call_id", roundId + "");
        StatHelper.put(map, "call_role", role);

        if (!isCaller) {
            StatHelper.put(map, "call_type", isExperienceCard ? "体验卡" : "钻石");
        }

        StatHelper.put(map, "video_duration", duration);
        // Diamond cost is the sum of both cost parts and gift cost is the second part alone, so
        // costPrimary 30 and costSecond 20 give 50 and 20; a free call reports 0 for both.
        StatHelper.put(map, "diamonds_cost", free ? 0 : costPrimary + costSecond);
        StatHelper.put(map, "gift_cost", free ? 0 : costSecond);

        // A caller reports under the answer-time name and a callee under the call-time name.
        String name = isCaller ? "mobile_video_answer_time" : "mobile_video_call_time";
        StatHelper.put(map, "end_reason", validMessage);
        StatHelper.onEvent(name, map);
    }

    public static void statOvoRechargeBtnClick() {
        StatHelper.onEvent(mobile_video_recharge_click);
    }

    public static void statOvoCountDownBtnClick() {
        StatHelper.onEvent(mobile_video_time_click);
    }


    /**
     * Legacy chain: this overload adds an empty fail reason, the next fixes isCaller to true and
     * turns isAnchor into a role label, and every overload ends in the private six-argument
     * method.
     */
    @Deprecated
    public static void statOvoDial(String source, User acceptUser, boolean isAnchor, boolean isFriendVideo) {
        statOvoDial(source, acceptUser, isAnchor, "", isFriendVideo);

    }

    @Deprecated
    public static void statOvoDial(String source, User acceptUser, boolean isAnchor, String validMessage, boolean isFriendVideo) {
        statOvoDial(true, source, acceptUser, isAnchor ? "主播" : "普通用户", validMessage, isFriendVideo);
    }

    /**
     * Passes an empty fail reason and keeps the given caller flag and role unchanged.
     */
    @Deprecated
    public static void statOvoDial(boolean isCaller, String source, User acceptUser, String callRole, boolean isFriendVideo) {
        statOvoDial(isCaller, source, acceptUser, callRole, "", isFriendVideo);
    }

    @Deprecated
    private static void statOvoDial(boolean isCaller, String source, User acceptUser, String callRole, String validMessage, boolean isFriendVideo) {
        if (!isCaller) {
            StatHelper.debug(TAG, "statOvoDial: isCaller is false, return");
            return;
        }
        if (acceptUser == null) {
            StatHelper.debug(TAG, "statOvoDial: acceptUser is null, return");
            return;
        }
        String content = null;
        // The friend-video flag takes precedence over the source; a "视频房" source maps to "实时画面",
        // and any other case leaves video_content null.
        if (isFriendVideo) {
            content = "交友视频";
        } else if (TextUtils.equals(source, "视频房")) {
            content = "实时画面";
        }

        HashMap<String, Object> map = new HashMap<>();
        // The source is sent as given, without the getEntrance mapping used by the newer events.
        StatHelper.put(map, "video_entrance", source);

        // 连线信息
        StatHelper.put(map, "other_id", acceptUser.getStatId());
        StatHelper.put(map, "other_name", acceptUser.getName());

        StatHelper.put(map, "call_role", callRole);
        StatHelper.put(map, "fail_reason", validMessage);

        StatHelper.put(map, "video_content", content);

        StatHelper.onEvent("mobile_video_call_click", map);
    }

    /**
     * Reports the video page visit with the peer's stat id and name; a null peer is only logged.
     */
    public static void statVideoPageVisit(User peerUser) {
        if (peerUser == null) {
            StatHelper.debug(TAG, "statVideoPageVisit: peerUser is null, return");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "other_id", peerUser.getStatId());
        StatHelper.put(map, "other_name", peerUser.getName());
        StatHelper.onEvent("mobile_video_page_visit", map);
    }

    public static void statClickShowVideoUserDetail() {
        StatHelper.onEvent("mobile_social_detail_click");
    }

    public static void statFakeCallClick(User user) {
        if (user == null) {
            StatHelper.debug(TAG, "statFakeCallClick: user is null, return");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "other_id", user.getStatId());
        StatHelper.put(map, "other_name", user.getName());
        StatHelper.onEvent("mobile_video_fake_click", map);
    }

    public static void statLeaveMsg(User anchor, String message) {
        if (anchor == null) {
            StatHelper.debug(TAG, "statLeaveMsg: anchor is null, return");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "other_id", anchor.getStatId());
        StatHelper.put(map, "other_name", anchor.getName());
        // Only the message length is reported, never its text; a null message counts as length 0.
        StatHelper.put(map, "message_length", message == null ? 0 : message.length());
        StatHelper.onEvent("mobile_video_leave_message", map);
    }

    /**
     * Arms statOvoGameClick for one report; calling it repeatedly still allows only one report
     * before the flag is cleared.
     */
    public static void setGameCaller() {
        sGameCaller = true;
    }

    public static void statOvoGameClick(String origin, LiveOvoGameResponseMessage game) {
        // Without a prior setGameCaller, game clicks are not reported.
        if (!sGameCaller) {
            StatHelper.debug(TAG, "statOvoGameClick: sGameCaller is false, return");
            return;
        }
        if (game == null) {
            StatHelper.debug(TAG, "statOvoGameClick: game is null, return");
            return;
        }
        String event;
        int gameType = game.getGameType();
        // TRUE_WORDS games report the truth event and OVO games the adventure event; any other
        // type is logged and skipped, and the flag stays raised.
        if (gameType == LiveOvoGameRequestMessage.TRUE_WORDS) {
            event = "mobile_video_truth_click";
        } else if (gameType == LiveOvoGameRequestMessage.OVO) {
            event = "mobile_video_adventure_click";
        } else {
            StatHelper.debug(TAG, "statOvoGameClick: gameType = %d", gameType);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "call_role", origin);
        StatHelper.put(map, "game_content", game.getContent());
        StatHelper.onEvent(event, map);
        // The flag is cleared only after a send, so the next click needs another setGameCaller.
        sGameCaller = false;
    }

    /**
     * The role comes from OvoHelper.isAnchor() at report time; a score of 0 is sent as
     * score_number 0 with the one-star level, because getOvoScoreLevel defaults to it.
     */
    public static void statOvoGrade(User user, long roundId, String origin, int score, List<String> labels) {
        if (user == null || roundId == 0) {
            StatHelper.debug(TAG, "statOvoStart: acceptUser is null or roundId is 0, return");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // 连线信息
        StatHelper.put(map, "other_id", user.getStatId());
        StatHelper.put(map, "other_name", user.getName());
        StatHelper.put(map, "call_id", roundId + "");
        StatHelper.put(map, "call_role", OvoHelper.isAnchor() ? "主播" : "普通用户");
        StatHelper.put(map, "score_level", getOvoScoreLevel(score));
        StatHelper.put(map, "score_label", getOvoGradeLabels(labels));
        StatHelper.put(map, "score_number", score);
        StatHelper.onEvent("mobile_video_score_click", map);
    }

    /**
     * Cost types 1 to 4 are named by getCostTypeName and any other value is sent as an empty
     * string; an empty validMessage counts as success.
     */
    public static void statAccostClick(String entrance, int position, User peerUser, int type, String validMessage) {
        if (peerUser == null) {
            StatHelper.debug(TAG, "statSayHiClick: peerUser is null, return");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "chat_role", OvoHelper.isAnchor() ? "主播" : "普通用户");
        // 对方信息
        StatHelper.put(map, "other_id", peerUser.getStatId());
        StatHelper.put(map, "other_name", peerUser.getName());
        StatHelper.put(map, "cost_type", getCostTypeName(type));

        StatHelper.put(map, "sayhi_position", position);
        StatHelper.put(map, "sayhi_entrance", entrance);
        StatHelper.put(map, "is_ok", TextUtils.isEmpty(validMessage) ? "yes" : "no");
        StatHelper.put(map, "fail_reason", validMessage);

        StatHelper.onEvent("mobile_sayhi_button_click", map);
    }

    /**
     * The window type depends only on whether the dialog came from a greeting or a private chat.
     */
    public static void statMessageTriggerTipsDialog(boolean isFromSayhi) {
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "window_type", isFromSayhi ? "搭讪弹窗" : "私聊弹窗");
        StatHelper.onEvent("mobile_tips_window_expose", map);
    }

    public static void statMessageTriggerTipsClick(boolean fromSayhi, boolean isChecked) {
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "window_type", fromSayhi ? "搭讪弹窗" : "私聊弹窗");
        // A checked box reports the enable-now button, an unchecked one the not-now button.
        StatHelper.put(map, "button_type", isChecked ? "马上开启" : "暂不开启");
        StatHelper.onEvent("mobile_tips_window_click", map);
    }

    /**
     * is_ok comes from isValid alone; as in statOvoAuth, an empty or null message is written as
     * the literal "null".
     */
    public static void statOvoVideoOpenClick(boolean openVideo, boolean isValid, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put(param_video_status, openVideo ? "开启通话" : "免打扰");
        map.put("is_ok", isValid ? "yes" : "no");
        if (message != null && !message.isEmpty()) {
            map.put("fail_reason", message);
        } else {
            map.put("fail_reason", "null");
        }
        StatHelper.onEvent(mobile_video_open_click, map);
    }

    /**
     * A null ovo returns early; a null author passes through and is dropped by
     * statOvoStartBtnClick's own guard.
     */
    public static void statOvoBtnClick(@Nullable Ovo ovo, String entrance) {
        if (ovo == null) {
            return;
        }
        entrance = getEntrance(entrance);
        boolean canFree = ovo.canFree;
        User acceptUser = ovo.author;
        boolean isAnchorIdentity = !OvoHelper.isAnchor() && acceptUser != null;
        boolean isAnchor = OvoHelper.isAnchor() && acceptUser != null;
        String role = "普通用户";
        if ((isAnchorIdentity || isAnchor) && OvoHelper.isAnchor()) {
            role = "主播";
        }
        statOvoStartBtnClick(entrance, canFree, acceptUser, role);
    }

    public static void statCharmRankPage() {
        // Uses the single key-value onEvent overload instead of building a map.
        StatHelper.onEvent("mobile_web_activity_visit", "activity_name", "魅力排行榜");
    }

    public static void statOvoMatchPage(String situation) {
        StatHelper.onEvent("mobile_fate_mate_expose", "mate_situation", situation);
    }

    /**
     * isTo picks the match button label; the situation string is sent as given.
     */
    public static void statOvoMatchClick(String situation, boolean isTo) {
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "mate_situation", situation);
        StatHelper.put(map, "button_type", isTo ? "速配" : "取消");
        StatHelper.onEvent("mobile_fate_mate_click", map);
    }

    /**
     * Maps cost types 1 to 4 to labels; any other value, including 0 or a negative one, returns an
     * empty string.
     */
    public static String getCostTypeName(int costType) {
        String costTypeName = "";
        if (costType == 1) {
            costTypeName = "钻石";
        } else if (costType == 2) {
            costTypeName = "体验卡";
        } else if (costType == 3) {
            costTypeName = "主播";
        } else if (costType == 4) {
            costTypeName = "互关";
        }
        return costTypeName;
    }
}
