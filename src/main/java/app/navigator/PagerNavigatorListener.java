/*
 * Receives page scroll, selection and scroll-state events, plus a list of PositionData through
 * onPositionDataProvide.
 */
package app.navigator;

import java.util.List;

import app.indicator.PositionData;

public interface PagerNavigatorListener {

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	void onPageSelected(int position);
	void onPageScrollStateChanged(int state);
	void onPositionDataProvide(List<PositionData> dataList);
}
