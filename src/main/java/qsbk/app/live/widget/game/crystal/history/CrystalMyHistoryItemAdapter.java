/*
 * Binds each CrystalHistory record to a list row showing its gift image and an x-prefixed gift
 * count, with the base adapter supplying the row layout and calling updateData per position.
 */
package qsbk.app.live.widget.game.crystal.history;

import android.content.Context;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

public class CrystalMyHistoryItemAdapter extends BaseRecyclerViewAdapter<CrystalHistory>
{
    // 构造
    public CrystalMyHistoryItemAdapter(Context ctx, List<CrystalHistory> data)
    {
        super(ctx, data);
    }

    // 布局
    @Override
    public int getLayoutId(int viewType)
    {
        return R.layout.live_game_crystal_my_history_item;
    }

    // 数据
    @Override
    public void updateData(int viewType, ViewHolder holder, int position, final CrystalHistory itemData)
    {
        holder.setImageURI(R.id.iv_gift, itemData.getGiftImageUrl());
        // %s prints the count as it is, so a giftCount of 3 shows as x3.
        holder.setText(R.id.tv_count, String.format("x%s", itemData.giftCount));
    }
}
