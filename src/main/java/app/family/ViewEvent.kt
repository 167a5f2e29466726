/*
 * Closed set of view events: close, show a toast message, or show a given family's details.
 */
package app.family

import qsbk.app.live.model.FamilyRankData

sealed class ViewEvent {
	/** 关闭 */
	object CloseEvent: ViewEvent()

	/** 显示toast */
	data class ShowToastEvent(val message: String) : ViewEvent()

	/** 显示公会详情 */
	data class ShowFamilyDetailEvent(val family: FamilyRankData) : ViewEvent()
}
