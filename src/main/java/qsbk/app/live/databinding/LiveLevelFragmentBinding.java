/*
 * Gives typed access to a scrolling screen layout that contains an experience progress view,
 * current and next level texts, description and intro containers, two icon-title-content groups
 * for the left and right sides, a logo view and two privilege panels. The inflate overloads create
 * the layout and hand its root to bind. bind resolves all nineteen children by id in declaration
 * order and stops at the first one it cannot find. The root is cast to NestedScrollView only after
 * every child has been found. The resulting instance is immutable and refers to a single inflated
 * tree.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.live.R;
import qsbk.app.live.ui.fragment.LevelPrivilegeView;
import qsbk.app.live.widget.ExpProgressView;

public final class LiveLevelFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * ExpProgressView is a class of this module. bind casts to it, so the layout must declare this
   * class or a subclass under live_level_frag_exp.
   */
  @NonNull
  public final ExpProgressView liveLevelFragExp;

  /**
   * These four containers are typed only as FrameLayout. bind accepts a FrameLayout or any
   * subclass at these ids and checks nothing about their children.
   */
  @NonNull
  public final FrameLayout liveLevelFragFlContainer;

  @NonNull
  public final FrameLayout liveLevelFragFlPrvDesc;

  @NonNull
  public final FrameLayout liveLevelFragFlPrvIntro;

  @NonNull
  public final FrameLayout liveLevelFragGamesPrvDesc;

  /**
   * The big current-level, current-level, next-level and progress texts are separate TextViews
   * with separate ids, and each one must be present for bind to succeed.
   */
  @NonNull
  public final TextView liveLevelFragTvBigCurrLv;

  @NonNull
  public final TextView liveLevelFragTvCurrLv;

  @NonNull
  public final TextView liveLevelFragTvNextLv;

  @NonNull
  public final TextView liveLevelFragTvProgress;

  @NonNull
  public final TextView liveLevelFragTvPrvDesc;

  /**
   * The left and right groups each combine one ImageView icon with a title TextView and a content
   * TextView. All six are looked up independently, so a missing view on either side fails the
   * whole bind.
   */
  @NonNull
  public final ImageView liveLevelFragUpgradeWayLeftIvIcon;

  @NonNull
  public final TextView liveLevelFragUpgradeWayLeftTvContent;

  @NonNull
  public final TextView liveLevelFragUpgradeWayLeftTvTitle;

  @NonNull
  public final ImageView liveLevelFragUpgradeWayRightIvIcon;

  @NonNull
  public final TextView liveLevelFragUpgradeWayRightTvContent;

  @NonNull
  public final TextView liveLevelFragUpgradeWayRightTvTitle;

  /**
   * This view is held as a plain View, so bind does no cast for it and any view class at
   * live_level_frag_v_logo is accepted.
   */
  @NonNull
  public final View liveLevelFragVLogo;

  /**
   * Both privilege panels share the LevelPrivilegeView type but come from distinct ids, so each
   * panel must exist in the layout separately.
   */
  @NonNull
  public final LevelPrivilegeView liveLevelGamesLock;

  @NonNull
  public final LevelPrivilegeView liveLevelUserLevelPrivilege;

  private LiveLevelFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ExpProgressView liveLevelFragExp, @NonNull FrameLayout liveLevelFragFlContainer,
      @NonNull FrameLayout liveLevelFragFlPrvDesc, @NonNull FrameLayout liveLevelFragFlPrvIntro,
      @NonNull FrameLayout liveLevelFragGamesPrvDesc, @NonNull TextView liveLevelFragTvBigCurrLv,
      @NonNull TextView liveLevelFragTvCurrLv, @NonNull TextView liveLevelFragTvNextLv,
      @NonNull TextView liveLevelFragTvProgress, @NonNull TextView liveLevelFragTvPrvDesc,
      @NonNull ImageView liveLevelFragUpgradeWayLeftIvIcon,
      @NonNull TextView liveLevelFragUpgradeWayLeftTvContent,
      @NonNull TextView liveLevelFragUpgradeWayLeftTvTitle,
      @NonNull ImageView liveLevelFragUpgradeWayRightIvIcon,
      @NonNull TextView liveLevelFragUpgradeWayRightTvContent,
      @NonNull TextView liveLevelFragUpgradeWayRightTvTitle, @NonNull View liveLevelFragVLogo,
      @NonNull LevelPrivilegeView liveLevelGamesLock,
      @NonNull LevelPrivilegeView liveLevelUserLevelPrivilege) {
    this.rootView = rootView;
    this.liveLevelFragExp = liveLevelFragExp;
    this.liveLevelFragFlContainer = liveLevelFragFlContainer;
    this.liveLevelFragFlPrvDesc = liveLevelFragFlPrvDesc;
    this.liveLevelFragFlPrvIntro = liveLevelFragFlPrvIntro;
    this.liveLevelFragGamesPrvDesc = liveLevelFragGamesPrvDesc;
    this.liveLevelFragTvBigCurrLv = liveLevelFragTvBigCurrLv;
    this.liveLevelFragTvCurrLv = liveLevelFragTvCurrLv;
    this.liveLevelFragTvNextLv = liveLevelFragTvNextLv;
    this.liveLevelFragTvProgress = liveLevelFragTvProgress;
    this.liveLevelFragTvPrvDesc = liveLevelFragTvPrvDesc;
    this.liveLevelFragUpgradeWayLeftIvIcon = liveLevelFragUpgradeWayLeftIvIcon;
    this.liveLevelFragUpgradeWayLeftTvContent = liveLevelFragUpgradeWayLeftTvContent;
    this.liveLevelFragUpgradeWayLeftTvTitle = liveLevelFragUpgradeWayLeftTvTitle;
    this.liveLevelFragUpgradeWayRightIvIcon = liveLevelFragUpgradeWayRightIvIcon;
    this.liveLevelFragUpgradeWayRightTvContent = liveLevelFragUpgradeWayRightTvContent;
    this.liveLevelFragUpgradeWayRightTvTitle = liveLevelFragUpgradeWayRightTvTitle;
    this.liveLevelFragVLogo = liveLevelFragVLogo;
    this.liveLevelGamesLock = liveLevelGamesLock;
    this.liveLevelUserLevelPrivilege = liveLevelUserLevelPrivilege;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLevelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLevelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build fitting layout params, and the attach happens
    // below. A true attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.live_level_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLevelFragmentBinding bind(@NonNull View rootView) {
    // id records the view currently being searched for, so after a break it names the one that was
    // missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported. For example, if both live_level_frag_exp and
      // live_level_games_lock are absent, the first lookup breaks out at once, and only
      // live_level_frag_exp appears in the error.
      id = R.id.live_level_frag_exp;
      // The cast throws a ClassCastException if the view with this id is not an ExpProgressView.
      // This check is separate from the null check for an absent id.
      ExpProgressView liveLevelFragExp = (ExpProgressView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragExp == null) {
        break missingId;
      }

      id = R.id.live_level_frag_fl_container;
      FrameLayout liveLevelFragFlContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragFlContainer == null) {
        break missingId;
      }

      id = R.id.live_level_frag_fl_prv_desc;
      FrameLayout liveLevelFragFlPrvDesc = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragFlPrvDesc == null) {
        break missingId;
      }

      id = R.id.live_level_frag_fl_prv_intro;
      FrameLayout liveLevelFragFlPrvIntro = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragFlPrvIntro == null) {
        break missingId;
      }

      id = R.id.live_level_frag_games_prv_desc;
      FrameLayout liveLevelFragGamesPrvDesc = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragGamesPrvDesc == null) {
        break missingId;
      }

      id = R.id.live_level_frag_tv_big_curr_lv;
      TextView liveLevelFragTvBigCurrLv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragTvBigCurrLv == null) {
        break missingId;
      }

      id = R.id.live_level_frag_tv_curr_lv;
      TextView liveLevelFragTvCurrLv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragTvCurrLv == null) {
        break missingId;
      }

      id = R.id.live_level_frag_tv_next_lv;
      TextView liveLevelFragTvNextLv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragTvNextLv == null) {
        break missingId;
      }

      id = R.id.live_level_frag_tv_progress;
      TextView liveLevelFragTvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragTvProgress == null) {
        break missingId;
      }

      id = R.id.live_level_frag_tv_prv_desc;
      TextView liveLevelFragTvPrvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragTvPrvDesc == null) {
        break missingId;
      }

      id = R.id.live_level_frag_upgrade_way_left_iv_icon;
      ImageView liveLevelFragUpgradeWayLeftIvIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragUpgradeWayLeftIvIcon == null) {
        break missingId;
      }

      id = R.id.live_level_frag_upgrade_way_left_tv_content;
      TextView liveLevelFragUpgradeWayLeftTvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragUpgradeWayLeftTvContent == null) {
        break missingId;
      }

      id = R.id.live_level_frag_upgrade_way_left_tv_title;
      TextView liveLevelFragUpgradeWayLeftTvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragUpgradeWayLeftTvTitle == null) {
        break missingId;
      }

      id = R.id.live_level_frag_upgrade_way_right_iv_icon;
      ImageView liveLevelFragUpgradeWayRightIvIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragUpgradeWayRightIvIcon == null) {
        break missingId;
      }

      id = R.id.live_level_frag_upgrade_way_right_tv_content;
      TextView liveLevelFragUpgradeWayRightTvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragUpgradeWayRightTvContent == null) {
        break missingId;
      }

      id = R.id.live_level_frag_upgrade_way_right_tv_title;
      TextView liveLevelFragUpgradeWayRightTvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragUpgradeWayRightTvTitle == null) {
        break missingId;
      }

      id = R.id.live_level_frag_v_logo;
      // There is no cast here, so only a missing id can fail this step.
      View liveLevelFragVLogo = ViewBindings.findChildViewById(rootView, id);
      if (liveLevelFragVLogo == null) {
        break missingId;
      }

      id = R.id.live_level_games_lock;
      // This lookup and the next one both cast to LevelPrivilegeView, so the layout must declare
      // that class at both ids.
      LevelPrivilegeView liveLevelGamesLock = (LevelPrivilegeView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelGamesLock == null) {
        break missingId;
      }

      id = R.id.live_level_user_level_privilege;
      LevelPrivilegeView liveLevelUserLevelPrivilege = (LevelPrivilegeView) ViewBindings.findChildViewById(rootView, id);
      if (liveLevelUserLevelPrivilege == null) {
        break missingId;
      }

      // The root is cast only here, after all nineteen child lookups have succeeded. So an absent
      // child is reported before a root of the wrong type would raise a ClassCastException.
      return new LiveLevelFragmentBinding((NestedScrollView) rootView, liveLevelFragExp,
          liveLevelFragFlContainer, liveLevelFragFlPrvDesc, liveLevelFragFlPrvIntro,
          liveLevelFragGamesPrvDesc, liveLevelFragTvBigCurrLv, liveLevelFragTvCurrLv,
          liveLevelFragTvNextLv, liveLevelFragTvProgress, liveLevelFragTvPrvDesc,
          liveLevelFragUpgradeWayLeftIvIcon, liveLevelFragUpgradeWayLeftTvContent,
          liveLevelFragUpgradeWayLeftTvTitle, liveLevelFragUpgradeWayRightIvIcon,
          liveLevelFragUpgradeWayRightTvContent, liveLevelFragUpgradeWayRightTvTitle,
          liveLevelFragVLogo, liveLevelGamesLock, liveLevelUserLevelPrivilege);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
