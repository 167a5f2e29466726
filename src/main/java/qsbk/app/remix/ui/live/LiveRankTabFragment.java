/*
 * Rank tab that uses its own layout. After the base view setup it sets the pager's bottom margin
 * to zero and keeps its other margins.
 */
package qsbk.app.remix.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import qsbk.app.live.ui.fragment.LiveRankFragment;
import qsbk.app.remix.R;

public class LiveRankTabFragment extends LiveRankFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_rank_tab;
    }

    @Override
    public void initView() {
        super.initView();
        View pager = findViewById(R.id.pager);
        if (pager != null) {
            ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
            if (layoutParams instanceof ViewGroup.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
            }
        }
    }
}
