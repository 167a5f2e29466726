/*
 * Fragment whose layout id is 0 and whose view and data setup do nothing.
 */
package qsbk.app.live.ui.bag;

import qsbk.app.core.ui.base.BaseFragment;

@Deprecated
public class MarketFragment extends BaseFragment {
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}
}
