/*
 * Holds a list of gift data as one Serializable value.
 */
package qsbk.app.stream.model

import java.io.Serializable

import qsbk.app.core.model.GiftData

data class GiftDataWrap(val giftDataList: List<GiftData>): Serializable
