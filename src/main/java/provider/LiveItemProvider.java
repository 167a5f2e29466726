package provider;

import qsbk.app.live.ui.list.LiveListAdapter;

/**
 * A live room card as the single item type of the live tab lists (LiveListAdapter.TYPE_LIVE).
 */
public class LiveItemProvider extends LiveVideoItemProvider {

    @Override
    public int viewType() {
        return LiveListAdapter.TYPE_LIVE;
    }
}
