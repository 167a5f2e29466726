/*
 * Prompt shown when leaving a live room, offering to follow the anchor before the room closes.
 * initData assumes the dialog's base context is a LivePullActivity and routes each button through
 * it: the avatar opens the anchor's profile, the positive button follows and then closes the room,
 * and the negative button just closes it.
 */
package qsbk.app.live.ui.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.config.AppServices;
import app.config.ConfigManager;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;

/**
 * 退出直播间关注提示
 */
public class LiveFollowDialog extends BaseDialog {
    private User mAnchor;

    public LiveFollowDialog(Context context, User anchor) {
        super(context);
        mAnchor = anchor;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_follow_dialog;
    }

    @Override
    public void initView() {
        // do nothing
    }

    @Override
    public void initData() {
        // Throws ClassCastException if the dialog was built with any other context.
        LivePullActivity activity = (LivePullActivity) getBaseContext();

        SimpleDraweeView avatarView = findViewById(R.id.avatar);
        avatarView.setImageURI(mAnchor.getAvatar());
        avatarView.setOnClickListener(v -> {
            dismiss();
            AppServices.getInstance().getUserInfoProvider().toUserPage(activity, mAnchor);
        });

        // A configured exit text replaces the title only when non-empty; otherwise the layout's
        // own text stays.
        String title = ConfigManager.instance().getExitLiveRoomText();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = findViewById(R.id.title);
            titleView.setText(title);
        }

        View positiveBtn = findViewById(R.id.positive);
        positiveBtn.setOnClickListener(v -> {
            dismiss();
            activity.doFollowAnchor();
            // Sets the flag on the activity's anchor object, not on mAnchor.
            activity.getAnchor().isFollow = true;
            activity.toCloseLive();
        });

        View negativeBtn = findViewById(R.id.negative);
        negativeBtn.setOnClickListener(v -> {
            dismiss();
            activity.toCloseLive();
        });
    }
}
