/*
 * Shows the gifts won in a crystal result as rows of image and count. When a double card was used,
 * each count animates from its value to twice that value; otherwise the count is printed once.
 */
package qsbk.app.live.widget.game.crystal.result;

import android.content.Context;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameCrystalResultMessageContent;
import qsbk.app.live.widget.NumberAnimTextView;

public class CrystalResultAdapter extends BaseRecyclerViewAdapter<LiveGameCrystalResultMessageContent.LiveGameCrystalGift>
{
    // 翻倍标识
    private final boolean mHasDoubleCard;

    // 礼物
    public CrystalResultAdapter(Context ctx, List<LiveGameCrystalResultMessageContent.LiveGameCrystalGift> data, boolean hasDoubleCard)
    {
        super(ctx, data);
        // Fixed at construction, so every row in this adapter uses the same display mode.
        mHasDoubleCard = hasDoubleCard;
    }

    // 布局
    @Override
    public int getLayoutId(int viewType)
    {
        return R.layout.live_game_crystal_result_item;
    }

    // 数据
    @Override
    public void updateData(int viewType, ViewHolder holder, int position, LiveGameCrystalResultMessageContent.LiveGameCrystalGift itemData)
    {
        // 是否翻倍
        if (mHasDoubleCard)
        {
            NumberAnimTextView number = holder.getView(R.id.tv_content);
            number.setPrefixString("x");
            number.setStartDelay(120);
            number.setDuration(1380);
            // For example, a count of 3 counts up from x3 to x6 over 1380 ms after a 120 ms delay.
            number.setNumberString(String.valueOf(itemData.count), String.valueOf(itemData.count * 2));
        }
        else
        {
            holder.setText(R.id.tv_content, String.format("x%s", itemData.count));
        }

        // 设置图片
        holder.setImageURI(R.id.iv_gift, itemData.getGiftImageUrl());
    }
}
