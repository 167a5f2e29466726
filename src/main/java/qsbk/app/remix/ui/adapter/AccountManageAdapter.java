/*
 * Binds saved login accounts into list rows, showing each account's name, avatar and a mark for
 * the account that is logged in now. An editing flag, flipped or set from outside, decides whether
 * every row shows its edit control. Taps on the edit control and the delete button go to the base
 * adapter's child click handling. Sliding a row swaps the current-account mark for the delete
 * button.
 */
package qsbk.app.remix.ui.adapter;

import android.content.Context;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.widget.SlideItemLayout;

import app.config.CollectionUtils;
import app.live.starter.AccountManager;
import app.page.LoginData;

public class AccountManageAdapter extends BaseRecyclerViewAdapter<LoginData> {

    /**
     * Read only when a row is bound, and nothing here refreshes the list, so the caller must
     * rebind rows after changing it.
     */
    private boolean mEditing = false;

    public AccountManageAdapter(Context context) {
        super(context);
    }

    public boolean isEditing() {
        return mEditing;
    }

    public void reverseEditing() {
        this.mEditing = !mEditing;
    }

    public void setEditing(boolean editing) {
        this.mEditing = editing;
    }

    @Override
    public void updateData(int viewType, ViewHolder holder, int position, LoginData entity) {
        // The entity argument is ignored; the entry is looked up again in mData by position, and a
        // missing entry or one without a user leaves the recycled row as it was bound before.
        entity = CollectionUtils.get(mData, position);
        if (entity == null) {
            return;
        }
        User user = entity.user;
        if (user == null) {
            return;
        }

        // The delete button is reset on every bind so a recycled row does not keep a delete button
        // revealed by an earlier slide.
        holder.setText(R.id.name, user.name)
                .setImageURI(R.id.avatar, entity.user.headUrl)
                .setGone(R.id.iv_cur, AccountManager.getInstance().isCurrentLoginUser(entity))
                .setGone(R.id.view_edit, mEditing)
                .addOnClickListener(R.id.view_edit)
                .setGone(R.id.tv_delete, false)
                .addOnClickListener(R.id.tv_delete);
        // A new listener replaces the old one on each bind, so it always acts on this holder's
        // current row.
        SlideItemLayout slideItemLayout = holder.getView(R.id.slide_item_layout);
        // Sliding the item hides the current-account mark and reveals the delete button
        slideItemLayout.setOnSlideItemListener(() -> {
            holder.setGone(R.id.iv_cur, false)
                    .setGone(R.id.tv_delete, true);
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_account_manage;
    }
}
