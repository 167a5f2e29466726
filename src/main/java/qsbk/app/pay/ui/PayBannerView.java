/*
 * A BannerView whose only difference is the layout it inflates, pay_banner_view. Each constructor
 * forwards its arguments unchanged to the base, so the view can be built from code or from XML,
 * with or without a default style attribute.
 */
package qsbk.app.pay.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qsbk.app.core.widget.BannerView;
import qsbk.app.pay.R;

public class PayBannerView extends BannerView {

    public PayBannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getBannerViewLayoutId() {
        return R.layout.pay_banner_view;
    }

    public PayBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
