/*
 * Configures the shared live list for audio rooms with its own title, tab index "audiolist",
 * layout, list endpoint, empty placeholder and stat origin.
 */
package qsbk.app.remix.ui.live;

import analytics2.StatHelper;

import qsbk.app.remix.R;

public class AudioListFragment extends LiveListFragment {
    @Override
    public String getTitle() {
        return getString(R.string.action_audio);
    }

    @Override
    public String getTabIndex() {
        return "audiolist";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_list;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/v1/audio/stream/list";
    }

    @Override
    public void setEmptyContent() {
        // The placeholder has no button (empty text, null listener), and swipe refresh stays
        // enabled so the user can pull to retry.
        mEmptyPlaceholderView.setEmptyContent(false, R.drawable.has_no_audio,
                getString(R.string.no_audio_list_data), 0, "", null);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void forceRefreshIfNeed() {
        superForceRefreshIfNeed();
        // The visit event is logged only on show calls, after the refresh logic has run.
        if (isVisibleToUser()) {
            StatHelper.onEvent("mobile_social_page_visit");
        }
    }

    @Override
    public String getStatLiveOrigin(int spanCount) {
        // Returns the same origin label whatever the span count.
        return "\u4ea4\u53cb\u9875";
    }
}
