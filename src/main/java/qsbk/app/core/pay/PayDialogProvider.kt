/*
 * ARouter service contract for showing a payment dialog over a FragmentActivity.
 */
package qsbk.app.core.pay

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider

interface PayDialogProvider : IProvider {

    fun show(activity: FragmentActivity, title: String, amount: Int, subject: String, extra: String)
}
