package qsbk.app.core.widget.magicindicator.abs;

/** What a MagicIndicator shows: it receives the pager's scroll callbacks. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
