/*
 * One-on-one list tab built on OvoWithIMFragment. It shows or hides a charm-rank button and binds
 * that button to open the rank page.
 */
package qsbk.app.remix.ui.live;

import android.view.View;

import account.UserHelper;

import app.config.CharSequenceUtils;
import app.config.DeviceInfo;

import qsbk.app.ovo.OvoHelper;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class OvoListTabFragment extends OvoWithIMFragment {

    public static OvoListTabFragment newInstance() {
        return new OvoListTabFragment();
    }

    /**
     * The button is wanted only for anchors, and never on the "dev" or "remix" channels. A click
     * handler is bound only when the button is wanted. Both initView() and a visible refresh call
     * this, so an anchor status that changes is picked up again.
     */
    private void updateRank() {
        boolean show = OvoHelper.isAnchor();
        if (show && CharSequenceUtils.equals(DeviceInfo.getChannel(), "dev", "remix")) {
            show = false;
        }
        setGone(R.id.ovo_list_tab_frag_sdv_ovo_rank, show);
        if (show) {
            bindClick(R.id.ovo_list_tab_frag_sdv_ovo_rank, view -> {
                ClickTracker.onClick(view);
                UserHelper.get().toCharmRank(getActivity());
            });
        }
    }

    @Override
    public void forceRefreshIfNeed() {
        super.forceRefreshIfNeed();
        if (isVisibleToUser()) {
            updateRank();
        }
    }

    @Override
    public void initView() {
        super.initView();
        updateRank();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ovo_list_tab;
    }
}
