/*
 * Shows the voice recordings of one voice type, read from a RecordViewModel shared at activity
 * scope. initView looks up the views, and initData needs them, so initView must run first.
 * initData then sets up the insets, the title, the adapter and the observers, and finally requests
 * the list. Every voiceRecords emission rebuilds the items list. A long press opens a
 * DeleteConfirmDialog, which calls back into delete. The record button records at once, or first
 * confirms an overwrite through RecordConfirmDialog. Voice-label types skip deletion and the hint
 * row, and they observe their own marquee and button-status data.
 */
package qsbk.app.ovo.voice

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.config.AppServices
import app.core.ext.getDp
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.ViewDelegate
import qsbk.app.core.ext.extGone
import qsbk.app.core.ui.base.BaseFragment
import qsbk.app.core.widget.EmptyPlaceholderView
import qsbk.app.core.widget.SafeLinearLayoutManager
import qsbk.app.core.widget.textview.MarqueeTextView
import qsbk.app.core.widget.textview.SimpleShapeTextView
import qsbk.app.ovo.R
import ui.back.BackPressHandler
import voice.VoiceRecordConfig
import voice.VoiceRecordViewDelegate
import recycler.RecyclerClickHelper

class OvoVoiceListFragment : BaseFragment(), BackPressHandler {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): OvoVoiceListFragment {
            // The type goes into the arguments bundle, so a recreated fragment reads the same
            // value through voiceType.
            return OvoVoiceListFragment().apply {
                arguments = Bundle().apply { putInt("type", type) }
            }
        }
    }

    var recyclerview: RecyclerView? = null
    var adapter: MultiTypeAdapter? = null
    var descView: MarqueeTextView? = null
    var recordView: SimpleShapeTextView? = null
    var emptyView: EmptyPlaceholderView? = null
    /**
     * Holds VoiceRecord entries, plus one trailing hint String in some cases, so adapter positions
     * index straight into this list.
     */
    val items = ArrayList<Any>()
    var recordViewModel: RecordViewModel? = null
    /**
     * Falls back to 0 when the fragment was created without arguments.
     */
    private val voiceType by lazy {
        arguments?.getInt("type", 0) ?: 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ovo_voice_list
    }

    override fun initData() {
        view?.let { rootView ->
            val header = findViewById<View>(R.id.header)
            // On each insets pass, the header's top margin is set to the system-bar top inset, so
            // the header sits below the status bar.
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                val params = (header.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                }
                header.layoutParams = params
                insets
            }
            // Asks for an insets pass now, so the margin is applied without waiting for a later
            // layout change.
            ViewCompat.requestApplyInsets(rootView)
        }

        findViewById<View>(R.id.iv_up).setOnClickListener {
            activity?.onBackPressed()
        }

        (findViewById(R.id.tv_title) as TextView).text = VoiceRecordConfig.getTitle(voiceType)

        descView?.setBackgroundColor(VoiceRecordConfig.getVoiceBgColor(voiceType))
        VoiceRecordConfig.setRecordBtnStatus(voiceType, recordView)

        // The model is scoped to the activity, and RecordConfirmDialog reaches this same instance
        // through recordViewModel.
        recordViewModel =
            ViewModelProvider(requireActivity()).get(RecordViewModel::class.java)

        adapter = MultiTypeAdapter(items).apply {
            register(VoiceRecord::class.java, VoiceRecordViewDelegate(voiceType))
            register(String::class.java, StringViewDelegate())
        }
        if (!VoiceRecordConfig.isVoiceLabel(voiceType)) {
            // The position is captured at long-press time. For example, with two records the items
            // are [r0, r1, hint], and a long press at position 2 reaches delete, which ignores the
            // String.
            RecyclerClickHelper.addTo(recyclerview).setOnItemLongClickListener { _, position, _ ->
                AppServices.showDialogFragment(
                    requireActivity(), DeleteConfirmDialog(this, position, context)
                        .title("确认要删除搭讪语音吗？").positiveAction("删除").negativeAction("取消")
                )
                // Returning true marks the long click as handled.
                true
            }
        }

        recyclerview?.layoutManager = SafeLinearLayoutManager(context)
        recyclerview?.adapter = adapter
        // Each emission replaces the whole list. The hint row is appended only for non-label types
        // that have at least one record, and a full refresh follows.
        recordViewModel?.voiceRecords?.observe(viewLifecycleOwner) {
            items.clear()
            items.addAll(it)
            if (!VoiceRecordConfig.isVoiceLabel(voiceType) && items.isNotEmpty()) {
                items.add("提示：长按删除相应语音")
            }
            // Empty content replaces the initial progress state. Otherwise the placeholder is
            // hidden.
            if (items.isEmpty()) {
                emptyView?.setEmptyContent(
                    false,
                    R.drawable.core_empty_img_comment,
                    VoiceRecordConfig.getPlaceholderContent(voiceType)
                )
                emptyView?.show()
            } else {
                emptyView?.hide()
            }
            adapter?.notifyDataSetChanged()
        }
        recordView?.setOnClickListener {
            // The items list is non-empty only when records exist, because the hint needs a
            // record. So this branch means an existing recording would be overwritten.
            if (items.isNotEmpty()) {
                val builder = RecordConfirmDialog(this, context)
                builder.message("录制会覆盖当前的语音，\n确认重新录制吗？")
                builder.positiveAction("确认")
                builder.negativeAction("取消")
                AppServices.showDialogFragment(requireActivity(), builder)
            } else {
                recordViewModel?.goRecord()
            }
        }
        // LiveData gives its latest value to observers added later, so registering the marquee
        // observers after this request loses nothing.
        recordViewModel?.requestList(voiceType)
        if (VoiceRecordConfig.isVoiceLabel(voiceType)) {
            // 观察跑马灯文本
            recordViewModel?.voiceLabelMarqueeLiveData?.observe(viewLifecycleOwner) {
                updateMarqueeText(it)
            }

            // 观察录制按钮状态
            recordViewModel?.voiceLabelRecordBtnStatusLiveData?.observe(viewLifecycleOwner) {
                // One status flag drives both the status view and the record button styling.
                findViewById<View>(R.id.tv_record_btn_status).extGone(!it)
                VoiceRecordConfig.setRecordBtnStatus(voiceType, recordView, it)
            }
        } else {
            recordViewModel?.marqueeText?.observe(viewLifecycleOwner) {
                updateMarqueeText(it)
            }
        }
    }

    private fun updateMarqueeText(text: String?) {
        // A null or empty marquee text hides the description bar entirely.
        if (text.isNullOrEmpty()) {
            descView?.visibility = View.GONE
            return
        }
        descView?.visibility = View.VISIBLE
        descView?.text = text
        descView?.marqueeAble()
    }

    override fun initView() {
        recyclerview = findViewById(R.id.list)
        descView = findViewById(R.id.desc)
        recordView = findViewById(R.id.record)
        emptyView = findViewById(R.id.empty)
        // The progress state stays until the first list emission hides the placeholder or fills in
        // its empty content.
        emptyView?.showProgressBar()
        emptyView?.tv()?.gravity = Gravity.CENTER
    }

    internal fun delete(position: Int) {
        // The position may be stale or out of range. getOrNull then yields null and nothing is
        // deleted. Only VoiceRecord entries pass the check, and their id is sent as a string.
        val voiceRecord = items.getOrNull(position)
        if (voiceRecord is VoiceRecord) {
            recordViewModel?.delete(voiceType, voiceRecord.id.toString())
        }
    }
    /**
     * Renders the hint row as grey, full-width text with 15dp left padding.
     */
    class StringViewDelegate : ViewDelegate<String, TextView>() {
        override fun onCreateView(context: Context): TextView {
            return TextView(context).apply {
                this.setTextColor(Color.parseColor("#9F9F9F"))
                this.setPadding(15.getDp(), 8.getDp(), 0, 8.getDp())
                this.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        override fun onBindView(view: TextView, item: String) {
            view.text = item
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the caller.
        return false
    }
}
