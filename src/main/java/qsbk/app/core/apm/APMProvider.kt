/*
 * ARouter service contract for uploading APM files and starting KOOM monitoring.
 */
package qsbk.app.core.apm

import com.alibaba.android.arouter.facade.template.IProvider

interface APMProvider : IProvider {

    fun upload(path: String, fileType: String)

    /**
     * 执行KOOM监控
     */
    fun executeKOOM()
}
