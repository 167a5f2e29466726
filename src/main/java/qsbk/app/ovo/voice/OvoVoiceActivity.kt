/*
 * A routed screen for the user's voice records that switches between a voice list and a recording
 * page according to RecordViewModel's recordState. voiceType is filled from the type extra by
 * ARouter injection, and both fragments are built lazily from it. Back presses go to the fragments
 * first. On finish the screen reports to its caller whether any records exist.
 */
package qsbk.app.ovo.voice

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import lifecycle.ResultKeyHelper
import lifecycle.ResultKeyedA

import qsbk.app.core.ui.base.BaseActivity

import ui.back.BackPressHandler

import voice.VoiceRecordConfig

import qsbk.app.ovo.R

@Route(path = "/ovo/minevoice")
class OvoVoiceActivity: BaseActivity(), ResultKeyedA {
    /**
     * JvmField keeps it a plain field so the generated injector can assign it; it stays 0 when the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "type")
    var voiceType = 0

    /**
     * Lazy, so it is built with whatever voiceType holds at first access inside the state
     * observer.
     */
    private val ovoVoiceListFragment by lazy {
        OvoVoiceListFragment.newInstance(voiceType)
    }

    private val ovoRecordFragment by lazy {
        OvoVoiceRecordFragment.newInstance(voiceType)
    }

    /**
     * Activity-scoped instance whose recordState decides which fragment is shown.
     */
    private val recordViewModel by lazy {
        ViewModelProvider(this).get(RecordViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.ovo_voice_layout
    }

    override fun initView() {
        // The light status bar flag needs API 23, and layout fullscreen lets content draw under
        // the transparent status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // State 1 shows the record page, any other state the voice list
        recordViewModel.recordState.observe(this, Observer {
            when (it) {
                1 -> {
                    // isAdded prevents a second copy when the state repeats; the back stack entry
                    // lets back return to the list.
                    if (!ovoRecordFragment.isAdded) {
                        supportFragmentManager.beginTransaction()
                                .add(R.id.frame_content_id, ovoRecordFragment)
                                .addToBackStack("record")
                                .commitAllowingStateLoss()
                    }
                }
                else -> {
                    // Added synchronously with no back stack entry, so the list is the base page.
                    if (!ovoVoiceListFragment.isAdded) {
                        supportFragmentManager.beginTransaction()
                                .add(R.id.frame_content_id, ovoVoiceListFragment)
                                .commitNowAllowingStateLoss()
                    }
                }
            }
        })

        // The label config is requested only for label-type voices.
        if (VoiceRecordConfig.isVoiceLabel(voiceType)) {
            recordViewModel.reqVoiceLabelConfig()
        }
    }

    override fun finish() {
        val result = Intent()
        // The caller gets voice_label true when the ViewModel reports records; setResult must come
        // before super.finish to be delivered.
        result.putExtra("voice_label", recordViewModel.hasRecords())
        setResult(Activity.RESULT_OK, result)
        super.finish()
    }

    override fun initData() = Unit

    override fun onBackPressed() {
        // forEach does not stop early, so every fragment is offered the press; the activity
        // handles it only if none did.
        var handled = false
        supportFragmentManager.fragments.forEach {
            if (it is BackPressHandler && it.onBackPressed()) {
                handled = true
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun getResultKey(): Int = ResultKeyHelper.keyOf(this)

    override fun isNeedInject(): Boolean = true

    override fun isStatusBarTransparent() = true
}
