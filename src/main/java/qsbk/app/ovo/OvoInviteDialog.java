/*
 * Shows a dimmed bottom sheet of invite actions. Which rows appear depends on whether the current
 * user is an online anchor, as reported by OvoHelper.isOnlineAnchor. Online anchors see an invite
 * row and a settings row; everyone else sees a single open-and-invite row. Both invite rows run
 * the stored callback and then dismiss. Settings opens the /ovo/new route. update swaps the
 * callback and recomputes the rows, so one instance can be reused as the anchor state changes.
 */
package qsbk.app.ovo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.widget.dialog.BaseDialog;

public class OvoInviteDialog extends BaseDialog {

    /**
     * May be null, in which case either invite row only dismisses the dialog.
     */
    private BaseDialog.ClickCallback mInviteClickListener;
    private TextView mInviteTv;
    private TextView mOpenAndInviteTv;
    private TextView mSettingTv;

    public OvoInviteDialog(Context context, BaseDialog.ClickCallback callback) {
        super(context);
        mInviteClickListener = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ovo_invite;
    }

    @Override
    public void initView() {
        findViewById(R.id.ovo_invite_dialog_tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        mInviteTv = findViewById(R.id.ovo_invite_dialog_tv_invite);
        mInviteTv.setOnClickListener(v -> {
            if (mInviteClickListener != null) {
                mInviteClickListener.click();
            }
            dismiss();
        });

        mSettingTv = findViewById(R.id.ovo_invite_dialog_tv_setting);
        mSettingTv.setOnClickListener(v -> {
            // Opens the ovo setup route with next = true, type = 1 and a source tag, using a
            // roll-up transition from the base context.
            ARouter.getInstance().build("/ovo/new")
                    .withBoolean("next", true)
                    .withInt("type", 1)
                    .withString("from", "私聊")
                    .withTransition(R.anim.core_anim_roll_up,R.anim.core_anim_still_when_down)
                    .navigation(getBaseContext());
            dismiss();
        });

        mOpenAndInviteTv = findViewById(R.id.ovo_invite_dialog_tv_open_and_invite);
        mOpenAndInviteTv.setOnClickListener(v -> {
            if (mInviteClickListener != null) {
                mInviteClickListener.click();
            }
            dismiss();
        });

        // Row visibility is decided when the views are bound, from the anchor state at that
        // moment.
        updateView();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * updateView reads the views found in initView, so this works only after initView has run.
     */
    public void update(BaseDialog.ClickCallback callback) {
        mInviteClickListener = callback;
        updateView();
    }

    /**
     * Each divider follows the row it belongs to. The invite and settings rows are shown exactly
     * when the open-and-invite row is hidden.
     */
    private void updateView() {
        boolean isOnline = OvoHelper.isOnlineAnchor();
        mInviteTv.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        findViewById(R.id.ovo_invite_dialog_v_divider_invite).setVisibility(isOnline ? View.VISIBLE : View.GONE);
        mSettingTv.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        findViewById(R.id.ovo_invite_dialog_v_divider_setting).setVisibility(isOnline ? View.VISIBLE : View.GONE);
        mOpenAndInviteTv.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        findViewById(R.id.ovo_invite_dialog_v_divider_open_and_inviter).setVisibility(isOnline ? View.GONE : View.VISIBLE);
    }
}
