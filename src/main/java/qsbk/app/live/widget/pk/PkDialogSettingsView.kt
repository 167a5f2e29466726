/*
 * Wraps a switch and keeps its position in step with the server. The on and off callbacks send a
 * request only when the new position differs from triggered, the last state the server confirmed.
 * requestTrigger posts the change in the hosting activity's lifecycleScope and stores the new
 * state on success. On failure it moves the switch back through setRelationSwitch.
 */
package qsbk.app.live.widget.pk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.config.ToastUtils2
import kotlinx.coroutines.launch
import net.RequestBuilder
import net.requestCoroutine
import qsbk.app.core.ext.extGetActivity
import qsbk.app.core.net.CommonResult
import qsbk.app.core.widget.SwitchButton
import qsbk.app.live.R

/**
 * PK中的弹窗设置
 */
class PkDialogSettingsView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : ConstraintLayout(context, set), SwitchButton.TriggerListener {

    var switchButton: SwitchButton? = null

    /**
     * Last state the server accepted. It starts false, so the first on() sends a request while an
     * initial off() does not.
     */
    var triggered = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pk_dialog_settings, this, true)
        this.switchButton = findViewById(R.id.sb_pk_only_followers)
        this.switchButton?.setTriggerListener(this)
    }

    override fun on() {
        if (!triggered) {
            requestTrigger(true)
        }
    }

    override fun off() {
        if (triggered) {
            requestTrigger(false)
        }
    }

    /**
     * If no activity is found, nothing is sent and triggered keeps its value. The request runs in
     * the activity's lifecycleScope, so it is cancelled when that activity is destroyed.
     */
    fun requestTrigger(state: Boolean) {
        var activity = this.extGetActivity();
        activity?.lifecycleScope?.launch {
            try {
                val res = RequestBuilder
                    .post("https://live.example/pk/trigger/op")
                    .param("type", "2")
                    .param("val", if (state) "1" else "0")
                    .requestCoroutine(CommonResult::class.java)
                // Only a successful result updates triggered. Otherwise the switch is reverted and
                // any server error message is shown as a toast.
                if (res.isSuccess) {
                    triggered = state
                } else {
                    setRelationSwitch(!state)
                    res.err_msg?.apply {
                        ToastUtils2.Short(this)
                    }
                }
            } catch (e : Exception) {
                // The toast and the switch revert both happen only when the exception carries a
                // message.
                e.message?.apply {
                    ToastUtils2.Short(this)
                    setRelationSwitch(!state)
                }
            }
        }
    }

    fun setRelationSwitch(state: Boolean) {
        // triggered is set before moving the switch. Any on() or off() callback then matches and
        // sends no request.
        triggered = state
        this.switchButton?.trigger(state);
    }
}
