/*
 * Shows a titled list of level privileges, with an optional question-mark icon, by inflating its
 * own layout into this LinearLayout. Callers set the title, FAQ visibility and item click listener
 * through chaining setters, then call bindData, which builds a quick adapter on first use. Each
 * row goes through convertPrvItem. It uses the remote privilege's name, level and icon URL when
 * one is present, and otherwise the entry's local resources. Locally drawn rows the user has not
 * reached get a dimmed icon. Row clicks are forwarded only for non-anchor roles.
 */
package qsbk.app.live.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.config.ConfigManager;
import model.RemotePrivilege;
import adapter.listener.OnItemChildClickListener;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.live.R;

public class LevelPrivilegeView extends LinearLayout {

    private TextView        tvTitle;
    private ImageView       ivFAQ;
    private RecyclerView    mRecyclerView;
    /**
     * Kept apart from ivFAQ's own click handler so setFaqVisible can swap or clear it without
     * touching the view; a null value makes taps do nothing.
     */
    private OnClickListener mFAQClickListener;

    private OnItemChildClickListener mOnItemChildClickListener;

    public LevelPrivilegeView(Context context) {
        super(context);
        init(context);
    }

    public LevelPrivilegeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelPrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views are found before any setter can use them;
     * attaching to this root places the layout's children directly inside this view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_level_privilige_view, this, true);

        tvTitle = findViewById(R.id.live_level_title);
        ivFAQ = findViewById(R.id.live_level_frag_iv_prv_question);
        mRecyclerView = findViewById(R.id.live_level_frag_rv_prv);

        ivFAQ.setOnClickListener((v) -> {
            if (mFAQClickListener != null) {
                mFAQClickListener.onClick(v);
            }
        });
    }

    /**
     * Only the first call creates the adapter, capturing list, curLevel and isAnchorRole; later
     * calls just refresh that adapter, which keeps reading the list object it was first given.
     */
    public void bindData(boolean isAnchorRole, int curLevel, List<LiveLevelFragment.PrivilegeEntry> list) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            BaseQuickAdapter<LiveLevelFragment.PrivilegeEntry, BaseViewHolder> bqAdapter = new BaseQuickAdapter<LiveLevelFragment.PrivilegeEntry, BaseViewHolder>(R.layout.item_prv_list, list) {
                @Override public void convert(@NonNull BaseViewHolder helper, LiveLevelFragment.PrivilegeEntry item) {
                    convertPrvItem(helper, item, curLevel, isAnchorRole);
                }
            };
            mRecyclerView.setAdapter(bqAdapter);
        }
    }

    public void convertLocalPrvItem(@NonNull final BaseViewHolder holder, @NonNull LiveLevelFragment.PrivilegeEntry entry, final int userLevel) {
        int levelThreshold = entry.defLevel;
        String prvName = getContext().getString(entry.defNameResId);
        int imgResId;
        // A threshold of zero or less shows the waiting text instead of a level label.
        String levelDesc = levelThreshold > 0 ? ("LV." + levelThreshold) : getContext().getString(R.string.level_waiting);
        // Example: with defLevel 10 and userLevel 8 the row shows the unused icon at half opacity
        // and "LV.10"; at userLevel 10 it shows the normal icon fully opaque.
        if (userLevel >= levelThreshold) {
            imgResId = entry.defIconResId;
            holder.itemView.setAlpha(1.0f);
        } else {
            imgResId = entry.defUnuseIconResId;
            holder.itemView.setAlpha(0.5f);
        }
        holder
                .setImageResource(R.id.prv_item_iv_icon, imgResId)
                .setText(R.id.prv_item_tv_name, prvName)
                .setText(R.id.prv_item_tv_level, levelDesc);
    }

    public void convertPrvItem(@NonNull final BaseViewHolder holder, LiveLevelFragment.PrivilegeEntry entry, final int userLevel, boolean isAnchorRole) {
        if (entry == null) {
            return;
        }

        RemotePrivilege remotePrv = entry.remotePrv;
        // A server-supplied privilege takes precedence over the entry's default resources.
        if (remotePrv != null) {
            convertRemotePrvItem(holder, remotePrv, userLevel);
        } else {
            convertLocalPrvItem(holder, entry, userLevel);
        }

        // Anchors get no row click handler from this method, so their taps are not forwarded.
        if (isAnchorRole) {
            return;
        }

        holder.setOnClickListener(R.id.prv_item_ll_root, (v) -> {
            if (mOnItemChildClickListener != null) {
                // The position is read at click time rather than bind time, so it follows the row
                // after inserts or moves; RecyclerView reports NO_POSITION (-1) once the row is
                // gone.
                mOnItemChildClickListener.onItemChildClick(mRecyclerView.getAdapter(), v, holder.getAdapterPosition());
            }
        });
    }

    public void convertRemotePrvItem(@NonNull final BaseViewHolder holder, @NonNull RemotePrivilege remotePrv, final int userLevel) {
        // Remote rows use the same label rule as local ones but set neither alpha nor an unused
        // icon by level.
        int levelThreshold = remotePrv.level;
        String prvName = remotePrv.name;
        String levelDesc = levelThreshold > 0 ? ("LV." + levelThreshold) : getContext().getString(R.string.level_waiting);
        // The resolved URL is kept local, so remotePrv keeps its original value for any later bind
        // of this entry.
        String iconUrl = ConfigManager.templateReplace(remotePrv.template, remotePrv.iconUrl);
        holder
                .setImageURI(R.id.prv_item_iv_icon, iconUrl)
                .setText(R.id.prv_item_tv_name, prvName)
                .setText(R.id.prv_item_tv_level, levelDesc);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * A null listener leaves the icon visible but tapping it does nothing.
     */
    public LevelPrivilegeView setFaqVisible(boolean visible, @Nullable OnClickListener listener) {
        if (visible) {
            ivFAQ.setVisibility(VISIBLE);
        } else {
            ivFAQ.setVisibility(GONE);
        }
        mFAQClickListener = listener;

        return this;
    }

    public LevelPrivilegeView setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
        return this;
    }

    public LevelPrivilegeView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
}
