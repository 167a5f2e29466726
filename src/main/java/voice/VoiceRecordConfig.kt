/*
 * Maps a voice type to the settings of the voice recording screen: string and drawable resource
 * ids, colors, duration limits, titles and endpoints. Every lookup only tests whether voiceType
 * equals OvoVoiceData.TYPE_OVO, so null, TYPE_USER_PAGE or any other value gets the second branch.
 * The methods share no state and can be called in any order.
 */
package voice

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import qsbk.app.core.widget.textview.SimpleShapeTextView
import qsbk.app.ovo.R
import app.config.AppServices

class VoiceRecordConfig {

    companion object {

        /**
         * Declared for callers; no method in this class reads it.
         */
        const val PARAM_VOICE_LABEL = "voice_label"

        fun getPlaceholderContent(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return R.string.record_u_voice_label
            }
            return R.string.record_u_voice
        }

        // 语音签名最长有效时间(s)
        fun getMaxVoiceThreshold(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return 30
            }
            return 10
        }

        // 语音签名最短有效时间(ms)
        fun getMinVoiceThreshold(voiceType: Int?): Long {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return 3000
            }
            return 1000
        }

        // 语音添加接口
        fun getOvoVoiceAddUrl(voiceType: Int?): String {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return "https://api.example/im/voice_label/add"
            }
            return "https://api.example/im/voice_hit_on/add"
        }

        // 语音删除接口
        fun getOvoVoiceDelUrl(voiceType: Int?): String {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return "https://api.example/im/voice_label/del"
            }
            return "https://api.example/im/voice_hit_on/del"
        }

        // 语音列表加载接口
        fun getOvoVoiceListUrl(voiceType: Int?): String {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return "https://api.example/im/voice_label/list"
            }
            return "https://api.example/im/voice_hit_on/list"
        }

        // 录音标题颜色
        @ColorInt
        fun getVoiceBgColor(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return Color.parseColor("#DC4FFF")
            }
            return Color.parseColor("#3EDA63")
        }

        // 语音标题
        fun getTitle(voiceType: Int?): String {
            // The title text is written here directly instead of coming from string resources.
            return if (voiceType == OvoVoiceData.TYPE_OVO) "语音签名" else "我的搭讪语音"
        }

        // 录音开始按钮背景
        fun getVoiceRecordStartSelector(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return R.drawable.record_voice_label_selector
            }
            return R.drawable.record_voice_selector
        }

        // 录音确认按钮背景
        fun getVoiceRecordConfirmBg(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return R.drawable.ic_btn_voice_record_label_confirm
            }
            return R.drawable.ic_btn_voice_record_confirm
        }

        // 录音播放按钮背景
        fun getVoiceRecordPlayBg(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return R.drawable.ic_btn_voice_record_play_label
            }
            return R.drawable.ic_btn_voice_record_play
        }

        // 录音完成气泡背景
        fun getVoiceRecordCompletedBg(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return R.drawable.icon_voice_label_pop_bg
            }
            return R.drawable.icon_voice_pop_bg
        }

        // 录音滚动提示
        fun getVoiceRecordProgressHint(voiceType: Int?): String {
            // Resolves the text through AppServices.getString at call time, so it returns a
            // String, not a resource id.
            return if (voiceType == OvoVoiceData.TYPE_OVO) AppServices.getString(R.string.voice_record_label_progress_hint)
            else AppServices.getString(R.string.voice_record_progress_hint)
        }

        // 录音滚动背景
        fun getVoiceRecordProgressBg(voiceType: Int?): Int {
            if (voiceType == OvoVoiceData.TYPE_OVO) {
                return R.drawable.live_ovo_bg_voice_record_label
            }
            return R.drawable.live_ovo_bg_voice_record
        }
        // 是否是语音签名
        fun isVoiceLabel(voiceType: Int?): Boolean {
            // This is the same test every other method here uses, so it is true only for TYPE_OVO.
            return voiceType == OvoVoiceData.TYPE_OVO
        }

        /**
         * A null recordButton turns every step into a no-op through safe calls. enable defaults to
         * true, so callers restoring the normal look can leave it out.
         */
        fun setRecordBtnStatus(voiceType: Int?, recordButton: SimpleShapeTextView?, enable: Boolean = true) {
            recordButton?.isEnabled = enable
            // A disabled button gets one flat color whatever its type; only enabled buttons get
            // type-specific styling.
            if (enable.not()) {
                recordButton?.setSolidColor(Color.parseColor("#DADADA"))
            } else {
                if (voiceType == OvoVoiceData.TYPE_OVO) {
                    // The enabled OVO button uses a two-color gradient instead of a solid fill,
                    // with its angle passed as the RIGHT_LEFT orientation's ordinal.
                    recordButton?.setColors(Color.parseColor("#B04BFF"), Color.parseColor("#EB51FF"))
                    recordButton?.setColorsAngle(GradientDrawable.Orientation.RIGHT_LEFT.ordinal)
                } else {
                    recordButton?.setSolidColor(Color.parseColor("#3EDA63"))
                }
            }
        }
    }
}
