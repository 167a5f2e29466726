/*
 * A single shared callback whose invocation does nothing.
 */
package qsbk.app.live.widget.game.kittygohome

object StageNoOpBlock : () -> Unit {
    override fun invoke() {
        //no op
    }
}
