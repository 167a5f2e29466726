/*
 * Describes a pager title that reports the edges of its content through four getters and
 * redeclares the selection and scroll-progress callbacks inherited from PagerTitleStateListener.
 */
package app.navigator;

/**
 * 带尺寸并支持接收状态改变回调的标题
 */
public interface MeasurablePagerTitle extends PagerTitleStateListener {
	
	int getContentLeft();
	int getContentTop();
	int getContentRight();
	int getContentBottom();

	@Override
	void onSelected(int index, int totalCount);

	@Override
	void onDeselected(int index, int totalCount);

	@Override
	void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

	@Override
	void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
