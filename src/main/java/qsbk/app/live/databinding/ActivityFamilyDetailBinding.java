/*
 * Builds a typed holder for the views of the activity_family_detail layout, so callers read each
 * view through a final field instead of looking it up by id. A caller either inflates the layout
 * through inflate, which hands the new tree to bind, or passes an already inflated tree straight
 * to bind. bind resolves every required id below the root in a fixed order. Only when all of them
 * are found does it call the private constructor, so a returned instance has no null field. If an
 * id is absent, no instance is made and a NullPointerException naming the first missing id is
 * thrown.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;

/**
 * Every field is final and set once by the constructor, so an instance stays tied to the one view
 * tree it was bound from; a fresh inflation needs a fresh binding.
 */
public final class ActivityFamilyDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the tree's top view to
   * RelativeLayout, so the view passed to bind must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FamilyLevelView flLevel;

  @NonNull
  public final ImageView ivAnchor;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SimpleDraweeView ivFamilyAvatar;

  @NonNull
  public final SimpleDraweeView ivFamilyAvatarBg;

  @NonNull
  public final ImageView ivGather;

  @NonNull
  public final SimpleDraweeView ivHeadAvatar;

  @NonNull
  public final ImageView ivMember;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llApply;

  @NonNull
  public final LinearLayout llName;

  /**
   * Resolved from R.id.refresher, an id that ActivityFamilyMessageBinding also looks up; each
   * lookup searches only below the root it is given.
   */
  @NonNull
  public final SwipeRefreshLayoutBoth refresher;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final RelativeLayout rlCard;

  @NonNull
  public final RecyclerView rvAnchors;

  @NonNull
  public final RecyclerView rvGatherRecord;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvAllAnchors;

  @NonNull
  public final TextView tvAllMembers;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvCardHist;

  @NonNull
  public final TextView tvCardNum;

  @NonNull
  public final TextView tvElite;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvGather;

  @NonNull
  public final TextView tvHeadName;

  @NonNull
  public final TextView tvMemberNum;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvSupport;

  /**
   * Private, so bind is the only way to get an instance, and bind null-checks every view first;
   * the constructor itself stores its arguments unchecked.
   */
  private ActivityFamilyDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FamilyLevelView flLevel, @NonNull ImageView ivAnchor, @NonNull ImageView ivArrow,
      @NonNull ImageView ivArrow2, @NonNull ImageView ivArrowDown, @NonNull ImageView ivBack,
      @NonNull SimpleDraweeView ivFamilyAvatar, @NonNull SimpleDraweeView ivFamilyAvatarBg,
      @NonNull ImageView ivGather, @NonNull SimpleDraweeView ivHeadAvatar,
      @NonNull ImageView ivMember, @NonNull ImageView ivSetting, @NonNull LinearLayout llApply,
      @NonNull LinearLayout llName, @NonNull SwipeRefreshLayoutBoth refresher,
      @NonNull RelativeLayout rlAvatar, @NonNull RelativeLayout rlCard,
      @NonNull RecyclerView rvAnchors, @NonNull RecyclerView rvGatherRecord,
      @NonNull RecyclerView rvMembers, @NonNull TextView tvAllAnchors,
      @NonNull TextView tvAllMembers, @NonNull TextView tvApply, @NonNull TextView tvCard,
      @NonNull TextView tvCardHist, @NonNull TextView tvCardNum, @NonNull TextView tvElite,
      @NonNull TextView tvFamilyName, @NonNull TextView tvGather, @NonNull TextView tvHeadName,
      @NonNull TextView tvMemberNum, @NonNull TextView tvNotice, @NonNull TextView tvRank,
      @NonNull TextView tvSupport) {
    this.rootView = rootView;
    this.flLevel = flLevel;
    this.ivAnchor = ivAnchor;
    this.ivArrow = ivArrow;
    this.ivArrow2 = ivArrow2;
    this.ivArrowDown = ivArrowDown;
    this.ivBack = ivBack;
    this.ivFamilyAvatar = ivFamilyAvatar;
    this.ivFamilyAvatarBg = ivFamilyAvatarBg;
    this.ivGather = ivGather;
    this.ivHeadAvatar = ivHeadAvatar;
    this.ivMember = ivMember;
    this.ivSetting = ivSetting;
    this.llApply = llApply;
    this.llName = llName;
    this.refresher = refresher;
    this.rlAvatar = rlAvatar;
    this.rlCard = rlCard;
    this.rvAnchors = rvAnchors;
    this.rvGatherRecord = rvGatherRecord;
    this.rvMembers = rvMembers;
    this.tvAllAnchors = tvAllAnchors;
    this.tvAllMembers = tvAllMembers;
    this.tvApply = tvApply;
    this.tvCard = tvCard;
    this.tvCardHist = tvCardHist;
    this.tvCardNum = tvCardNum;
    this.tvElite = tvElite;
    this.tvFamilyName = tvFamilyName;
    this.tvGather = tvGather;
    this.tvHeadName = tvHeadName;
    this.tvMemberNum = tvMemberNum;
    this.tvNotice = tvNotice;
    this.tvRank = tvRank;
    this.tvSupport = tvSupport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add the
    // returned root to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater would otherwise return the
    // parent rather than the layout's own top view, which bind needs. Passing parent still lets
    // the inflater build layout params for that parent type.
    View root = inflater.inflate(R.layout.activity_family_detail, parent, false);
    // Attaching is done by hand; when attachToParent is true, parent must not be null or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in parent at this point, so if bind throws for a missing view, the
    // inflated tree stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyDetailBinding bind(@NonNull View rootView) {
    // Holds the id being resolved; after a break it still holds the id that failed, which the code
    // after the labeled block turns into the message.
    int id;
    // Each break leaves this labeled block, skipping the return and landing on the throw, so the
    // first null lookup ends the search and later ids are never tried.
    missingId: {
      id = R.id.fl_level;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when no
      // view has this id. The result is cast to the declared type on assignment, so a view of
      // another class under this id raises ClassCastException rather than taking the null path.
      FamilyLevelView flLevel = ViewBindings.findChildViewById(rootView, id);
      if (flLevel == null) {
        break missingId;
      }

      id = R.id.iv_anchor;
      ImageView ivAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchor == null) {
        break missingId;
      }

      // Example: if iv_arrow is absent but fl_level and iv_anchor exist, the first two lookups
      // succeed, id becomes R.id.iv_arrow, this lookup returns null, and the message names
      // iv_arrow even if later views are missing too.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_arrow2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_family_avatar;
      SimpleDraweeView ivFamilyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyAvatar == null) {
        break missingId;
      }

      id = R.id.iv_family_avatar_bg;
      SimpleDraweeView ivFamilyAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_gather;
      ImageView ivGather = ViewBindings.findChildViewById(rootView, id);
      if (ivGather == null) {
        break missingId;
      }

      id = R.id.iv_head_avatar;
      SimpleDraweeView ivHeadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAvatar == null) {
        break missingId;
      }

      id = R.id.iv_member;
      ImageView ivMember = ViewBindings.findChildViewById(rootView, id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_apply;
      LinearLayout llApply = ViewBindings.findChildViewById(rootView, id);
      if (llApply == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.refresher;
      // The field type is the project's SwipeRefreshLayoutBoth, so the view under this id must be
      // that class or a subclass.
      SwipeRefreshLayoutBoth refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.rl_card;
      RelativeLayout rlCard = ViewBindings.findChildViewById(rootView, id);
      if (rlCard == null) {
        break missingId;
      }

      id = R.id.rv_anchors;
      RecyclerView rvAnchors = ViewBindings.findChildViewById(rootView, id);
      if (rvAnchors == null) {
        break missingId;
      }

      id = R.id.rv_gather_record;
      RecyclerView rvGatherRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvGatherRecord == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tv_all_anchors;
      TextView tvAllAnchors = ViewBindings.findChildViewById(rootView, id);
      if (tvAllAnchors == null) {
        break missingId;
      }

      id = R.id.tv_all_members;
      TextView tvAllMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvAllMembers == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tv_card;
      TextView tvCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tv_card_hist;
      TextView tvCardHist = ViewBindings.findChildViewById(rootView, id);
      if (tvCardHist == null) {
        break missingId;
      }

      id = R.id.tv_card_num;
      TextView tvCardNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNum == null) {
        break missingId;
      }

      id = R.id.tv_elite;
      TextView tvElite = ViewBindings.findChildViewById(rootView, id);
      if (tvElite == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_gather;
      TextView tvGather = ViewBindings.findChildViewById(rootView, id);
      if (tvGather == null) {
        break missingId;
      }

      id = R.id.tv_head_name;
      TextView tvHeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadName == null) {
        break missingId;
      }

      id = R.id.tv_member_num;
      TextView tvMemberNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNum == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_support;
      TextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast still needs rootView itself to be
      // a RelativeLayout; any other root type passes all lookups and then fails here with
      // ClassCastException.
      return new ActivityFamilyDetailBinding((RelativeLayout) rootView, flLevel, ivAnchor, ivArrow,
          ivArrow2, ivArrowDown, ivBack, ivFamilyAvatar, ivFamilyAvatarBg, ivGather, ivHeadAvatar,
          ivMember, ivSetting, llApply, llName, refresher, rlAvatar, rlCard, rvAnchors,
          rvGatherRecord, rvMembers, tvAllAnchors, tvAllMembers, tvApply, tvCard, tvCardHist,
          tvCardNum, tvElite, tvFamilyName, tvGather, tvHeadName, tvMemberNum, tvNotice, tvRank,
          tvSupport);
    }
    // Reached only through a break. getResourceName turns the failed id into its full
    // package:type/entry name and throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here is caught, so the exception reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
