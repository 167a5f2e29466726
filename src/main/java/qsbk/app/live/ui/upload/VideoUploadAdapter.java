/*
 * Binds each FeedItem to a grid cell. The capture tile gets a centered camera icon with no shadow
 * and no time label. Every other item gets a cropped thumbnail loaded from its local file and a
 * mm:ss duration label.
 */
package qsbk.app.live.ui.upload;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.FeedItem;
import qsbk.app.live.R;

public class VideoUploadAdapter extends BaseRecyclerViewAdapter<FeedItem> {
    public VideoUploadAdapter(Context context, List<FeedItem> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_video_upload;
    }

    @Override
    public void updateData(int viewType, ViewHolder holder, int position, FeedItem item) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.iv_image);
        View shadowView = holder.getView(R.id.shadow_view);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        if (item.id == VideoUploadActivity.ITEM_ID_CAPTURE) {
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            image.setImageURI(UriUtil.getUriForResourceId(R.drawable.feed_image_picker_video));
            shadowView.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
        } else {
            // createdAt holds the duration in milliseconds, as set by the scan in
            // VideoUploadActivity. For example, 65000 gives 65000/60/1000 = 1 minute and
            // (65000/1000)%60 = 5 seconds, shown as 01:05.
            long time = Long.parseLong(item.createdAt);
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The Drawee loads the thumbnail straight from the video file's Uri, cropped to fill
            // the square cell.
            image.setImageURI(UriUtil.getUriForFile(new File(item.videoUrl)));
            shadowView.setVisibility(View.VISIBLE);
            tv_time.setText(String.format("%02d:%02d", time / 60 / 1000, (time / 1000) % 60L));
            tv_time.setVisibility(View.VISIBLE);
        }
    }
}
