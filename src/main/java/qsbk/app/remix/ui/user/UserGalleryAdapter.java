/*
 * Binds image cells for a list that mixes Gallery items with other entries, and highlights one
 * selected position. A Gallery item shows its URL image. Any other object shows a fixed add
 * drawable with a full inset. The selected cell gets a white 1dp border and its padding animated
 * to zero, while other cells animate back to a 3dp inset. The running animator is kept in the
 * view's tag so that a later bind of the recycled view can cancel it. updateItems replaces the
 * data and the click listener together, and each click reports the bound position to that
 * listener.
 */
package qsbk.app.remix.ui.user;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.ScreenUtils;

import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.Gallery;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class UserGalleryAdapter extends BaseRecyclerViewAdapter<Object> {
    /**
     * Position of the highlighted cell. It starts at the first item and is never checked against
     * the data size.
     */
    private int mSelectedItem = 0;
    private AdapterView.OnItemClickListener mListener;

    private final int mLeftRightPadding = ScreenUtils.dp2Px(3);

    public UserGalleryAdapter(Context context) {
        super(context);
    }

    /**
     * Rebinds only the old and the new position, so the old cell loses its border and inset and
     * the new one gains them. For example, moving from 0 to 2 refreshes cells 0 and 2 and no
     * others.
     */
    public void setSelectedItem(int item) {
        notifyItemChanged(mSelectedItem);
        this.mSelectedItem = item;
        notifyItemChanged(mSelectedItem);
    }

    @Override
    public void updateData(int layoutId, ViewHolder holder, int position, Object object) {
        SimpleDraweeView imageView = holder.getView(R.id.iv_image);
        if (object instanceof Gallery) {
            boolean selected = (mSelectedItem == position);

            RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
            // The border is applied only when the hierarchy already has rounding params; without
            // them the selection shows through padding alone.
            if (roundingParams != null) {
                roundingParams.setBorder(selected ? Color.WHITE : Color.TRANSPARENT, ScreenUtils.dp2Px(1));
                imageView.getHierarchy().setRoundingParams(roundingParams);
            }

            Object tag = imageView.getTag();
            // A recycled view may still be animating from an earlier bind, so that animator is
            // stopped before a new one starts and the two never fight over the padding.
            if (tag instanceof Animator) {
                Animator anim = (Animator) tag;
                if (anim.isRunning()) anim.cancel();
            }

            int targetValue = selected ? 0 : mLeftRightPadding;
            // No animation is started when the padding already matches, for example when an
            // unselected cell is rebound unchanged.
            if (imageView.getPaddingLeft() != targetValue) {
                ValueAnimator padding = ValueAnimator.ofInt(imageView.getPaddingLeft(), targetValue).setDuration(300);
                padding.addUpdateListener(animation -> {
                    int value = (int) animation.getAnimatedValue();
                    // Top padding is twice the side value. With 3dp sides, a 6dp top inset shrinks
                    // to 0 as the cell becomes selected.
                    imageView.setPadding(value, 2 * value, value, 0);
                });
                padding.start();
                imageView.setTag(padding);
            }

            imageView.setImageURI(((Gallery) object).galleryUrl);
        } else {
            Object tag = imageView.getTag();
            if (tag instanceof Animator) {
                Animator anim = (Animator) tag;
                if (anim.isRunning()) anim.cancel();
            }
            // The add entry is never animated, so after cancelling any leftover animator its
            // padding is set directly.
            imageView.setPadding(mLeftRightPadding, 2 * mLeftRightPadding, mLeftRightPadding, 0);
            imageView.setImageURI(UriUtil.getUriForResourceId(R.drawable.user_gallery_add));
        }
        imageView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (mListener != null) {
                // The AdapterView argument is null and the id is 0; only the view and the position
                // carry meaning.
                mListener.onItemClick(null, v, position, 0);
            }
        });
    }

    public void updateItems(List<Object> data, AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
        this.mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_gallery_item;
    }
}
