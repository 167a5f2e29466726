package pay.stat

import android.text.TextUtils
import analytics2.StatHelper

/**
 * 支付事件统计
 */
object PayStat {
    private const val TAG = "PayStat"

    /**
     * 充值弹框按钮点击时打点
     * @param isConfirm [Boolean] 是否为确认按钮点击，true为确认，false为取消
     * @param from [String] 标识哪个页面的弹框
     */
    @JvmStatic
    fun statPayDialogBtnClick(isConfirm: Boolean, from: String?) {
        if (TextUtils.isEmpty(from)) {
            StatHelper.d(TAG, "statPayDialogBtnClick: from is null or empty, return")
            return
        }
        val args: MutableMap<String, Any?> = HashMap()
        args["button_type"] = if (isConfirm) "确认" else "取消" //按钮类型(确认/取消)
        args["recharge_entrance"] = from //充值入口
        StatHelper.onEvent("mobile_recharge_remind_click", args)
    }
}
