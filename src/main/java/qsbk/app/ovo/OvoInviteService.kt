/*
 * Declares an ARouter provider contract that invites a user to an Ovo from an activity, tagged
 * with a source.
 */
package qsbk.app.ovo

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import qsbk.app.core.model.Ovo

interface OvoInviteService : IProvider {
    fun invite(activity: FragmentActivity, ovo: Ovo, from: String)
}
