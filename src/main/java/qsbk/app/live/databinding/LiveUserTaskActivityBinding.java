/*
 * Binds the live_user_task_activity layout, which must have a LinearLayout root, into an object
 * holding nine required child views. inflate builds the layout without attaching, optionally adds
 * it to a parent, and then calls bind. bind finds each child by ID in a fixed order and throws
 * NullPointerException naming the first ID it does not find. Only when all are found does it build
 * the instance.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.widget.ChildViewPager;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.magicindicator.MagicIndicator;
import qsbk.app.live.R;

/**
 * The private constructor means instances exist only after bind has confirmed every view is
 * present.
 */
public final class LiveUserTaskActivityBinding implements ViewBinding {
    /**
     * This is exposed through getRoot as a LinearLayout, which is the same type bind casts to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnDraw;

    @NonNull
    public final LinearLayout containerBottomBar;

    @NonNull
    public final View dialogPlaceholder;

    @NonNull
    public final EmptyPlaceholderView empty;

    @NonNull
    public final ImageView ivToDrawTips;

    /**
     * pager is a ChildViewPager and tabs is a MagicIndicator, both held as separate fields. Any
     * linking between them is left to callers.
     */
    @NonNull
    public final ChildViewPager pager;

    @NonNull
    public final LinearLayout pagerContainer;

    @NonNull
    public final MagicIndicator tabs;

    @NonNull
    public final TextView tvReward;

    private LiveUserTaskActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDraw,
            @NonNull LinearLayout containerBottomBar, @NonNull View dialogPlaceholder,
            @NonNull EmptyPlaceholderView empty, @NonNull ImageView ivToDrawTips,
            @NonNull ChildViewPager pager, @NonNull LinearLayout pagerContainer,
            @NonNull MagicIndicator tabs, @NonNull TextView tvReward) {
        this.rootView = rootView;
        this.btnDraw = btnDraw;
        this.containerBottomBar = containerBottomBar;
        this.dialogPlaceholder = dialogPlaceholder;
        this.empty = empty;
        this.ivToDrawTips = ivToDrawTips;
        this.pager = pager;
        this.pagerContainer = pagerContainer;
        this.tabs = tabs;
        this.tvReward = tvReward;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveUserTaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it
     * directly.
     */
    @NonNull
    public static LiveUserTaskActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root rather than
        // the parent, which bind requires. The parent still supplies layout parameters when given.
        View root = inflater.inflate(R.layout.live_user_task_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout that contains all nine IDs below; otherwise this throws
     * instead of returning a partial binding.
     */
    @NonNull
    public static LiveUserTaskActivityBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Breaking out of this block skips the constructor call and leaves id set to the lookup
        // that failed.
        missingId: {
            id = R.id.btn_draw;
            TextView btnDraw = ViewBindings.findChildViewById(rootView, id);
            if (btnDraw == null) {
                break missingId;
            }

            id = R.id.container_bottom_bar;
            LinearLayout containerBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (containerBottomBar == null) {
                break missingId;
            }

            id = R.id.dialog_placeholder;
            View dialogPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (dialogPlaceholder == null) {
                break missingId;
            }

            id = R.id.empty;
            EmptyPlaceholderView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.iv_to_draw_tips;
            ImageView ivToDrawTips = ViewBindings.findChildViewById(rootView, id);
            if (ivToDrawTips == null) {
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

            // A failure on this final lookup still reports tv_reward, since id was updated just
            // before it.
            id = R.id.tv_reward;
            TextView tvReward = ViewBindings.findChildViewById(rootView, id);
            if (tvReward == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, after all nine
            // lookups have already succeeded.
            return new LiveUserTaskActivityBinding((LinearLayout) rootView, btnDraw,
                    containerBottomBar, dialogPlaceholder, empty, ivToDrawTips, pager, pagerContainer,
                    tabs, tvReward);
        }
        // The resource name, such as one ending in id/btn_draw, is placed into the exception
        // message so the absent view can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
