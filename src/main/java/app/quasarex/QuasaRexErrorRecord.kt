/*
 * Collects error entries since firstErrorTs and decides when the batch is due for reporting.
 */
package app.quasarex

import qsbk.app.im.sync.QuasaRexErrorMsg

import app.timer.ServerTimer

/**
 * IM调用信息上报记录
 */
data class QuasaRexErrorRecord(
    var firstErrorTs: Long,
    val errors: MutableList<QuasaRexErrorMsg.QuasaRexErrorData> = mutableListOf()
) {
    /**
     * 判断错误调用信息列表是否需要上报
     */
    fun needReport(): Boolean {
        // Due when more than 10 entries exist or over 300000 ms of server time passed; 11 entries
        // triggers.
        return errors.size > 10 || (ServerTimer.getInstance().serverTime - firstErrorTs) > 5 * 60 * 1000L
    }
}
