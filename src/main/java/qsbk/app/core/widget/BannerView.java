/*
 * Shows a looping carousel of banner images with a dot indicator. init inflates the container,
 * styles the dots and gives SimpleCarouselAdapter the same mBanners list this view holds.
 * handleBanner refills that list, sizes the pager, resets the dots and notifies the adapter. Page
 * changes map the pager position back to a banner index by modulo. Subclasses can swap layouts and
 * image id through the get*Id methods, and can turn off resizing through resizeViewPageHeight.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.config.ScreenUtils;

import qsbk.app.core.R;
import qsbk.app.core.model.Banner;
import qsbk.app.core.widget.carousel.CarouselPagerAdapter;
import qsbk.app.core.widget.carousel.CarouselViewPager;

public class BannerView extends FrameLayout {

    /**
     * The adapter keeps this same list instance, so it must be changed in place with clear and
     * addAll, never reassigned.
     */
    private final List<Banner> mBanners = new ArrayList<>();

    public CarouselViewPager mCarouselViewPager;

    public DotView mCarouselDotView;

    public PagerAdapter mCarouselAdapter;

    private OnItemClickListener mListener;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout must contain R.id.dot_view and R.id.carousel_view_pager, because the
        // lines below use both without null checks.
        inflate(context,getBannerContainerLayoutId(),this);

        mCarouselDotView = findViewById(R.id.dot_view);
        mCarouselDotView.setDotNormal(R.drawable.core_banner_ic_dot_normal);
        mCarouselDotView.setDotSelected(R.drawable.core_banner_ic_dot_selected);
        mCarouselDotView.setLeftMargin(ScreenUtils.dp2Px(2));
        mCarouselDotView.setDotHeight(ScreenUtils.dp2Px(4));
        mCarouselDotView.setDotWide(ScreenUtils.dp2Px(8));

        mCarouselViewPager = findViewById(R.id.carousel_view_pager);
        mCarouselAdapter = new SimpleCarouselAdapter(mCarouselViewPager, mBanners);
        mCarouselViewPager.setAdapter((SimpleCarouselAdapter) mCarouselAdapter);

        mCarouselViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mBanners.isEmpty()) {
                    // The pager position can run past the banner count, so it is wrapped. With 3
                    // banners, position 7 selects dot 1.
                    mCarouselDotView.setSelectedDot(position % mBanners.size());
                }
            }
        });
    }

    /**
     * Does nothing if the pager was not found.
     */
    public void bindRefreshView(View refreshView) {
        if (mCarouselViewPager != null) {
            mCarouselViewPager.bindRefreshView(refreshView);
        }
    }

    /**
     * These getters are override points; subclasses return their own layout and view ids.
     */
    public int getBannerContainerLayoutId() {
        return R.layout.core_banner_view_container;
    }

    public int getBannerViewLayoutId() {
        return R.layout.core_live_banner_view;
    }

    public int getBannerImageViewId() {
        return R.id.image;
    }

    public class SimpleCarouselAdapter extends CarouselPagerAdapter<CarouselViewPager> {

        private final List<Banner> mBanners;

        public SimpleCarouselAdapter(CarouselViewPager viewPager, List<Banner> banners) {
            super(viewPager);
            mBanners = banners;
        }

        @Override
        public int getRealDataCount() {
            return mBanners != null ? mBanners.size() : 0;
        }

        @Override
        public Object instantiateRealItem(ViewGroup container, int position) {
            // The page is added to the container here, and position is used directly as an index
            // into the banner list.
            View view = LayoutInflater.from(container.getContext()).inflate(getBannerViewLayoutId(), container, false);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Banner banner = mBanners.get(position);

            SimpleDraweeView image = view.findViewById(getBannerImageViewId());
            if (image != null && banner != null) {
                image.setImageURI(banner.url);
            }
            // The lambda captures this page's banner, so a click reports the banner that was
            // bound, not the current page.
            view.setOnClickListener(v -> {
                if (mListener != null && null != banner) {
                    mListener.onItemClick(v, banner);
                }
            });

            return view;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Banner banner);
    }

    public void handleBanner(List<Banner> banners) {
        // With null or empty input the list is only emptied; the dots, height and adapter are left
        // as they were.
        mBanners.clear();
        if (banners != null && !banners.isEmpty()) {
            mBanners.addAll(banners);
            List<String> urls = new ArrayList<>();
            for (Banner banner : banners) {
                urls.add(banner.redirectUrl);
            }
            if (resizeViewPageHeight()) {
                // The height is the screen width less 12dp on each side, times the first banner's
                // ratio. A 1080px screen with dp2Px(12)=36 gives 1008, and a ratio of 0.4 gives
                // 403px.
                int screenWidth = ScreenUtils.getScreenWidth() -  ScreenUtils.dp2Px(12) * 2;
                int viewPagerHeight = (int) (screenWidth * banners.get(0).ratio);
                ViewGroup.LayoutParams params = mCarouselViewPager.getLayoutParams();
                params.height = viewPagerHeight;
            }
            mCarouselDotView.setDotCount(banners.size());
            // A single banner hides the dots.
            mCarouselDotView.setVisibility(banners.size() == 1 ? View.GONE : View.VISIBLE);
            mCarouselAdapter.notifyDataSetChanged();
            // Starting at position size maps to banner 0 by modulo. With 3 banners it starts at 3,
            // which selects dot 0, leaving pages on both sides to swipe to.
            mCarouselViewPager.setCurrentItem(mBanners.size());
        }
    }

    public void setOnBannerViewItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Subclasses return false to keep the pager's layout height as it is.
     */
    public boolean resizeViewPageHeight() {
        return true;
    }
}
