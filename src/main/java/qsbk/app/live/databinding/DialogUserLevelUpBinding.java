/*
 * Binds the views of the dialog_user_level_up layout to typed fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up five child views by ID and treats
 * the root itself as costLin. Any missing child stops bind with a NullPointerException naming its
 * ID, and getRoot returns the RelativeLayout root.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;

/**
 * {@link DialogUserLevelUpBinding} 类是与 {@code dialog_user_level_up.xml} 布局文件对应的视图绑定类。
 */
public final class DialogUserLevelUpBinding implements ViewBinding {
    /**
     * The root that bind received; costLin refers to this same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView confirm;

    /**
     * 即根布局本身。
     */
    @NonNull
    public final RelativeLayout costLin;

    @NonNull
    public final RelativeLayout dialogChooseRel;

    @NonNull
    public final LinearLayout levelInfo;

    @NonNull
    public final TextView levelTv;

    @NonNull
    public final TextView msgTv;

    /**
     * rootView and costLin are both RelativeLayout, so swapping them in the call from bind would
     * compile; here both receive the same view anyway.
     */
    private DialogUserLevelUpBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirm,
            @NonNull RelativeLayout costLin, @NonNull RelativeLayout dialogChooseRel,
            @NonNull LinearLayout levelInfo, @NonNull TextView levelTv, @NonNull TextView msgTv) {
        this.rootView = rootView;
        this.confirm = confirm;
        this.costLin = costLin;
        this.dialogChooseRel = dialogChooseRel;
        this.levelInfo = levelInfo;
        this.levelTv = levelTv;
        this.msgTv = msgTv;
    }

    /**
     * 从 XML 中获取视图并绑定
     *
     * @param view 包含 {@code dialog_user_level_up.xml} 的 {@link View}
     * @return 一个绑定的 {@link DialogUserLevelUpBinding} 类实例
     */
    @NonNull
    public static DialogUserLevelUpBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // The first ID checked, so if several views are missing, the exception names whichever
            // comes first in this order.
            id = R.id.confirm;
            TextView confirm = ViewBindings.findChildViewById(view, id);
            if (confirm == null) {
                break missingId;
            }

            // No lookup and no update of id here, so a root of the wrong type fails with
            // ClassCastException, not the missing-ID message.
            RelativeLayout costLin = (RelativeLayout) view;

            id = R.id.dialog_choose_rel;
            RelativeLayout dialogChooseRel = ViewBindings.findChildViewById(view, id);
            if (dialogChooseRel == null) {
                break missingId;
            }

            id = R.id.level_info;
            LinearLayout levelInfo = ViewBindings.findChildViewById(view, id);
            if (levelInfo == null) {
                break missingId;
            }

            id = R.id.level_tv;
            TextView levelTv = ViewBindings.findChildViewById(view, id);
            if (levelTv == null) {
                break missingId;
            }

            id = R.id.msg_tv;
            TextView msgTv = ViewBindings.findChildViewById(view, id);
            if (msgTv == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, giving the same instance as costLin.
            return new DialogUserLevelUpBinding((RelativeLayout) view, confirm, costLin,
                    dialogChooseRel, levelInfo, levelTv, msgTv);
        }
        // id holds the ID of the lookup that broke out, e.g. R.id.level_tv if only level_tv was
        // absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogUserLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserLevelUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the root is added to the parent below only when the
        // caller asks for it.
        View root = inflater.inflate(R.layout.dialog_user_level_up, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
