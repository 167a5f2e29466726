/*
 * Holds typed references to the views of the gift-rank list item layout, so callers reach them
 * without repeated lookups. Each inflate overload inflates the layout and hands the new root to
 * bind. bind looks up every required child by id, stops at the first one that is absent and throws
 * with that id's resource name; otherwise it passes all the views to the private constructor. The
 * root must be a RelativeLayout; it is kept as rootView and also exposed as liveHeadRel, so both
 * names refer to one object. Instances hold no state beyond these final references.
 */
package qsbk.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.live.R;
import qsbk.app.live.R.id;
import qsbk.app.live.widget.family.FamilyLevelView;

public final class LiveGiftrankItemBinding implements ViewBinding {
    /**
     * Root of the inflated item. getRoot returns it, and bind fills it by casting the view it is
     * given to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final SimpleDraweeView avatarBorder;

    @NonNull
    public final View divider;

    @NonNull
    public final FamilyLevelView flLevel;

    @NonNull
    public final RelativeLayout flRank;

    @NonNull
    public final TextView giftNum;

    @NonNull
    public final ImageView ivMe;

    @NonNull
    public final ImageView ivRank;

    @NonNull
    public final ImageView ivRankHead;

    @NonNull
    public final TextView liveGiftAnchorLv;

    @NonNull
    public final LinearLayout liveGiftUser;

    @NonNull
    public final TextView liveGiftUserLv;

    @NonNull
    public final TextView liveGiftUsername;

    /**
     * Not a child lookup: bind sets this to the root view itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout liveHeadRel;

    @NonNull
    public final SimpleDraweeView liveNobleMedal;

    @NonNull
    public final ImageView rankChangeIcon;

    @NonNull
    public final TextView rankChangeNum;

    @NonNull
    public final LinearLayout rankLin;

    @NonNull
    public final TextView rankNum;

    /**
     * Private, so within this class only bind creates instances, after every lookup has succeeded;
     * the constructor just stores the arguments and checks nothing.
     */
    private LiveGiftrankItemBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView avatar,
            @NonNull SimpleDraweeView avatarBorder, @NonNull View divider, @NonNull FamilyLevelView flLevel,
            @NonNull RelativeLayout flRank, @NonNull TextView giftNum, @NonNull ImageView ivMe,
            @NonNull ImageView ivRank, @NonNull ImageView ivRankHead, @NonNull TextView liveGiftAnchorLv,
            @NonNull LinearLayout liveGiftUser, @NonNull TextView liveGiftUserLv, @NonNull TextView liveGiftUsername,
            @NonNull RelativeLayout liveHeadRel, @NonNull SimpleDraweeView liveNobleMedal,
            @NonNull ImageView rankChangeIcon, @NonNull TextView rankChangeNum, @NonNull LinearLayout rankLin,
            @NonNull TextView rankNum) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarBorder = avatarBorder;
        this.divider = divider;
        this.flLevel = flLevel;
        this.flRank = flRank;
        this.giftNum = giftNum;
        this.ivMe = ivMe;
        this.ivRank = ivRank;
        this.ivRankHead = ivRankHead;
        this.liveGiftAnchorLv = liveGiftAnchorLv;
        this.liveGiftUser = liveGiftUser;
        this.liveGiftUserLv = liveGiftUserLv;
        this.liveGiftUsername = liveGiftUsername;
        this.liveHeadRel = liveHeadRel;
        this.liveNobleMedal = liveNobleMedal;
        this.rankChangeIcon = rankChangeIcon;
        this.rankChangeNum = rankChangeNum;
        this.rankLin = rankLin;
        this.rankNum = rankNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGiftrankItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveGiftrankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the root's layout params are generated from it. False keeps
        // the inflater from attaching, and the code below attaches by hand when asked. With
        // attachToParent true and a null parent, the addView call throws a NullPointerException.
        View root = inflater.inflate(R.layout.live_giftrank_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so a layout that lacks a
        // required id fails here, at inflation time.
        return bind(root);
    }

    @NonNull
    public static LiveGiftrankItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run in field order, so when several views are missing, the first in this order
        // is named. For example, with both avatar and rank_num absent, id still holds R.id.avatar
        // at the break, and later ids are never checked.
        missingId: {
            id = R.id.avatar;
            // findChildViewById searches below the root rather than matching the root itself, and
            // returns null when no descendant has the id, which triggers the break.
            SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatar_border;
            SimpleDraweeView avatarBorder = ViewBindings.findChildViewById(rootView, id);
            if (avatarBorder == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.fl_level;
            FamilyLevelView flLevel = ViewBindings.findChildViewById(rootView, id);
            if (flLevel == null) {
                break missingId;
            }

            id = R.id.fl_rank;
            RelativeLayout flRank = ViewBindings.findChildViewById(rootView, id);
            if (flRank == null) {
                break missingId;
            }

            id = R.id.gift_num;
            TextView giftNum = ViewBindings.findChildViewById(rootView, id);
            if (giftNum == null) {
                break missingId;
            }

            id = R.id.iv_me;
            ImageView ivMe = ViewBindings.findChildViewById(rootView, id);
            if (ivMe == null) {
                break missingId;
            }

            id = R.id.iv_rank;
            ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
            if (ivRank == null) {
                break missingId;
            }

            id = R.id.iv_rank_head;
            ImageView ivRankHead = ViewBindings.findChildViewById(rootView, id);
            if (ivRankHead == null) {
                break missingId;
            }

            id = R.id.live_gift_anchor_lv;
            TextView liveGiftAnchorLv = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftAnchorLv == null) {
                break missingId;
            }

            id = R.id.live_gift_user;
            LinearLayout liveGiftUser = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftUser == null) {
                break missingId;
            }

            id = R.id.live_gift_user_lv;
            TextView liveGiftUserLv = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftUserLv == null) {
                break missingId;
            }

            id = R.id.live_gift_username;
            TextView liveGiftUsername = ViewBindings.findChildViewById(rootView, id);
            if (liveGiftUsername == null) {
                break missingId;
            }

            // The root is used for this view instead of a lookup. If the layout root is not a
            // RelativeLayout, the cast throws ClassCastException rather than the missing-view
            // NullPointerException.
            RelativeLayout liveHeadRel = (RelativeLayout) rootView;

            id = R.id.live_noble_medal;
            SimpleDraweeView liveNobleMedal = ViewBindings.findChildViewById(rootView, id);
            if (liveNobleMedal == null) {
                break missingId;
            }

            id = R.id.rank_change_icon;
            ImageView rankChangeIcon = ViewBindings.findChildViewById(rootView, id);
            if (rankChangeIcon == null) {
                break missingId;
            }

            id = R.id.rank_change_num;
            TextView rankChangeNum = ViewBindings.findChildViewById(rootView, id);
            if (rankChangeNum == null) {
                break missingId;
            }

            id = R.id.rank_lin;
            LinearLayout rankLin = ViewBindings.findChildViewById(rootView, id);
            if (rankLin == null) {
                break missingId;
            }

            id = R.id.rank_num;
            TextView rankNum = ViewBindings.findChildViewById(rootView, id);
            if (rankNum == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast again for the rootView
            // field, giving the same object as liveHeadRel.
            return new LiveGiftrankItemBinding((RelativeLayout) rootView, avatar, avatarBorder, divider, flLevel,
                    flRank, giftNum, ivMe, ivRank, ivRankHead, liveGiftAnchorLv, liveGiftUser, liveGiftUserLv,
                    liveGiftUsername, liveHeadRel, liveNobleMedal, rankChangeIcon, rankChangeNum, rankLin, rankNum);
        }
        // id still holds the value set just before the failed lookup. getResourceName turns it
        // into its resource name, so the message names the view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
