/*
 * Audio-room list tab; gives the shared list fragment its "audiolist" tab index and request
 * endpoint.
 */
package qsbk.app.live.ui.list;

public class LiveAudioListFragment extends LiveListFragment {

    @Override
    public String getTabIndex() {
        return "audiolist";
    }

    @Override
    public String getLiveRequestUrl() {
        return "https://api.example/v1/live/stream/qb/audio/list";
    }
}
