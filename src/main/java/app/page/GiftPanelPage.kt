package app.page

/** 礼物触发的跳转uri规则 */
class GiftPanelPage : PageType("礼品触发", "gift_pannel")
