/*
 * Gives every ViewPager.OnPageChangeListener callback an empty default body, so implementers
 * override only the callbacks they need.
 */
package qsbk.app.core.ext

import androidx.viewpager.widget.ViewPager

interface DefaultOnPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {}
    override fun onPageSelected(position: Int) {}
}
