/*
 * Binds view type 3, a tab bar row, from an ActionItem. It sets the icon resource, the title text
 * resolved against mContext, and the visibility flags for the icon and the change indicator.
 */
package app.newest.item;

import androidx.annotation.NonNull;

import app.live.model.ActionItem;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class TabBarItemProvider extends NewestItemProvider {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_newest_tab_bar;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        ActionItem item = adapterItem.getBarItem();
        // Without a bar item, the row keeps what it showed before.
        if (item == null) {
            return;
        }
        // Both visibility flags go through setGone: the icon's comes from isIconVisible(), and the
        // change indicator's comes from the isChangeIconVisible field.
        helper.setImageResource(R.id.newest_tab_bar_item_iv_icon, item.iconResId)
                .setGone(R.id.newest_tab_bar_item_iv_icon, item.isIconVisible())
                .setText(R.id.newest_tab_bar_item_tv_title, item.getText(mContext))
                .setGone(R.id.newest_tab_bar_item_tv_change, item.isChangeIconVisible);
    }
}
