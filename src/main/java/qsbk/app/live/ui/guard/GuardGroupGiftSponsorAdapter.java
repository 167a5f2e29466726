/*
 * Binds a list of User objects to recycler rows built from the sponsor item layout. Each row only
 * loads the user's avatar address into its image view, with no click handling and no other fields
 * bound.
 */
package qsbk.app.live.ui.guard;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.live.R;

public class GuardGroupGiftSponsorAdapter extends BaseRecyclerViewAdapter<User> {

    public GuardGroupGiftSponsorAdapter(Context context, List<User> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_guard_group_gift_sponsor_item;
    }

    @Override
    public void updateData(int position, ViewHolder viewHolder, int viewType, User user) {
        SimpleDraweeView giftUser = (SimpleDraweeView) viewHolder.getView(R.id.iv_image);
        giftUser.setImageURI(user.getAvatar());
    }
}
