/*
 * Pairs a numeric result code with an optional item, null by default.
 */
package app.wish

import qsbk.app.stream.model.IxlaVexItem

data class MakeWishResult(val code:Int,val item: IxlaVexItem?=null)
