/*
 * Feeds a RecyclerView of family entries in one of two modes, chosen by the constructor used.
 * Given a context and a list, it shows a ranking. Each entry gets its rank number or a top-three
 * medal, a fame count and a rank-change arrow. A tap either asks the user to log in or opens the
 * family's detail screen, and one extra empty row follows the entries. Given a layout id, it shows
 * plain search rows whose taps go to a registered listener. Every override checks mLayoutResId to
 * pick the mode, and replaceData refills the list before redrawing.
 */
package qsbk.app.live.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.config.AppConfig;
import app.config.AppServices;

import qsbk.app.live.R;
import qsbk.app.live.model.FamilyRankData;
import qsbk.app.live.widget.family.FamilyLevelView;

public class FamilyRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code handed to the login flow when a rank row is tapped while logged out.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;
    /**
     * Positions inside mData report ITEM_NORMAL, and any position past the end reports ITEM_EMPTY.
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_EMPTY = 1;
    private static final int ITEM_HEAD = 2;

    /**
     * Null in search mode, so only rank-mode paths use it, such as inflating rows and the Activity
     * cast on login.
     */
    private final Context mContext;
    private final List<FamilyRankData> mData;

    /**
     * Rank mode: the list is stored as given, not copied, so replaceData changes the caller's list
     * too.
     */
    public FamilyRankAdapter(Context context, List<FamilyRankData> data) {
        mContext = context;
        mData = data;
    }

    public interface OnItemClickListener {
        void onItemClick(FamilyRankAdapter adapter, View view, int position);
    }

    /**
     * Zero means rank mode; any other value is the row layout for search mode and sends every
     * override down the search path.
     */
    private int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;

    /** Search-result list: plain rows of layoutResId (no rank, no trailing empty row), clicks go to the listener. */
    public FamilyRankAdapter(int layoutResId) {
        mContext = null;
        mData = new ArrayList<>();
        mLayoutResId = layoutResId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Returns null instead of throwing for any position outside mData, such as the trailing empty
     * row at index size() in rank mode.
     */
    public FamilyRankData getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void replaceData(Collection<? extends FamilyRankData> data) {
        // Skipping the clear when the caller passes mData itself matters: clearing first would
        // empty the source, and addAll would then copy nothing.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    private void bindSearchItem(ViewHolder holder, int position) {
        FamilyRankData data = mData.get(position);
        // Null entries return before any view is touched.
        if (data == null) return;
        holder.avatarSdv.setImageURI(data.crestUrl);
        holder.usernameTv.setText(data.nickname);
        holder.giftNum.setText(Long.toString(data.fame));
        if (holder.familyLevelView != null) {
            // An empty badge hides the level view but keeps its space.
            holder.familyLevelView.setVisibility(TextUtils.isEmpty(data.badge) ? View.INVISIBLE : View.VISIBLE);
            if (!TextUtils.isEmpty(data.badge)) holder.familyLevelView.setLevelAndName(data.level, data.badge);
        }
        // The divider shows on every row but the last. With three items, positions 0 and 1 show it
        // and 2 hides it. The null check covers layouts without a divider.
        View divider = holder.itemView.findViewById(R.id.divider);
        if (divider != null) divider.setVisibility(position != mData.size() - 1 ? View.VISIBLE : View.GONE);
        // The position is read at tap time through getAdapterPosition, so it reflects moves since
        // binding. The listener is also checked then, so it may be set after rows are bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Rank mode adds one row past the data for the empty footer, so five entries give six
        // rows; search mode gives exactly the data size.
        return mData != null ? mData.size() + (mLayoutResId != 0 ? 0 : 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < mData.size()) {
            return ITEM_NORMAL;
        } else {
            return ITEM_EMPTY;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mLayoutResId != 0) {
            bindSearchItem((ViewHolder) holder, position);
            return;
        }
        // The footer position past the data binds nothing.
        if (position >= 0 && position < mData.size()) {
            ViewHolder viewHolder = (ViewHolder) holder;
            FamilyLevelView levelView = viewHolder.familyLevelView;
            // Hidden first so a recycled row never keeps an earlier badge when its entry is null.
            levelView.setVisibility(View.GONE);
            FamilyRankData data = mData.get(position);
            if (data != null) {
                viewHolder.usernameTv.setText(data.nickname);
                if (!TextUtils.isEmpty(data.badge)) {
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setLevelAndName(data.level, data.badge);
                } else {
                    levelView.setVisibility(View.GONE);
                }
                viewHolder.avatarSdv.setImageURI(data.crestUrl);
                viewHolder.rankNumTv.setText(Integer.toString(data.rankIndex));
                if (data.fame > 0){
                    viewHolder.giftNum.setVisibility(View.VISIBLE);
                    viewHolder.giftNum.setText(Long.toString(data.fame));
                }else {
                    viewHolder.giftNum.setVisibility(View.GONE);
                }

                // The lambda captures this row's entry, so a tap opens the family bound here.
                // Logged-out users go to login instead, which casts mContext to Activity and
                // throws if it is any other Context.
                viewHolder.itemView.setOnClickListener((View view) -> {
                    if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
                        AppServices.getInstance().getUserInfoProvider().toLogin((Activity) mContext, REQUEST_CODE_LOGIN);
                    } else {
                        FamilyDetailActivity.start(mContext, data);
                    }
                });
                viewHolder.rankChangeIcon.setVisibility(View.VISIBLE);
                // The sign of up picks the arrow: zero hides the icon, positive shows the up
                // arrow, negative shows the down arrow.
                if (data.up == 0) {
                    viewHolder.rankChangeIcon.setImageResource(R.drawable.live_rank_equal);
                    viewHolder.rankChangeIcon.setVisibility(View.GONE);
                } else if (data.up > 0) {
                    viewHolder.rankChangeIcon.setImageResource(R.drawable.live_rank_up);
                } else {
                    viewHolder.rankChangeIcon.setImageResource(R.drawable.live_rank_down);
                }
            }
            // Runs after the rank-change logic so the top three override it. Positions 0, 1 and 2
            // hide the number, change text and arrow and show the top1, top2 and top3 medals.
            // Position, not rankIndex, picks the medal; position 3 onward shows the number and
            // hides the medal.
            if (position < 3) {
                viewHolder.rankNumTv.setVisibility(View.GONE);
                viewHolder.rankChangeNum.setVisibility(View.GONE);
                viewHolder.rankChangeIcon.setVisibility(View.GONE);
                viewHolder.rankHeadIcon.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        viewHolder.rankHeadIcon.setBackgroundResource(R.drawable.live_top1);
                        break;
                    case 1:
                        viewHolder.rankHeadIcon.setBackgroundResource(R.drawable.live_top2);
                        break;
                    case 2:
                        viewHolder.rankHeadIcon.setBackgroundResource(R.drawable.live_top3);
                        break;
                }
            } else {
                viewHolder.rankNumTv.setVisibility(View.VISIBLE);
                viewHolder.rankHeadIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Search mode inflates from the parent's context because mContext is null there.
        if (mLayoutResId != 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
        }
        if (viewType == ITEM_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_family_rank_item, parent, false);
            return new FamilyRankAdapter.ViewHolder(view);
        } else if (viewType == ITEM_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_familyrank_item_head, parent, false);
            // An APP_FLAG of 1 swaps in another banner background for the head row.
            if (AppConfig.APP_FLAG == 1L) {
                view.setBackgroundResource(R.drawable.live_family_rank_banner_qiubai);
            }
            return new FamilyRankAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_familyrank_item_empty, parent, false);
            return new FamilyRankAdapter.ViewHolder(view);
        }
    }

    /**
     * One holder serves every layout. findViewById returns null for ids a layout lacks, so any
     * field may be null depending on the inflated layout, which is why bindSearchItem checks
     * familyLevelView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rankNumTv;
        public SimpleDraweeView avatarSdv;
        public TextView usernameTv;
        public FamilyLevelView familyLevelView;
        public TextView giftNum;
        public TextView rankChangeNum;
        public ImageView rankChangeIcon;
        public ImageView rankHeadIcon;
        public ImageView rankIv;

        public ViewHolder(View itemView) {
            super(itemView);
            rankNumTv = itemView.findViewById(R.id.rank_num);
            avatarSdv = itemView.findViewById(R.id.avatar);
            usernameTv = itemView.findViewById(R.id.live_gift_username);
            familyLevelView = itemView.findViewById(R.id.fl_level);
            giftNum = itemView.findViewById(R.id.gift_num);
            rankChangeIcon = itemView.findViewById(R.id.rank_change_icon);
            rankChangeNum = itemView.findViewById(R.id.rank_change_num);
            rankHeadIcon = itemView.findViewById(R.id.iv_rank_head);
            rankIv = itemView.findViewById(R.id.iv_rank);
        }
    }
}
