/*
 * Settings store for the app, holding values in MMKV files such as "live", "feed", "im", "user",
 * "pref_1" and "pref_2". Most settings are delegated properties, and each one passes its key, its
 * default and its file name to PrefDelegate. The methods build their keys at call time and go
 * through MmkvStore.getValue, setValue and getMmkv. Many of those keys are scoped by the current
 * user's originId (0 when none is available), by anchor, by version code, by tag or by day, so
 * each scope keeps its own value. initialize has to run first, because MMKV must be initialized
 * before any instance is opened.
 */
package app.config

import account.UserHelper
import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The constant strings are the actual storage keys and file names. Changing one of them moves its
 * setting to a new key, and whatever is already stored under the old string is no longer read.
 */
object AccountStore {

    private const val ACCOUNT = "account_data"
    private const val ACCOUNT_FILE_NAME = "account"
    private const val ADOLESCENT_MODE = "adolescent_mode"
    private const val ADOLESCENT_MODE_REMIND = "adolescent_mode_remind"
    private const val ALIPAY_ACCOUNT_PREFIX = "alipay_account_"
    private const val ALIPAY_NAME_PREFIX = "alipay_name_"
    private const val BALANCE = "balance"
    private const val BEAUTY_FILE_NAME = "beauty"
    private const val CAN_UNREGISTER = "can_unregister"
    private const val CERTIFICATE = "certificate"
    private const val CHANNEL_OF_FIRST_INSTALL = "channel_of_first_install"
    private const val CHAT_EFFECT_ID = "chat_effect_id"
    private const val CLICK_PHONE_BIND = "click_phone_bind"
    private const val CLICK_USER_INVITE_PAGE = "click_user_invite_page"
    private const val CLICK_USER_TASK = "click_user_task"
    private const val CONFIG_ANCHOR_COUPON_RANK_ON = "anchor_coupon_rank_on"
    private const val CONFIG_BAO_PACKAGE_ON = "config_bao_package_on"
    private const val CONFIG_DRAW_PACKAGE_ON = "config_draw_package_on"
    /**
     * The non-private file-name constants are the ones that outside code can pass as fileName to
     * getValue, setValue, containsKey, getAll and removeValue.
     */
    const val CONFIG_FILE_NAME = "config"
    private const val CONFIG_GAME_PACKAGE_ON = "config_game_package_on"
    private const val CONFIG_GIFT_PACKAGE_ON = "config_gift_package_on"
    private const val CONFIG_GIFT_RANK_ON = "gift_rank_on"
    private const val CONFIG_INFO = "config_info_data"
    private const val CONFIG_INFO_FILE_NAME = "config_info"
    private const val CONFIG_LUCKY_REWARD_EFFECT_ON = "config_luck_reward_effect_on"
    private const val CONFIG_ONE_FIRST_ON = "config_one_first_on"
    private const val CONFIG_SWITCH_DISTRIBUTION = "config_switch_distribution"
    private const val CONFIG_USER_COUPON_RANK_ON = "user_coupon_rank_on"
    private const val CUSTOM_AD_RCMD = "custom_ad_rcmd"
    private const val DATING_IS_AUDIO = "is_dating_audio"
    private const val DEBUG_SPEED_RESULT = "debug_speed_result"
    /**
     * The underscores on both sides are part of the stored key. The did property reads this key in
     * the pref_2 file.
     */
    private const val DID = "_did_"
    private const val DISTURB_CLICK = "disturb_click"
    private const val DOMAIN_CONFIG = "domain_conf"
    private const val EDIT_CONFIG = "edit_config"
    private const val EDIT_FILE_NAME = "edit"
    private const val FEEDBACK_CONTACT = "feedback_contact"
    private const val FEED_DRAFT_CONTENT = "feed_draft_content"
    private const val FEED_DRAFT_DATA = "feed_draft_data"
    private const val FEED_DRAFT_TYPE = "feed_draft_type"
    const val FEED_FILE_NAME = "feed"
    private const val FEED_FOLLOW_LIVE_NEWEST_SCORE = "follow_live_newest_score"
    private const val FEED_FOLLOW_LIVE_UNREAD = "follow_live_unread"
    private const val FEED_FOLLOW_VIDEO_NEWEST_ID = "follow_video_newest_id"
    private const val FEED_FOLLOW_VIDEO_UNREAD = "follow_video_unread"
    private const val FEED_RED_DOT_FEATURE = "feed_jingxuan"
    private const val FEED_RED_DOT_FEED_FOLLOW = "feed_follow"
    private const val FEED_RED_DOT_FEED_NEWEST = "feed_newest"
    /**
     * This is appended to a caller-supplied tag, not used alone. For example, the tag "home" gives
     * the key "home_show_up_slide_tips".
     */
    private const val FEED_SHOW_UP_SLIDE_TIPS_SUFFIX = "_show_up_slide_tips"
    private const val FILE_NAME_GIFT = "gift"
    private const val FORCE_LAUNCH_CONFIG = "is_force_launch_config"
    private const val GAME_PLAY_TIPS_ON = "game_play_tips_on"
    private const val HAS_SHOW_UNLOGIN_REMIND = "_has_show_unlogin_remind_"
    private const val IM_ACCOST_ON = "im_say_hi_on"
    private const val IM_ACTIVE_ON = "im_active_on"
    const val IM_COVER_LAST_MSG_ID = "im_cover_last_msg_id"
    const val IM_DATABASE_DEBUG = "im_database_debug"
    const val IM_FILE_NAME = "im"
    private const val IM_NOTIFICATION_PERMISSION_COUNT = "im_notification_permission_count"
    private const val IM_NOTIFICATION_PERMISSION_DATE = "im_notification_permission_date"
    private const val IM_NOTIFY_AUDIO = "im_notify_audio"
    private const val IM_NOTIFY_VIBRATE = "im_notify_vibrate"
    private const val IM_SEND_MSG_ID = "im_send_msg_id"
    private const val IM_SHORT_TXT_GUIDE = "im_short_txt_guide"
    private const val INSPECT_MODE = "inspect_mode"
    /**
     * The version code is appended to this prefix. For example, 105 gives the key
     * "review_ver_105", so each version keeps its own flag.
     */
    private const val IN_REVIEW_PREFIX = "review_ver_"
    private const val LAST_FORCE_UPDATE_LAUNCH_CONFIG_TIMESTAMP = "last_force_launch_config_timestamp"
    private const val LAST_LOGIN_UID = "last_login_uid"
    private const val LAUNCH_AUDIO_LIST_SHOW = "launch_audio_list_show"
    private const val LAUNCH_BEAUTY_TIPS = "launch_beauty_tips"
    const val LAUNCH_FILE_NAME = "launch"
    private const val LAUNCH_TAB_BG = "launch_tab_bg"
    private const val LAUNCH_TAB_INDEX = "launch_tab_index"
    private const val LAUNCH_TAB_ORDER = "launch_tab_order"
    private const val LAUNCH_TAB_OVO_DEFAULT_SHOW = "launch_tab_ovo_default_show"
    private const val LAUNCH_TAB_OVO_PRICE_SHOW = "launch_tab_ovo_price_show"
    private const val LAUNCH_TOP_INDEX = "launch_top_index"
    private const val LAUNCH_V2 = "launch_v2"
    private const val LIVE_AUDIO_DEFAULT_SHARE_PLATFORM = "live_audio_default_share_platform"
    private const val LIVE_BARRAGE_SWITCH = "live_barrage_switch"
    private const val LIVE_BEAUTY_CONFIG = "live_beauty_config"
    private const val LIVE_BEAUTY_NODES = "live_beauty_nodes"
    private const val LIVE_ENCODE_TYPE = "live_encode_type"
    const val LIVE_FILE_NAME = "live"
    /**
     * This is only a prefix. popCountKey adds the user id and the current day to it, so the full
     * key changes daily.
     */
    private const val LIVE_FIRST_RECARGE_POP_COUNT = "live_recharge_pop_count"
    private const val LIVE_GIFT_BAG_TIPS_SHOWED = "live_gift_bag_tips_showed"
    private const val LIVE_HOT_WORD_FILE_NAME = "live_hot_word"
    /**
     * The per-user and per-anchor suffixes are added in the gift getters and setters below. The
     * value itself is stored as an opaque string.
     */
    private const val LIVE_LOCKED_GIFT_IDS_BIND_ANCHOR = "live_locked_gift_ids_bind_anchor"
    private const val LIVE_LOCKED_GIFT_IDS_COMMON = "live_locked_gift_ids_common"
    private const val LIVE_OVERLAY_CLOSE_CLICKED = "live_overlay_close_clicked"
    private const val LIVE_OVERLAY_SWITCH = "live_overlay_switch"
    private const val LIVE_OVERLAY_VOLUME_RATE = "live_overlay_volume_rate"
    private const val LIVE_PLAY_PROTOCOL = "live_play_protocol"
    private const val LIVE_PUSH_DEFAULT_SHARE_PLATFORM = "live_push_default_share_platform"
    private const val LIVE_PUSH_HQ = "live_push_hq"
    private const val LIVE_PUSH_SOURCE = "live_push_source"
    private const val LIVE_STICKER = "live_sticker"
    private const val LIVE_TIMES = "liveTimes"
    private const val LIVE_TRTC_APP_ID = "live_trtc_app_id"
    private const val LOCAL_NETWORK_CONFIG_FIRST = "is_local_network_config_first"
    private const val LOCATION_MANAGER = "nearby_location_manager"
    private const val LOGIN_PAGE_VIDEO_URL = "login_page_video_url"
    private const val LOTTERY_BOX_ITEM = "lottery_box_item"
    private const val MAIN_VERIFY_FACTOR = "main_verify_factor"
    /**
     * Despite the suffix, this is a file name. The video bitrate, minimum bitrate, resolution and
     * debugSpeedResult entries are kept in this file.
     */
    const val MEDIA_STREAM_FILE_STREAM = "media_stream"
    private const val MESSAGE_UNREAD = "message_unread"
    private const val MINING_GOLD_TIPS = "live_game_mining_show_gold_draw_tips"
    private const val MINING_SILVER_TIPS = "live_game_mining_show_silver_draw_tips"
    private const val NOTIFICATION_LAST_CHECK_TIME = "notification_last_check_time"
    private const val OPEN_APP_AUTO_START_VERSION = "open_app_auto_start_version"
    private const val OPEN_SCREEN = "openScreen"
    private const val OPEN_TIMES = "openTimes"
    private const val OVO_CALL_ON_HOLD = "1v1_call_on_hold"
    private const val OVO_CAMERA_OPEN = "1v1_camera_open"
    private const val OVO_CANVAS_TIPS_SHOWED = "ovo_canvas_tips_showed"
    const val OVO_FILE_NAME = "ovo"
    private const val OVO_FREE_CARD_NEW = "ovo_free_card_new"
    private const val OVO_GUIDE_TYPE = "1v1_guide_type"
    private const val OVO_LIVE_TIPS = "ovo_live_tips"
    private const val OVO_LOCATION_TIPS_SHOWED = "ovo_location_permission_tips_showed"
    private const val OVO_ON = "1v1_on"
    private const val OVO_PRICE = "1v1_price"
    private const val OVO_PRIVILEGE = "1v1_privilege"
    private const val OVO_ROOM_ID = "1v1_config"
    private const val OVO_TAB_CLICK = "1v1_tab_click"
    private const val PACKAGE_COIN = "package_coin"
    private const val PHONE_BIND = "user_phone_bind"
    private const val PHOTO_NAME = "photoname"
    const val PREF_1_FILE_NAME = "pref_1"
    const val PREF_2_FILE_NAME = "pref_2"
    private const val PUSH_BIND = "pushBind"
    const val PUSH_FILE_NAME = "push"
    private const val PUSH_NAME = "pushName"
    private const val PUSH_TOKEN = "pushToken"
    private const val PUSH_USER_BIND = "pushUserBind"
    private const val RCMD_FOLLOW = "recommend_follow"
    private const val SAVE_TRAFFIC_MODE = "save_traffic_mode"
    private const val SHOW_LIVE_INFO = "show_live_info"
    private const val START_PAGE_INDEX = "start_page_index"
    private const val START_PAGE_STAT = "start_page_stat"
    private const val TOKEN = "token"
    private const val UPDATE = "update"
    private const val USER = "user"
    private const val USER_AUTH = "user_auth"
    private const val USER_AUTH_ON = "user_auth_on"
    const val USER_FILE_NAME = "user"
    private const val USER_PRIVACY_POLICY = "user_privacy_policy"
    private const val USER_PRIVACY_POLICY_ON = "user_privacy_policy_on"
    private const val USER_PROTOCOL_CHECK_BOX = "login_user_protocol_checkbox"
    private const val VIDEO_BITRATE_PREFIX = "video_bitrate_"
    private const val VIDEO_MIN_BITRATE_PREFIX = "video_min_bitrate_"
    private const val VIDEO_RESOLUTION_PREFIX = "video_resolution_"
    private const val VOICE_RECORD_LABEL = "ovo_voice_record_label"
    private const val WITHDRAW_READ_RULE = "withdraw_read_rule"

    /**
     * This property and the next fourteen repeat the key and file strings as literals instead of
     * using the constants. Each literal must stay equal to its constant, because
     * getLiveOverlayVolumeRateCustom reads LIVE_OVERLAY_VOLUME_RATE in LIVE_FILE_NAME and has to
     * see the same entry as liveOverlayVolumeRate.
     */
    var livePushDefaultSharePlatform: Int by PrefDelegate("live_push_default_share_platform", -1, "live")
    var liveAudioDefaultSharePlatform: Int by PrefDelegate("live_audio_default_share_platform", -1, "live")
    var livePushSource: String by PrefDelegate("live_push_source", "2", "live")
    var liveGiftBagTipsShowed: Boolean by PrefDelegate("live_gift_bag_tips_showed", false, "live")
    var liveOverlaySwitch: Boolean by PrefDelegate("live_overlay_switch", true, "live")
    var liveEncodeType: Boolean by PrefDelegate("live_encode_type", false, "live")
    var liveOverlayCloseClicked: Int by PrefDelegate("live_overlay_close_clicked", 0, "live")
    /**
     * The value is stored as a string, defaulting to "off", rather than as a Boolean.
     */
    var liveBarrageSwitch: String by PrefDelegate("live_barrage_switch", "off", "live")
    var liveSticker: String by PrefDelegate("live_sticker", "", "live")
    var liveOverlayVolumeRate: Int by PrefDelegate("live_overlay_volume_rate", 0, "live")
    var livePlayProtocol: String by PrefDelegate("live_play_protocol", "hdl", "live")
    var livePushHq: Boolean by PrefDelegate("live_push_hq", true, "live")
    /**
     * This is the first live property that uses its constant, LIVE_TIMES, instead of a literal
     * key. It is still in the "live" file.
     */
    var liveTimes: Int by PrefDelegate(LIVE_TIMES, 0, "live")
    var liveTrtcAppId: Int by PrefDelegate("live_trtc_app_id", 0, "live")
    var feedFollowVideoUnread: Int by PrefDelegate("follow_video_unread", 0, FEED_FILE_NAME)
    var feedFollowLiveUnread: Int by PrefDelegate("follow_live_unread", 0, FEED_FILE_NAME)
    var feedFollowVideoNewestId: Long by PrefDelegate("follow_video_newest_id", 0L, FEED_FILE_NAME)
    /**
     * This property is stored under "follow_live_newest_score", which is the value of
     * FEED_FOLLOW_LIVE_NEWEST_SCORE, not a video key.
     */
    var feedFollowVideoNewestScore: Long by PrefDelegate("follow_live_newest_score", 0L, FEED_FILE_NAME)
    /**
     * The three red-dot values are strings defaulting to "0", not numbers, so callers compare or
     * parse them as text.
     */
    var feedRedDotFeature: String by PrefDelegate("feed_jingxuan", "0", FEED_FILE_NAME)
    var feedRedDotFollow: String by PrefDelegate("feed_follow", "0", FEED_FILE_NAME)
    var feedRedDotNewest: String by PrefDelegate("feed_newest", "0", FEED_FILE_NAME)
    var feedDraftType: String by PrefDelegate("feed_draft_type", "", FEED_FILE_NAME)
    var feedDraftContent: String by PrefDelegate("feed_draft_content", "", FEED_FILE_NAME)
    var feedDraftData: String by PrefDelegate("feed_draft_data", "", FEED_FILE_NAME)
    var ovoRoomId: Long by PrefDelegate(OVO_ROOM_ID, 0L, OVO_FILE_NAME)
    var ovoPrice: Int by PrefDelegate(OVO_PRICE, 0, OVO_FILE_NAME)
    var ovoPrivilege: Int by PrefDelegate(OVO_PRIVILEGE, 0, OVO_FILE_NAME)
    var ovoCallOnHold: Int by PrefDelegate(OVO_CALL_ON_HOLD, 0, OVO_FILE_NAME)
    var ovoTabClick: Boolean by PrefDelegate(OVO_TAB_CLICK, false, OVO_FILE_NAME)
    var ovoCameraOpen: Boolean by PrefDelegate(OVO_CAMERA_OPEN, true, OVO_FILE_NAME)
    var ovoOn: Boolean by PrefDelegate(OVO_ON, false, OVO_FILE_NAME)
    var ovoGuideType: String by PrefDelegate(OVO_GUIDE_TYPE, "", OVO_FILE_NAME)
    /**
     * OVO_BEAUTY_SETTING_REMIND is declared a few lines below. Because it is a const val, it is a
     * compile-time constant, so using it before its declaration compiles and reads the right
     * string.
     */
    var ovoBeautySettingRemind : Boolean by PrefDelegate(OVO_BEAUTY_SETTING_REMIND, true, OVO_FILE_NAME)
    var ovoLiveTips : Boolean by PrefDelegate(OVO_LIVE_TIPS, false, OVO_FILE_NAME)
    var ovoFreeCardNew: Boolean by PrefDelegate(OVO_FREE_CARD_NEW, false, OVO_FILE_NAME)
    var ovoCanvasTipsShowed : Boolean by PrefDelegate(OVO_CANVAS_TIPS_SHOWED, false, OVO_FILE_NAME)
    var ovoLocationTipsShowed : Boolean by PrefDelegate(OVO_LOCATION_TIPS_SHOWED, false, OVO_FILE_NAME)
    const val OVO_BEAUTY_SETTING_REMIND = "ovo_beauty_setting_remind"
    var configSwitchDistribution: Boolean by PrefDelegate(CONFIG_SWITCH_DISTRIBUTION, false, CONFIG_FILE_NAME)
    var configOneFirstOn: Int by PrefDelegate(CONFIG_ONE_FIRST_ON, 0, CONFIG_FILE_NAME)
    var configBaoPackageOn: Int by PrefDelegate(CONFIG_BAO_PACKAGE_ON, 0, CONFIG_FILE_NAME)
    var configDrawPackageOn: Int by PrefDelegate(CONFIG_DRAW_PACKAGE_ON, 0, CONFIG_FILE_NAME)
    var configGamePackageOn: Int by PrefDelegate(CONFIG_GAME_PACKAGE_ON, 0, CONFIG_FILE_NAME)
    var configGiftPackageOn:Int by PrefDelegate(CONFIG_GIFT_PACKAGE_ON,0, CONFIG_FILE_NAME)
    var configLuckRewardEffectOn: Boolean by PrefDelegate(CONFIG_LUCKY_REWARD_EFFECT_ON, true, CONFIG_FILE_NAME)
    var configGiftRankOn:Int by PrefDelegate(CONFIG_GIFT_RANK_ON,0, CONFIG_FILE_NAME)
    var configAnchorCouponRankOn:Int by PrefDelegate(CONFIG_ANCHOR_COUPON_RANK_ON,0, CONFIG_FILE_NAME)
    var configUserCouponRankOn:Int by PrefDelegate(CONFIG_USER_COUPON_RANK_ON,0, CONFIG_FILE_NAME)
    var messageUnread: Int by PrefDelegate(MESSAGE_UNREAD, 0, IM_FILE_NAME)
    var imActiveOn: Boolean by PrefDelegate(IM_ACTIVE_ON, false, IM_FILE_NAME)
    var imAccostOn: Boolean by PrefDelegate(IM_ACCOST_ON, false, IM_FILE_NAME)
    var imDatabaseDebug : Boolean by PrefDelegate(IM_DATABASE_DEBUG,false, IM_FILE_NAME)

    var imNotifyAudio : Boolean by PrefDelegate(IM_NOTIFY_AUDIO, true, IM_FILE_NAME)
    var imNotifyVibrate : Boolean by PrefDelegate(IM_NOTIFY_VIBRATE,true,IM_FILE_NAME)
    var imNotificationPermissionDate : String by PrefDelegate(IM_NOTIFICATION_PERMISSION_DATE,"", IM_FILE_NAME)
    var imNotificationPermissionCount : Int by PrefDelegate(IM_NOTIFICATION_PERMISSION_COUNT,0, IM_FILE_NAME)
    var pushName: String by PrefDelegate(PUSH_NAME, "", PUSH_FILE_NAME)
    var pushToken: String by PrefDelegate(PUSH_TOKEN, "", PUSH_FILE_NAME)
    var pushBind: String by PrefDelegate(PUSH_BIND, "", PUSH_FILE_NAME)
    var pushUserBind: String by PrefDelegate(PUSH_USER_BIND, "", PUSH_FILE_NAME)
    var launchV2: Boolean by PrefDelegate(LAUNCH_V2, false, LAUNCH_FILE_NAME)
    var forceLaunchConfig: Boolean by PrefDelegate(FORCE_LAUNCH_CONFIG, false, LAUNCH_FILE_NAME)
    /**
     * This is the only Float setting here, and it defaults to 1f.
     */
    var mainVerifyFactor: Float by PrefDelegate(MAIN_VERIFY_FACTOR, 1f, LAUNCH_FILE_NAME)
    var launchTopIndex: String by PrefDelegate(LAUNCH_TOP_INDEX, "", LAUNCH_FILE_NAME)
    /**
     * getLaunchTabIndexCustom reads this same key and file, but lets the caller choose the default
     * instead of 0.
     */
    var launchTabIndex: Int by PrefDelegate(LAUNCH_TAB_INDEX, 0, LAUNCH_FILE_NAME)
    /**
     * Stored as an Int. launchAudioListShowOfBoolean treats only the value 1 as true.
     */
    var launchAudioListShow: Int by PrefDelegate(LAUNCH_AUDIO_LIST_SHOW, 0, LAUNCH_FILE_NAME)
    var launchTabOrder: String by PrefDelegate(LAUNCH_TAB_ORDER, "", LAUNCH_FILE_NAME)
    var launchTabBg: String by PrefDelegate(LAUNCH_TAB_BG, "", LAUNCH_FILE_NAME)
    var launchTabOvoDefaultShow: Int by PrefDelegate(LAUNCH_TAB_OVO_DEFAULT_SHOW, 0, LAUNCH_FILE_NAME)
    var launchTabOvoPriceShow: Int by PrefDelegate(LAUNCH_TAB_OVO_PRICE_SHOW, 0, LAUNCH_FILE_NAME)
    var launchBeautyTips: String by PrefDelegate(LAUNCH_BEAUTY_TIPS, "", LAUNCH_FILE_NAME)
    var user: String by PrefDelegate(USER, "", USER_FILE_NAME)
    var phoneBind: Boolean by PrefDelegate(PHONE_BIND, false, USER_FILE_NAME)
    var token: String by PrefDelegate(TOKEN, "", USER_FILE_NAME)
    /**
     * balance, chatEffectId, packageCoin and certificate all default to -1, so a value that was
     * never written reads as -1 rather than 0.
     */
    var balance: Long by PrefDelegate(BALANCE, -1, USER_FILE_NAME)
    var chatEffectId: Long by PrefDelegate(CHAT_EFFECT_ID,-1, USER_FILE_NAME)
    var packageCoin: Long by PrefDelegate(PACKAGE_COIN, -1, USER_FILE_NAME)
    var certificate: Long by PrefDelegate(CERTIFICATE, -1, USER_FILE_NAME)
    var canUnregister: Boolean by PrefDelegate(CAN_UNREGISTER, false, USER_FILE_NAME)
    var debugSpeedResult: Int by PrefDelegate(DEBUG_SPEED_RESULT, 0, MEDIA_STREAM_FILE_STREAM)
    var channelOfFirstInstall: String by PrefDelegate(CHANNEL_OF_FIRST_INSTALL, "", PREF_1_FILE_NAME)
    /**
     * Unlike most counters here, this one starts at 1.
     */
    var disturbClick: Int by PrefDelegate(DISTURB_CLICK, 1, PREF_1_FILE_NAME)
    var hasShowUnloginRemind: Boolean by PrefDelegate(HAS_SHOW_UNLOGIN_REMIND, false, PREF_1_FILE_NAME)
    var locationManager: String by PrefDelegate(LOCATION_MANAGER, "", PREF_1_FILE_NAME)
    var notificationLastCheckTime: Long by PrefDelegate(NOTIFICATION_LAST_CHECK_TIME, 0, PREF_1_FILE_NAME)
    var withdrawReadRule: Boolean by PrefDelegate(WITHDRAW_READ_RULE, false, PREF_1_FILE_NAME)
    var lastForceLaunchConfigTimestamp: Long by PrefDelegate(LAST_FORCE_UPDATE_LAUNCH_CONFIG_TIMESTAMP, 0, PREF_1_FILE_NAME)
    var localNetworkConfigFirst: Boolean by PrefDelegate(LOCAL_NETWORK_CONFIG_FIRST, false, PREF_1_FILE_NAME)
    var datingIsAudio: Boolean by PrefDelegate(DATING_IS_AUDIO, true, PREF_1_FILE_NAME)
    var photoName: String by PrefDelegate(PHOTO_NAME, "", PREF_1_FILE_NAME)
    var lastLoginUid: String by PrefDelegate(LAST_LOGIN_UID, "", PREF_1_FILE_NAME)
    /**
     * getDomainConfigCustom reads this same key in pref_1 with a caller-chosen default.
     */
    var domainConfig: String by PrefDelegate(DOMAIN_CONFIG, "", PREF_1_FILE_NAME)
    var rcmdFollow: Boolean by PrefDelegate(RCMD_FOLLOW, false, PREF_1_FILE_NAME)
    var customAdRcmd: Boolean by PrefDelegate(CUSTOM_AD_RCMD, true, PREF_1_FILE_NAME)
    var saveTrafficMode: Boolean by PrefDelegate(SAVE_TRAFFIC_MODE, true, PREF_1_FILE_NAME)
    var openScreen: String by PrefDelegate(OPEN_SCREEN, "", PREF_1_FILE_NAME)
    var openTimes: Int by PrefDelegate(OPEN_TIMES, 0, PREF_1_FILE_NAME)
    var showLiveInfo: Boolean by PrefDelegate(SHOW_LIVE_INFO, false, PREF_1_FILE_NAME)
    /**
     * This is a string mode with the default "inspect_off", not a Boolean.
     */
    var inspectMode: String by PrefDelegate(INSPECT_MODE, "inspect_off", PREF_1_FILE_NAME)
    var openAppAutoStartVersion: Int by PrefDelegate(OPEN_APP_AUTO_START_VERSION, 0, PREF_1_FILE_NAME)
    var feedbackContact: String by PrefDelegate(FEEDBACK_CONTACT, "", PREF_1_FILE_NAME)
    /**
     * The literal "pref_2" here and on the next six lines must stay equal to PREF_2_FILE_NAME.
     * getStartPageIndexCustom uses that constant for the same START_PAGE_INDEX entry that
     * startPageIndex reads.
     */
    var update: Boolean by PrefDelegate(UPDATE, true, "pref_2")
    var startPageStat: Boolean by PrefDelegate(START_PAGE_STAT, true, "pref_2")
    /**
     * The default is 1, not 0. A caller that needs a different fallback uses
     * getStartPageIndexCustom.
     */
    var startPageIndex: Int by PrefDelegate(START_PAGE_INDEX, 1, "pref_2")
    var loginPageVideoUrl: String by PrefDelegate(LOGIN_PAGE_VIDEO_URL, "", "pref_2")
    var userProtocolCheckBox: Boolean by PrefDelegate(USER_PROTOCOL_CHECK_BOX, false, "pref_2")
    var userPrivacyPolicy: Boolean by PrefDelegate(USER_PRIVACY_POLICY, false, "pref_2")
    var userPrivacyPolicyOn: Boolean by PrefDelegate(USER_PRIVACY_POLICY_ON, false, "pref_2")
    var userAuthOn: Boolean by PrefDelegate(USER_AUTH_ON,false, PREF_2_FILE_NAME)
    var userAuth : Boolean by PrefDelegate(USER_AUTH,false,PREF_2_FILE_NAME)
    var clickPhotoBind : Boolean by PrefDelegate(CLICK_PHONE_BIND,false,PREF_2_FILE_NAME)
    var clickUserInvitePage :Boolean by PrefDelegate(CLICK_USER_INVITE_PAGE,false, PREF_2_FILE_NAME)
    var clickUserTask :Boolean by PrefDelegate(CLICK_USER_TASK,false, PREF_2_FILE_NAME)
    var adolescentMode: Boolean by PrefDelegate(ADOLESCENT_MODE, false, PREF_2_FILE_NAME)
    var adolescentModeRemind: Boolean by PrefDelegate(ADOLESCENT_MODE_REMIND, false, PREF_2_FILE_NAME)
    var gamePlayTipsOn: Int by PrefDelegate(GAME_PLAY_TIPS_ON, 0, PREF_2_FILE_NAME)
    var miningGoldTips: Boolean by PrefDelegate(MINING_GOLD_TIPS, true, PREF_2_FILE_NAME)
    var miningSilverTips: Boolean by PrefDelegate(MINING_SILVER_TIPS, true, PREF_2_FILE_NAME)
    /**
     * The default is the string "1", not a number.
     */
    var lotteryBoxItem: String by PrefDelegate(LOTTERY_BOX_ITEM, "1", PREF_2_FILE_NAME)
    var did: String by PrefDelegate(DID, "", PREF_2_FILE_NAME)
    /**
     * account, configInfo, editConfig and the beauty values each live in their own file rather
     * than in pref_1 or pref_2.
     */
    var account: String by PrefDelegate(ACCOUNT, "", ACCOUNT_FILE_NAME)
    var configInfo: String by PrefDelegate(CONFIG_INFO, "", CONFIG_INFO_FILE_NAME)
    var liveBeautyConfig: String by PrefDelegate(LIVE_BEAUTY_CONFIG, "", BEAUTY_FILE_NAME)
    var liveBeautyNodes: String by PrefDelegate(LIVE_BEAUTY_NODES, "", BEAUTY_FILE_NAME)
    var editConfig: String by PrefDelegate(EDIT_CONFIG, "", EDIT_FILE_NAME)

    /**
     * Builds the key from the prefix, the user's originId and the anchor id, joined by "_". For
     * example, originId 1234 and anchor 99 give "live_locked_gift_ids_bind_anchor_1234_99" in the
     * "gift" file. When there is no user provider or no user, 0 takes the id's place, so every
     * such session shares one entry. The result is "" when nothing has been stored.
     */
    @JvmStatic
    fun getLiveLockedGiftIdsBindAnchor(anchorId: Long) : String {
        return MmkvStore.getValue(LIVE_LOCKED_GIFT_IDS_BIND_ANCHOR + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?:0) + "_" +anchorId, "", FILE_NAME_GIFT)
    }

    /**
     * Same per-user key scheme as the anchor variant, but without an anchor suffix. The result is
     * one string per user in the "gift" file, defaulting to "".
     */
    @JvmStatic
    fun getLiveLockedGiftIdsCommon() : String {
        return MmkvStore.getValue(LIVE_LOCKED_GIFT_IDS_COMMON + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?:0), "", FILE_NAME_GIFT)
    }

    /**
     * The order is required: MMKV.initialize must come before any MMKV instance is opened, and
     * migrateSpToMmkv opens one. Run this before any property or method here touches storage.
     */
    @JvmStatic
    fun initialize(context: Context) {
        MMKV.initialize(context)
        migrateSpToMmkv(context)
    }

    /**
     * Reads a per-user, per-anchor flag in the "im" file under IM_SEND_MSG_ID plus
     * "_originId_anchorId". It is false until setImSendMsgByAnchorId stores true for that user and
     * anchor pair.
     */
    @JvmStatic
    fun isImSendMsgByAnchorId(anchorId: String): Boolean {
        return MmkvStore.getValue(IM_SEND_MSG_ID + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?: 0) + "_" + anchorId, false, IM_FILE_NAME)
    }

    /**
     * The default is true, so the guide counts as needed for any user and anchor pair until
     * setNeedShowImShortTxtGuide stores false under the same key.
     */
    @JvmStatic
    fun isNeedShowImShortTxtGuide(anchorId: String): Boolean {
        return MmkvStore.getValue(IM_SHORT_TXT_GUIDE + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?: 0) + "_" + anchorId, true, IM_FILE_NAME)
    }

    /**
     * This key is scoped per user only, not per anchor, and is stored in the "im" file. It
     * defaults to false.
     */
    @JvmStatic
    fun isVoiceLabelRecord(): Boolean {
        return MmkvStore.getValue(VOICE_RECORD_LABEL + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?: 0), false, IM_FILE_NAME)
    }

    // One-time import of the legacy SharedPreferences into MMKV
    @JvmStatic
    private fun migrateSpToMmkv(context: Context) {
        // The same instance, "mmkv.ye.temp", both receives the imported entries and holds the
        // "migrated" flag.
        val mmkv = MMKV.mmkvWithID("mmkv.ye.temp")
        // The flag makes this run only once per install. After the first successful pass, later
        // launches skip the import.
        if (mmkv != null && !mmkv.decodeBool("migrated", false)) {
            // Copies every entry of the "ye" SharedPreferences file into this MMKV instance.
            mmkv.importFromSharedPreferences(context.getSharedPreferences("ye", Context.MODE_PRIVATE))
            // The flag is written only after the import returns. If the process dies mid-import,
            // the flag stays false and the next launch imports again.
            mmkv.encode("migrated", true)
        }
    }

    /**
     * Writes the flag that isImSendMsgByAnchorId reads. The key is built the same way, so both
     * calls must run under the same user (or both with no user, giving 0) to hit the same entry.
     */
    @JvmStatic
    fun setImSendMsgByAnchorId(anchorId: String, isSend: Boolean) {
        MmkvStore.setValue(IM_SEND_MSG_ID + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?: 0) + "_" + anchorId, isSend, IM_FILE_NAME)
    }

    /**
     * Counterpart of getLiveLockedGiftIdsBindAnchor. It writes data under the same
     * "prefix_originId_anchorId" key in the "gift" file.
     */
    @JvmStatic
    fun setLiveLockedGiftIdsBindAnchor(anchorId: Long, data: String) {
        MmkvStore.setValue(LIVE_LOCKED_GIFT_IDS_BIND_ANCHOR + "_" +(AppServices.getInstance().userInfoProvider?.user?.originId ?:0) + "_"  + anchorId, data, FILE_NAME_GIFT)
    }

    /**
     * Writes the per-user string that getLiveLockedGiftIdsCommon reads. If no user is available at
     * that moment, the data lands under originId 0.
     */
    @JvmStatic
    fun setLiveLockedGiftIdsCommon(data: String) {
        MmkvStore.setValue(LIVE_LOCKED_GIFT_IDS_COMMON + "_" +(AppServices.getInstance().userInfoProvider?.user?.originId ?:0), data, FILE_NAME_GIFT)
    }

    /**
     * Writes the flag that isNeedShowImShortTxtGuide reads for this user and anchor. Passing false
     * stops the guide's default of true from applying.
     */
    @JvmStatic
    fun setNeedShowImShortTxtGuide(anchorId: String, isNeedShow: Boolean) {
        MmkvStore.setValue(IM_SHORT_TXT_GUIDE + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?: 0) + "_" + anchorId, isNeedShow, IM_FILE_NAME)
    }

    /**
     * Sets the per-user flag that isVoiceLabelRecord reads, in the "im" file.
     */
    @JvmStatic
    fun setVoiceLabelRecord(show: Boolean) {
        MmkvStore.setValue(VOICE_RECORD_LABEL + "_" + (AppServices.getInstance().userInfoProvider?.user?.originId ?: 0), show, IM_FILE_NAME)
    }

    /**
     * A null fileName is passed straight to MmkvStore.getMmkv. If getMmkv returns no instance, the
     * result is false rather than an error.
     */
    @JvmOverloads
    fun containsKey(key: String, fileName: String? = null) = MmkvStore.getMmkv(fileName)?.containsKey(key) ?: false

    /**
     * The key uses the caller's userId, not originId, so the account string can be read for any
     * user id. It defaults to "" in the "user" file.
     */
    fun getAlipayCount(userId: Long): String = MmkvStore.getValue("$ALIPAY_ACCOUNT_PREFIX${userId}", "", USER_FILE_NAME)

    /**
     * Same per-userId scheme as getAlipayCount, but with the name prefix. It pairs with
     * setAlipayName.
     */
    fun getAlipayName(userId: Long): String = MmkvStore.getValue("$ALIPAY_NAME_PREFIX${userId}", "", USER_FILE_NAME)

    /**
     * Returns null when MmkvStore.getMmkv gives no instance; otherwise it returns that instance's
     * entries as a map.
     */
    @JvmOverloads
    fun getAll(fileName: String? = null): Map<String, *>? = MmkvStore.getMmkv(fileName)?.all

    /**
     * Only a stored or default value of exactly 1 counts as true. For example, 2 or -1 gives
     * false, and a missing key with defValue 1 gives true.
     */
    @JvmOverloads
    fun getBooleanOfInt(key: String, defValue: Int = 0, fileName: String? = null) = getValue(key, defValue, fileName) == 1

    /**
     * Reads the same DOMAIN_CONFIG entry as domainConfig, but returns custom instead of "" when
     * nothing is stored.
     */
    fun getDomainConfigCustom(custom: String): String = MmkvStore.getValue(DOMAIN_CONFIG, custom, PREF_1_FILE_NAME)

    /**
     * The default is true, so every tag shows the tips until setFeedShowUpSlideTips stores false
     * for that tag.
     */
    fun getFeedShowUpSlideTips(tag: String): Boolean = MmkvStore.getValue("$tag$FEED_SHOW_UP_SLIDE_TIPS_SUFFIX", true, PREF_1_FILE_NAME)

    /**
     * Reads the same entry as imAccostOn, with a caller-chosen default instead of false.
     */
    fun getImAccostOnCustom(default: Boolean): Boolean = MmkvStore.getValue(IM_ACCOST_ON, default, IM_FILE_NAME)

    /**
     * An unrecorded version code reads as true. For example, getInReview(105) returns true until
     * setInReview(105, false) is stored.
     */
    fun getInReview(versionCode: Int): Boolean = MmkvStore.getValue("$IN_REVIEW_PREFIX$versionCode", true, PREF_1_FILE_NAME)

    /**
     * This is a computed property, so each access reads launchAudioListShow again instead of
     * caching it.
     */
    val launchAudioListShowOfBoolean get() = launchAudioListShow == 1

    /**
     * Same key and file as launchTabIndex. For example, with nothing stored,
     * getLaunchTabIndexCustom(2) returns 2 while launchTabIndex returns 0.
     */
    fun getLaunchTabIndexCustom(custom: Int): Int = MmkvStore.getValue(LAUNCH_TAB_INDEX, custom, LAUNCH_FILE_NAME)

    /**
     * True only when the stored Int is exactly 1.
     */
    fun getLaunchTabOvoDefaultShowOfBoolean() = launchTabOvoDefaultShow == 1

    fun getLaunchTabOvoPriceShowOfBoolean() = launchTabOvoPriceShow == 1

    /**
     * Reads the same entry as liveOverlayVolumeRate, with the caller's fallback instead of 0.
     */
    fun getLiveOverlayVolumeRateCustom(custom: Int): Int = MmkvStore.getValue(LIVE_OVERLAY_VOLUME_RATE, custom, LIVE_FILE_NAME)

    /**
     * Reads the same entry as locationManager in pref_1, returning custom when it is unset.
     */
    fun getLocationManagerCustom(custom: String): String = MmkvStore.getValue(LOCATION_MANAGER, custom, PREF_1_FILE_NAME)

    /**
     * ovoCallOnHold is stored as an Int, and only the value 1 maps to true.
     */
    fun getOvoCallOnHoldOfBoolean() = ovoCallOnHold == 1

    /**
     * Reads the same entry as ovoFreeCardNew, with the caller's default instead of false.
     */
    fun getOvoFreeCardNewCustom(custom: Boolean): Boolean = MmkvStore.getValue(OVO_FREE_CARD_NEW, custom, OVO_FILE_NAME)

    /**
     * Shares the START_PAGE_INDEX entry in pref_2 with startPageIndex. Only the fallback differs:
     * custom instead of 1.
     */
    fun getStartPageIndexCustom(custom: Int): Int = MmkvStore.getValue(START_PAGE_INDEX, custom, PREF_2_FILE_NAME)

    /**
     * A thin pass-through to MmkvStore.getValue. The type of defaultValue fixes the return type T.
     */
    @JvmOverloads
    fun <T : Any> getValue(key: String, defaultValue: T, fileName: String? = null): T = MmkvStore.getValue(key, defaultValue, fileName)

    /**
     * The caller's key is appended to "video_bitrate_", so each key gets its own entry in the
     * media_stream file. The caller's default is returned when the entry is unset.
     */
    fun getVideoBitrate(key: String, default: Int): Int = MmkvStore.getValue("$VIDEO_BITRATE_PREFIX$key", default, MEDIA_STREAM_FILE_STREAM)

    /**
     * Same scheme as getVideoBitrate, but under the "video_min_bitrate_" prefix.
     */
    fun getVideoMinBitrate(key: String, default: Int): Int = MmkvStore.getValue("$VIDEO_MIN_BITRATE_PREFIX$key", default, MEDIA_STREAM_FILE_STREAM)

    /**
     * Same scheme as getVideoBitrate, but under the "video_resolution_" prefix.
     */
    fun getVideoResolution(key: String, default: Int): Int = MmkvStore.getValue("$VIDEO_RESOLUTION_PREFIX$key", default, MEDIA_STREAM_FILE_STREAM)

    /**
     * Reads today's count for the current user. Because popCountKey includes the day, a new day
     * reads a fresh key and the count starts again from 0.
     */
    fun liveFirstRechargePopCount(): Int = MmkvStore.getValue(popCountKey(),0, LIVE_FILE_NAME)

    /**
     * Records the current day for this word id in the "live_hot_word" file. toDayShow later
     * compares against that value.
     */
    fun markShowToday(wordId: Long?) {
        // A null id is ignored and nothing is written.
        if (null == wordId) return
        MmkvStore.setValue(wordId.toString(),DateUtils.curDay(), LIVE_HOT_WORD_FILE_NAME)
    }

    /**
     * The key joins the prefix, UserHelper.getUserId() and DateUtils.curDay() with "_". Each user
     * and each day therefore get a separate counter. Note that this uses UserHelper, not the
     * originId used by the other per-user keys.
     */
    fun popCountKey() = LIVE_FIRST_RECARGE_POP_COUNT + "_" + UserHelper.getUserId() + "_" + DateUtils.curDay()

    /**
     * Does nothing when MmkvStore.getMmkv returns no instance for fileName.
     */
    @JvmOverloads
    fun removeValue(key: String, fileName: String? = null) {
        MmkvStore.getMmkv(fileName)?.removeValueForKey(key)
    }

    /**
     * Stores the account string under the caller's userId. getAlipayCount reads it back from the
     * same key in the "user" file.
     */
    fun setAlipayCount(userId: Long, account: String) = MmkvStore.setValue("$ALIPAY_ACCOUNT_PREFIX$userId", account, USER_FILE_NAME)

    /**
     * Writes the name that getAlipayName reads for the same userId.
     */
    fun setAlipayName(userId: Long, name: String) = MmkvStore.setValue("$ALIPAY_NAME_PREFIX$userId", name, USER_FILE_NAME)

    /**
     * Writes the per-tag flag read by getFeedShowUpSlideTips. The tag must match exactly for the
     * read to see it.
     */
    fun setFeedShowUpSlideTips(tag: String, show: Boolean) = MmkvStore.setValue("$tag$FEED_SHOW_UP_SLIDE_TIPS_SUFFIX", show, PREF_1_FILE_NAME)

    /**
     * Stores the review flag for one version code. Other version codes keep their own entries, or
     * the default of true.
     */
    fun setInReview(versionCode: Int, inReview: Boolean) = MmkvStore.setValue("$IN_REVIEW_PREFIX$versionCode", inReview, PREF_1_FILE_NAME)

    /**
     * Writes the entry that getVideoBitrate reads for the same key.
     */
    fun setVideoBitrate(key: String, value: Int) = MmkvStore.setValue("$VIDEO_BITRATE_PREFIX$key", value, MEDIA_STREAM_FILE_STREAM)

    /**
     * Writes the entry that getVideoMinBitrate reads for the same key.
     */
    fun setVideoMinBitrate(key: String, value: Int) = MmkvStore.setValue("$VIDEO_MIN_BITRATE_PREFIX$key", value, MEDIA_STREAM_FILE_STREAM)

    /**
     * Writes the entry that getVideoResolution reads for the same key.
     */
    fun setVideoResolution(key: String, value: Int) = MmkvStore.setValue("$VIDEO_RESOLUTION_PREFIX$key", value, MEDIA_STREAM_FILE_STREAM)

    /**
     * A thin pass-through to MmkvStore.setValue. A null fileName is forwarded unchanged.
     */
    @JvmOverloads
    fun <T : Any> setValue(key: String, value: T, fileName: String? = null) = MmkvStore.setValue(key, value, fileName)

    /**
     * True only when markShowToday stored the current DateUtils.curDay() value for this word id.
     */
    fun toDayShow(wordId: Long?): Boolean {
        // A null id counts as not shown today.
        if (null == wordId) return false
        // A word id that was never marked reads as "".
        val lastShowDayStr = MmkvStore.getValue(wordId.toString(),"", LIVE_HOT_WORD_FILE_NAME)
        return DateUtils.curDay().contentEquals(lastShowDayStr)
    }

    /**
     * Reads today's count, adds one and writes it back under popCountKey. For example, with a
     * stored 2, the entry becomes 3.
     */
    fun updateFirstRechargePopCount() {
        MmkvStore.setValue(popCountKey(),liveFirstRechargePopCount() + 1, LIVE_FILE_NAME)
    }

}
