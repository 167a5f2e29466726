package qsbk.app.core.widget.carousel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter for a carousel: with cycle swipe on and more than one item it repeats the real
 * items many times over, so the pager can keep moving forward; position % real count is the item.
 */
public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {
    private static final int CYCLE_REPEAT = 1000;
    protected final V mViewPager;

    public CarouselPagerAdapter(V viewPager) {
        mViewPager = viewPager;
    }

    public abstract int getRealDataCount();

    /** Creates, adds to container and returns the view of real item position. */
    public abstract Object instantiateRealItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        int count = getRealDataCount();
        return count > 1 && mViewPager.isEnableCycleSwipe() ? count * CYCLE_REPEAT : count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateRealItem(container, position % getRealDataCount());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Views are recreated on every data change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
