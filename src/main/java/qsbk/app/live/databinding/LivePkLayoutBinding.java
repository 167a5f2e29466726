/*
 * Binds the live_pk_layout view tree to typed fields for a two-sided PK screen. Both inflate
 * overloads build the tree from R.layout.live_pk_layout and hand it to bind. bind looks up 42
 * views by id, casts the root to ConstraintLayout and passes all of them to the private
 * constructor. The first missing id stops binding with a NullPointerException naming that id, so a
 * returned binding has every field set. The root is stored both as rootView and as pkContainer, so
 * getRoot() and pkContainer return the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.BebasNeueRegularTextView;
import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.core.widget.CustomFadingEdgeRecyclerView;
import qsbk.app.live.R;
import qsbk.app.live.ui.wish.widget.WishEntranceLabelView;
import qsbk.app.live.widget.barrage.GlobalGiftView;
import qsbk.app.live.widget.pk.PKPropSendView;
import qsbk.app.live.widget.pk.PkPropView;
import qsbk.app.live.widget.pk.PkValueView;
import qsbk.app.live.widget.pk.PkWinCountView;
import qsbk.app.live.widget.vap.PkVapAnimView;
import qsbk.app.live.widget.vap.SimpleVapAnimView;

/**
 * Holds one final reference per bound view, set once in the constructor, so a binding stays tied
 * to the tree it was built from and a freshly inflated tree needs its own bind call.
 */
public final class LivePkLayoutBinding implements ViewBinding {

    /**
     * Same object as pkContainer, because bind passes the cast root for both constructor
     * arguments; returned by getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Fields are listed in alphabetical name order, which is also the constructor's parameter
     * order and bind's lookup order. A new view must take the same slot in all three places, or
     * arguments shift onto the wrong fields; neighbours of the same type would still compile.
     */
    @NonNull
    public final PkVapAnimView animView;

    @NonNull
    public final ImageView btnClosePk;

    /**
     * Owner and Other fields come in pairs, one per side, each pair bound to two distinct ids.
     * This covers the avatars, follow buttons, info rows, names, online counts, win counts, result
     * images and animations, gift lists and prop views, so code that updates one side must pick
     * the matching field of the pair.
     */
    @NonNull
    public final SimpleDraweeView ivPkAvatarOther;

    @NonNull
    public final SimpleDraweeView ivPkAvatarOwner;

    @NonNull
    public final ImageView ivPkFirstGift;

    @NonNull
    public final ImageView ivPkFollowOther;

    @NonNull
    public final ImageView ivPkFollowOwner;

    @NonNull
    public final ImageView livePkIcon;

    /**
     * Declared as plain View, so bind only needs some view with this id to exist, whatever its
     * class; the same holds for middleLine and pkOtherRight.
     */
    @NonNull
    public final View livePkLine;

    @NonNull
    public final LinearLayout llPkInfoOther;

    @NonNull
    public final LinearLayout llPkInfoOwner;

    @NonNull
    public final View middleLine;

    /**
     * Not found by id: bind takes it from the root cast, so it is the same instance as rootView
     * and getRoot().
     */
    @NonNull
    public final ConstraintLayout pkContainer;

    @NonNull
    public final CustomFadingEdgeRecyclerView pkGiftRichOther;

    @NonNull
    public final CustomFadingEdgeRecyclerView pkGiftRichOwner;

    @NonNull
    public final GlobalGiftView pkGlobalGiftView;

    @NonNull
    public final View pkOtherRight;

    @NonNull
    public final ImageView pkResultOther;

    @NonNull
    public final SimpleVapAnimView pkResultOtherAnimView;

    @NonNull
    public final ImageView pkResultOwner;

    @NonNull
    public final SimpleVapAnimView pkResultOwnerAnimView;

    /**
     * Found by id below the root rather than taken from it, so it is a different ConstraintLayout
     * from pkContainer.
     */
    @NonNull
    public final ConstraintLayout pkVideoContainer;

    @NonNull
    public final TextView tvNobleCountPk;

    @NonNull
    public final TextView tvPkNameOther;

    @NonNull
    public final TextView tvPkNameOwner;

    @NonNull
    public final TextView tvPkNickIdOwner;

    /**
     * Typed to the custom text view classes, so the layout must declare these ids with exactly
     * these classes or bind fails with ClassCastException.
     */
    @NonNull
    public final BloggerSansBoldItalicTextView tvPkOnlineUserCountOther;

    @NonNull
    public final BloggerSansBoldItalicTextView tvPkOnlineUserCountOwner;

    @NonNull
    public final TextView tvPkTimeLeft;

    @NonNull
    public final BebasNeueRegularTextView tvPkValueOtherFog;

    @NonNull
    public final BebasNeueRegularTextView tvPkValueOwnerFog;

    @NonNull
    public final PkWinCountView tvPkWinTimeOther;

    @NonNull
    public final PkWinCountView tvPkWinTimeOwner;

    @NonNull
    public final PkPropView viewOtherBlood;

    @NonNull
    public final PkPropView viewOtherFog;

    @NonNull
    public final PkPropView viewOwnerBlood;

    @NonNull
    public final PkPropView viewOwnerFog;

    @NonNull
    public final FrameLayout viewPkFog;

    @NonNull
    public final PkValueView viewPkValue;

    @NonNull
    public final PKPropSendView viewSendErase;

    @NonNull
    public final PKPropSendView viewSendFrog;

    @NonNull
    public final PKPropSendView viewSendHealing;

    @NonNull
    public final WishEntranceLabelView wishAnchorView;

    /**
     * Private so instances come only from bind, which has already null-checked every argument
     * except the root; it only stores references and does no lookup or validation itself.
     */
    private LivePkLayoutBinding(@NonNull ConstraintLayout rootView,
                                @NonNull PkVapAnimView animView,
                                @NonNull ImageView btnClosePk,
                                @NonNull SimpleDraweeView ivPkAvatarOther,
                                @NonNull SimpleDraweeView ivPkAvatarOwner,
                                @NonNull ImageView ivPkFirstGift,
                                @NonNull ImageView ivPkFollowOther,
                                @NonNull ImageView ivPkFollowOwner,
                                @NonNull ImageView livePkIcon,
                                @NonNull View livePkLine,
                                @NonNull LinearLayout llPkInfoOther,
                                @NonNull LinearLayout llPkInfoOwner,
                                @NonNull View middleLine,
                                @NonNull ConstraintLayout pkContainer,
                                @NonNull CustomFadingEdgeRecyclerView pkGiftRichOther,
                                @NonNull CustomFadingEdgeRecyclerView pkGiftRichOwner,
                                @NonNull GlobalGiftView pkGlobalGiftView,
                                @NonNull View pkOtherRight,
                                @NonNull ImageView pkResultOther,
                                @NonNull SimpleVapAnimView pkResultOtherAnimView,
                                @NonNull ImageView pkResultOwner,
                                @NonNull SimpleVapAnimView pkResultOwnerAnimView,
                                @NonNull ConstraintLayout pkVideoContainer,
                                @NonNull TextView tvNobleCountPk,
                                @NonNull TextView tvPkNameOther,
                                @NonNull TextView tvPkNameOwner,
                                @NonNull TextView tvPkNickIdOwner,
                                @NonNull BloggerSansBoldItalicTextView tvPkOnlineUserCountOther,
                                @NonNull BloggerSansBoldItalicTextView tvPkOnlineUserCountOwner,
                                @NonNull TextView tvPkTimeLeft,
                                @NonNull BebasNeueRegularTextView tvPkValueOtherFog,
                                @NonNull BebasNeueRegularTextView tvPkValueOwnerFog,
                                @NonNull PkWinCountView tvPkWinTimeOther,
                                @NonNull PkWinCountView tvPkWinTimeOwner,
                                @NonNull PkPropView viewOtherBlood,
                                @NonNull PkPropView viewOtherFog,
                                @NonNull PkPropView viewOwnerBlood,
                                @NonNull PkPropView viewOwnerFog,
                                @NonNull FrameLayout viewPkFog,
                                @NonNull PkValueView viewPkValue,
                                @NonNull PKPropSendView viewSendErase,
                                @NonNull PKPropSendView viewSendFrog,
                                @NonNull PKPropSendView viewSendHealing,
                                @NonNull WishEntranceLabelView wishAnchorView) {
        this.rootView = rootView;
        this.animView = animView;
        this.btnClosePk = btnClosePk;
        this.ivPkAvatarOther = ivPkAvatarOther;
        this.ivPkAvatarOwner = ivPkAvatarOwner;
        this.ivPkFirstGift = ivPkFirstGift;
        this.ivPkFollowOther = ivPkFollowOther;
        this.ivPkFollowOwner = ivPkFollowOwner;
        this.livePkIcon = livePkIcon;
        this.livePkLine = livePkLine;
        this.llPkInfoOther = llPkInfoOther;
        this.llPkInfoOwner = llPkInfoOwner;
        this.middleLine = middleLine;
        this.pkContainer = pkContainer;
        this.pkGiftRichOther = pkGiftRichOther;
        this.pkGiftRichOwner = pkGiftRichOwner;
        this.pkGlobalGiftView = pkGlobalGiftView;
        this.pkOtherRight = pkOtherRight;
        this.pkResultOther = pkResultOther;
        this.pkResultOtherAnimView = pkResultOtherAnimView;
        this.pkResultOwner = pkResultOwner;
        this.pkResultOwnerAnimView = pkResultOwnerAnimView;
        this.pkVideoContainer = pkVideoContainer;
        this.tvNobleCountPk = tvNobleCountPk;
        this.tvPkNameOther = tvPkNameOther;
        this.tvPkNameOwner = tvPkNameOwner;
        this.tvPkNickIdOwner = tvPkNickIdOwner;
        this.tvPkOnlineUserCountOther = tvPkOnlineUserCountOther;
        this.tvPkOnlineUserCountOwner = tvPkOnlineUserCountOwner;
        this.tvPkTimeLeft = tvPkTimeLeft;
        this.tvPkValueOtherFog = tvPkValueOtherFog;
        this.tvPkValueOwnerFog = tvPkValueOwnerFog;
        this.tvPkWinTimeOther = tvPkWinTimeOther;
        this.tvPkWinTimeOwner = tvPkWinTimeOwner;
        this.viewOtherBlood = viewOtherBlood;
        this.viewOtherFog = viewOtherFog;
        this.viewOwnerBlood = viewOwnerBlood;
        this.viewOwnerFog = viewOwnerFog;
        this.viewPkFog = viewPkFog;
        this.viewPkValue = viewPkValue;
        this.viewSendErase = viewSendErase;
        this.viewSendFrog = viewSendFrog;
        this.viewSendHealing = viewSendHealing;
        this.wishAnchorView = wishAnchorView;
    }

    /**
     * Returns the ConstraintLayout root that bind also stored as pkContainer; callers that attach
     * the binding to a parent add this view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and is attached
     * nowhere; the caller must add getRoot() itself.
     */
    @NonNull
    public static LivePkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LivePkLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater create layout params of
        // parent's type for the root. The add below then happens only when attachToParent is true,
        // and relies on parent being non-null in that case.
        View root = inflater.inflate(R.layout.live_pk_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required view is missing the exception is thrown
        // after the root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static LivePkLayoutBinding bind(@NonNull View rootView) {
        // Every lookup follows one pattern: find the view by id under rootView, and on null throw
        // a NullPointerException. Its message is built with getResourceName, giving text such as
        // "Missing required view with ID: <package>:id/anim_view". The resource name is resolved
        // only on this failure path.
        PkVapAnimView animView = ViewBindings.findChildViewById(rootView, R.id.anim_view);
        // Checks run in field order and stop at the first failure, so only the first missing id is
        // reported, and fixing it may expose the next one.
        if (animView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.anim_view));
        }

        // The lookup is generic and its result takes the local's declared type, so a view with
        // this id but of another class fails with ClassCastException at the assignment rather than
        // at the null check.
        ImageView btnClosePk = ViewBindings.findChildViewById(rootView, R.id.btn_close_pk);
        if (btnClosePk == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_close_pk));
        }

        // The two avatar lookups use different ids, so the layout must define both even if only
        // one side is shown.
        SimpleDraweeView ivPkAvatarOther = ViewBindings.findChildViewById(rootView, R.id.iv_pk_avatar_other);
        if (ivPkAvatarOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_pk_avatar_other));
        }

        SimpleDraweeView ivPkAvatarOwner = ViewBindings.findChildViewById(rootView, R.id.iv_pk_avatar_owner);
        if (ivPkAvatarOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_pk_avatar_owner));
        }

        ImageView ivPkFirstGift = ViewBindings.findChildViewById(rootView, R.id.iv_pk_first_gift);
        if (ivPkFirstGift == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_pk_first_gift));
        }

        ImageView ivPkFollowOther = ViewBindings.findChildViewById(rootView, R.id.iv_pk_follow_other);
        if (ivPkFollowOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_pk_follow_other));
        }

        ImageView ivPkFollowOwner = ViewBindings.findChildViewById(rootView, R.id.iv_pk_follow_owner);
        if (ivPkFollowOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_pk_follow_owner));
        }

        ImageView livePkIcon = ViewBindings.findChildViewById(rootView, R.id.live_pk_icon);
        if (livePkIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_pk_icon));
        }

        // Declared as View, so any view class carrying this id passes; only its absence fails.
        View livePkLine = ViewBindings.findChildViewById(rootView, R.id.live_pk_line);
        if (livePkLine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_pk_line));
        }

        LinearLayout llPkInfoOther = ViewBindings.findChildViewById(rootView, R.id.ll_pk_info_other);
        if (llPkInfoOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_pk_info_other));
        }

        LinearLayout llPkInfoOwner = ViewBindings.findChildViewById(rootView, R.id.ll_pk_info_owner);
        if (llPkInfoOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_pk_info_owner));
        }

        View middleLine = ViewBindings.findChildViewById(rootView, R.id.middle_line);
        if (middleLine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.middle_line));
        }

        // The root layout itself is the PK container
        ConstraintLayout pkContainer = (ConstraintLayout) rootView;

        // The root cast above throws ClassCastException if the layout's root is not a
        // ConstraintLayout. It runs after the first twelve lookups, so a missing id among those is
        // reported before a wrong root class.
        CustomFadingEdgeRecyclerView pkGiftRichOther = ViewBindings.findChildViewById(rootView, R.id.pk_gift_rich_other);
        if (pkGiftRichOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_gift_rich_other));
        }

        CustomFadingEdgeRecyclerView pkGiftRichOwner = ViewBindings.findChildViewById(rootView, R.id.pk_gift_rich_owner);
        if (pkGiftRichOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_gift_rich_owner));
        }

        // The PK layout carries its own GlobalGiftView instance bound under this id, and callers
        // reach it only through this field.
        GlobalGiftView pkGlobalGiftView = ViewBindings.findChildViewById(rootView, R.id.pk_global_gift_view);
        if (pkGlobalGiftView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_global_gift_view));
        }

        View pkOtherRight = ViewBindings.findChildViewById(rootView, R.id.pk_other_right);
        if (pkOtherRight == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_other_right));
        }

        // Each side has both a static result image and a SimpleVapAnimView under separate ids, and
        // all four must exist for bind to succeed.
        ImageView pkResultOther = ViewBindings.findChildViewById(rootView, R.id.pk_result_other);
        if (pkResultOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_result_other));
        }

        SimpleVapAnimView pkResultOtherAnimView = ViewBindings.findChildViewById(rootView, R.id.pk_result_other_anim_view);
        if (pkResultOtherAnimView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_result_other_anim_view));
        }

        ImageView pkResultOwner = ViewBindings.findChildViewById(rootView, R.id.pk_result_owner);
        if (pkResultOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_result_owner));
        }

        SimpleVapAnimView pkResultOwnerAnimView = ViewBindings.findChildViewById(rootView, R.id.pk_result_owner_anim_view);
        if (pkResultOwnerAnimView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_result_owner_anim_view));
        }

        // Being a ConstraintLayout is required by the local's type; a FrameLayout or other
        // container with this id would fail with ClassCastException.
        ConstraintLayout pkVideoContainer = ViewBindings.findChildViewById(rootView, R.id.pk_video_container);
        if (pkVideoContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pk_video_container));
        }

        TextView tvNobleCountPk = ViewBindings.findChildViewById(rootView, R.id.tv_noble_count_pk);
        if (tvNobleCountPk == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_noble_count_pk));
        }

        TextView tvPkNameOther = ViewBindings.findChildViewById(rootView, R.id.tv_pk_name_other);
        if (tvPkNameOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_name_other));
        }

        TextView tvPkNameOwner = ViewBindings.findChildViewById(rootView, R.id.tv_pk_name_owner);
        if (tvPkNameOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_name_owner));
        }

        TextView tvPkNickIdOwner = ViewBindings.findChildViewById(rootView, R.id.tv_pk_nick_id_owner);
        if (tvPkNickIdOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_nick_id_owner));
        }

        BloggerSansBoldItalicTextView tvPkOnlineUserCountOther = ViewBindings.findChildViewById(rootView, R.id.tv_pk_online_user_count_other);
        if (tvPkOnlineUserCountOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_online_user_count_other));
        }

        BloggerSansBoldItalicTextView tvPkOnlineUserCountOwner = ViewBindings.findChildViewById(rootView, R.id.tv_pk_online_user_count_owner);
        if (tvPkOnlineUserCountOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_online_user_count_owner));
        }

        TextView tvPkTimeLeft = ViewBindings.findChildViewById(rootView, R.id.tv_pk_time_left);
        if (tvPkTimeLeft == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_time_left));
        }

        // The two value texts for the fog are separate ids per side, typed to the custom font text
        // view, so both must be that class in the layout.
        BebasNeueRegularTextView tvPkValueOtherFog = ViewBindings.findChildViewById(rootView, R.id.tv_pk_value_other_fog);
        if (tvPkValueOtherFog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_value_other_fog));
        }

        BebasNeueRegularTextView tvPkValueOwnerFog = ViewBindings.findChildViewById(rootView, R.id.tv_pk_value_owner_fog);
        if (tvPkValueOwnerFog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_value_owner_fog));
        }

        PkWinCountView tvPkWinTimeOther = ViewBindings.findChildViewById(rootView, R.id.tv_pk_win_time_other);
        if (tvPkWinTimeOther == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_win_time_other));
        }

        PkWinCountView tvPkWinTimeOwner = ViewBindings.findChildViewById(rootView, R.id.tv_pk_win_time_owner);
        if (tvPkWinTimeOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_pk_win_time_owner));
        }

        // The four PkPropView lookups follow the same Owner and Other pairing, for the blood and
        // fog props, and are checked in alphabetical order.
        PkPropView viewOtherBlood = ViewBindings.findChildViewById(rootView, R.id.view_other_blood);
        if (viewOtherBlood == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_other_blood));
        }

        PkPropView viewOtherFog = ViewBindings.findChildViewById(rootView, R.id.view_other_fog);
        if (viewOtherFog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_other_fog));
        }

        PkPropView viewOwnerBlood = ViewBindings.findChildViewById(rootView, R.id.view_owner_blood);
        if (viewOwnerBlood == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_owner_blood));
        }

        PkPropView viewOwnerFog = ViewBindings.findChildViewById(rootView, R.id.view_owner_fog);
        if (viewOwnerFog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_owner_fog));
        }

        // Declared as FrameLayout, so the layout's view_pk_fog must be a FrameLayout or a subclass
        // of it.
        FrameLayout viewPkFog = ViewBindings.findChildViewById(rootView, R.id.view_pk_fog);
        if (viewPkFog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_pk_fog));
        }

        PkValueView viewPkValue = ViewBindings.findChildViewById(rootView, R.id.view_pk_value);
        if (viewPkValue == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_pk_value));
        }

        // The three PKPropSendView lookups are independent ids; a layout variant that drops any
        // one of them makes bind throw, not return a binding with a gap.
        PKPropSendView viewSendErase = ViewBindings.findChildViewById(rootView, R.id.view_send_erase);
        if (viewSendErase == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_send_erase));
        }

        PKPropSendView viewSendFrog = ViewBindings.findChildViewById(rootView, R.id.view_send_frog);
        if (viewSendFrog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_send_frog));
        }

        PKPropSendView viewSendHealing = ViewBindings.findChildViewById(rootView, R.id.view_send_healing);
        if (viewSendHealing == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_send_healing));
        }

        // Last lookup, so reaching the return means all 42 ids were found with the expected
        // classes.
        WishEntranceLabelView wishAnchorView = ViewBindings.findChildViewById(rootView, R.id.wish_anchor_view);
        if (wishAnchorView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.wish_anchor_view));
        }

        // pkContainer is passed twice, as rootView and as the pkContainer field, so both fields
        // point at the root. The argument order must match the constructor's parameter list
        // exactly, since many neighbouring parameters share a type and a swap would compile.
        return new LivePkLayoutBinding(pkContainer, animView, btnClosePk, ivPkAvatarOther,
                ivPkAvatarOwner, ivPkFirstGift, ivPkFollowOther, ivPkFollowOwner, livePkIcon, livePkLine,
                llPkInfoOther, llPkInfoOwner, middleLine, pkContainer, pkGiftRichOther, pkGiftRichOwner,
                pkGlobalGiftView, pkOtherRight, pkResultOther, pkResultOtherAnimView, pkResultOwner,
                pkResultOwnerAnimView, pkVideoContainer, tvNobleCountPk, tvPkNameOther, tvPkNameOwner,
                tvPkNickIdOwner, tvPkOnlineUserCountOther, tvPkOnlineUserCountOwner, tvPkTimeLeft,
                tvPkValueOtherFog, tvPkValueOwnerFog, tvPkWinTimeOther, tvPkWinTimeOwner, viewOtherBlood,
                viewOtherFog, viewOwnerBlood, viewOwnerFog, viewPkFog, viewPkValue, viewSendErase, viewSendFrog,
                viewSendHealing, wishAnchorView);
    }
}
