/*
 * Base for the full-screen end-of-live dialog: it fills the avatar and name from the anchor user,
 * wires the confirm button to the given listener, and on dismiss runs that listener at most once
 * unless a subclass opts out. It is centred and returns false from cancelOutside.
 */
package qsbk.app.live.widget.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * 直播结束弹框
 */
public abstract class LiveEndDialog extends BaseDialog {
    /**
     * 主播user信息
     */
    public User mUser;
    /**
     * 点击确认按钮的监听回调
     */
    public View.OnClickListener mOnConfirmClickListener;
    /**
     * 当前直播间id
     */
    public long mRoomId;

    /**
     * 顶部标题
     */
    public TextView tvTitle;

    /**
     * 头像
     */
    public SimpleDraweeView ivAvatar;
    /**
     * 主播名字
     */
    public TextView tvName;

    /**
     * 确认按钮
     */
    public Button btnConfirm;

    public LiveEndDialog(Context context, User user, View.OnClickListener onConfirmClickListener, long roomId) {
        super(context, R.style.SimpleDialog_Fullscreen);
        mUser = user;
        mOnConfirmClickListener = onConfirmClickListener;
        mRoomId = roomId;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.name);
        btnConfirm = findViewById(R.id.btn_confirm);
        // The same listener is also kept in the field so dismiss can run it without a tap; a null
        // listener leaves the button without an action.
        btnConfirm.setOnClickListener(mOnConfirmClickListener);
    }

    @Override
    public void initData() {
        // A null user leaves the avatar and name views as the layout defines them.
        if (mUser != null) {
            showInfo(mUser.getAvatar(), mUser.getName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The first dismissal runs the confirm action after the dialog closes. Subclasses return false
        // from confirmBtnPerformClickWhenDismiss to skip it.
        if (confirmBtnPerformClickWhenDismiss() && mOnConfirmClickListener != null) {
            // The field and the button's listener are cleared before the call, so a dismiss
            // triggered from inside the listener, or any later dismiss or tap, cannot run the
            // confirm action again.
            View.OnClickListener listener = mOnConfirmClickListener;
            mOnConfirmClickListener = null;
            btnConfirm.setOnClickListener(null);
            listener.onClick(btnConfirm);
        }
    }

    public boolean confirmBtnPerformClickWhenDismiss() {
        return true;
    }

    /**
     * 显示信息
     */
    public void showInfo(String avatar, String name) {
        // Both views are forced visible, so calling this shows avatar and name even if a layout or
        // subclass had hidden them.
        ivAvatar.setVisibility(View.VISIBLE);
        ivAvatar.setImageURI(avatar);
        tvName.setVisibility(View.VISIBLE);
        tvName.setText(name);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }
}
