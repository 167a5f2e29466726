/*
 * Binds monthly guard-rank entries to rows. Each row shows the image from a, the name from n, ig
 * in the guard-count string, the formatted iy value, and a rank badge whose look and width depend
 * on r. Tapping a row records the click and, unless nj is 1, opens the user page built from p, b
 * and s.
 */
package qsbk.app.live.ui.guard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.AppServices;
import app.config.NumberFormatUtil;
import app.config.ScreenUtils;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class GuardMonthRankAdapter extends BaseRecyclerViewAdapter<GuardRankData> {

    public GuardMonthRankAdapter(Context context, List<GuardRankData> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.live_guard_month_rank_item;
    }

    @Override
    public void updateData(int position, ViewHolder viewHolder, int viewType, final GuardRankData data) {
        // A null entry is skipped, so the row keeps whatever a previous entry bound to it.
        if (data != null) {

            SimpleDraweeView avatar = (SimpleDraweeView) viewHolder.getView(R.id.avatar);
            avatar.setImageURI(data.a);

            viewHolder.setText(R.id.tv_name, data.n);
            // The value of ig fills the placeholder in the guard-count string resource.
            viewHolder.setText(R.id.guard_count, mContext.getString(R.string.live_guard_count_rank, data.ig));
            viewHolder.setText(R.id.intimacy_value, NumberFormatUtil.formatGuardNum(data.iy));

            TextView mRank = (TextView) viewHolder.getView(R.id.tv_rank);
            // The text is cleared before each bind because rows are reused, and a top-three badge
            // must not keep an earlier row's number.
            mRank.setText("");
            // Ranks 1, 2 and 3 use badge drawables with empty text. Every other value falls to the
            // default case and is shown as plain text.
            switch (data.r) {
                case 1:
                    mRank.setBackgroundResource(R.drawable.live_guard_month_rank_1);
                    break;
                case 2:
                    mRank.setBackgroundResource(R.drawable.live_guard_month_rank_2);

                    break;
                case 3:
                    mRank.setBackgroundResource(R.drawable.live_guard_month_rank_3);

                    break;
                default:
                    // Passing 0 removes the badge background that a reused row may still carry.
                    mRank.setBackgroundResource(0);
                    mRank.setText(String.valueOf(data.r));

                    break;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRank.getLayoutParams();
            // Ranks above 99 get a 48dp badge with no side margins. Smaller ranks get 28dp plus
            // 10dp margins on each side, so r = 100 and r = 5 both take 48dp across.
            if (data.r > 99) {
                lp.width = ScreenUtils.dp2Px(48);
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            } else {
                lp.width = ScreenUtils.dp2Px(28);
                lp.rightMargin = lp.leftMargin = ScreenUtils.dp2Px(10);

            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap is recorded, even one that the nj check then ignores.
                    ClickTracker.onClick(v);
                    if (data.nj == 1) {
                        return;
                    }
                    User user = new User();
                    user.id = data.p;
                    user.originId = data.b;
                    user.origin = data.s;
                    // The cast requires mContext to be an Activity. The month rank page creates
                    // the adapter with getActivity().
                    AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
                }

            });
        }
    }

}
