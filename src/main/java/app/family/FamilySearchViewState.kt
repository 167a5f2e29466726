/*
 * Immutable snapshot pairing a fetch status with a result list; empty is recomputed from the list
 * on every read.
 */
package app.family

import qsbk.app.live.model.FamilyRankData

data class FamilySearchViewState(
	val fetchStatus: FetchStatus,
	val list: List<FamilyRankData>,
) {

	val empty: Boolean get() = list.isEmpty()

	override fun toString(): String {
		return "FamilySearchViewState(fetchStatus=$fetchStatus, list=$list)"
	}

}
