/*
 * Bottom dialog listing the room's admins. initView builds the list with an inline adapter over
 * mItems, and initData calls loadData, which fetches the admin list for mRoomId, replaces mItems
 * and refreshes. Each row's revoke button sends a cancel request for that user; on success the
 * user is removed from mItems locally and the list refreshes. mItems is the one data source shared
 * by the adapter, loading and revoking, and refresh keeps the adapter and the placeholder in step
 * with it.
 */
package qsbk.app.live.widget.live;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.live.LevelTextHelper;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * The room's admins, each with a button to revoke the role.
 */
public class AdminListDialog extends BaseDialog {
    private final long mRoomId;
    /**
     * Read by the adapter and changed only by loadData and cancelAdmin.
     */
    private final List<User> mItems = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private EmptyPlaceholderView mEmpty;

    public AdminListDialog(Context context, long roomId) {
        super(context);
        mRoomId = roomId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_admin_list_view;
    }

    @Override
    public void initView() {
        mEmpty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return mItems.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_admin_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                User user = mItems.get(position);
                ((SimpleDraweeView) holder.itemView.findViewById(R.id.avatar)).setImageURI(user.getAvatar());
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(user.getName());
                LevelTextHelper.setLevelText(holder.itemView.findViewById(R.id.tv_lv), user.level);
                // The listener is set on every bind and captures the user bound here, so a
                // recycled row revokes the person it currently shows.
                holder.itemView.findViewById(R.id.tv_cancel_admin).setOnClickListener(v -> cancelAdmin(user));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    public void loadData() {
        RequestBuilder.get("https://live.example/user/manager/list")
                .tag("admin_list")
                .silent()
                .param("rid", Long.toString(mRoomId))
                .onPreExecute(() -> {
                    // The spinner shows only while the list is empty, so a reload keeps the
                    // current rows on screen.
                    if (mItems.isEmpty() && mEmpty != null) mEmpty.showProgressBar();
                })
                .onSuccessCallback(response -> {
                    // Reads the list from the response's managers field; a null result leaves the
                    // list empty.
                    List<User> users = BaseResponseExKt.getListResponse(response, "managers", new TypeToken<List<User>>() {
                    });
                    // The list is replaced rather than appended to, so a reload never duplicates
                    // admins.
                    mItems.clear();
                    if (users != null) mItems.addAll(users);
                    refresh();
                })
                .request();
    }

    private void cancelAdmin(User user) {
        RequestBuilder.post("https://live.example/user/manager/cancel")
                .tag("addOrCancelAdmin")
                .param("rid", Long.toString(mRoomId))
                .param("cm_uid", user.getOriginIdStr())
                .param("cm_source", user.getOriginStr())
                .onSuccess(result -> {
                    // After the server accepts, the user is removed locally without fetching the
                    // list again.
                    mItems.remove(user);
                    refresh();
                })
                .request();
    }

    private void refresh() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // Called after every change, so the placeholder follows mItems whether it has just filled
        // or just emptied.
        if (mEmpty != null) mEmpty.setEmptyContent(!mItems.isEmpty());
    }

    @Override
    public int getGravity() {
        // Places the dialog at the bottom of the screen.
        return Gravity.BOTTOM;
    }
}
