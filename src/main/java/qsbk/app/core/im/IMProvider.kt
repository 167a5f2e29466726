package qsbk.app.core.im

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.template.IProvider
import qsbk.app.core.model.HitConfig

/**
 * Extends ARouter's IProvider so an implementation can be fetched as a routed service.
 */
interface IMProvider : IProvider {
    /**
     * 环境有改变时回调这里。
     */
    fun envChange()

    /**
     * 获取 HitConfig 配置，可能为 null
     */
    fun hitConfig(): HitConfig?

    /**
     * 处理跳转请求。
     *
     * @param intent 跳转请求
     * @return 已处理返回 true，否则返回 false
     */
    fun intentProcess(intent: Postcard): Boolean
}
