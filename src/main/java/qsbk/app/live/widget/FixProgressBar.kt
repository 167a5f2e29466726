/*
 * Resets progress to zero before applying each requested value, so every setProgress call changes
 * the stored progress.
 */
package qsbk.app.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 修复直接修改progress不会更新ui的bug
 */

class FixProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ProgressBar(context, attrs, defStyleAttr) {
    override fun setProgress(progress: Int) {
        super.setProgress(0)
        super.setProgress(progress)
    }
}
