package qsbk.app.live.ui.list;

/**
 * New tab; "newlist" tags refreshes and is passed when opening rooms.
 */
public class LiveNewListFragment extends LiveListFragment {

    @Override
    public String getTabIndex() {
        return "newlist";
    }

    @Override
    public String getLiveRequestUrl() {
        return "https://api.example/v1/live/stream/qb/new/list";
    }
}
