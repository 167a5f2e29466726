/*
 * Pages full-screen feed fragments, one per Video in the list, tagged with a source string. Pages
 * past the end of the list get a placeholder video, and every fragment is rebuilt when the data
 * set changes.
 */
package qsbk.app.remix.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.feed.FeedFragment;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    public List<Video> mItems;
    public String mFrom;

    public VideoPagerAdapter(FragmentManager fm, List<Video> items, String from) {
        super(fm);
        mItems = items;
        mFrom = from;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // An IllegalStateException while destroying a page is caught and printed, so paging
        // carries on.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Video item = null;
        // Positions past the end of the list fall back to Video.fake().
        if (position < mItems.size()) {
            item = mItems.get(position);
        }
        return FeedFragment.newInstance(item == null ? Video.fake() : item, position, mFrom);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild every fragment.
        return POSITION_NONE;
    }
}
