/*
 * Supplies the pages of a gift picker: page count and titles follow the categories in
 * mGiftBox.mItems, and each page is a freshly inflated grid of that category's gifts.
 * instantiateItem pairs a RecyclerView with a GridPagerLayoutManager and a GridPagerSnapHelper so
 * the grid turns a whole page at a time, and the layout manager's page callbacks drive the page's
 * dot indicator. Gift clicks go back to the gift box through the adapter's listener. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged drops and rebuilds all pages.
 */
package qsbk.app.live.widget.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.config.AppServices;
import qsbk.app.core.widget.DotView;
import qsbk.app.live.R;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.widget.gift.helper.LiveGiftBoxUnlockAutoAnimHelper;
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager;
import qsbk.app.live.widget.gridpager.GridPagerSnapHelper;

/**
 * One page per gift category of a LiveGiftBox. Each page root is tagged with its index, which
 * LiveGiftBox uses to find the page again.
 */
public class GiftViewPagerAdapter extends PagerAdapter {
    private final LiveGiftBox mGiftBox;
    /**
     * Copied into each page's GiftBoxAdapter when the page is built; setGiftType alone leaves
     * existing pages on the old type until they are rebuilt.
     */
    private int mGiftType;

    public GiftViewPagerAdapter(LiveGiftBox giftBox, int giftType) {
        mGiftBox = giftBox;
        mGiftType = giftType;
    }

    public void setGiftType(int giftType) {
        mGiftType = giftType;
    }

    @Override
    public int getCount() {
        return mGiftBox.mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the category list gives an empty title instead of an index error.
        return position < mGiftBox.mItems.size() ? mGiftBox.mItems.get(position).name : "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on every notifyDataSetChanged.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.live_gift_box_item, container, false);
        root.setTag(position);
        DotView dotView = root.findViewById(R.id.dot_view);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        // 2 rows by 4 columns, with orientation 1 meaning horizontal, so each grid page holds 8
        // gifts; 19 gifts, for example, give 3 pages and 3 dots.
        GridPagerLayoutManager layoutManager = new GridPagerLayoutManager(2, 4, 1);
        layoutManager.setOnPageChangeListener(new GridPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                // The layout manager calls these from inside its layout and scroll passes, so the
                // dot changes are posted to run after that pass.
                dotView.post(() -> dotView.setDotCount(pageSize));
            }

            @Override
            public void onPageSelect(int pageIndex) {
                dotView.post(() -> dotView.setSelectedDot(pageIndex));
            }
        });
        GiftBoxAdapter adapter = new GiftBoxAdapter(container.getContext(), mGiftBox.getGiftList(position));
        adapter.setGiftType(mGiftType);
        adapter.setOnGiftItemClickListener(mGiftBox);
        adapter.attachRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        AppServices.weakenRecyclerViewAnimations(recyclerView);
        // Attached after the layout manager and adapter are set, because the snap helper works
        // through the GridPagerLayoutManager it finds on this RecyclerView.
        new GridPagerSnapHelper().attachToRecyclerView(recyclerView);
        LiveGiftBoxUnlockAutoAnimHelper.of(mGiftBox, recyclerView, position);
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // With POSITION_NONE, every page comes through here on a data change before being
        // instantiated again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
