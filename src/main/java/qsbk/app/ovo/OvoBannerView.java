/*
 * Points the shared BannerView at the ovo layouts: a container layout, a layout for each item, and
 * the id of the image view inside each item.
 */
package qsbk.app.ovo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qsbk.app.core.widget.BannerView;

public class OvoBannerView extends BannerView {

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public OvoBannerView(@NonNull Context context) {
        this(context, null);
    }

    public OvoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvoBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBannerContainerLayoutId() {
        return R.layout.live_ovo_banner_container;
    }

    @Override
    public int getBannerViewLayoutId() {
        return R.layout.item_ovo_banner;
    }

    @Override
    public int getBannerImageViewId() {
        return R.id.ovo_banner_item_sdv;
    }
}
