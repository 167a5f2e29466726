/*
 * Lists the bet amounts as selectable options and keeps track of one selected index. Tapping an
 * option selects it, and the caller reads the choice back through getSelectedBetOption.
 */
package qsbk.app.live.widget.game.crystal;

import android.content.Context;
import android.view.View;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

public class CrystalBetOptionAdapter extends BaseRecyclerViewAdapter<Integer> {

    /**
     * Index into the data list, not a bet value; it starts at 0, so the first option is
     * preselected.
     */
    private int mSelected = 0;

    public CrystalBetOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_game_crystal_bet_option;
    }

    public Integer getSelectedBetOption() {
        // An index outside the list, such as 0 on an empty list, returns null. With data [10, 100,
        // 1000] and index 2, it returns 1000.
        if (mSelected >= 0 && mSelected < getData().size()) {
            return getData().get(mSelected);
        }
        return null;
    }

    @Override
    public void updateData(int viewType, BaseRecyclerViewAdapter.ViewHolder holder, int position, Integer item) {
        int ids = R.id.tv_content;
        holder.setText(ids, item.toString());
        holder.setSelected(ids, mSelected == position);
        // The click stores the position captured at bind time; refreshing the whole list clears
        // the highlight on the previously selected option.
        holder.itemView.setOnClickListener(v -> {
            mSelected = position;
            notifyDataSetChanged();
        });
    }
}
