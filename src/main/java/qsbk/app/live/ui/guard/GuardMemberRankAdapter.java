/*
 * Binds guard-rank entries to rows of the member rank list. Each row shows the image from a, which
 * the activity has already expanded, the name from n, levels shown or hidden by nj, and iy
 * formatted as a guard number. Tapping a row records the click and, unless nj is 1, opens the user
 * page built from p, b and s.
 */
package qsbk.app.live.ui.guard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.AppServices;
import app.config.NumberFormatUtil;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class GuardMemberRankAdapter extends BaseRecyclerViewAdapter<GuardRankData> {

    public GuardMemberRankAdapter(Context context, List<GuardRankData> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_guard_member_rank_item;
    }

    @Override
    public void updateData(int position, ViewHolder viewHolder, int viewType, final GuardRankData data) {
        // A null entry leaves the row showing whatever was bound to it before.
        if (data != null) {

            SimpleDraweeView avatar = (SimpleDraweeView) viewHolder.getView(R.id.avatar);
            avatar.setImageURI(data.a);

            viewHolder.setText(R.id.tv_name, data.n);
            TextView guard_level = (TextView) viewHolder.getView(R.id.guard_level);
            TextView user_level = (TextView) viewHolder.getView(R.id.user_level);
            if (data.nj == 0) {
                LevelTextHelper.setGuardLevelText(guard_level, data.il);
                LevelTextHelper.setLevelText(user_level, data.l, true);
                // Visibility is restored here because a recycled row may have had its levels
                // hidden by an earlier entry whose nj was nonzero.
                guard_level.setVisibility(View.VISIBLE);
                user_level.setVisibility(View.VISIBLE);

            } else {
                guard_level.setVisibility(View.GONE);
                user_level.setVisibility(View.GONE);

            }

            viewHolder.setText(R.id.intimacy_value, NumberFormatUtil.formatGuardNum(data.iy));


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded before the nj check, so taps that are ignored are
                    // tracked as well.
                    ClickTracker.onClick(v);
                    if (data.nj == 1) {
                        return;
                    }
                    User user = new User();
                    user.id = data.p;
                    user.originId = data.b;
                    user.origin = data.s;
                    // This cast needs the adapter's context to be an Activity. The rank page
                    // passes getActivity().
                    AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
                }

            });
        }
    }

}
