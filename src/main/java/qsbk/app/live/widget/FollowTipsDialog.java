/*
 * Dialog showing an anchor's avatar and name with a follow button. The follow button asks the
 * hosting LiveBaseActivity to follow the anchor and then closes the dialog. Tapping the avatar
 * opens the anchor's user page through the user info provider.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;

/**
 * 关注主播的弹框
 */
public class FollowTipsDialog extends BaseDialog {

    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private View btnFollow;
    private User mAnchor;

    public FollowTipsDialog(Context context, User anchor) {
        super(context);
        mAnchor = anchor;
    }

    @Override
    public void initView() {
        ivAvatar = findViewById(R.id.avatar);
        tvName = findViewById(R.id.tv_name);
        btnFollow = findViewById(R.id.btn_follow);
    }

    @Override
    public void initData() {

        final Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.SimpleDialog_RollUp);
        }

        // Relies on the views looked up in initView and on a non-null anchor from the constructor.
        ivAvatar.setImageURI(mAnchor.headUrl);
        tvName.setText(mAnchor.name);

        btnFollow.setOnClickListener(v -> {
            // The dialog closes even when the base context is not a LiveBaseActivity, in which
            // case no follow request is made.
            if (getBaseContext() instanceof LiveBaseActivity) ((LiveBaseActivity) getBaseContext()).doFollowAnchor();
            dismiss();
        });
        ivAvatar.setOnClickListener(v -> {
            // The avatar tap does nothing unless the base context is a LiveBaseActivity.
            if (getBaseContext() instanceof LiveBaseActivity)
                AppServices.getInstance().getUserInfoProvider().toUserPage((LiveBaseActivity) getBaseContext(), mAnchor);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_follow_tips_view;
    }
}
