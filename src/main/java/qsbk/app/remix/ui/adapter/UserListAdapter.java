/*
 * Lists users in item_user_list rows, where mFrom and the edit flag decide which action each row
 * shows. When mFrom equals 私聊, a row shows a message button that opens a chat. Otherwise edit mode
 * shows a follow/cancel toggle, and normal mode shows either a followed or mutual label or a
 * follow button. Follow actions go through UserFollowService, fetched from ARouter. One callback
 * flips user.isFollow and updates the view, the error callback flips it back, and the success
 * callback notifies FollowCallback and updates the app's follow cache. Tapping the row opens the
 * user's page.
 */
package qsbk.app.remix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import java.util.List;

import app.config.ToastUtils2;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.User;
import qsbk.app.live.widget.family.FamilyLevelView;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AppNavigator;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    /**
     * Cast to Activity for login and user-page navigation, so it must be an Activity.
     */
    private final Context mContext;
    private final List<User> mData;
    /**
     * Only the exact value 私聊 changes behaviour; any other value, null included, gets the follow
     * UI.
     */
    private final String mFrom;

    /**
     * Edit mode shows btnEdit on every row and, outside chat mode, swaps the follow views for the
     * follow/cancel toggle.
     */
    private boolean mEdit;
    private FollowCallback mFollowCallback;

    public interface FollowCallback {
        void call(User user);
    }

    public UserListAdapter(Context context, List<User> data, String from) {
        mContext = context;
        mData = data;
        mFrom = from;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is not reached with a null list.
        return mData != null ? mData.size() : 0;
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
        // Edit mode changes the buttons on every row, so all rows are rebound.
        notifyDataSetChanged();
    }

    public void setFollowCallback(FollowCallback callback) {
        mFollowCallback = callback;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final User user = mData.get(position);
        holder.ivAvatar.setImageURI(user.headUrl);
        holder.tvName.setText(user.name);
        LevelTextHelper.setLevelText(holder.tvUserLv, user.level, true);
        // Users whose canJump is false get neither the level text nor the family badge.
        holder.tvUserLv.setVisibility(user.canJump() ? View.VISIBLE : View.GONE);
        if (user.canJump() && !TextUtils.isEmpty(user.badge)) {
            holder.flLevel.setVisibility(View.VISIBLE);
            holder.flLevel.setLevelAndName(user.familyLevel, user.badge);
        } else {
            holder.flLevel.setVisibility(View.GONE);
        }
        // Runs before the chat check, so chat mode still shows btnEdit while edit mode is on.
        holder.btnEdit.setVisibility(mEdit ? View.VISIBLE : View.GONE);

        if (TextUtils.equals(mFrom, "私聊")) {
            holder.bindChat(mContext, user);
        } else {
            // The message button belongs only to chat mode, so recycled rows must hide it here.
            holder.btnMessage.setVisibility(View.GONE);
            if (mEdit) {
                holder.bindEdit(mContext, user, mFollowCallback);
            } else {
                if (user.isFollow()) { // 已关注
                    holder.tvFollow.setVisibility(View.GONE);
                    // The followed label is hidden on the current user's own row. isFollowed picks
                    // the mutual text over the plain followed text.
                    holder.tvFollowed.setVisibility(user.isMe() ? View.GONE : View.VISIBLE);
                    holder.tvFollowed.setText(user.isFollowed ? R.string.user_mutual_follow : R.string.user_has_followed);
                    // A color of 0 is fully transparent, which clears any background the view had.
                    holder.tvFollowed.setBackgroundColor(0);
                } else { // 未关注
                    holder.tvFollowed.setVisibility(View.GONE);
                    holder.tvFollow.setVisibility(View.VISIBLE);
                    holder.tvFollow.setOnClickListener(v -> {
                        ClickTracker.onClick(v);
                        holder.follow(mContext, user, mFollowCallback);
                    });
                }
            }
        }
        // Rebound each time so the tap opens the user now shown, passing 1007 along to the user
        // page.
        holder.itemView.setOnClickListener(t -> {
            ClickTracker.onClick(t);
            AppNavigator.toUserPage((Activity) mContext, user, 1007);
        });
        holder.tvName.requestLayout();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar;
        public TextView tvName;
        public TextView tvUserLv;
        public FamilyLevelView flLevel;
        public TextView tvFollow;
        public TextView tvFollowed;
        public TextView btnMessage;
        public TextView btnEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUserLv = itemView.findViewById(R.id.tv_user_lv);
            flLevel = itemView.findViewById(R.id.fl_level);
            tvFollow = itemView.findViewById(R.id.iv_follow);
            tvFollowed = itemView.findViewById(R.id.tv_followed);
            btnMessage = itemView.findViewById(R.id.btn_message);
            btnEdit = itemView.findViewById(R.id.btn_edit);
        }

        /**
         * Chat mode hides both follow views and shows only the message button. Mystery users get a
         * toast instead of a chat.
         */
        private void bindChat(Context context, User user) {
            tvFollow.setVisibility(View.GONE);
            tvFollowed.setVisibility(View.GONE);
            btnMessage.setVisibility(View.VISIBLE);
            btnMessage.setOnClickListener(view -> {
                ClickTracker.onClick(view);
                if (user.isMysteryMan()) {
                    ToastUtils2.Short("神秘人不支持私聊");
                } else {
                    UserHelper.get().toChat(context, user, "消息页关注");
                }
            });
        }

        /**
         * Not followed shows the follow string from resources, followed shows 取消关注. The selected
         * state mirrors isFollow so the button can style both cases.
         */
        private void bindEdit(Context context, User user, FollowCallback callback) {
            tvFollow.setVisibility(View.GONE);
            tvFollowed.setVisibility(View.GONE);
            //如果没关注的话，文字显示为关注
            btnEdit.setText(!user.isFollow ? context.getString(R.string.user_follow) : "取消关注");
            btnEdit.setSelected(user.isFollow);
            btnEdit.setOnClickListener(view -> {
                ClickTracker.onClick(view);
                // A logged-out tap only opens the login screen and sends no follow request.
                if (!AppNavigator.isLogin()) {
                    AppNavigator.toLogin((Activity) context);
                } else {
                    // If ARouter finds no UserFollowService, the tap does nothing.
                    UserFollowService userFollowService = ARouter.getInstance().navigation(UserFollowService.class);
                    if (userFollowService != null) {
                        userFollowService.followOrCancel(user, () -> {
                                    //如果没关注的话，文字显示为关注
                                    boolean isFollow = user.isFollow = !user.isFollow;
                                    btnEdit.setText(!isFollow ? context.getString(R.string.user_follow) : "取消关注");
                                    btnEdit.setSelected(user.isFollow);
                                },
                                response -> {
                                    // Success passes the changed user to the callback, if one is
                                    // set, and refreshes the app-wide follow cache.
                                    if (callback != null) {
                                        callback.call(user);
                                    }
                                    AppController.getInstance().updateFollowCache(user);
                                },
                                (errorCode, msg) -> {
                                    //如果没关注的话，文字显示为关注
                                    boolean isFollow = user.isFollow = !user.isFollow;
                                    btnEdit.setText(!isFollow ? context.getString(R.string.user_follow) : "取消关注");
                                    btnEdit.setSelected(user.isFollow);
                                },
                                null);
                    }
                }
            });
        }

        /**
         * Called only from the follow button, which is shown only for users not yet followed.
         * Logged-out users are sent to login.
         */
        private void follow(Context context, User user, FollowCallback callback) {
            if (!AppNavigator.isLogin()) {
                AppNavigator.toLogin((Activity) context);
                return;
            }

            UserFollowService userFollowService = ARouter.getInstance().navigation(UserFollowService.class);
            if (userFollowService != null) {
                userFollowService.followOrCancel(user, () -> {
                            // The row was unfollowed, so this sets isFollow to true and swaps the
                            // follow button for the followed or mutual label.
                            user.isFollow = !user.isFollow;
                            tvFollow.setVisibility(View.GONE);
                            tvFollowed.setVisibility(View.VISIBLE);
                            tvFollowed.setText(user.isFollowed ? R.string.user_mutual_follow : R.string.user_has_followed);
                        },
                        response -> {
                            if (callback != null) {
                                callback.call(user);
                            }
                            AppController.getInstance().updateFollowCache(user);
                        },
                        (errorCode, msg) -> {
                            // Undoes the earlier flip and brings the follow button back so the
                            // user can retry.
                            user.isFollow = !user.isFollow;
                            tvFollow.setVisibility(View.VISIBLE);
                            tvFollowed.setVisibility(View.GONE);
                        },
                        null);
            }
        }
    }
}
