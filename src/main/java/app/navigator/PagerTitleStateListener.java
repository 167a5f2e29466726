package app.navigator;

/**
 * Callbacks for a single title; index is that title's position and totalCount is the number of
 * titles.
 */
public interface PagerTitleStateListener {
	/**
	 * 选中时的回调
	 * 
	 * @param index
	 *            索引
	 * @param totalCount
	 *            总数
	 */
	void onSelected(int index, int totalCount);

	/**
	 * 取消选中时的回调
	 * 
	 * @param index
	 *            索引
	 * @param totalCount
	 *            总数
	 */
	void onDeselected(int index, int totalCount);

	/**
	 * 离开时的回调
	 * 
	 * @param index
	 *            离开者的索引
	 * @param totalCount
	 *            总数
	 * @param leavePercent
	 *            离开的百分比
	 * @param leftToRight
	 *            是否从左到右离开
	 */
	void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

	/**
	 * 进入时的回调
	 * 
	 * @param index
	 *            进入者的索引
	 * @param totalCount
	 *            总数
	 * @param enterPercent
	 *            进入的百分比
	 * @param leftToRight
	 *            是否从左到右进入
	 */
	void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
