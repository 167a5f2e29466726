/*
 * Carries the remote IM config under a fixed type constant.
 */
package qsbk.app.im.model

import androidx.annotation.Keep

import qsbk.app.im.connection.IMRemoteConfig

@Keep
class IMConfigMessage(val config:IMRemoteConfig):IMTypeMessage(-2147483647)
