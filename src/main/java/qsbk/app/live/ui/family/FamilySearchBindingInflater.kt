/*
 * Singleton function object that inflates ActivityFamilySearchBinding from a LayoutInflater,
 * returned by FamilySearchActivity.getBindingInflater.
 */
package qsbk.app.live.ui.family

import android.view.LayoutInflater
import qsbk.app.live.databinding.ActivityFamilySearchBinding

object FamilySearchBindingInflater : (LayoutInflater) -> ActivityFamilySearchBinding {

    override fun invoke(inflater: LayoutInflater): ActivityFamilySearchBinding {
        return ActivityFamilySearchBinding.inflate(inflater)
    }
}
