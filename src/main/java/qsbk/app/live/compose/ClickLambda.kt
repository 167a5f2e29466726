package qsbk.app.live.compose

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ClickLambda(private val time: Int, private val lastClickTime: Ref.LongRef, private val onClick: () -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        handleClick()
    }

    // Runs onClick only when at least `time` ms have passed since the last accepted click.
    fun handleClick() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime.element) {
            onClick.invoke()
            lastClickTime.element = now
        }
    }
}
