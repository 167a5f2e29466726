/*
 * IMData that carries an origin string; open so it can be extended.
 */
package app.im.ui

import qsbk.app.message.model.IMData

open class OriginMessageData(val origin: String):IMData() {
}
