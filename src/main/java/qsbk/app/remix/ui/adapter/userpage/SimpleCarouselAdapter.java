/*
 * Feeds a carousel pager with gallery images. updateItems replaces the backing list and the
 * listener, instantiateRealItem inflates one banner page per image and loads its URL into a drawee
 * view, and destroyItem removes that page view again. Taps on a page are reported to the stored
 * item-click listener with the page position.
 */
package qsbk.app.remix.ui.adapter.userpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.widget.carousel.CarouselPagerAdapter;
import qsbk.app.core.widget.carousel.CarouselViewPager;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class SimpleCarouselAdapter extends CarouselPagerAdapter<CarouselViewPager> {

    /**
     * Owned by the adapter; getImages returns this same instance, not a copy.
     */
    private final List<Gallery> mImages = new ArrayList<>();
    private AdapterView.OnItemClickListener clickListener;

    public SimpleCarouselAdapter(CarouselViewPager carouselViewPager) {
        super(carouselViewPager);
    }

    public void updateItems(List<Gallery> images, AdapterView.OnItemClickListener itemClickListener) {
        if (!mImages.isEmpty()) {
            mImages.clear();
        }
        mImages.addAll(images);
        notifyDataSetChanged();
        clickListener = itemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getRealDataCount() {
        return mImages != null ? mImages.size() : 0;
    }

    @Override
    public Object instantiateRealItem(final ViewGroup container, final int position) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.core_banner_view, null);
        // The -1 values are MATCH_PARENT for width and height, so each page fills the pager.
        container.addView(rootView, -1, -1);
        SimpleDraweeView simpleDraweeView = rootView.findViewById(R.id.image);
        simpleDraweeView.setImageURI(mImages.get(position).galleryUrl);
        rootView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The position is captured when the page is built, so a page made before updateItems
            // shrank the list could hold a position past the end; such a tap is ignored.
            if (position >= mImages.size()) return;
            if (clickListener != null) {
                clickListener.onItemClick(null, v, position, 0);
            }
        });
        return rootView;
    }

    public List<Gallery> getImages() {
        return mImages;
    }
}
