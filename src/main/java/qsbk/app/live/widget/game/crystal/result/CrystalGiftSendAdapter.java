/*
 * Fills a horizontal row of gifts offered on the crystal result screen and tracks which one is
 * chosen. Each row shows either a quantity or a diamond coin value, and the chosen row gets a
 * yellow border on its gift image. Tapping a row stores its position and redraws all rows; the
 * dialog reads the choice through getSelectGift.
 */
package qsbk.app.live.widget.game.crystal.result;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;

import java.util.List;

import app.config.ConfigManager;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameCrystalResultMessageContent;

public class CrystalGiftSendAdapter extends BaseRecyclerViewAdapter<LiveGameCrystalResultMessageContent.LiveGameCrystalSend>
{
    // 选中项
    private int mSelect = 0;

    // 礼物
    public CrystalGiftSendAdapter(Context ctx, List<LiveGameCrystalResultMessageContent.LiveGameCrystalSend> data)
    {
        super(ctx, data);
    }

    // 布局
    @Override
    public int getLayoutId(int viewType)
    {
        return R.layout.live_game_crystal_result_item;
    }

    // 获取选中礼物
    public LiveGameCrystalResultMessageContent.LiveGameCrystalSend getSelectGift()
    {
        // An index past the end, for example with an empty list, yields null instead of throwing.
        return mSelect < getItemCount() ? getItem(mSelect) : null;
    }

    // 数据
    @Override
    public void updateData(int viewType, ViewHolder holder, final int position, LiveGameCrystalResultMessageContent.LiveGameCrystalSend itemData)
    {
        // 按模板替换礼物图片地址
        String giftPic = ConfigManager.templateReplace(itemData.giftTemplate, itemData.giftPic);

        // 数据
        TextView tvCoin = holder.getView(R.id.tv_content);
        // A showCoin of 0 shows the quantity, such as x2, with no icon; any other value shows the
        // coin amount with a diamond icon on the left.
        if (itemData.showCoin == 0)
        {
            tvCoin.setText(String.format("x%s", itemData.count));
            tvCoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else
        {
            tvCoin.setText(String.valueOf(itemData.coin));
            tvCoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_balance_diamond, 0, 0, 0);
        }

        // 礼物图片
        holder.setImageURI(R.id.iv_gift, giftPic);
        DraweeView gift = holder.getView(R.id.iv_gift);
        RoundingParams params = ((GenericDraweeHierarchy) gift.getHierarchy()).getRoundingParams();
        // The border is applied only when the hierarchy already has rounding params, so without
        // them no selection highlight is drawn.
        if (params != null)
        {
            params.setBorderColor(mSelect == position ? Color.parseColor("#FDDB2E") : Color.TRANSPARENT);
            ((GenericDraweeHierarchy) gift.getHierarchy()).setRoundingParams(params);
        }

        // 设置当前项选中
        holder.itemView.setOnClickListener((v) -> {
            mSelect = position;
            // A full refresh is needed so the previously chosen row also loses its border.
            notifyDataSetChanged();
        });
    }

}
