/*
 * Closed set of effects: four singletons without data, plus two classes carrying a text or a
 * FamilyRankData.
 */
package app.family

import qsbk.app.live.model.FamilyRankData

sealed class FamilyEffect {

	object DismissEffect : FamilyEffect()
	object ResetEffect : FamilyEffect()
	object RefreshEffect : FamilyEffect()
	class ShowTextEffect(val text: String) : FamilyEffect()
	class ShowFamilyEffect(val family: FamilyRankData) : FamilyEffect()
	object ClearEffect : FamilyEffect()

}
