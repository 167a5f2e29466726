/*
 * Extension that runs block and then dismisses the dialog; if block throws, dismiss is skipped.
 */
@file:JvmName("BaseViewBindingDialogFragmentKt")

package qsbk.app.core.ui.base

import qsbk.app.core.widget.dialog.BaseDialogFragment

/**
 * 执行操作并关闭dialog
 */
fun BaseDialogFragment.executeBeforeDismiss(block: () -> Unit) {
    block()
    dismiss()
}
