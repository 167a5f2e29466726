/*
 * Saves each Ovo's author through the IM user provider on an IO thread; when no provider is
 * registered, the whole list is skipped.
 */
package app.live.oneonone

import app.schedule.ThreadRunner
import com.alibaba.android.arouter.launcher.ARouter
import qsbk.app.core.arouter.IMUserProvider
import qsbk.app.core.model.Ovo

object AuthorUpdater {

    fun update(list: List<Ovo>) {
        ThreadRunner.runInIOThread {
            val imUserRepository = ARouter.getInstance().navigation(IMUserProvider::class.java)
            if (imUserRepository != null) {
                list.forEach { record ->
                    imUserRepository.update(record.author)
                }
            }
        }
    }


}
