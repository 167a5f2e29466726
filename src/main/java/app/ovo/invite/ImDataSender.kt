/*
 * Single-method callback that hands an IMData payload to whoever sends it.
 */
package app.ovo.invite

import qsbk.app.im.model.IMData

interface ImDataSender {
  fun send(imChatData : IMData)
}
