package qsbk.app.live.widget.game.mining

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

class MiningItemImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    // Measures as a square sized by the height spec.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the height spec for both dimensions ignores the parent's width constraint.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
