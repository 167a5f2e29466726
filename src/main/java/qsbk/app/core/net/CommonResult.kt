/*
 * Holds a server error code and message; only zero counts as success.
 */
package qsbk.app.core.net

import androidx.annotation.Keep

@Keep
class CommonResult {
    var err_msg: String? = null
    var err = -1

    val isSuccess: Boolean
        get() = err == 0
}
