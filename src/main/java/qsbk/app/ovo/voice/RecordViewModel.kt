/*
 * Holds the state for a voice-record screen. It fetches the user's recordings for a given type
 * into a private list, republishes that list through LiveData, and switches recordState between
 * record and list modes. Deleting edits the same list after a successful server call, and for
 * voice-label types both fetching and deleting recompute whether the record button is enabled and
 * store whether any record exists. Uploading chains a media upload into an add request and returns
 * an Observable for the caller to subscribe to. A config request sets the marquee text and picks a
 * random sample sentence, which changeSample can pick again.
 */
package qsbk.app.ovo.voice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.AccountStore
import app.config.RemixLogger
import app.core.ext.toStr
import account.UserHelper
import app.media.uploadMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.RequestBuilder
import net.ResponseParser.requestCoroutine
import net.ResponseParser.requestListCoroutine
import net.withHttp
import net.withHttpSucceed
import qsbk.app.core.im.IMProvider
import qsbk.app.core.model.HitConfig
import qsbk.app.core.net.EmptyResponse
import qsbk.app.ovo.R
import io.reactivex.rxjava3.core.Observable
import voice.VoiceRecordConfig
import java.io.File
import kotlin.random.Random

class RecordViewModel(application: Application) : AndroidViewModel(application) {

    // 录音车展示状态
    val recordState =  MutableLiveData<Int>(TYPE_LIST)

    // 录音列表
    val voiceRecords = MutableLiveData<List<VoiceRecord>>()

    // 录音配置
    val marqueeText = MutableLiveData<String>()

    // 声优相关
    val voiceLabelMarqueeLiveData = MutableLiveData<String>() // 声优提示语
    val voiceLabelSampleLiveData = MutableLiveData<Pair<String?, String?>>() // 声优示例
    val voiceLabelRecordBtnStatusLiveData = MutableLiveData<Boolean>() // 声优录音按钮

    /**
     * Shared by requestList and delete; voiceRecords is posted this same list instance, so later
     * edits here change what observers already hold.
     */
    private val records = mutableListOf<VoiceRecord>()

    /**
     * Set only when reqVoiceLabelConfig succeeds; while null, changeSample and randomSample do
     * nothing.
     */
    var mVoiceLabelConfig: VoiceLabelConfig? = null

    var hitConfig: HitConfig? = null


    // 录音列表
    fun requestList(type: Int?) {
        // If ARouter finds no IMProvider, hitConfig and the marquee keep their previous values.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IMProvider::class.java)?.let {
            hitConfig = it.hitConfig()
            marqueeText.postValue(hitConfig?.startTip)
        }

        viewModelScope.launch {
            val data = withHttp(true) {
                requestListCoroutine(
                    RequestBuilder.get(VoiceRecordConfig.getOvoVoiceListUrl(type))
                        .params("source", UserHelper.getUserOriginStr())
                        .params("source_id", UserHelper.getUserIdStr())
                        .key("objects")
                    ,VoiceRecord::class.java
                )
            }.data

            // A null result keeps the old list and posts nothing, while a non-null empty result
            // clears the list and posts it empty.
            if (data != null) {
                records.clear()
                records.addAll(data)
                voiceRecords.postValue(records)
            }
            //声优相关
            if (VoiceRecordConfig.isVoiceLabel(type)) {
                // If any record has STATUS_INREVIEW, this posts false and disables recording; with
                // no records it posts true.
                voiceLabelRecordBtnStatusLiveData.postValue(!isVoiceLabelStatusInReview())
                // The account flag is written on the IO dispatcher and is true when at least one
                // record was kept.
                withContext(Dispatchers.IO) {
                    AccountStore.setVoiceLabelRecord(records.isNotEmpty())
                }
            }
        }
    }

    /**
     * Stops at the first in-review record; an empty list returns false.
     */
    private fun isVoiceLabelStatusInReview(): Boolean {
        if(records.isEmpty()) {
          return  false
        }
        for(item in records) {
            if(item.status == VoiceRecord.STATUS_INREVIEW) {
                return true
            }
        }
        return false
    }

    // 空态
    fun hasRecords(): Boolean {
        return records.isNotEmpty()
    }

    // 去录
    fun goRecord() {
        recordState.postValue(TYPE_RECORD)
    }

    // 列表
    fun goList() {
        recordState.postValue(TYPE_LIST)
    }

    // 删除
    fun delete(type:Int?,id: String) {
        viewModelScope.launch {
            val resp = withHttp(true) {
                requestCoroutine(
                    RequestBuilder.post(VoiceRecordConfig.getOvoVoiceDelUrl(type))
                        .param("id", id)
                )
            }
            if (resp.isSuccessFul) {
                // Ids are compared as strings. If no id matches, the unchanged list is still
                // posted.
                records.removeAll { it.id.toString() == id }
                voiceRecords.postValue(records)
                if (VoiceRecordConfig.isVoiceLabel(type)) {
                    voiceLabelRecordBtnStatusLiveData.postValue(!isVoiceLabelStatusInReview())
                    AccountStore.setVoiceLabelRecord(records.isNotEmpty())
                }
            }
        }
    }

    /**
     * 上传语音
     * @param localPathFile 本地语音路径
     * @param duration 本地语音时长
     */
    fun uploadVoiceRecord(type:Int?,localPathFile: File, duration: Long): Observable<EmptyResponse>  = run {
        RemixLogger.d("VoiceRecord", "uploadVoiceRecord start, localPath=$localPathFile, duration=$duration")
        // concatMap sends the add request with the key the upload emits. Duration is divided by
        // 1000 with truncation, so 2500 is sent as "2".
        uploadMedia(localPathFile.absolutePath, 3)
            .toObservable()
            .concatMap { fileKey ->
                RequestBuilder.post(VoiceRecordConfig.getOvoVoiceAddUrl(type))
                    .param("voice_key", fileKey.key)
                    .param("duration", (duration / 1000).toString())
                    .request(EmptyResponse::class.java)
            }
    }

    private fun randomSample(): String? {
        mVoiceLabelConfig?.run {
            sentences.contents?.run {
                // This check is needed because Random.nextInt throws for a bound of zero.
                if (isEmpty()) {
                    return null
                }
                // For three sentences the index is 0, 1 or 2.
                val index = Random.nextInt(size)
                return get(index)
            }
        }
        return null
    }

    fun changeSample() {
        mVoiceLabelConfig?.run {
            // Setting value rather than posting it means this must run on the main thread. The
            // title stays the same and only the sentence changes.
            voiceLabelSampleLiveData.value = sentences.title to randomSample()
        }
    }

    //拉取声优配置数据
    fun reqVoiceLabelConfig() {
        // The default title shows at once and is replaced by start_tips only if the request
        // succeeds.
        voiceLabelMarqueeLiveData.value = R.string.voice_record_label_title_default.toStr()
        viewModelScope.launch {
            val config = withHttpSucceed(true) {
                requestCoroutine(
                    RequestBuilder.get("https://live.example/im/voice_label/conf")
                        .key("my_voice_label_conf"),
                    VoiceLabelConfig::class.java)
            }
            // A failed request gives null here, which keeps the default marquee and leaves
            // mVoiceLabelConfig unchanged.
            config?.run {
                mVoiceLabelConfig = this
                voiceLabelMarqueeLiveData.value = start_tips
                voiceLabelSampleLiveData.value = sentences.title to randomSample()
            }
        }
    }

    /**
     * These are the values recordState takes, and it starts at TYPE_LIST.
     */
    companion object {
        const val TYPE_NONE = 0// 未知
        const val TYPE_RECORD = 1// 录音
        const val TYPE_LIST = 2// 列表
    }
}
