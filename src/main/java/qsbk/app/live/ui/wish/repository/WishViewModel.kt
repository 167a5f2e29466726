/*
 * Loads an anchor's wish info and submits a new wish list, reporting both through LiveData.
 * getIxlaVexInfo starts a coroutine and returns a LiveData that fills in once the request
 * finishes. makeIxlaVex checks the list locally first, then posts it as JSON and reports the
 * outcome as a MakeWishResult code.
 */
package qsbk.app.live.ui.wish.repository

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import net.RequestBuilder
import net.ResponseParser
import net.withHttpSucceed
import com.google.gson.GsonBuilder
import app.config.ToastUtils2
import app.wish.MakeWishResult
import kotlinx.coroutines.launch
import qsbk.app.core.net.EmptyResponse
import qsbk.app.live.R
import qsbk.app.live.ui.wish.model.IxlaVexInfo
import qsbk.app.stream.model.IxlaVexItem

class WishViewModel(application: Application) : AndroidViewModel(application) {

    private val _wishInfoLiveData = MutableLiveData<IxlaVexInfo?>()
    private val _makeWishLiveData = MutableLiveData<MakeWishResult>()
    val makeIxlaVexLiveData: LiveData<MakeWishResult>
        get() = _makeWishLiveData

    /**
     * Every call starts a new request but returns the same LiveData, so observers see each later
     * result, and a null result replaces any earlier value.
     */
    fun getIxlaVexInfo(anchorId: Long, sourceId: Long): LiveData<IxlaVexInfo?> {
        viewModelScope.launch {
            _wishInfoLiveData.value = withHttpSucceed {
                RequestBuilder.url("https://live.streamapp.example/user/wished/gift").params(
                    mutableMapOf<String, String>().apply {
                        put("t_id", anchorId.toString())
                        put("t_s", sourceId.toString())
                    }
                ).let { ResponseParser.requestCoroutine(it, IxlaVexInfo::class.java) }
            }
        }
        return _wishInfoLiveData
    }

    fun makeIxlaVex(wishList: List<IxlaVexItem>?) {
        if (wishList.isNullOrEmpty()) {
            // 不允许的许愿
            ToastUtils2.Long(R.string.wish_add_gift_make_wish_illegal)
            _makeWishLiveData.value = MakeWishResult(code = 1)
            return
        }
        // Checking stops at the first item whose checkValid code is non-zero, so only that item
        // and its code are posted and nothing is sent.
        for (itemBean in wishList) {
            val inCode: Int = itemBean.checkValid()
            if (inCode != 0) {
                ToastUtils2.Short(itemBean.getInValidStr())
                _makeWishLiveData.value =
                    MakeWishResult(code = inCode, item = itemBean)
                return
            }
        }
        val map = mutableMapOf<String, String>().apply {
            put(
                "wish",
                GsonBuilder().setExclusionStrategies(ProgressCountExclusionStrategy()).create()
                    .toJson(wishList)
            )
        }
        viewModelScope.launch {
            val resp = withHttpSucceed {
                RequestBuilder.post("https://live.streamapp.example/user/wish/gift").params(map)
                    .let { ResponseParser.requestCoroutine(it, EmptyResponse::class.java) }
            }
            // A null response is treated as failure and posts code 4 with no toast.
            if (resp != null) {
                ToastUtils2.Long(R.string.wish_make_succeed)
                _makeWishLiveData.value = MakeWishResult(code = 0)
            } else {
                _makeWishLiveData.value = MakeWishResult(code = 4)
            }
        }
    }
}
