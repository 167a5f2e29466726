/*
 * Hot list tab; gives the shared list fragment its "livelist" tab index and request endpoint.
 */
package qsbk.app.live.ui.list;

public class LiveHotListFragment extends LiveListFragment {

    @Override
    public String getTabIndex() {
        return "livelist";
    }

    @Override
    public String getLiveRequestUrl() {
        return "https://api.example/v1/live/stream/qb/list";
    }
}
