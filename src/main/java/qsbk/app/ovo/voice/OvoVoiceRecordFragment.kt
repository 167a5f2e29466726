/*
 * Runs a voice recording screen. It fits the header below the system bars, sets the layout by
 * voice type, and passes each finished recording from VoiceRecordView to an activity-scoped
 * RecordViewModel for upload. A progress HUD stays up while the upload runs. On success the screen
 * backs out, the list for the type is requested again, and label types set a flag in AccountStore.
 * While the HUD is showing, pressing back asks for confirmation; confirming cancels the upload and
 * finishes the activity.
 */
package qsbk.app.ovo.voice

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import ui.back.BackPressHandler
import com.kaopiz.kprogresshud.KProgressHUD
import app.config.AccountStore
import app.config.AppServices
import app.config.HudHelper
import app.config.RemixLogger
import app.config.ToastUtils2
import app.core.ext.toColorSpan
import app.core.ext.toStr
import app.core.ext.toastShortDebug
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extVisible
import qsbk.app.core.net.EmptyResponse
import qsbk.app.core.ui.base.BaseFragment
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.ovo.R
import voice.VoiceRecordConfig
import java.io.File

/**
 * Receives the finished recording through RecordListener and takes part in back-press handling
 * through BackPressHandler.
 */
class OvoVoiceRecordFragment : BaseFragment(), VoiceRecordView.RecordListener, BackPressHandler {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): OvoVoiceRecordFragment {
            return OvoVoiceRecordFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_ovo_voice_record

    override fun initView() {
    }

    private var mLoadingDialog: KProgressHUD? = null
    private var uploadVoiceRecordDisposable: Disposable? = null
    /**
     * Falls back to 0 when the fragment has no arguments or the key is absent.
     */
    private val voiceType: Int by lazy {
        arguments?.getInt("type", 0)
                ?: 0
    }
    private val vh: ViewHelper by lazy {
        ViewHelper.of(this)
    }
    /**
     * Scoped to the activity, so anything else that asks the same activity for RecordViewModel
     * gets the same instance.
     */
    internal val recordViewModel: RecordViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RecordViewModel::class.java)
    }

    override fun initData() {
        vh.clear()
        //沉浸式全面屏幕适配
        val rootView: View? = view
        rootView?.let {
            val rl_voice_record_header: View = findViewById(R.id.header)
            // Copies the top system-bar inset into the header's topMargin, so a 90 px status bar
            // gives a 90 px margin. The margin is only set when the header's params are
            // LinearLayout.LayoutParams.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val params = rl_voice_record_header.layoutParams as? LinearLayout.LayoutParams
                if (params != null) {
                    //适配刘海屏，增加topMargin
                    val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    params.topMargin = systemBarInsets.top
                }
                rl_voice_record_header.layoutParams = params
                insets
            }
            // Asks for the insets to be dispatched again, so the listener runs even if the first
            // dispatch has already happened.
            ViewCompat.requestApplyInsets(it)
        }

        vh.setOnClickListener(R.id.iv_up) {
            activity?.onBackPressed()
        }
        // Only non-label types get a title from VoiceRecordConfig.
        if (!VoiceRecordConfig.isVoiceLabel(voiceType)) {
            vh.setText(R.id.tv_title, VoiceRecordConfig.getTitle(voiceType))
        }

        //录音提示
        val hintSpanned = toStr(R.string.voice_record_hint1).toColorSpan(
            toStr(R.string.voice_record_hint2),
            Color.parseColor("#FF258F")
        )
        vh.setText(R.id.tv_voice_record_hint, hintSpanned)

        //录音view
        vh.getView<VoiceRecordView>(R.id.voice_record_view).apply {
            updateVoiceType(voiceType)
            setVoiceRecordListener(this@OvoVoiceRecordFragment)
        }

        // Label types swap the record card for the sample helper view and give the header a
        // background; other types get the reverse.
        if (VoiceRecordConfig.isVoiceLabel(voiceType)) {
            vh.setBackground(R.id.ll_voice_record_header, R.drawable.ic_voice_record_sig_bg)
            vh.getView<View>(R.id.card_view_voice_record).extGone()
            vh.getView<View>(R.id.voice_record_sig_helper_view).extVisible()
        } else {
            vh.setBackground(R.id.ll_voice_record_header, null)
            vh.getView<View>(R.id.card_view_voice_record).extVisible()
            vh.getView<View>(R.id.voice_record_sig_helper_view).extGone()
        }

        //录音标签样例
        recordViewModel.voiceLabelSampleLiveData.observe(this, Observer {
            vh.getView<VoiceRecordSigHelperView>(R.id.voice_record_sig_helper_view)
                .updateTitle(it.first).updateSample(it.second).setChangeListener {
                    recordViewModel.changeSample()
                }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides any HUD still showing when the view is torn down.
        HudHelper.hide(mLoadingDialog)
        RemixLogger.i("VoiceRecord", "onDestroyView")
    }

    /**
     * Returns false, so this fragment never consumes the back press itself.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * 录音区域的点击监听
     */
    override fun onVoiceRecordUploadClick(path: File, duration: Long) {
        // The upload runs on the io scheduler and results arrive on the main thread. The
        // subscription is disposed at ON_DESTROY. The disposable is kept so the confirm dialog in
        // onDialogBackPressed can cancel the upload.
        uploadVoiceRecordDisposable = recordViewModel.uploadVoiceRecord(voiceType, path, duration)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Reuses the existing HUD if there is one, showing it only if it is hidden.
                // Otherwise it creates a HUD whose back press goes to onDialogBackPressed.
                mLoadingDialog?.apply {
                    if (!isShowing) {
                        show()
                    }
                } ?: let {
                    mLoadingDialog = HudHelper.show(context, getString(R.string.voice_record_uploading), true, 0f, ::onDialogBackPressed)
                }
            }
            .to(AutoDispose.autoDisposable<EmptyResponse>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe ({
                RemixLogger.i(
                    "VoiceRecord",
                    "[${Thread.currentThread().name}]uploadVoiceRecord succeed, localPath=${it}, duration=${duration}"
                )
                toastShortDebug("上传语音成功")
                HudHelper.hide(mLoadingDialog)

                //上传语音成功后退出录音页面
                activity?.onBackPressed()

                // The list for this type is requested after the back press; this works because the
                // ViewModel belongs to the activity, not this fragment.
                recordViewModel.requestList(voiceType)
                if(VoiceRecordConfig.isVoiceLabel(voiceType)){
                    AccountStore.setVoiceLabelRecord(true)
                }
            },{
                RemixLogger.w(
                    "VoiceRecord",
                    "[${Thread.currentThread().name}]uploadVoiceRecord failed: ${it.message}"
                )
                // The failure is shown as a toast only when its message is non-blank. The HUD is
                // hidden in both cases.
                it.message?.takeIf { message ->
                    !message.isBlank()
                }?.let { message ->
                    ToastUtils2.Short(it.message)
                }
                HudHelper.hide(mLoadingDialog)
            })
    }

    /**
     * Returns true only while the HUD is showing, which consumes the back press and opens the
     * confirm dialog. Otherwise it returns false.
     */
    private fun onDialogBackPressed(): Boolean {
        if ((mLoadingDialog?.isShowing) == true) {
            AppServices.showDialogFragment(activity, object : DialogBuilder.Builder(R.style.SimpleDialog) {
                override fun onPositiveActionClicked(fragment: DialogFragment) {
                    super.onPositiveActionClicked(fragment)
                    // Confirming disposes the pending upload before hiding the HUD and finishing
                    // the activity.
                    uploadVoiceRecordDisposable?.dispose()
                    HudHelper.hide(mLoadingDialog)
                    activity?.finish()
                }
            }.title(toStr(R.string.voice_record_del_dialog_title))
                .message(toStr(R.string.voice_record_back_dialog_message))
                .positiveAction(toStr(R.string.setting_confirm))
                .negativeAction(toStr(R.string.setting_cancel)))
            return true
        }
        return false
    }
}
