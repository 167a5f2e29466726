/*
 * Binds mine items into grid cells. Each cell gets a gold or silver placeholder, then the item's
 * own image, or a fallback icon from the UI config, or an empty Uri. It also gets a background
 * from the config, and taps are forwarded to the listener only for items whose g is at or below 0.
 * mGoldMine and config are read on each bind, so changing them affects only cells bound
 * afterwards.
 */
package qsbk.app.live.widget.game.mining;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.core.ext.ImageLoaderKt;
import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class MiningGameAdapter extends BaseRecyclerViewAdapter<MiningConfig.MineItem> {
    private AdapterView.OnItemClickListener mListener;

    public MiningGameAdapter(Context context, List<MiningConfig.MineItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.live_game_mining_item;
    }

    private boolean mGoldMine;

    public void setMineType(boolean goldMine) {
        mGoldMine = goldMine;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public MiningUIConfig config;

    @Override
    public void updateData(int type, ViewHolder holder, final int position, final MiningConfig.MineItem data) {
        SimpleDraweeView spade = holder.getView(R.id.image);
        GenericDraweeHierarchy hierarchy = spade.getHierarchy();
        hierarchy.setPlaceholderImage(mGoldMine ? R.drawable.live_game_mining_mine_gold : R.drawable.live_game_mining_mine_silver);
        // Order of choice: the item image URL if present, then the config's gold or silver icon if
        // the config is valid, else an empty Uri.
        if (data != null && data.gi != null && !data.gi.isEmpty()) {
            spade.setImageURI(data.gi);
        } else {
            if (config != null && config.isValid()) {
                ImageLoaderKt.load(spade, mGoldMine ? config.goldIcon() : config.silverIcon());
            } else {
                ImageLoaderKt.load(spade, Uri.EMPTY);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Forwards the tap with a null parent, the cell position and the item id as the id
                // argument. Items with a positive g ignore taps.
                if (mListener != null && data.g <= 0) {
                    mListener.onItemClick(null, v, position, data.i);
                }
            }
        });
        SimpleDraweeView bg = holder.getView(R.id.image_bg);
        if (config != null && config.isValid()) {
            ImageLoaderKt.load(bg, config.getBox_bg_pic());
        }
    }
}
