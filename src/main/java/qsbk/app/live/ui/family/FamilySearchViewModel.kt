/*
 * Runs a family search and publishes the outcome as MVI state plus one-shot effects, with process
 * turning incoming events into stored input, effects or fetch calls. inputText holds the latest
 * trimmed typed text, and lastSearchKey holds the last key a fetch actually sent. So ResetEffect
 * searches what was typed, while RefreshEffect repeats the previous request.
 */
package qsbk.app.live.ui.family

import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import app.family.FamilyEffect
import app.family.FamilySearchViewState
import app.family.FetchStatus
import app.family.ViewEvent
import kotlinx.coroutines.launch
import net.RequestBuilder
import net.requestCoroutine
import net.withHttp
import qsbk.app.core.mvi.MviViewModel
import qsbk.app.live.model.FamilyRankData
import app.config.AppServices.fromJson

class FamilySearchViewModel : MviViewModel<FamilySearchViewState, ViewEvent, FamilyEffect>() {

    init {
        // Starts with an empty list and Success status, so no loading or failure is reported
        // before any search runs.
        viewState = FamilySearchViewState(FetchStatus.Success, emptyList())
    }

    // 键盘的状态
    var keyboardShowing = false
    /**
     * Set only after a key passes the empty check, so a RefreshEffect before the first real search
     * takes the empty-key branch and toasts.
     */
    private var lastSearchKey: String = ""
    private var inputText: String = ""

    private fun fetch(key: String) {
        if (key.isEmpty()) {
            viewState = viewState.copy(fetchStatus = FetchStatus.Failed)
            viewEffect = ViewEvent.ShowToastEvent("搜索内容不能为空")
            return
        }
        viewModelScope.launch {
            lastSearchKey = key
            viewState = viewState.copy(fetchStatus = FetchStatus.Loading)
            val result = withHttp(false) {
                RequestBuilder.get("https://live.example/family/search")
                    .param("q", key)
                    .requestCoroutine()
            }
            val data = result.data
            val t = data?.optJSONObject("t")
            // The status follows result.isSuccessFul, but the list is parsed from the data either
            // way, and a null parse result falls back to an empty list. Each item's avatarTemplate
            // is looked up in t, and its $ is replaced by the crest url: template a/$.png with
            // crestUrl c1 gives a/c1.png, which overwrites crestUrl. When t is null, crest urls
            // stay unchanged.
            viewState = viewState.copy(
                fetchStatus = if (result.isSuccessFul) FetchStatus.Idle else FetchStatus.Failed,
                list = fromJson(
                    data?.optString("f"),
                    object : TypeToken<List<FamilyRankData>>() {}
                )?.onEach {
                    // fill the crest url into the avatar template of the family
                    t?.optString(it.avatarTemplate)?.replace("$", it.crestUrl)?.apply { it.crestUrl = this }
                } ?: emptyList()
            )
            if (!result.isSuccessFul) {
                viewEffect = ViewEvent.ShowToastEvent(result.errMsg)
            }
        }
    }

    /**
     * super.process runs first, then at most one branch applies; events not listed change nothing
     * here.
     */
    override fun process(viewEvent: FamilyEffect) {
        super.process(viewEvent)
        when {
            viewEvent == FamilyEffect.ClearEffect -> viewState = viewState.copy(fetchStatus = FetchStatus.Failed)

            viewEvent is FamilyEffect.ShowTextEffect -> inputText = viewEvent.text.trim()
            viewEvent is FamilyEffect.ShowFamilyEffect -> viewEffect = ViewEvent.ShowFamilyDetailEvent(viewEvent.family)

            viewEvent == FamilyEffect.DismissEffect -> viewEffect = ViewEvent.CloseEvent
            viewEvent == FamilyEffect.ResetEffect -> fetch(inputText)
            viewEvent == FamilyEffect.RefreshEffect -> fetch(lastSearchKey)
        }
    }
}
