/*
 * Shows user search results as item_search_user rows, one per User in the list given at
 * construction. onCreateViewHolder inflates a row and UserViewHolder looks up its child views
 * once. onBindViewHolder then fills avatar, name, counts and level, toggles the live indicator and
 * family badge, and wires a row tap to the user's page. The list is kept by reference, so the
 * caller's later changes to it reach the rows only after the adapter is notified.
 */
package qsbk.app.remix.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import qsbk.app.core.model.User;
import qsbk.app.live.widget.family.FamilyLevelView;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AppNavigator;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the starting point when a row tap opens a user page.
     */
    private Activity mActivity;
    private List<User> mData;

    public SearchUserAdapter(Activity context, List<User> data) {
        mActivity = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Binds only when the index falls inside the list, so a position past the end leaves the
        // row untouched.
        if (i < mData.size()) {
            final User userBean = mData.get(i);
            // The cast holds because onCreateViewHolder only ever creates UserViewHolder.
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Set on every bind so a recycled row opens the user it currently shows, not the one
            // it was first bound to.
            userViewHolder.userRootLl.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                AppNavigator.toUserPage(mActivity, userBean);
            });
            userViewHolder.avatarSdv.setImageURI(userBean.avatar);
            userViewHolder.usernameTv.setText(userBean.name);
            // The counts go through String.valueOf so setText gets text. Passing an int would make
            // setText treat it as a string resource id.
            userViewHolder.videoCountTv.setText(String.valueOf(userBean.picCount));
            userViewHolder.fansCountTv.setText(String.valueOf(userBean.followedCount));
            LevelTextHelper.setLevelText(userViewHolder.levelTv, userBean.level);
            // The live icon and the live label always share one visibility.
            if (userBean.isLiving) {
                userViewHolder.livingIv.setVisibility(View.VISIBLE);
                userViewHolder.livingTv.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.livingIv.setVisibility(View.GONE);
                userViewHolder.livingTv.setVisibility(View.GONE);
            }
            // An empty or null badge hides the family level view. Hiding it keeps a recycled row
            // from showing another user's badge.
            if (!TextUtils.isEmpty(userBean.badge)) {
                userViewHolder.levelFl.setVisibility(View.VISIBLE);
                userViewHolder.levelFl.setLevelAndName(userBean.familyLevel, userBean.badge);
            } else {
                userViewHolder.levelFl.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_search_user, viewGroup, false);
        return new UserViewHolder(view);
    }

    /**
     * Holds the child views found once per inflated row, so binding needs no repeated lookups.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout userRootLl;

        public SimpleDraweeView avatarSdv;

        public TextView usernameTv;

        public TextView videoCountTv;

        public TextView fansCountTv;

        public TextView levelTv;

        public ImageView livingIv;

        public TextView livingTv;

        public FamilyLevelView levelFl;

        public UserViewHolder(View view) {
            super(view);
            userRootLl = view.findViewById(R.id.ll_user);
            avatarSdv = view.findViewById(R.id.sd_user);
            usernameTv = view.findViewById(R.id.tv_search_user_name);
            videoCountTv = view.findViewById(R.id.tv_search_user_video_count);
            fansCountTv = view.findViewById(R.id.tv_search_fans_count);
            levelTv = view.findViewById(R.id.tv_live_search_user_lv);
            livingIv = view.findViewById(R.id.iv_living);
            livingTv = view.findViewById(R.id.tv_user_living);
            levelFl = view.findViewById(R.id.fl_level);
        }
    }

}
