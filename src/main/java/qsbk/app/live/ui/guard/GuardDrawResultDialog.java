/*
 * Shows a centred result dialog with an image loaded from the icon URI and a message text, both
 * given to the constructor and bound to the views in initData. Both buttons only dismiss it. The
 * window takes 70% of the screen width and dims the background by half.
 */
package qsbk.app.live.ui.guard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class GuardDrawResultDialog extends BaseDialog {
    public String mIcon;
    public String mText;

    public GuardDrawResultDialog(Context context, String icon, String text) {
        super(context);

        // Stored here because initData reads them later to fill the views.
        mIcon = icon;
        mText = text;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_guard_draw_result_dialog;
    }

    @Override
    public void initData() {
        SimpleDraweeView view = findViewById(R.id.iv_image);
        view.setImageURI(mIcon);

        TextView textView = findViewById(R.id.message);
        textView.setText(mText);
    }

    @Override
    public void initView() {
        findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons report the click to the tracker and then dismiss, so they behave
                // the same.
                ClickTracker.onClick(v);

                dismiss();
            }
        });

        findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthFactor() {
        return 0.7f;
    }
}
