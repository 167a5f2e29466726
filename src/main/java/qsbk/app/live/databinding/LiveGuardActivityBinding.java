/*
 * Binds the views of the guard screen layout, whose LinearLayout root also serves as the
 * dialogPlaceholder reference. Each inflate overload inflates the layout and passes the root to
 * bind. bind finds the content container, the empty-state view, the avatar, the help icon, the
 * pager with its container, the tab indicator, and the count, intimacy, tip and name texts, all by
 * id. The first id that cannot be found is turned into its resource name and thrown in a
 * NullPointerException; otherwise the private constructor stores every reference, and the binding
 * keeps no other state.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;
import qsbk.app.live.R.id;

public final class LiveGuardActivityBinding implements ViewBinding {
    /**
     * The LinearLayout root; dialogPlaceholder points to the same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout containerContent;

    /**
     * Same object as the root: bind assigns the root view here rather than searching for a child
     * with this name.
     */
    @NonNull
    public final LinearLayout dialogPlaceholder;

    @NonNull
    public final EmptyPlaceholderView empty;

    @NonNull
    public final SimpleDraweeView ivAvatar;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final ChildViewPager pager;

    @NonNull
    public final LinearLayout pagerContainer;

    @NonNull
    public final MagicIndicator tabs;

    @NonNull
    public final BloggerSansBoldItalicTextView tvGuardCount;

    @NonNull
    public final TextView tvGuardTips;

    @NonNull
    public final BloggerSansBoldItalicTextView tvIntimacy;

    @NonNull
    public final TextView tvIntimacyTips;

    @NonNull
    public final TextView tvName;

    /**
     * Private, so instances come only from bind within this class, after all lookups succeed. No
     * field is left null.
     */
    private LiveGuardActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout containerContent,
            @NonNull LinearLayout dialogPlaceholder, @NonNull EmptyPlaceholderView empty,
            @NonNull SimpleDraweeView ivAvatar, @NonNull ImageView ivHelp, @NonNull ChildViewPager pager,
            @NonNull LinearLayout pagerContainer, @NonNull MagicIndicator tabs,
            @NonNull BloggerSansBoldItalicTextView tvGuardCount, @NonNull TextView tvGuardTips,
            @NonNull BloggerSansBoldItalicTextView tvIntimacy, @NonNull TextView tvIntimacyTips,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.containerContent = containerContent;
        this.dialogPlaceholder = dialogPlaceholder;
        this.empty = empty;
        this.ivAvatar = ivAvatar;
        this.ivHelp = ivHelp;
        this.pager = pager;
        this.pagerContainer = pagerContainer;
        this.tabs = tabs;
        this.tvGuardCount = tvGuardCount;
        this.tvGuardTips = tvGuardTips;
        this.tvIntimacy = tvIntimacy;
        this.tvIntimacyTips = tvIntimacyTips;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGuardActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGuardActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while forcing attach off lets the root take layout params from the
        // parent. It is added by hand below only when attachToParent is true, and that needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.live_guard_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveGuardActivityBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Order matters only for the error. container_content is checked first, so if it and
        // tv_name are both missing, the message names container_content.
        missingId: {
            id = R.id.container_content;
            FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
            if (containerContent == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast. A root that is not a LinearLayout throws
            // ClassCastException at this point, before the remaining ids are checked.
            LinearLayout dialogPlaceholder = (LinearLayout) rootView;

            id = R.id.empty;
            // Custom views are found the same way as platform ones; the declared type only decides
            // the cast applied to the result.
            EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_help;
            ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.pager;
            ChildViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.pager_container;
            LinearLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (pagerContainer == null) {
                break missingId;
            }

            id = R.id.tabs;
            MagicIndicator tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.tv_guard_count;
            BloggerSansBoldItalicTextView tvGuardCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGuardCount == null) {
                break missingId;
            }

            id = R.id.tv_guard_tips;
            TextView tvGuardTips = ViewBindings.findChildViewById(rootView, id);
            if (tvGuardTips == null) {
                break missingId;
            }

            id = R.id.tv_intimacy;
            BloggerSansBoldItalicTextView tvIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (tvIntimacy == null) {
                break missingId;
            }

            id = R.id.tv_intimacy_tips;
            TextView tvIntimacyTips = ViewBindings.findChildViewById(rootView, id);
            if (tvIntimacyTips == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root is cast once more for rootView, so rootView and dialogPlaceholder refer to
            // the same LinearLayout.
            return new LiveGuardActivityBinding((LinearLayout) rootView, containerContent, dialogPlaceholder, empty,
                    ivAvatar, ivHelp, pager, pagerContainer, tabs, tvGuardCount, tvGuardTips, tvIntimacy,
                    tvIntimacyTips, tvName);
        }
        // getResourceName maps the last assigned id, the one whose lookup failed, to its name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
