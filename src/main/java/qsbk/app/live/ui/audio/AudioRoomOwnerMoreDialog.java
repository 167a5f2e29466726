/*
 * Builds an owner menu with emcee, admin and close entries; the admin entry appears only when
 * isEmcee is true. Each tap is tracked and forwarded to the hosting AudioRoomActivity, and the
 * dialog dismisses after any tap.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.view.View;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

public class AudioRoomOwnerMoreDialog extends BaseDialog implements View.OnClickListener {

    private boolean isEmcee;
    private long mRoomId;

    public AudioRoomOwnerMoreDialog(Context context, boolean isEmcee, long roomId) {
        super(context);
        this.isEmcee = isEmcee;
        this.mRoomId = roomId;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_more_emcee).setOnClickListener(this);
        findViewById(R.id.tv_more_admin).setOnClickListener(this);
        findViewById(R.id.tv_more_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        findViewById(R.id.tv_more_admin).setVisibility(isEmcee ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_room_owner_more;
    }

    /**
     * The actions run only when the dialog's base context is an AudioRoomActivity. Otherwise a tap
     * just dismisses. The emcee entry opens the emcee list for mRoomId, and the other two call
     * into the activity.
     */
    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        if (getBaseContext() instanceof AudioRoomActivity){
            AudioRoomActivity activity = (AudioRoomActivity)getBaseContext();
            if (view.getId() == R.id.tv_more_emcee){
                new AudioEmceeListDialog(getBaseContext(), mRoomId).show();
            } else if (view.getId() == R.id.tv_more_admin){
                activity.showAdminList();
            } else if(view.getId() == R.id.tv_more_close){
                activity.onRequestCloseRoom();
            }
        }
        // Dismisses after every tap, whichever item was chosen.
        dismiss();
    }
}
