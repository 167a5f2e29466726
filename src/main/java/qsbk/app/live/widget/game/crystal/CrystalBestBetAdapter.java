/*
 * Binds one row of the best-bet ranking list. Each row shows the rank, the user's avatar and name,
 * the bet count and a gift picture. The avatar and gift URLs are built by expanding each item's
 * template with its stored value before they are handed to the image views.
 */
package qsbk.app.live.widget.game.crystal;

import android.content.Context;

import java.util.List;

import app.config.ConfigManager;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameCrystalBestBetMessageContent;

public class CrystalBestBetAdapter extends BaseRecyclerViewAdapter<LiveGameCrystalBestBetMessageContent.LiveGameCrystalBestBetItem> {

    public CrystalBestBetAdapter(Context context, List<LiveGameCrystalBestBetMessageContent.LiveGameCrystalBestBetItem> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.live_game_crystal_best_bet_item;
    }

    @Override
    public void updateData(int position, ViewHolder holder, int realPosition, LiveGameCrystalBestBetMessageContent.LiveGameCrystalBestBetItem liveGameCrystalBestBetItem) {
        // The template expansion is kept local, so a later bind of the item expands the original
        // avatar and gift URLs again.
        String avatar = ConfigManager.templateReplace(liveGameCrystalBestBetItem.user.template, liveGameCrystalBestBetItem.user.avatar);
        String pic = ConfigManager.templateReplace(liveGameCrystalBestBetItem.picTemplate, liveGameCrystalBestBetItem.pic);
        // Rank and count are ints, so they are turned into strings before they are set as text.
        holder.setText(R.id.tv_rank, String.valueOf(liveGameCrystalBestBetItem.rank));
        holder.setImageURI(R.id.iv_avatar, avatar);
        // The double-card flag shows only when doubleCard is exactly 1; 0, or any other value,
        // hides it.
        holder.setVisible(R.id.iv_flag, liveGameCrystalBestBetItem.doubleCard == 1);
        holder.setText(R.id.tv_name, liveGameCrystalBestBetItem.user.name);
        holder.setText(R.id.tv_count, String.valueOf(liveGameCrystalBestBetItem.count));
        holder.setImageURI(R.id.iv_gift, pic);
    }
}
