/*
 * Shows a modal loading dialog whose icon spins continuously while the dialog is on screen. The
 * layout is inflated in onCreate, and a rotation animation is then attached to the icon view if
 * the layout contains one.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import qsbk.app.core.R

class LoadingDialog(context: Context) : Dialog(context, R.style.SimpleDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_dialog_loading)

        // 控件动画
        val icon: View? = findViewById(R.id.icon)
        // If the layout has no view with this id, the dialog still shows, only without the
        // animation.
        if (icon != null) {
            // A pivot at 0.5 of the view's own width and height rotates the icon about its centre.
            val animation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 500 // 设置动画持续时间
            // Linear interpolation keeps the speed constant, so each 500 ms full turn runs into
            // the next without a visible slowdown.
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE// 设置重复次数为无限次
            icon.startAnimation(animation)
        }
    }
}
