/*
 * Shows a centered dialog where the logged-in user picks one of several preset messages and posts
 * it to an anchor who is busy or offline. Construction fills the message list from a busy or
 * offline default pool. initView binds the views and selects the first message, and initData asks
 * the server for the anchor avatar, title, follow state and a replacement message list. Tapping
 * the message field toggles a drop-down of the other messages. Picking one, or a server refresh,
 * goes through updateMsgTv, which keeps the shown text and the drop-down list in step. The send
 * button posts whatever text is shown.
 */
package qsbk.app.ovo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;

import app.live.oneonone.OvoEventStats;

import app.config.CollectionUtils;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.dialog.BaseDialog;

public class OvoLeaveMsgDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Two shared default pools filled once in the static block; the constructor picks one by
     * ovo.isBusy() and copies its entries, so these lists themselves are never cleared or edited.
     */
    private static final List<String> DEFAULT_OFFLINE_MSGS = new ArrayList<>();
    private static final List<String> DEFAULT_BUSY_MSGS = new ArrayList<>();
    private SimpleDraweeView mAnchorAvatarSdv;
    private Button mFollowBtn;
    private TextView mTitleTv;
    private SimpleDraweeView mUserAvatarSdv;
    private TextView mMsgTv;
    private ImageView mMsgIndIv;
    private PopupWindow mMsgPw;
    private LeaveMsgAdapter mMsgAdapter;
    /**
     * Full list of candidate messages for this dialog, starting as a copy of one default pool and
     * replaced wholesale by a non-empty server list; it is never left empty, so index 0 is always
     * valid.
     */
    private final List<String> mMsgs = new ArrayList<>();
    /**
     * Holds mMsgs minus the selected entry; updateMsgTv refills this same list object and the
     * drop-down adapter is built on it, so positions in the drop-down are positions in this list.
     */
    private final List<String> mUnSelectedMsgs = new ArrayList<>();
    /**
     * Index into mMsgs, not into mUnSelectedMsgs, of the message currently shown in mMsgTv.
     */
    private int mSelectedPosition = 0;
    static {
        DEFAULT_OFFLINE_MSGS.add("千言万语不如视频聊聊，我就坐等跟你视频");
        DEFAULT_OFFLINE_MSGS.add("hi，美女，看到消息跟我说一声哦~");
        DEFAULT_OFFLINE_MSGS.add("美女快来呀，等着跟你视频呢");
        DEFAULT_OFFLINE_MSGS.add("非你不聊了，看到消息速回！");
        DEFAULT_OFFLINE_MSGS.add("只喜欢你，只想跟你聊天，快点回我~");
        DEFAULT_BUSY_MSGS.add("千言万语不如视频聊聊，我就坐等跟你视频");
        DEFAULT_BUSY_MSGS.add("hi，美女，看到消息跟我说一声哦~");
        DEFAULT_BUSY_MSGS.add("好不容易看上你，没想到你在通话中");
        DEFAULT_BUSY_MSGS.add("可以跟我聊会天吗？");
        DEFAULT_BUSY_MSGS.add("在跟谁聊天呢？");
    }

    private final Ovo mOvo;
    private final User mUser;

    public OvoLeaveMsgDialog(Context context, User user, Ovo ovo) {
        super(context);
        mUser = user;
        mOvo = ovo;
        mMsgs.addAll(ovo.isBusy() ? DEFAULT_BUSY_MSGS : DEFAULT_OFFLINE_MSGS);
    }

    /**
     * Returns null and shows nothing when UserHelper.getUser() returns null; otherwise the caller
     * gets the dialog that is already showing.
     */
    public static OvoLeaveMsgDialog display(Context context, Ovo ovo) {
        User user = UserHelper.getUser();
        if (user == null) {
            return null;
        }
        OvoLeaveMsgDialog dialog = new OvoLeaveMsgDialog(context, user, ovo);
        dialog.show();
        return dialog;
    }

    /**
     * Looks the follow service up through ARouter each time; if no service is found the tap does
     * nothing, and the button is hidden only from the success callback, so a failed follow leaves
     * it visible.
     */
    private void follow() {
        UserFollowService service = ARouter.getInstance().navigation(UserFollowService.class);
        if (service != null) {
            service.followOrCancel(mOvo.author, null, response -> {
                mFollowBtn.setVisibility(View.INVISIBLE);
            }, null, null);
        }
    }

    /**
     * The success callback writes to views found in initView, so those fields must already be
     * bound when it runs.
     */
    private void requestConfig() {
        RequestBuilder.url("https://media.example/v1/onematch/leave_message/info").lifecycle(this)
                .params("source_id", mUser.getOriginIdStr())
                .params("source", mUser.getOriginStr())
                .params("anchor_source_id", mOvo.getOriginIdStr())
                .params("anchor_source", mOvo.getOriginStr())
                .onSuccessCallback(response -> {
                    // Any non-zero err leaves the values set in initView untouched; an empty
                    // avatar or title string also keeps the local value.
                    if (response.getSimpleDataInt("err") == 0) {
                        String anchor_avatar = response.getSimpleDataStr("anchor_avatar");
                        if (!TextUtils.isEmpty(anchor_avatar)) {
                            mAnchorAvatarSdv.setImageURI(anchor_avatar);
                        }
                        String anchor_message = response.getSimpleDataStr("anchor_message");
                        if (!TextUtils.isEmpty(anchor_message)) {
                            mTitleTv.setText(anchor_message);
                        }
                        boolean is_follow = response.getSimpleDataBoolean("is_follow");
                        mFollowBtn.setVisibility(is_follow ? View.INVISIBLE : View.VISIBLE);
                        List<String> user_message = BaseResponseExKt.getListResponse(response, "user_message", new TypeToken<List<String>>() {});
                        if (CollectionUtils.isNotNullAndEmpty(user_message)) {
                            // Replacing the list resets the selection to index 0, so a message the
                            // user picked before the response arrived is replaced by the server's
                            // first entry.
                            mMsgs.clear();
                            mMsgs.addAll(user_message);
                            updateMsgTv(0);
                        }
                    }
                }).request();
    }

    /**
     * Posts the exact text currently shown in mMsgTv.
     */
    private void sendMsg() {
        String msg = mMsgTv.getText().toString();
        RequestBuilder.post("https://media.example/v1/onematch/leave_message/send")
                .param("source_id", mUser.getOriginIdStr())
                .param("source", mUser.getOriginStr())
                .param("anchor_source_id", mOvo.getOriginIdStr())
                .param("anchor_source", mOvo.getOriginStr())
                .param("message", msg)
                .onSuccessCallback(response -> {
                    ToastUtils2.Short("留言成功");
                    OvoEventStats.statLeaveMsg(mOvo.author, msg);
                    // The dialog closes only on success; on failure a toast is shown and the
                    // dialog stays open so the user can retry.
                    dismiss();
                })
                .onFailed((code, msgError) -> ToastUtils2.Short("留言失败"))
                .request();
    }
    
    /**
     * Builds the popup and its adapter once, on the first tap, then reuses them; each later tap
     * toggles the popup open or closed.
     */
    private void showSelectableMsgs() {
        if (mMsgPw == null) {
            Context context = getContext();
            RecyclerView recyclerView = new RecyclerView(context);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            mMsgAdapter = new LeaveMsgAdapter(mUnSelectedMsgs);
            // Maps a drop-down position back to mMsgs by skipping the selected slot, e.g. with
            // mMsgs [A,B,C,D,E] and C selected (2) the drop-down is [A,B,D,E], so tapping position
            // 2 (D) gives 2 >= 2 and selects index 3, which is D, while tapping position 1 (B)
            // selects index 1.
            mMsgAdapter.setOnItemClickListener((adapter, view, position) -> {
                // 需要将选中的msg重新插入到列表总
                updateMsgTv(position >= mSelectedPosition ? position + 1 : position);
                mMsgPw.dismiss();
            });
            recyclerView.setAdapter(mMsgAdapter);
            mMsgPw = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMsgPw.setClippingEnabled(false);
            // Restores the field's normal background and the arrow's rotation however the popup
            // closes, whether by a pick, a second tap or an outside touch.
            mMsgPw.setOnDismissListener(() -> {
                mMsgTv.setBackgroundResource(R.drawable.ovo_leave_msg_item_bg_msg_selected);
                mMsgIndIv.setRotation(0);
            });
        }
        if (mMsgPw.isShowing()) {
            mMsgPw.dismiss();
        } else {
            // Opening flips the indicator 180 degrees and swaps in the top-rounded background so
            // the field and the list below it look joined.
            mMsgPw.showAsDropDown(mMsgTv);
            mMsgPw.setFocusable(true);
            mMsgPw.setTouchable(true);
            mMsgPw.setOutsideTouchable(true);
            mMsgIndIv.setRotation(180);
            mMsgTv.setBackgroundResource(R.drawable.ovo_leave_msg_item_bg_msg_top);
        }
    }
    
    /**
     * Records the new index, rebuilds the unselected list from mMsgs, and shows the removed entry;
     * the adapter is notified only if the popup has already been built.
     */
    private void updateMsgTv(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        mUnSelectedMsgs.clear();
        mUnSelectedMsgs.addAll(mMsgs);
        // remove throws if the index is outside mMsgs, which holds for callers passing 0 on a
        // non-empty list or a position mapped from the drop-down.
        String selectedMsg = mUnSelectedMsgs.remove(mSelectedPosition);
        mMsgTv.setText(selectedMsg);
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // Closes the popup first so it does not stay on screen after the dialog view it hangs from
        // is gone.
        if (mMsgPw != null && mMsgPw.isShowing()) {
            mMsgPw.dismiss();
        }
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ovo_leave_msg;
    }

    @Override
    public void initData() {
        requestConfig();
    }

    @Override
    public void initView() {
        mAnchorAvatarSdv = findViewById(R.id.ovo_leave_msg_dialog_sdv_anchor_avatar);
        mFollowBtn = findViewById(R.id.ovo_leave_msg_dialog_btn_follow);
        mTitleTv = findViewById(R.id.ovo_message_dialog_tv_title);
        mUserAvatarSdv = findViewById(R.id.ovo_leave_msg_dialog_sdv_user_avatar);
        mMsgTv = findViewById(R.id.ovo_leave_msg_dialog_tv_msg);
        mMsgIndIv = findViewById(R.id.ovo_leave_msg_dialog_iv_msgs_ind);
        User anchor = mOvo.author;
        mAnchorAvatarSdv.setImageURI(anchor.headUrl);
        mUserAvatarSdv.setImageURI(mUser.headUrl);
        // Sets the local follow state first; a successful requestConfig may override it with the
        // server's is_follow.
        mFollowBtn.setVisibility(anchor.isFollow() ? View.INVISIBLE : View.VISIBLE);
        mFollowBtn.setOnClickListener(this);
        // Must run after mMsgTv is bound, since it writes the first message into that view.
        updateMsgTv(0);
        mMsgTv.setOnClickListener(this);
        findViewById(R.id.ovo_leave_msg_dialog_btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracker before dispatching on the view id.
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.ovo_leave_msg_dialog_btn_follow) {
            follow();
        } else if (id == R.id.ovo_leave_msg_dialog_tv_msg) {
            showSelectableMsgs();
        } else if (id == R.id.ovo_leave_msg_dialog_btn_send) {
            sendMsg();
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }
    
    public static class LeaveMsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public LeaveMsgAdapter(@Nullable List<String> data) {
            super(R.layout.item_ovo_leave_msg, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            // Only the last row gets the bottom-rounded background, so the drop-down closes off
            // with a rounded edge; with a single message that row is also the last.
            int bgRes = helper.getAdapterPosition() == getData().size() - 1 ? R.drawable.ovo_leave_msg_item_bg_msg_bottom : R.drawable.ovo_leave_msg_item_bg_msg;
            helper.setText(R.id.ovo_leave_msg_item_tv, item)
                    .setBackgroundResource(R.id.ovo_leave_msg_item_tv, bgRes);
        }
    }
}
