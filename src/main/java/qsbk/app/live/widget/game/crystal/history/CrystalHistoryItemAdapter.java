/*
 * Binds one gift cell in a history grid, showing only the gift's image.
 */
package qsbk.app.live.widget.game.crystal.history;

import android.content.Context;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

public class CrystalHistoryItemAdapter extends BaseRecyclerViewAdapter<CrystalHistory> {

    public CrystalHistoryItemAdapter(Context context, List<CrystalHistory> data) {
        super(context, data);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_game_crystal_history_item;
    }

    @Override
    public void updateData(int position, ViewHolder holder, int realPosition, CrystalHistory data) {
        // The URL is built from the gift's template on each bind; the layout's other views are not
        // set here.
        holder.setImageURI(R.id.iv_gift, data.getGiftImageUrl());
    }
}
