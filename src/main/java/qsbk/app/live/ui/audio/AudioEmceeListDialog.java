/*
 * Shows a room's emcee list in a dialog, with a "count of max" title and an empty or error
 * placeholder. initView finds the views, and initData then builds the adapter over mItems and
 * starts loadData. Both the network callbacks and the adapter's removals go through refreshData,
 * refreshTitle and refreshEmptyView. The dialog and adapter share one list, which is always
 * refilled in place.
 */
package qsbk.app.live.ui.audio;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.ScreenUtils;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveAdmin;

public class AudioEmceeListDialog extends BaseDialog {
    private AudioEmceeListAdapter mAdapter;
    private EmptyPlaceholderView emptyView;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<LiveAdmin> mItems = new ArrayList<>();
    /**
     * Limit shown in the title; it is 10 until a successful response overwrites it with the "t"
     * value.
     */
    private int mMaxCount = 10;
    private long mRoomId;
    private RecyclerView mRecyclerView;
    private TextView tvTitle;

    public AudioEmceeListDialog(Context context, long roomId) {
        super(context);
        mRoomId = roomId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_admin_list_view;
    }

    /**
     * Uses mRecyclerView and tvTitle, so initView must already have run.
     */
    @Override
    public void initData() {
        // Before any data arrives this shows 0 of the default 10.
        refreshTitle();
        // Passes mItems itself, not a copy; refreshData clears and refills it so the adapter keeps
        // seeing the same list.
        mAdapter = new AudioEmceeListAdapter(this, (BaseActivity) getBaseContext(), mItems);
        mRecyclerView.setAdapter(mAdapter);

        loadData();
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Shows progress first. On success it reads the limit and the list under "e", then refreshes.
     * On failure it empties the list and shows an error whose tap calls loadData again.
     */
    public void loadData() {
        RequestBuilder.get("https://live.service.example/user/emcee/list")
                .param("room_id", Long.toString(mRoomId))
                .onPreExecute(() -> emptyView.showProgressBar())
                .onSuccessCallback((BaseResponse baseResponse) -> {
                    mMaxCount = baseResponse.getSimpleDataInt("t");
                    List<LiveAdmin> admins = BaseResponseExKt.getListResponse(baseResponse, "e", new TypeToken<List<LiveAdmin>>() {});
                    refreshData(admins);
                    refreshTitle();
                    refreshEmptyView();
                }).onFailed((code, message) -> {
                    // Clearing on failure keeps the title count at 0 instead of showing stale
                    // rows.
                    refreshData(null);
                    refreshTitle();
                    emptyView.showError((Activity) getBaseContext(), code, new EmptyPlaceholderView.EmptyClickListener() {
                        @Override
                        public void onEmptyClick(View v) {
                            loadData();
                        }
                    }, false);
        }).request();
    }

    public void refreshData(List<LiveAdmin> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
            // With four or more rows the list is capped at 240dp tall; later refills with three or
            // fewer rows leave that height as set.
            if (mItems.size() > 3) {
                mRecyclerView.getLayoutParams().height = ScreenUtils.dp2Px(240);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void refreshEmptyView() {
        // Passes whether any rows exist, so an empty result shows the placeholder content.
        emptyView.setEmptyContent(size() > 0);
    }

    public void refreshTitle() {
        int c = size();
        // For example, 2 rows and a limit of 10 format the title string with 2 and 10.
        tvTitle.setText(getContext().getString(R.string.live_audio_emcee_list_title, c, mMaxCount));
    }

    public int size() {
        return mItems != null ? mItems.size() : 0;
    }
}
