/*
 * Fills one tier's page. Position 0 is a header with the tier logo, its open or expired status and
 * a privilege count, and every later position is a privilege tile. Which tiles are lit comes from
 * NobleManager.getNobleLight for the tier, read once when the adapter is built. Tapping a tile
 * opens NoblePrivilegeDialog with the tier's own preview frame, or with the default frame when the
 * tier has none.
 */
package qsbk.app.live.ui.noble;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.NobleManager;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.NobleData;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

import app.page.GuardPrivilege;
import app.page.PrivilegeFrame;
import app.page.NobleStatus;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * Layouts live_noble_header.xml and live_noble_item.xml
 */
public class NobleAdapter extends BaseRecyclerViewAdapter<GuardPrivilege> {

    private final int VIEW_HEADER = 0;
    private final int VIEW_ITEM = 1;

    private long mNobleLevel;
    /**
     * Privilege ids lit for this tier; null counts as none lit.
     */
    private List<Long> mLightItems;

    public NobleAdapter(Context context, List<GuardPrivilege> items, long nobleLevel) {
        super(context, items);
        mNobleLevel = nobleLevel;
        // Read once, so a later change shows only when the page and its adapter are rebuilt.
        mLightItems = NobleManager.instance().getNobleLight(mNobleLevel);
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == VIEW_HEADER ? R.layout.live_noble_header : R.layout.live_noble_item;
    }

    /**
     * Only position 0 is the header, so the item at index 0 is a placeholder whose data is never
     * read.
     */
    @Override
    public int getViewType(int position) {
        return position == 0 ? VIEW_HEADER : VIEW_ITEM;
    }

    @Override
    public void updateData(int viewType, ViewHolder viewHolder, final int position, final GuardPrivilege data) {
        if (viewType == VIEW_HEADER) {
            NobleData nobleData = NobleManager.instance().getNobleData(mNobleLevel);
            String image = null;
            if (nobleData != null) {
                image = nobleData.logo;
            }
            SimpleDraweeView iconView = (SimpleDraweeView) viewHolder.getView(R.id.iv_image);
            iconView.setImageURI(image);

            NobleStatus nobleStatus = NobleManager.instance().getNobleStatus(mNobleLevel);
            // Status 1 shows the tier name and expiry date, status 2 shows the expired text, and
            // any other value or a missing status shows the not-open text. src 1 adds the
            // experience card label to both the open and the expired titles.
            if (nobleStatus != null && nobleStatus.status == 1) {
                viewHolder.setText(R.id.tv_title, mContext.getString(R.string.noble_open_role, nobleData != null ?
                        nobleData.name : "", nobleStatus.src == 1 ? mContext.getString(R.string.noble_experience_card) : ""));
                viewHolder.setText(R.id.tv_expire, mContext.getString(R.string.noble_open_expired_at,
                        nobleStatus.getExpiredAt()));
            } else if (nobleStatus != null && nobleStatus.status == 2) {
                viewHolder.setText(R.id.tv_title, mContext.getString(R.string.noble_open_expired, nobleStatus.src ==
                        1 ? mContext.getString(R.string.noble_experience_card) : ""));
                viewHolder.setText(R.id.tv_expire, mContext.getString(R.string.noble_open_expired_desc));
            } else {
                viewHolder.setText(R.id.tv_title, R.string.noble_not_open);
                viewHolder.setText(R.id.tv_expire, "");
            }

            // Two looping frame animations loaded from asset folders sit in the header and start
            // each time the header is bound.
            FrameAnimationView ivFrameAnimBg = (FrameAnimationView) viewHolder.getView(R.id.iv_frame_anim_bg);
            ivFrameAnimBg.setFramesInAssets("live_noble_medal_bg");
            ivFrameAnimBg.loop(true);
            ivFrameAnimBg.enableCache(true);
            ivFrameAnimBg.start();

            final FrameAnimationView ivFrameAnim = (FrameAnimationView) viewHolder.getView(R.id.iv_frame_anim);
            ivFrameAnim.setFramesInAssets("live_noble_medal");
            ivFrameAnim.loop(true);
            ivFrameAnim.enableCache(true);
            ivFrameAnim.start();
            viewHolder.setText(R.id.tv_privilege, mContext.getString(R.string.noble_privileges, mLightItems != null ?
                    mLightItems.size() : 0, (getItemCount() - 2)));
        } else {
            // A tile is lit when its id is in the tier's lit list. A lit tile shows the light icon
            // at full opacity, any other tile shows the dark icon at half opacity, and the title's
            // selected state follows.
            final boolean light = mLightItems != null && mLightItems.contains(data.id);
            SimpleDraweeView iconView = (SimpleDraweeView) viewHolder.getView(R.id.iv_image);
            iconView.setAlpha(light ? 1.0f : 0.5f);
            iconView.setImageURI(light ? data.lightIcon : data.darkIcon);
            viewHolder.setText(R.id.tv_title, data.label);
            viewHolder.getView(R.id.tv_title).setSelected(light);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    PrivilegeFrame frame = null;
                    if (data.frameMap != null) {
                        //0为默认
                        frame = data.frameMap.get(0l);
                        // A frame for this exact tier replaces the default, and when neither
                        // exists the tap does nothing.
                        if (data.frameMap.containsKey(mNobleLevel)) {
                            frame = data.frameMap.get(mNobleLevel);
                        }
                    }
                    if (frame != null) {
                        new NoblePrivilegeDialog(mContext, frame).show();
                    }
                }
            });
        }
    }
}
