/*
 * ARouter service with one update method taking a path and type.
 */
package qsbk.app.core.arouter

import com.alibaba.android.arouter.facade.template.IProvider

interface FreeCardService : IProvider {

    fun update(path: String, type: Int)
}
