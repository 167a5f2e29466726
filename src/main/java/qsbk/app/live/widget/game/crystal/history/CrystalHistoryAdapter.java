/*
 * Lists past rounds, where each outer row holds one round's gifts in a four-column grid. Every
 * row's inner grid draws on one shared view pool, so gift cells can be reused across rows.
 */
package qsbk.app.live.widget.game.crystal.history;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

/**
 * @description 开启记录
 */
public class CrystalHistoryAdapter extends BaseRecyclerViewAdapter<List<CrystalHistory>> {

    private final RecyclerView.RecycledViewPool mViewPool = new RecyclerView.RecycledViewPool();

    public CrystalHistoryAdapter(Context context, List<List<CrystalHistory>> data) {
        super(context, data);
        // The shared pool keeps up to 22 spare views of view type 0, the default type the inner
        // adapter uses.
        mViewPool.setMaxRecycledViews(0, 22);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_game_crystal_history;
    }

    @Override
    public void updateData(int viewType, ViewHolder holder, int position, List<CrystalHistory> dataList) {
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // Holders are reused between rows, so the grid setup runs only the first time a holder is
        // bound. For example, a round with 9 gifts fills rows of 4, 4 and 1.
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
            layoutManager.setInitialPrefetchItemCount(4);
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setRecycledViewPool(mViewPool); // 共用一个ViewPool
        }
        // Each bind installs a fresh inner adapter for that row's list, even when the holder is
        // reused.
        recyclerView.setAdapter(new CrystalHistoryItemAdapter(mContext, dataList));
    }
}
