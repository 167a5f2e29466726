/*
 * Binds a list of CommonVideo lives to rows showing the author's avatar and name, the location and
 * a formatted visitor count. The Activity given to the constructor both inflates the rows and
 * handles taps. A tap hands the video to the app's user-info provider to open that live, then
 * finishes the Activity. A null list yields no rows.
 */
package qsbk.app.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.AppServices;
import app.config.NumberFormatUtil;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.R;

/**
 * Lives recommended when a room ends: anchor avatar, name, location and viewers; a tap opens the
 * live and closes the current one.
 */
public class RecommendAnchorAdapter extends RecyclerView.Adapter<RecommendAnchorAdapter.ViewHolder> {
    private final Activity mActivity;
    private final List<CommonVideo> mItems;

    public RecommendAnchorAdapter(Activity activity, List<CommonVideo> items) {
        mActivity = activity;
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.recommend_anchor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommonVideo video = mItems.get(position);
        // Without an author, both views are cleared explicitly, so a recycled row does not keep
        // the previous live's avatar and name.
        if (video.author != null) {
            holder.avatar.setImageURI(video.author.getAvatar());
            holder.name.setText(video.author.name);
        } else {
            holder.avatar.setImageURI((String) null);
            holder.name.setText("");
        }
        holder.location.setText(video.location);
        // visitorsCount is passed through NumberFormatUtil for display rather than shown raw.
        holder.num.setText(NumberFormatUtil.formatNum(video.visitorsCount));
        holder.itemView.setOnClickListener(v -> {
            // The new live is requested before finish(), so the current screen closes only after
            // handing over.
            AppServices.getInstance().getUserInfoProvider().toLive(mActivity, video);
            mActivity.finish();
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView location, name, num;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            location = itemView.findViewById(R.id.location);
            name = itemView.findViewById(R.id.name);
            num = itemView.findViewById(R.id.num);
        }
    }
}
