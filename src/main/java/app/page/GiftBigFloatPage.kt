package app.page

/** 直播间礼物飘屏的跳转uri规则 */
class GiftBigFloatPage : PageType("礼品飘屏", "big_float_screen")
