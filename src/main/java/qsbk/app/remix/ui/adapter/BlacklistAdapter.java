/*
 * Shows blocked users as list rows, each with an avatar, a name, a level label and a delete
 * button. Tapping the delete button sends a user who is not logged in to the login screen.
 * Otherwise it hands the user to the hosting BlacklistActivity for removal. Tapping anywhere else
 * on the row opens that user's page. The adapter draws straight from the list it was given, so the
 * caller must notify it after changing that list.
 */
package qsbk.app.remix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.user.BlacklistActivity;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AppNavigator;

public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied; a null list yields zero rows.
     */
    private final List<User> mItems;

    public BlacklistAdapter(Context context, List<User> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so mItems is not null here.
        final User user = mItems.get(position);
        holder.ivAvatar.setImageURI(user.headUrl);
        holder.tvName.setText(user.name);
        LevelTextHelper.setLevelText(holder.tvUserLv,user.level);
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Both branches cast mContext to Activity, so the adapter must be built with an
                // Activity context.
                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin((Activity) mContext);
                } else {
                    // When the context is not a BlacklistActivity, a logged-in tap on delete does
                    // nothing.
                    if(mContext instanceof BlacklistActivity) {
                        ((BlacklistActivity) mContext).deleteUserFormBlacklist(user);
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The user captured at bind time is opened, so a row rebound to another user gets
                // a new listener.
                AppNavigator.toUserPage((Activity) mContext, user, 1007);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_blacklist, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar;
        public TextView tvName;
        public TextView tvDelete;
        public TextView tvUserLv;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvName = view.findViewById(R.id.tv_name);
            tvUserLv = view.findViewById(R.id.tv_level);
            tvDelete = view.findViewById(R.id.tv_delete);
        }
    }
}
