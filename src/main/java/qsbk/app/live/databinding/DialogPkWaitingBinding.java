/*
 * Binds the views of the dialog_pk_waiting layout to typed fields, so callers reach them without
 * their own lookups. Either inflate overload inflates the layout and passes the root to bind. bind
 * looks up eight child views by ID and builds the instance through the private constructor. A
 * missing child stops the lookups and raises a NullPointerException naming that ID, so a returned
 * binding has every field set. The root must be a FrameLayout, and getRoot hands it back.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;

/**
 * {@link DialogPkWaitingBinding} 类是与 {@code dialog_pk_waiting.xml} 布局文件对应的视图绑定类。
 */
public final class DialogPkWaitingBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to FrameLayout; it is kept private and exposed
     * only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final View bg;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ConstraintLayout containerContent;

    @NonNull
    public final FrameAnimationView loading;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tvTips;

    /**
     * Only bind calls this, after every lookup has returned non-null, so the fields are stored
     * without further checks.
     */
    private DialogPkWaitingBinding(@NonNull FrameLayout rootView,
            @NonNull SimpleDraweeView avatar, @NonNull View bg, @NonNull TextView cancel,
            @NonNull ImageView close, @NonNull ConstraintLayout containerContent,
            @NonNull FrameAnimationView loading, @NonNull TextView name, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bg = bg;
        this.cancel = cancel;
        this.close = close;
        this.containerContent = containerContent;
        this.loading = loading;
        this.name = name;
        this.tvTips = tvTips;
    }

    /**
     * 从 XML 中获取视图并绑定
     *
     * @param view 包含 {@code dialog_pk_waiting.xml} 的 {@link View}
     * @return 一个绑定的 {@link DialogPkWaitingBinding} 类实例
     */
    @NonNull
    public static DialogPkWaitingBinding bind(@NonNull View view) {
        // Set just before each lookup, so that when a lookup fails it still holds the ID that was
        // not found.
        int id;
        // Any break leaves this labeled block and skips the return, which makes the code after the
        // block the single failure path for all eight lookups.
        missingId: {
            id = R.id.avatar;
            SimpleDraweeView avatar = ViewBindings.findChildViewById(view, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.bg;
            View bg = ViewBindings.findChildViewById(view, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(view, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(view, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.container_content;
            ConstraintLayout containerContent = ViewBindings.findChildViewById(view, id);
            if (containerContent == null) {
                break missingId;
            }

            id = R.id.loading;
            FrameAnimationView loading = ViewBindings.findChildViewById(view, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(view, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(view, id);
            if (tvTips == null) {
                break missingId;
            }

            // The cast throws ClassCastException rather than the missing-view exception if the
            // root is not a FrameLayout.
            return new DialogPkWaitingBinding((FrameLayout) view, avatar, bg, cancel, close,
                    containerContent, loading, name, tvTips);
        }
        // For example, if every lookup up to tv_tips succeeds and tv_tips is absent, id still
        // equals R.id.tv_tips, and the message ends with a name of the form package:id/tv_tips.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogPkWaitingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPkWaitingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; when a parent is given, it still lets the inflater build
        // layout params for the root, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_pk_waiting, parent, false);
        if (attachToParent) {
            // A parent is required whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
