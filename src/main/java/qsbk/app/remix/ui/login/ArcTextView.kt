package qsbk.app.remix.ui.login

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import kotlin.math.max

import qsbk.app.remix.R

class ArcTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) :
    AppCompatTextView(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(
            resources,
            R.color.black_50_percent_transparent,
            null
        )
    }

    override fun onDraw(canvas: Canvas?) {
        // Circle placed so that only its lower arc shows behind the text
        val radius = max(width, height) / 2f
        // The centre sits at y = height - radius, so the circle's bottom touches the view's
        // bottom. For example, 200x80 gives radius 100 and centre (100, -20).
        canvas?.drawCircle(radius, -radius + height, radius, paint)
        // Drawn before super so the text paints over the circle.
        super.onDraw(canvas)
    }
}
