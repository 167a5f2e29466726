/*
 * Hosts the charm rank screen reached through the "/ovo/charmrank" route. It uses an immersive,
 * transparent status bar and places a CharmRankFragment into the content container.
 */
package qsbk.app.ovo.charm

import app.live.oneonone.OvoEventStats
import com.alibaba.android.arouter.facade.annotation.Route
import qsbk.app.core.ui.base.BaseActivity
import qsbk.app.ovo.R

@Route(path = "/ovo/charmrank")
class CharmRankActivity : BaseActivity() {
    override fun isNeedImmersiveStatusBar(): Boolean {
        return true
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun initView() {
        // The replacement is committed immediately, even after state save, and a page-view stat is
        // then recorded.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, CharmRankFragment.newInstance())
            .commitNowAllowingStateLoss()

        OvoEventStats.statCharmRankPage()
    }

    override fun initData() {
    }
}
