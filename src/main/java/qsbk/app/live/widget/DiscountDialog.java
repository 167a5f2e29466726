/*
 * Centered dialog, dimmed to 0.3 and not dismissed by a touch outside. It shows the background
 * image from a LiveNewerDiscountMessage and forwards taps on that image to a listener set by the
 * caller.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveNewerDiscountMessage;

public class DiscountDialog extends BaseDialog {

    private LiveNewerDiscountMessage message;
    private DiscountClickListener listener;

    public DiscountDialog(Context context, LiveNewerDiscountMessage message) {
        super(context);
        this.message = message;

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_discount;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.3f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initData() {
        SimpleDraweeView bgContainer = findViewById(R.id.bg_container);
        // The message given to the constructor must be non-null here.
        bgContainer.setImageURI(message.getBackgroundImage());
    }

    @Override
    public void initView() {
        setUp();
        findViewById(R.id.bg_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded by the tracker before it is forwarded. The listener is
                // read at tap time, so setClickListener can be called after the dialog is shown.
                // With no listener, the tap is only recorded.
                ClickTracker.onClick(v);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setClickListener(DiscountClickListener listener) {
        this.listener = listener;
    }

    public interface DiscountClickListener {
        void onClick(View v);
    }
}
