/*
 * Lists the user's own rounds. Each row shows the round time, a double-card mark and a four-column
 * grid of that round's gifts. All inner grids draw on one shared view pool. A rebound row keeps
 * its inner adapter and only swaps in the new round's gift list.
 */
package qsbk.app.live.widget.game.crystal.history;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.config.DurationFormatter;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

public class CrystalMyHistoryAdapter extends BaseRecyclerViewAdapter<CrystalMyHistory> {

    private final RecyclerView.RecycledViewPool mViewPool = new RecyclerView.RecycledViewPool();

    public CrystalMyHistoryAdapter(Context context, List<CrystalMyHistory> data) {
        super(context, data);
        // Up to 17 spare views of view type 0 are kept for reuse across all inner grids.
        mViewPool.setMaxRecycledViews(0, 17);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_game_crystal_my_history;
    }

    @Override
    public void updateData(int position, ViewHolder holder, int realPosition, CrystalMyHistory data) {
        // gameTime is in seconds and a long, so the multiplication cannot overflow int: 90 becomes
        // 90000 ms.
        holder.setText(R.id.tv_time, DurationFormatter.getDateStr(data.gameTime*1000));
        // The double-card mark shows only when isDouble is exactly 1.
        holder.setVisible(R.id.iv_double_card, data.isDouble == 1);

        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
            layoutManager.setInitialPrefetchItemCount(4);
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setRecycledViewPool(mViewPool);
        }
        // The first bind of a holder creates the inner adapter; later binds reuse it and replace
        // its data with this round's gift list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new CrystalMyHistoryItemAdapter(mContext, data.list));
        } else {
            ((CrystalMyHistoryItemAdapter) recyclerView.getAdapter()).replaceData(data.list);
        }
    }
}
