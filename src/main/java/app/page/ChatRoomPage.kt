package app.page

/** 聊天室的跳转uri规则 */
class ChatRoomPage : PageType("聊天室", "chat_table")
