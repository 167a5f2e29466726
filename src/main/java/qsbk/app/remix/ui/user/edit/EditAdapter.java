/*
 * Binds the profile-edit list, one row per UserExtraCategory, and picks a row layout from the
 * category. A non-empty field makes a section header, pid "-3" a label row, "headurl" the avatar,
 * "album" a nested photo grid, and anything else a title/value row. Displayed values come from the
 * User given to setUser, not from the category, and tapping a row reaches the hosting EditActivity
 * only for the user's own profile. Album rows build their inner grid once, when the holder is
 * created. The grid, its EditAlbumAdapter and the drag callback all share EditActivity.mAlbums, so
 * each later bind only has to refresh it.
 */
package qsbk.app.remix.ui.user.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppServices;
import app.config.CharSequenceUtils;
import app.config.CollectionUtils;
import app.config.ScreenUtils;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.widget.ImageSpaceDecoration;
import qsbk.app.stream.widget.LabelBreakLayout;

import com.bytedance.applog.tracker.ClickTracker;

public class EditAdapter extends BaseRecyclerViewAdapter<UserExtraCategory> {

    private static final int VIEW_TYPE_COMMON = 0x0001;
    private static final int VIEW_TYPE_CATEGORY = 0x0002;
    /**
     * The values chain from VIEW_TYPE_CATEGORY, giving label 3, avatar 4 and album 5. All of them
     * must stay distinct from VIEW_TYPE_COMMON (1), or getLayoutId would return the wrong layout.
     */
    private static final int VIEW_TYPE_LABEL = VIEW_TYPE_CATEGORY + 1;
    private static final int VIEW_TYPE_AVATAR = VIEW_TYPE_LABEL + 1;
    private static final int VIEW_TYPE_ALBUM = VIEW_TYPE_AVATAR + 1;

    /**
     * Every bind dereferences this, so it must be set to a non-null user before the list is drawn.
     */
    private User mUser;

    public EditAdapter(Context context, List<UserExtraCategory> datas, User user) {
        super(context, datas);
        setUser(user);
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_AVATAR) {
            return R.layout.user_edit_avatar_item;
        } else if (viewType == VIEW_TYPE_ALBUM) {
            return R.layout.user_edit_album_item;
        } else if (viewType == VIEW_TYPE_LABEL) {
            return R.layout.user_edit_label_item;
        } else if (viewType == VIEW_TYPE_CATEGORY) {
            return R.layout.user_edit_category_item;
        }
        return R.layout.user_edit_common_item;
    }

    @Override
    public int getViewType(int position) {
        UserExtraCategory category = mData.get(position);
        // The order of checks matters. A category with a non-empty field becomes a header even if
        // its pid would match a later case.
        if (CharSequenceUtils.isNotEmpty(category.field)) {
            return VIEW_TYPE_CATEGORY;
        }
        if ("-3".equalsIgnoreCase(category.pid)) {
            return VIEW_TYPE_LABEL;
        }
        if ("headurl".equalsIgnoreCase(category.pid)) {
            return VIEW_TYPE_AVATAR;
        }
        if ("album".equalsIgnoreCase(category.pid)) {
            return VIEW_TYPE_ALBUM;
        }
        return VIEW_TYPE_COMMON;
    }

    /**
     * Resolves the shown value from the pid, falling back to the user's moreInfo selections for
     * unknown pids. An empty result shows item.getDefaultTips() and marks tv_content selected. For
     * example, an undefined gender leaves content as "", so the default tip is shown.
     */
    private void convertCommon(ViewHolder holder, int position, UserExtraCategory item) {
        String content = "";
        if ("name".equalsIgnoreCase(item.pid)) {
            content = mUser.getName();
        } else if ("voice".equalsIgnoreCase(item.pid)) {
            content = item.tips;
        } else if ("gender".equalsIgnoreCase(item.pid)) {
            if (!mUser.isUndefinedGender()) {
                content = (mUser.isMan() ? "男" : "女");
            }
        } else if ("birthday".equalsIgnoreCase(item.pid)) {
            content = mUser.birthday;
        } else if ("now_location".equalsIgnoreCase(item.pid)) {
            content = mUser.nowLocation;
        } else if ("height".equalsIgnoreCase(item.pid)) {
            content = mUser.height;
        } else if ("weight".equalsIgnoreCase(item.pid)) {
            content = mUser.weight;
        } else if (mUser.moreInfo != null) {
            content = mUser.moreInfo.getFirstFlattedSelect(item.pid);
        }
        holder.setText(R.id.tv_title, item.name).setSelected(R.id.tv_content,
                TextUtils.isEmpty(content)).setText(R.id.tv_content,
                TextUtils.isEmpty(content) ? item.getDefaultTips() : content);
    }

    /**
     * Collects the label strings stored under "-3" in moreInfo. The layout is filled only when at
     * least one label exists, and the placeholder text changes with that check.
     */
    private void convertLabel(ViewHolder holder, int position, UserExtraCategory item) {
        List<String> labels = new ArrayList<>();
        if (mUser.moreInfo != null) {
            labels.addAll(mUser.moreInfo.getFlattedStringSelects("-3"));
        }
        boolean isUserHasLabels = CollectionUtils.isNotNullAndEmpty(labels);
        if (isUserHasLabels) {
            LabelBreakLayout labelView = holder.getView(R.id.tv_labels);
            labelView.setLabels(labels);
        }
        holder.setText(R.id.tv_content, isUserHasLabels ? "待完善" : "待补充")
                .setGone(R.id.tv_content, true)
                .setGone(R.id.tv_labels, isUserHasLabels);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateData(int viewType, ViewHolder holder, final int position, final UserExtraCategory item) {
        // The arrow depends only on whether this is the user's own profile and whether the pid is
        // "now_location". The click handler below also checks isMe.
        boolean showArrow = mUser.isMe()
                && !"now_location".equalsIgnoreCase(item.pid);
        holder.setGone(R.id.iv_arrow, showArrow);
        // The listener is replaced on every bind and captures the position as of that bind.
        holder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (mUser.isMe()) {
                if (mContext instanceof EditActivity) {
                    ((EditActivity) mContext).onItemClick(position, item);
                }
            }
        });

        switch (viewType) {
            case VIEW_TYPE_ALBUM:
                holder.setText(R.id.tv_content, item.name);
                // The inner grid and its adapter were created in onCreateViewHolder. Because the
                // adapter reads the shared album list, a notify here is enough to show the current
                // photos.
                RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case VIEW_TYPE_LABEL:
                convertLabel(holder, position, item);
                break;
            case VIEW_TYPE_CATEGORY:
                holder.setText(R.id.tv_title, item.field);
                break;
            case VIEW_TYPE_AVATAR:
                holder.setText(R.id.tv_title, item.name)
                        .setImageURI(R.id.iv_avatar, mUser.getAvatar());
                break;
            case VIEW_TYPE_COMMON:
            default:
                convertCommon(holder, position, item);
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Album rows require the adapter's context to be an EditActivity, because the cast below
        // is unconditional.
        if (viewType == VIEW_TYPE_ALBUM) {
            final EditActivity activity = (EditActivity) mContext;
            RecyclerView recyclerView = viewHolder.getView(R.id.recycler_view);
            RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
            recycledViewPool.setMaxRecycledViews(2, 10);
            recyclerView.setRecycledViewPool(recycledViewPool);

            // Four columns make the layout a GridLayoutManager, which is what
            // AlbumTouchHelperCallback checks for when it enables drag in every direction.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            gridLayoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new ImageSpaceDecoration(ScreenUtils.dp2Px(5)));
            recyclerView.setHasFixedSize(true);
            // The adapter is given activity.mAlbums directly, so any change the activity makes to
            // that list shows after a notify.
            final EditAlbumAdapter adapter = new EditAlbumAdapter(activity.mAlbums);
            adapter.setOnItemClickListener(activity);
            recyclerView.setAdapter(adapter);

            // On each accepted move, the two entries are swapped in the shared list, the adapter
            // animates the move, and the activity is asked to sync the new order.
            AlbumTouchHelperCallback callback = new AlbumTouchHelperCallback((from, to) -> {
                Collections.swap(activity.mAlbums, from, to);
                adapter.notifyItemMoved(from, to);
                activity.requestSyncAlbumOrder(false);
            });
            new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

            AppServices.weakenRecyclerViewAnimations(recyclerView);
        }
        return viewHolder;
    }

}
