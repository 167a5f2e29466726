/*
 * Shows recently visited anchors in a centered dialog sized to 90% of the width and 80% of the
 * height. Tapping a row dismisses the dialog and opens the author's user page. Tapping a row's
 * call button dismisses it and forwards the tap, with its position, to the caller's listener.
 * RecentVisitAnchorsAdapter binds each Ovo to a row and registers that button for child clicks.
 */
package qsbk.app.ovo;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.config.AppServices;
import app.config.CornerHelper;
import app.config.ScreenUtils;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.widget.dialog.BaseDialog;

public class RecentVisitAnchorsDialog extends BaseDialog {

    /**
     * Shared with the adapter; the row handler indexes it by adapter position, so both must hold
     * the same list.
     */
    private final List<Ovo> mItems;
    /**
     * May be null; in that case the call button only closes the dialog.
     */
    private final BaseQuickAdapter.OnItemClickListener<Ovo> mItemClickListener;

    public RecentVisitAnchorsDialog(Context context, List<Ovo> items, BaseQuickAdapter.OnItemClickListener<Ovo> listener) {
        super(context);
        mItems = items;
        mItemClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ovo_recent_visit_anchors_dialog;
    }

    @Override
    public void initView() {
        View container = findViewById(R.id.container);
        // Clips the card to 10dp rounded corners.
        CornerHelper.setCornerAfterLollipop(container, ScreenUtils.dp2Px(10));

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            // Reports the tap to the app-log tracker before closing.
            ClickTracker.onClick(v);
            dismiss();
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<Ovo, BaseRecyclerViewAdapter.ViewHolder> adapter = new RecentVisitAnchorsAdapter(getContext(), mItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Ovo>() {
            @Override
            public void onItemClick(BaseQuickAdapter<Ovo, BaseViewHolder> adapter, View view, int position) {
                dismiss();
                Ovo item = mItems.get(position);
                // Casts the dialog's base context to Activity, so the dialog must be created from
                // an Activity.
                AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) RecentVisitAnchorsDialog.this.getBaseContext(), item.author);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener<Ovo>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<Ovo, BaseViewHolder> adapter, View view, int position) {
                // Only the call button is handled; any other child click is ignored.
                if(view.getId() == R.id.btn_call) {
                    dismiss();
                    if(mItemClickListener != null) {
                        mItemClickListener.onItemClick(adapter, view, position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // A fixed size lets RecyclerView skip re-measuring itself when the items change.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthFactor() {
        return 0.9f;
    }

    @Override
    public float getHeightFactor() {
        return 0.8f;
    }

    public static class RecentVisitAnchorsAdapter extends BaseRecyclerViewAdapter<Ovo> {

        public RecentVisitAnchorsAdapter(Context context, List<Ovo> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.live_ovo_recent_visit_anchors_item;
        }

        @Override
        public void updateData(int position, ViewHolder holder, int viewType, Ovo model) {
            // Reads model.author without a null check, so every item needs an author.
            holder.setImageURI(R.id.iv_avatar, model.author.getAvatar());
            holder.setText(R.id.tv_name, model.author.getName());
            holder.setText(R.id.tv_content, model.state);
            int btnCall = R.id.btn_call;
            // Live anchors get 观看直播 (watch live) and others get 视频聊天 (video chat); the button id,
            // and so the forwarded click, stays the same.
            holder.setText(btnCall, model.isLive()? "观看直播" : "视频聊天");
            // Makes btn_call deliver onItemChildClick instead of a row click.
            holder.addOnClickListener(btnCall);
        }
    }
}
