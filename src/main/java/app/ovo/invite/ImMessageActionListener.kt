package app.ovo.invite

import im.chat.ChatMessage

/**
 * 类说明：聊天消息的一些事件交互消息
 */
interface ImMessageActionListener {
  /**
   * 重发消息
   * @param position 消息实体在消息列表中的位置
   */
  fun onReSendClick(position: Int): Boolean

  /**
   * 图片被点击
   * @param message 图片所在消息实体
   */
  fun onImageClick(message: ChatMessage)
}
