/*
 * Base for screens shown as dialogs. It uses a fixed dialog layout, requests a transparent
 * immersive status bar and clears the window background after creation. It ignores the back key
 * and plays a scale-out animation when finishing.
 */
package qsbk.app.core.ui.base

import android.os.Bundle
import android.view.Window
import qsbk.app.core.R

/**
 * 以对话框形式展示的界面 继承自该类
 */
abstract class BaseDialogActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.core_dialog_activity_base

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun isNeedImmersiveStatusBar(): Boolean {
        return true
    }

    override fun initView() {
    }

    /**
     * Back presses are ignored, so only a call to finish() closes the screen.
     */
    override fun onBackPressed() {
        //no op
    }

    override fun finish() {
        super.finish()
        // Runs right after super.finish() so the exit animation replaces the default one.
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_scale_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowBackgroundTransparent()
    }

    /**
     * 设置界面背景为透明
     */
    fun setWindowBackgroundTransparent() {
        val window: Window? = window
        window?.setBackgroundDrawableResource(R.color.transparent)
    }
}
