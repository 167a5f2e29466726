/*
 * Centered dialog, dimmed to 0.6, that closes on a touch outside. It shows the background image of
 * a LivePicDialogMessage and passes taps on that image to a listener set by the caller.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.LivePicDialogMessage;

public class LivePicDialog extends BaseDialog {

    private LivePicDialogMessage message;
    private LivePicClickListener listener;

    public LivePicDialog(Context context, LivePicDialogMessage message) {
        super(context);
        this.message = message;

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_pic;
    }

    @Override
    public boolean cancelOutside() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initData() {
        SimpleDraweeView bgContainer = findViewById(R.id.bg_container);
        // Needs the constructor's message to be non-null.
        bgContainer.setImageURI(message.getBackgroundImage());
    }

    @Override
    public void initView() {
        setUp();
        findViewById(R.id.bg_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is recorded by the tracker first. The listener is read at tap time, so
                // it can be set after showing, and without one the tap is only recorded.
                ClickTracker.onClick(v);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setClickListener(LivePicClickListener listener) {
        this.listener = listener;
    }

    public interface LivePicClickListener {
        void onClick(View v);
    }
}
