/*
 * Binds the live_user_info_view layout into one object whose public final fields each hold a
 * required view from that layout. inflate builds the layout from a LayoutInflater, optionally adds
 * it to a parent, and hands the root to bind. bind looks up each child by resource ID under the
 * root and throws NullPointerException naming the first ID it cannot find. Otherwise it passes
 * every found view to the private constructor. The root must be a FrameLayout, and the binding's
 * references never change once it is built.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.live.R;
import qsbk.app.live.widget.level.LevelView;
import qsbk.app.stream.widget.GenderAgeView;

/**
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private. So every instance holds all 43 child views and its root, each non-null at the moment of
 * binding.
 */
public final class LiveUserInfoViewBinding implements ViewBinding {
    /**
     * This is the inflated layout's top-level view; it is private and reachable only through
     * getRoot. Its type matches the cast in bind, so a root of another type fails there instead of
     * here.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * avatar, avatarBorder, guardAvatar, ivEnterBg, ivLiving and ivNobleMedal are SimpleDraweeView
     * instances. guardAvatarBorder, ivFollow, ivNobleOpen and locationImg are plain ImageView, so
     * only the former take the image library's loading calls.
     */
    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final SimpleDraweeView avatarBorder;

    /**
     * All six btn fields are typed as ShadowContainer, not as a Button subclass, so code using
     * them sees only the container's API.
     */
    @NonNull
    public final ShadowContainer btnAt;

    @NonNull
    public final ShadowContainer btnFollow;

    @NonNull
    public final ShadowContainer btnInviteMic;

    @NonNull
    public final ShadowContainer btnLiving;

    @NonNull
    public final ShadowContainer btnMessage;

    @NonNull
    public final ShadowContainer btnMic;

    @NonNull
    public final RelativeLayout containerUserCard;

    /**
     * dividerSilent, ivAvatarMask and line are typed only as View, so callers can change things
     * like visibility or background but nothing type-specific.
     */
    @NonNull
    public final View dividerSilent;

    /**
     * flLevel, tvAnchorLv and tvUserLv are all LevelView despite their differing prefixes; the tv
     * prefix on the latter two does not make them TextView.
     */
    @NonNull
    public final LevelView flLevel;

    @NonNull
    public final GenderAgeView genderAge;

    @NonNull
    public final SimpleDraweeView guardAvatar;

    @NonNull
    public final ImageView guardAvatarBorder;

    @NonNull
    public final View ivAvatarMask;

    @NonNull
    public final SimpleDraweeView ivEnterBg;

    @NonNull
    public final ImageView ivFollow;

    @NonNull
    public final SimpleDraweeView ivLiving;

    @NonNull
    public final SimpleDraweeView ivNobleMedal;

    @NonNull
    public final ImageView ivNobleOpen;

    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llAction;

    @NonNull
    public final LinearLayout llExtra;

    @NonNull
    public final LinearLayout llInfo;

    @NonNull
    public final LinearLayout llReport;

    @NonNull
    public final LinearLayout llSilent;

    @NonNull
    public final TextView location;

    @NonNull
    public final ImageView locationImg;

    @NonNull
    public final LinearLayout locationRel;

    /**
     * Typed as ProgressBar, so callers can toggle or update it directly without a cast.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvAdmin;

    @NonNull
    public final TextView tvAdminLabel;

    @NonNull
    public final LevelView tvAnchorLv;

    @NonNull
    public final TextView tvEmceeLabel;

    @NonNull
    public final TextView tvFollow;

    @NonNull
    public final TextView tvLiving;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNickId;

    @NonNull
    public final TextView tvRemark;

    @NonNull
    public final TextView tvReport;

    @NonNull
    public final TextView tvSilent;

    @NonNull
    public final LevelView tvUserLv;

    @NonNull
    public final LinearLayout userInfoLl;

    /**
     * No argument is checked here. The non-null guarantee rests entirely on bind, which only
     * reaches this constructor after every lookup has succeeded. Parameter order matches the
     * lookup order in bind, so a new view has to be added in the same position in the field list,
     * this list, the assignments and the constructor call.
     */
    private LiveUserInfoViewBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView avatar,
            @NonNull SimpleDraweeView avatarBorder, @NonNull ShadowContainer btnAt,
            @NonNull ShadowContainer btnFollow, @NonNull ShadowContainer btnInviteMic,
            @NonNull ShadowContainer btnLiving, @NonNull ShadowContainer btnMessage,
            @NonNull ShadowContainer btnMic, @NonNull RelativeLayout containerUserCard,
            @NonNull View dividerSilent, @NonNull LevelView flLevel, @NonNull GenderAgeView genderAge,
            @NonNull SimpleDraweeView guardAvatar, @NonNull ImageView guardAvatarBorder,
            @NonNull View ivAvatarMask, @NonNull SimpleDraweeView ivEnterBg, @NonNull ImageView ivFollow,
            @NonNull SimpleDraweeView ivLiving, @NonNull SimpleDraweeView ivNobleMedal,
            @NonNull ImageView ivNobleOpen, @NonNull View line, @NonNull LinearLayout llAction,
            @NonNull LinearLayout llExtra, @NonNull LinearLayout llInfo, @NonNull LinearLayout llReport,
            @NonNull LinearLayout llSilent, @NonNull TextView location, @NonNull ImageView locationImg,
            @NonNull LinearLayout locationRel, @NonNull ProgressBar progressBar, @NonNull TextView tvAdmin,
            @NonNull TextView tvAdminLabel, @NonNull LevelView tvAnchorLv, @NonNull TextView tvEmceeLabel,
            @NonNull TextView tvFollow, @NonNull TextView tvLiving, @NonNull TextView tvName,
            @NonNull TextView tvNickId, @NonNull TextView tvRemark, @NonNull TextView tvReport,
            @NonNull TextView tvSilent, @NonNull LevelView tvUserLv, @NonNull LinearLayout userInfoLl) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarBorder = avatarBorder;
        this.btnAt = btnAt;
        this.btnFollow = btnFollow;
        this.btnInviteMic = btnInviteMic;
        this.btnLiving = btnLiving;
        this.btnMessage = btnMessage;
        this.btnMic = btnMic;
        this.containerUserCard = containerUserCard;
        this.dividerSilent = dividerSilent;
        this.flLevel = flLevel;
        this.genderAge = genderAge;
        this.guardAvatar = guardAvatar;
        this.guardAvatarBorder = guardAvatarBorder;
        this.ivAvatarMask = ivAvatarMask;
        this.ivEnterBg = ivEnterBg;
        this.ivFollow = ivFollow;
        this.ivLiving = ivLiving;
        this.ivNobleMedal = ivNobleMedal;
        this.ivNobleOpen = ivNobleOpen;
        this.line = line;
        this.llAction = llAction;
        this.llExtra = llExtra;
        this.llInfo = llInfo;
        this.llReport = llReport;
        this.llSilent = llSilent;
        this.location = location;
        this.locationImg = locationImg;
        this.locationRel = locationRel;
        this.progressBar = progressBar;
        this.tvAdmin = tvAdmin;
        this.tvAdminLabel = tvAdminLabel;
        this.tvAnchorLv = tvAnchorLv;
        this.tvEmceeLabel = tvEmceeLabel;
        this.tvFollow = tvFollow;
        this.tvLiving = tvLiving;
        this.tvName = tvName;
        this.tvNickId = tvNickId;
        this.tvRemark = tvRemark;
        this.tvReport = tvReport;
        this.tvSilent = tvSilent;
        this.tvUserLv = tvUserLv;
        this.userInfoLl = userInfoLl;
    }

    /**
     * Returns the same FrameLayout that was passed to bind, narrowed from View so callers can use
     * FrameLayout methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to calling the three-argument form with no parent and no attaching. The root is
     * inflated without parent layout parameters and is left detached for the caller to place, for
     * example as an activity's content view.
     */
    @NonNull
    public static LiveUserInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With a non-null parent, the parent's
     * layout parameters are applied to the root whether or not it is attached.
     */
    @NonNull
    public static LiveUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater would return the parent
        // instead of the inflated root, and bind would then search and cast the wrong view.
        // Attaching is done by hand just below instead.
        View root = inflater.inflate(R.layout.live_user_info_view, parent, false);
        // With attachToParent true and a null parent, the addView call throws NullPointerException
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view surfaces as an exception after the
        // root may already sit in the parent.
        return bind(root);
    }

    /**
     * Can bind a root that was inflated elsewhere, as long as it is a FrameLayout containing every
     * required ID. On success, all 43 lookups have run in the fixed order below.
     */
    @NonNull
    public static LiveUserInfoViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // The labeled block lets any failed lookup jump straight past the constructor call to the
        // error path. The only way to leave the block normally is the return at its end.
        missingId: {
            // id is set before each lookup, so after a break it still holds the ID that was not
            // found. The error message depends on it.
            id = R.id.avatar;
            // ViewBindings.findChildViewById searches the root's descendants for the ID and
            // returns null when none matches. Returning null rather than throwing is what makes
            // the break-based check possible.
            SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                // Lookups after this point are skipped. A layout missing both avatar and btn_at
                // therefore reports only avatar.
                break missingId;
            }

            id = R.id.avatar_border;
            SimpleDraweeView avatarBorder = ViewBindings.findChildViewById(rootView, id);
            if (avatarBorder == null) {
                break missingId;
            }

            id = R.id.btn_at;
            ShadowContainer btnAt = ViewBindings.findChildViewById(rootView, id);
            if (btnAt == null) {
                break missingId;
            }

            id = R.id.btn_follow;
            ShadowContainer btnFollow = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow == null) {
                break missingId;
            }

            id = R.id.btn_invite_mic;
            ShadowContainer btnInviteMic = ViewBindings.findChildViewById(rootView, id);
            if (btnInviteMic == null) {
                break missingId;
            }

            id = R.id.btn_living;
            ShadowContainer btnLiving = ViewBindings.findChildViewById(rootView, id);
            if (btnLiving == null) {
                break missingId;
            }

            id = R.id.btn_message;
            ShadowContainer btnMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnMessage == null) {
                break missingId;
            }

            id = R.id.btn_mic;
            ShadowContainer btnMic = ViewBindings.findChildViewById(rootView, id);
            if (btnMic == null) {
                break missingId;
            }

            id = R.id.container_user_card;
            RelativeLayout containerUserCard = ViewBindings.findChildViewById(rootView, id);
            if (containerUserCard == null) {
                break missingId;
            }

            id = R.id.divider_silent;
            View dividerSilent = ViewBindings.findChildViewById(rootView, id);
            if (dividerSilent == null) {
                break missingId;
            }

            id = R.id.fl_level;
            LevelView flLevel = ViewBindings.findChildViewById(rootView, id);
            if (flLevel == null) {
                break missingId;
            }

            id = R.id.gender_age;
            GenderAgeView genderAge = ViewBindings.findChildViewById(rootView, id);
            if (genderAge == null) {
                break missingId;
            }

            id = R.id.guard_avatar;
            SimpleDraweeView guardAvatar = ViewBindings.findChildViewById(rootView, id);
            if (guardAvatar == null) {
                break missingId;
            }

            id = R.id.guard_avatar_border;
            ImageView guardAvatarBorder = ViewBindings.findChildViewById(rootView, id);
            if (guardAvatarBorder == null) {
                break missingId;
            }

            id = R.id.iv_avatar_mask;
            View ivAvatarMask = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarMask == null) {
                break missingId;
            }

            id = R.id.iv_enter_bg;
            SimpleDraweeView ivEnterBg = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterBg == null) {
                break missingId;
            }

            id = R.id.iv_follow;
            ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
            if (ivFollow == null) {
                break missingId;
            }

            id = R.id.iv_living;
            SimpleDraweeView ivLiving = ViewBindings.findChildViewById(rootView, id);
            if (ivLiving == null) {
                break missingId;
            }

            id = R.id.iv_noble_medal;
            SimpleDraweeView ivNobleMedal = ViewBindings.findChildViewById(rootView, id);
            if (ivNobleMedal == null) {
                break missingId;
            }

            id = R.id.iv_noble_open;
            ImageView ivNobleOpen = ViewBindings.findChildViewById(rootView, id);
            if (ivNobleOpen == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_action;
            LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
            if (llAction == null) {
                break missingId;
            }

            id = R.id.ll_extra;
            LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
            if (llExtra == null) {
                break missingId;
            }

            id = R.id.ll_info;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.ll_report;
            LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
            if (llReport == null) {
                break missingId;
            }

            id = R.id.ll_silent;
            LinearLayout llSilent = ViewBindings.findChildViewById(rootView, id);
            if (llSilent == null) {
                break missingId;
            }

            id = R.id.location;
            TextView location = ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }

            id = R.id.location_img;
            ImageView locationImg = ViewBindings.findChildViewById(rootView, id);
            if (locationImg == null) {
                break missingId;
            }

            id = R.id.location_rel;
            LinearLayout locationRel = ViewBindings.findChildViewById(rootView, id);
            if (locationRel == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_admin;
            TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
            if (tvAdmin == null) {
                break missingId;
            }

            id = R.id.tv_admin_label;
            TextView tvAdminLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAdminLabel == null) {
                break missingId;
            }

            id = R.id.tv_anchor_lv;
            LevelView tvAnchorLv = ViewBindings.findChildViewById(rootView, id);
            if (tvAnchorLv == null) {
                break missingId;
            }

            id = R.id.tv_emcee_label;
            TextView tvEmceeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvEmceeLabel == null) {
                break missingId;
            }

            id = R.id.tv_follow;
            TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
            if (tvFollow == null) {
                break missingId;
            }

            id = R.id.tv_living;
            TextView tvLiving = ViewBindings.findChildViewById(rootView, id);
            if (tvLiving == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_nick_id;
            TextView tvNickId = ViewBindings.findChildViewById(rootView, id);
            if (tvNickId == null) {
                break missingId;
            }

            id = R.id.tv_remark;
            TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
            if (tvRemark == null) {
                break missingId;
            }

            id = R.id.tv_report;
            TextView tvReport = ViewBindings.findChildViewById(rootView, id);
            if (tvReport == null) {
                break missingId;
            }

            id = R.id.tv_silent;
            TextView tvSilent = ViewBindings.findChildViewById(rootView, id);
            if (tvSilent == null) {
                break missingId;
            }

            id = R.id.tv_user_lv;
            LevelView tvUserLv = ViewBindings.findChildViewById(rootView, id);
            if (tvUserLv == null) {
                break missingId;
            }

            // This is the last lookup. Reaching past this check means all 43 views were found.
            id = R.id.user_info_ll;
            LinearLayout userInfoLl = ViewBindings.findChildViewById(rootView, id);
            if (userInfoLl == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a FrameLayout, even though
            // every child was found.
            return new LiveUserInfoViewBinding((FrameLayout) rootView, avatar, avatarBorder, btnAt,
                    btnFollow, btnInviteMic, btnLiving, btnMessage, btnMic, containerUserCard,
                    dividerSilent, flLevel, genderAge, guardAvatar, guardAvatarBorder, ivAvatarMask,
                    ivEnterBg, ivFollow, ivLiving, ivNobleMedal, ivNobleOpen, line, llAction,
                    llExtra, llInfo, llReport, llSilent, location, locationImg, locationRel,
                    progressBar, tvAdmin, tvAdminLabel, tvAnchorLv, tvEmceeLabel, tvFollow,
                    tvLiving, tvName, tvNickId, tvRemark, tvReport, tvSilent, tvUserLv, userInfoLl
            );
        }
        // getResourceName turns the numeric ID into package:type/entry form, so a missing
        // avatar_border yields a name ending in id/avatar_border. If id is not a valid resource,
        // this call throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the only failure this method raises for an absent view, so
        // callers catching by type must catch this one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
