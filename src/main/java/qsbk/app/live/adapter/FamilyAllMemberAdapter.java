/*
 * Lists a family's members, drawing the first row from a separate head layout, and lets a manager
 * expel members. Binding shows avatar, level, name and fame, then sets the trailing icon: a rank
 * marker on the viewer's own row, a menu button when mIdentity is 1, and nothing otherwise. The
 * menu button opens a popup whose single entry leads to a confirmation dialog. Confirming posts
 * the expel request; on success the member is removed from mData and the whole list is redrawn.
 * mContext must be a FragmentActivity for the dialog and an Activity for opening profiles.
 */
package qsbk.app.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import account.UserHelper;

import java.util.List;

import app.config.ToastUtils2;
import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.live.R;
import qsbk.app.live.model.FamilyMemberData;

/**
 * 家族里的所有成员列表
 */
public class FamilyAllMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public List<FamilyMemberData> mData;
    public long mFamilyId;
    /**
     * The viewer's role in the family; only the value 1 unlocks the expel menu in
     * onBindViewHolder. It defaults to 0, so set it through setIdentity before rows are bound.
     */
    public int mIdentity;
    private AdapterView.OnItemClickListener mListener;


    public FamilyAllMemberAdapter(Context context, List<FamilyMemberData> data, long familyId) {
        mContext = context;
        mData = data;
        mFamilyId = familyId;
    }

    public void setIdentity(int identity) {
        mIdentity = identity;
    }


    /**
     * 剔除家族成员
     *
     * @param data 家族成员信息
     */
    private void quitMember(FamilyMemberData data) {
        // Identifies the member by source and sourceId, the family by mFamilyId, and the acting
        // user by the logged-in origin and id, all sent as strings.
        RequestBuilder.post("https://live.example/v1/family/expel")
                .param("user_source", data.source + "")
                .param("user_id", data.sourceId + "")
                .param("family_id", mFamilyId + "")
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .onSuccess(o -> {
                    if (o.optInt("err") == 0) {
                        ToastUtils2.Long(R.string.family_expel_success);
                        // remove(Object) drops the first entry equal to this member.
                        // notifyDataSetChanged then rebinds every row, so positions and the head
                        // row are worked out again.
                        mData.remove(data);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils2.Long(R.string.family_expel_fail);
                    }
                }).request();
    }


    /**
     * 显示popupWindow
     */
    private void showMenuView(View view, FamilyMemberData data) {
        View popupView = View.inflate(mContext, R.layout.popup_window_family_detail, null);
        // The last argument makes the popup focusable, so it takes key input; together with
        // outside touchability, a touch outside closes it. The transparent ColorDrawable gives it
        // a background without drawing anything visible.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // With the content view focusable, the first ACTION_DOWN of the menu key (not a repeat)
        // dismisses the popup and consumes the event. Other keys pass through.
        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_MENU
                    && event.getRepeatCount() == 0
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return true;
            }

            return false;
        });

        TextView tvQuit = (TextView) popupView.findViewById(R.id.tv_quit); //剔除
        tvQuit.setOnClickListener(v -> {
            // The popup closes before the confirmation dialog opens, so only the dialog remains on
            // screen.
            popupWindow.dismiss();
            showQuitConfirmDialog(data);
        });

        showPopupWindow(popupWindow, view);
    }


    /**
     * 显示popup
     */
    private void showPopupWindow(PopupWindow mPopupWindow, View anchorView) {
        // A popup that is already visible is not shown again; otherwise it appears directly below
        // the anchor with no offset.
        if ((mPopupWindow != null) && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchorView, 0, 0);
        }
    }

    /**
     * 剔除成员确认框
     */
    private void showQuitConfirmDialog(FamilyMemberData user) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // Starts the expel request for this member before the builder's own positive
                // handling runs.
                quitMember(user);
                super.onPositiveActionClicked(fragment);
            }
        };
        builder.message(mContext.getString(R.string.family_expel_confirm))
                .positiveAction(mContext.getString(R.string.setting_confirm))
                .negativeAction(mContext.getString(R.string.setting_cancel));
        // The cast requires the adapter to have been built with a FragmentActivity context.
        AppServices.showDialogFragment((FragmentActivity) mContext, builder);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0, which onCreateViewHolder maps to the head layout; every
        // other position gets type 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (position < 0 || position >= mData.size()) {
            // 数据有问题时不处理
            return;
        }

        FamilyMemberData info = mData.get(position);
        if (info == null) {
            // 数据有问题时不处理
        } else {
            viewHolder.ivAvatar.setImageURI(info.avatar);
            LevelTextHelper.setLevelText(viewHolder.tvLevel, info.level); // 展示等级
            viewHolder.tvUserName.setText(info.name);
            viewHolder.tvContribute.setText(String.valueOf(info.fame));

            // 本人会显示排行，其余管理员会显示更多
            if (info.sourceId == UserHelper.getUserId() &&
                    info.source == UserHelper.getUserOrigin()) { //如果是我自己
                viewHolder.ivMore.setVisibility(View.VISIBLE);
                viewHolder.ivMore.setImageResource(R.drawable.live_gift_rank_me);
                viewHolder.ivMore.setOnClickListener(null);
            } else if (mIdentity == 1) { //是管理员
                viewHolder.ivMore.setVisibility(View.VISIBLE);
                viewHolder.ivMore.setImageResource(R.drawable.ic_family_member_more);
                viewHolder.ivMore.setOnClickListener(v -> {
                    showMenuView(viewHolder.ivMore, info);
                });
            } else {
                // GONE also removes the space the icon would take in the row.
                viewHolder.ivMore.setVisibility(View.GONE);
            }

            // 查看主页
            viewHolder.ivAvatar.setOnClickListener(v -> {
                User user = new User();
                user.origin = info.source;
                user.originId = info.sourceId;
                user.id = info.platformId;
                user.name = info.name;
                AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
            });
        }

        viewHolder.tvUserName.requestLayout();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = R.layout.item_family_member;
        // Both layouts are bound through ItemViewHolder, so each must provide the avatar,
        // username, contribute, level and more ids it looks up.
        if (viewType == 0) {
            // 返回族长样式
            layout = R.layout.item_family_head;
        }
        View v = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ItemViewHolder(v);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivAvatar; // 头像
        public TextView tvUserName; // 用户名
        public TextView tvContribute; //贡献值
        public TextView tvLevel; // 等级
        public ImageView ivMore; // 更多操作

        public ItemViewHolder(View v) {
            super(v);

            ivAvatar = v.findViewById(R.id.avatar);
            tvUserName = v.findViewById(R.id.tv_username);
            tvContribute = v.findViewById(R.id.tv_contribute);
            tvLevel = v.findViewById(R.id.tv_user_lv);
            ivMore = v.findViewById(R.id.iv_more);
        }
    }
}
