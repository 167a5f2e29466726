/*
 * A gift picker for one-to-one chat that adds a level and experience bar to the shared gift box
 * behaviour. Selecting a gift updates the experience preview, showing how much the selected gift
 * would add on top of the current progress. requestBalance loads level and experience data from
 * the server, and onUpdateLevel redraws them; the three experience fields are shared state between
 * these paths. show asks whether a first recharge is pending and, if so, swaps the send button for
 * an animated recharge entry.
 */
package qsbk.app.live.widget.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import app.live.LevelTextHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.arouter.launcher.ARouter;

import account.UserHelper;

import app.config.NumberFormatUtil;

import app.config.AppServices;

import app.core.ext.ImageLoaderKt;

import qsbk.app.core.ext.ViewExt;
import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;
import qsbk.app.live.adapter.GiftBoxAdapter;
import qsbk.app.live.widget.ExpProgressView;
import qsbk.app.live.widget.gift.helper.IMGiftBoxUnlockAutoAnimHelper;
import qsbk.app.live.widget.gift.sendcount.GiftAmountPopWindowManager;

public class IMGiftBox extends GiftBox {
  private ExpProgressView expProgressView;
  private TextView tvLevelProgress;
  private TextView tvExp;
  private TextView tvUserLevel;
  private TextView tvSendGift;

  /**
   * Current experience, the amount needed for the level, and the preview gain of the selected
   * gift; they drive the primary, maximum and secondary values of the progress bar.
   */
  private int mLevelExpProgress = 0;
  private int mLevelExpMax = 100;
  private int mLevelExpAdd = 0;
  private SimpleDraweeView firstRechargeView;

  public IMGiftBox(Context context) {
    super(context);
  }

  public IMGiftBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IMGiftBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The secondary progress previews experience after sending, for example progress 40 plus a gift
   * worth 25 gives 65; zero or negative gain clears the label and hides the preview.
   */
  private void onUpdateSendGiftExp(int expAdd) {
    mLevelExpAdd = expAdd;
    if (expAdd > 0) {
      tvExp.setText(String.format("+%s", expAdd));
      expProgressView.setSecondaryProgress(mLevelExpProgress + mLevelExpAdd);
    } else {
      tvExp.setText("");
      expProgressView.setSecondaryProgress(mLevelExpProgress);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.im_gift_box;
  }

  @Override
  public void initView(Context context) {
    super.initView(context);
    setGiftType(6);
    expProgressView = findViewById(R.id.exp_user_exp);
    tvLevelProgress = findViewById(R.id.tv_level_progress);
    tvExp = findViewById(R.id.tv_exp);
    tvUserLevel = findViewById(R.id.tv_user_lv);
    mSendCountTv.setBackgroundResource(R.drawable.core_im_bg_gift_send_count);
    mSendCountTv.setTextColor(Color.parseColor("#2E282A"));
    // Opens the amount popup anchored to this button, sized against the parent's height; the
    // chosen count is written back through onUpdateSendCount, and nothing opens without a hosting
    // activity.
    mSendCountTv.setOnClickListener(v -> {
      final ViewGroup parent = (ViewGroup) getParent();
      final int height = parent.getHeight();

      FragmentActivity activity = ViewExt.getActivity(IMGiftBox.this);
      if (activity == null) return;
      GiftAmountPopWindowManager.of(IMGiftBox.this)
          .setOnSelectedListener(count -> {
            onUpdateSendCount(String.valueOf(count));
          })
          .show(activity, v, parent, height);
    });

    IMGiftBoxUnlockAutoAnimHelper.of(this, mRecyclerView);

    tvSendGift = findViewById(R.id.tv_send_gift);
    firstRechargeView = findViewById(R.id.live_first_recharge);
    // Null-checked because the layout may not contain this view; the view plays an animated
    // resource and opens the pay route when tapped.
    if (firstRechargeView != null) {
      ImageLoaderKt.loadAnim(firstRechargeView, R.raw.ic_im_first_recharge);
      firstRechargeView.setOnClickListener(v -> {
        ARouter.getInstance().build("/pay/ovo").navigation();
      });
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return true;
  }

  @Override
  public void onGiftItemClick(int position, GiftData giftData) {
    super.onGiftItemClick(position, giftData);
    // Selecting a gift previews its experience, truncated to int, and resets the send count to 1;
    // deselecting clears the preview and leaves the count unchanged.
    onUpdateSendGiftExp(giftData.selected ? (int) giftData.getExpr() : 0);
    if(giftData.selected) onUpdateSendCount("1");
  }

  public void onUpdateLevel(int level, int exp, int max) {
    mLevelExpProgress = exp;
    mLevelExpMax = max;
    onUpdateLevel(level);
  }

  /**
   * A level of zero or less falls back to the level stored for the current user, while the
   * existing preview gain is kept on the secondary progress.
   */
  public void onUpdateLevel(int level) {
    if(level <= 0){
      level = AppServices.getInstance().getUserInfoProvider().getLevel();
    }
    LevelTextHelper.setLevelText(tvUserLevel, level, true);
    expProgressView.setMax(mLevelExpMax);
    expProgressView.setProgress(mLevelExpProgress);
    expProgressView.setSecondaryProgress(mLevelExpProgress + mLevelExpAdd);

    // Remaining experience is shown in one of three formats; for example a diff of 250000 passes
    // the value 25 to the middle format, while 900 is passed unscaled to the last one.
    long diff = mLevelExpMax - mLevelExpProgress;
    if (diff >= 100000000) {
      tvLevelProgress.setText(AppServices.getString(R.string.live_gift_upgrade_yi, NumberFormatUtil.formatDecimal(diff / 100000000f)));
    } else if (diff >= 10000) {
      tvLevelProgress.setText(AppServices.getString(R.string.live_gift_upgrade_wan, NumberFormatUtil.formatDecimal(diff / 10000f)));
    } else {
      tvLevelProgress.setText(AppServices.getString(R.string.live_gift_upgrade, diff));
    }
  }

  @Override
  public void requestBalance() {
    super.requestBalance();
    // Runs after the base balance request and is bound to this view's lifecycle; keys l, e and a
    // carry the level, current experience and level maximum, and the level is also saved to the
    // user info provider.
    RequestBuilder.get("https://api.example/user/expr")
        .lifecycle(this)
        .tag("my_level")
        .silent()
        .param("user_id", UserHelper.getUserIdStr())
        .onSuccessCallback(response -> {
          int level = response.getSimpleDataInt("l");
          AppServices.getInstance().getUserInfoProvider().setLevel(level);
          mLevelExpProgress = response.getSimpleDataInt("e");
          mLevelExpMax = response.getSimpleDataInt("a");
          onUpdateLevel(level, mLevelExpProgress, mLevelExpMax);
        })
        .request();
  }

  /**
   * Waits 100 ms before selecting, and any failure, including a non-numeric id, is only printed.
   * The gift is flagged isOnlyChecked before the adapter checks it and scrolls to it, and an
   * unknown id passes null to the adapter.
   */
  public void selectGift(String giftId){
    ViewExt.postDelayedSafely(this, this, 100L, () -> {
      try {
        long giftIdValue = Long.parseLong(giftId);
        final RecyclerView recyclerView = findViewById(R.id.gift_recycler);
        GiftBoxAdapter adapter = ((GiftBoxAdapter)recyclerView.getAdapter());
        if(adapter != null){
          GiftData giftData = getConfigInstance().getGiftDataById(giftIdValue);
          if (giftData != null) {
            giftData.isOnlyChecked = true;
          }
          adapter.giftCheckAndScrollTo(giftData);
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
      return null;
    });
  }

  @Override
  public void setGiftSendBtnBg() {
    super.setGiftSendBtnBg();
    // The count selector is only offered for a current gift that supports group sending.
    mSendCountTv.setVisibility(mCurrentGift != null && mCurrentGift.canGroupSend() ? VISIBLE : GONE);
  }

  @Override
  public void show() {
    super.show();
    RequestBuilder.get("https://api.example/user/balance").tag("request_balance").silent().onSuccess(response -> {
      // A pending first recharge shows the recharge entry in place of the send button, and the
      // other case reverses this; each view is skipped if the layout lacks it.
      boolean isFirstRecharge = response.optBoolean("first_charge_1v1");
      if (firstRechargeView != null) {
        firstRechargeView.setVisibility(isFirstRecharge ? View.VISIBLE : View.GONE);
      }
      if (tvSendGift != null) {
        tvSendGift.setVisibility(isFirstRecharge ? View.GONE : View.VISIBLE);
      }
    }).request();
  }

  public void updateBalance(long currentBalance) {
    setBalanceView(currentBalance, 0L);
  }

}
