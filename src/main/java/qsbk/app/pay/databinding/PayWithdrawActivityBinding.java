/*
 * Gives typed, non-null references to the views of the pay_withdraw_activity layout, whose root is
 * a RelativeLayout. inflate builds the layout and hands its root to bind, which looks up each
 * required child by id, wraps the included header in its own CoreHeaderLayoutBinding, and passes
 * everything to the private constructor. An instance can only come from bind, so every public
 * field is set once and never null. If any required view is missing, bind throws instead of
 * returning a partly filled binding. The root itself doubles as flWithdraw, so that field and
 * getRoot() name one object.
 */
package qsbk.app.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;
import qsbk.app.core.widget.BannerView;
import qsbk.app.core.widget.BloggerSansBoldItalicTextView;
import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.pay.R;

/**
 * Holds only the view references captured at bind time and never re-reads the tree, so views added
 * or replaced later are not reflected in these fields.
 */
public final class PayWithdrawActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), whose covariant return type lets callers use it as
   * a RelativeLayout without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authHelp;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final RelativeLayout bindRel;

  /**
   * Bound as a plain TextView in this layout, unlike the EditText with the same id in the
   * account-binding layout, so only TextView methods are available through this field.
   */
  @NonNull
  public final TextView etWithdrawAccount;

  @NonNull
  public final TextView etWithdrawName;

  /**
   * Same object as rootView, because bind takes it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout flWithdraw;

  @NonNull
  public final FrameLayout headRel;

  /**
   * A nested binding rather than a View, so the header layout's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final CoreHeaderLayoutBinding header;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivReadRule;

  @NonNull
  public final RelativeLayout llNotice;

  @NonNull
  public final LinearLayout llReadRule;

  @NonNull
  public final LinearLayout llWithdraw;

  @NonNull
  public final LinearLayout moneyLin;

  @NonNull
  public final TextView payNotBindTv;

  @NonNull
  public final ShadowContainer payWithdrawView;

  @NonNull
  public final RelativeLayout rlWithdrawInfo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final BloggerSansBoldItalicTextView tvAvailableMoney;

  @NonNull
  public final TextView tvAvailableMoneyRemind;

  @NonNull
  public final TextView tvMoneyChatTips;

  @NonNull
  public final TextView tvMoneyLiveTips;

  @NonNull
  public final BloggerSansBoldItalicTextView tvMoneyToday;

  @NonNull
  public final TextView tvMoneyTodayTips;

  @NonNull
  public final BloggerSansBoldItalicTextView tvMoneyTotal;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvWithdrawInfo;

  @NonNull
  public final TextView tvWithdrawRecord;

  @NonNull
  public final TextView withdrawCalculateRule;

  @NonNull
  public final ShadowContainer withdrawDiamondView;

  @NonNull
  public final TextView withdrawHelp;

  /**
   * Private, so the only way to get an instance is bind, directly or through inflate, and bind has
   * already null-checked every argument.
   */
  private PayWithdrawActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authHelp, @NonNull BannerView bannerView, @NonNull RelativeLayout bindRel,
      @NonNull TextView etWithdrawAccount, @NonNull TextView etWithdrawName,
      @NonNull RelativeLayout flWithdraw, @NonNull FrameLayout headRel,
      @NonNull CoreHeaderLayoutBinding header, @NonNull ImageView ivArrow,
      @NonNull ImageView ivReadRule, @NonNull RelativeLayout llNotice,
      @NonNull LinearLayout llReadRule, @NonNull LinearLayout llWithdraw,
      @NonNull LinearLayout moneyLin, @NonNull TextView payNotBindTv,
      @NonNull ShadowContainer payWithdrawView, @NonNull RelativeLayout rlWithdrawInfo,
      @NonNull ScrollView scrollView, @NonNull BloggerSansBoldItalicTextView tvAvailableMoney,
      @NonNull TextView tvAvailableMoneyRemind, @NonNull TextView tvMoneyChatTips,
      @NonNull TextView tvMoneyLiveTips, @NonNull BloggerSansBoldItalicTextView tvMoneyToday,
      @NonNull TextView tvMoneyTodayTips, @NonNull BloggerSansBoldItalicTextView tvMoneyTotal,
      @NonNull TextView tvNotice, @NonNull TextView tvWithdrawInfo,
      @NonNull TextView tvWithdrawRecord, @NonNull TextView withdrawCalculateRule,
      @NonNull ShadowContainer withdrawDiamondView, @NonNull TextView withdrawHelp) {
    this.rootView = rootView;
    this.authHelp = authHelp;
    this.bannerView = bannerView;
    this.bindRel = bindRel;
    this.etWithdrawAccount = etWithdrawAccount;
    this.etWithdrawName = etWithdrawName;
    this.flWithdraw = flWithdraw;
    this.headRel = headRel;
    this.header = header;
    this.ivArrow = ivArrow;
    this.ivReadRule = ivReadRule;
    this.llNotice = llNotice;
    this.llReadRule = llReadRule;
    this.llWithdraw = llWithdraw;
    this.moneyLin = moneyLin;
    this.payNotBindTv = payNotBindTv;
    this.payWithdrawView = payWithdrawView;
    this.rlWithdrawInfo = rlWithdrawInfo;
    this.scrollView = scrollView;
    this.tvAvailableMoney = tvAvailableMoney;
    this.tvAvailableMoneyRemind = tvAvailableMoneyRemind;
    this.tvMoneyChatTips = tvMoneyChatTips;
    this.tvMoneyLiveTips = tvMoneyLiveTips;
    this.tvMoneyToday = tvMoneyToday;
    this.tvMoneyTodayTips = tvMoneyTodayTips;
    this.tvMoneyTotal = tvMoneyTotal;
    this.tvNotice = tvNotice;
    this.tvWithdrawInfo = tvWithdrawInfo;
    this.tvWithdrawRecord = tvWithdrawRecord;
    this.withdrawCalculateRule = withdrawCalculateRule;
    this.withdrawDiamondView = withdrawDiamondView;
    this.withdrawHelp = withdrawHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayWithdrawActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayWithdrawActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, even when a parent is given. The parent then only supplies
    // LayoutParams, and the returned view is the layout root rather than the parent, which is what
    // bind needs to cast.
    View root = inflater.inflate(R.layout.pay_withdraw_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayWithdrawActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each lookup breaks out of this labeled block on the first null and skips the rest. Control
    // reaches the throw below only in that case, because a full run ends in the return inside the
    // block.
    missingId: {
      id = R.id.auth_help;
      TextView authHelp = ViewBindings.findChildViewById(rootView, id);
      if (authHelp == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bind_rel;
      RelativeLayout bindRel = ViewBindings.findChildViewById(rootView, id);
      if (bindRel == null) {
        break missingId;
      }

      id = R.id.et_withdraw_account;
      TextView etWithdrawAccount = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAccount == null) {
        break missingId;
      }

      id = R.id.et_withdraw_name;
      TextView etWithdrawName = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawName == null) {
        break missingId;
      }

      // The root itself serves as this view, so it is cast rather than looked up. If the inflated
      // root is not a RelativeLayout, this cast throws ClassCastException before any later lookups
      // run.
      RelativeLayout flWithdraw = (RelativeLayout) rootView;

      id = R.id.head_rel;
      FrameLayout headRel = ViewBindings.findChildViewById(rootView, id);
      if (headRel == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The included layout is fetched as a plain View and wrapped here, so its children become
      // reachable as typed fields of the nested binding.
      CoreHeaderLayoutBinding binding_header = CoreHeaderLayoutBinding.bind(header);

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_read_rule;
      ImageView ivReadRule = ViewBindings.findChildViewById(rootView, id);
      if (ivReadRule == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      RelativeLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_read_rule;
      LinearLayout llReadRule = ViewBindings.findChildViewById(rootView, id);
      if (llReadRule == null) {
        break missingId;
      }

      id = R.id.ll_withdraw;
      LinearLayout llWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (llWithdraw == null) {
        break missingId;
      }

      id = R.id.money_lin;
      LinearLayout moneyLin = ViewBindings.findChildViewById(rootView, id);
      if (moneyLin == null) {
        break missingId;
      }

      id = R.id.pay_not_bind_tv;
      TextView payNotBindTv = ViewBindings.findChildViewById(rootView, id);
      if (payNotBindTv == null) {
        break missingId;
      }

      id = R.id.pay_withdraw_view;
      ShadowContainer payWithdrawView = ViewBindings.findChildViewById(rootView, id);
      if (payWithdrawView == null) {
        break missingId;
      }

      id = R.id.rl_withdraw_info;
      RelativeLayout rlWithdrawInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlWithdrawInfo == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_available_money;
      BloggerSansBoldItalicTextView tvAvailableMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableMoney == null) {
        break missingId;
      }

      id = R.id.tv_available_money_remind;
      TextView tvAvailableMoneyRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableMoneyRemind == null) {
        break missingId;
      }

      id = R.id.tv_money_chat_tips;
      TextView tvMoneyChatTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyChatTips == null) {
        break missingId;
      }

      id = R.id.tv_money_live_tips;
      TextView tvMoneyLiveTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyLiveTips == null) {
        break missingId;
      }

      id = R.id.tv_money_today;
      BloggerSansBoldItalicTextView tvMoneyToday = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyToday == null) {
        break missingId;
      }

      id = R.id.tv_money_today_tips;
      TextView tvMoneyTodayTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyTodayTips == null) {
        break missingId;
      }

      id = R.id.tv_money_total;
      BloggerSansBoldItalicTextView tvMoneyTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyTotal == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_info;
      TextView tvWithdrawInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawInfo == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_record;
      TextView tvWithdrawRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawRecord == null) {
        break missingId;
      }

      id = R.id.withdraw_calculate_rule;
      TextView withdrawCalculateRule = ViewBindings.findChildViewById(rootView, id);
      if (withdrawCalculateRule == null) {
        break missingId;
      }

      id = R.id.withdraw_diamond_view;
      ShadowContainer withdrawDiamondView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawDiamondView == null) {
        break missingId;
      }

      id = R.id.withdraw_help;
      TextView withdrawHelp = ViewBindings.findChildViewById(rootView, id);
      if (withdrawHelp == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The same rootView is passed both as the root
      // and, through flWithdraw, as a named field.
      return new PayWithdrawActivityBinding((RelativeLayout) rootView, authHelp, bannerView,
          bindRel, etWithdrawAccount, etWithdrawName, flWithdraw, headRel, binding_header, ivArrow,
          ivReadRule, llNotice, llReadRule, llWithdraw, moneyLin, payNotBindTv, payWithdrawView,
          rlWithdrawInfo, scrollView, tvAvailableMoney, tvAvailableMoneyRemind, tvMoneyChatTips,
          tvMoneyLiveTips, tvMoneyToday, tvMoneyTodayTips, tvMoneyTotal, tvNotice, tvWithdrawInfo,
          tvWithdrawRecord, withdrawCalculateRule, withdrawDiamondView, withdrawHelp);
    }
    // getResourceName turns the int id back into a package:type/entry name. For example, if
    // tv_notice is missing after all earlier lookups succeed, the message reads "Missing required
    // view with ID: <package>:id/tv_notice". Only the first missing view is reported, even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout missing a view fails at bind time rather than
    // leaving a null field to be hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
