/*
 * Keeps the core BannerView behaviour and changes only the container layout id it reports.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qsbk.app.core.widget.BannerView;
import qsbk.app.remix.R;

public class LiveBannerView extends BannerView {
    public LiveBannerView(@NonNull Context context) {
        super(context);
    }

    public LiveBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBannerContainerLayoutId() {
        return R.layout.live_banner_container;
    }
}
