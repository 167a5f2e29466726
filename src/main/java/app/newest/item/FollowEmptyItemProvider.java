/*
 * Binds view type 7 to the follow-empty layout by copying the entity's text into its text view.
 */
package app.newest.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class FollowEmptyItemProvider extends NewestItemProvider {

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_newest_follow_empty;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        NewestAdapter.FollowEmptyEntity entity = adapterItem.getFollowEmptyEntity();
        // Items with no follow-empty entity leave the recycled view as it was.
        if (entity == null) {
            return;
        }
        String text = entity.getText();
        // An empty or null text keeps whatever the view already shows, whether the layout's own
        // text or a value from an earlier bind.
        if (!TextUtils.isEmpty(text)) {
            helper.setText(R.id.newest_follow_empty_item_tv_empty, text);
        }
    }
}
