/*
 * Presents the crystal game result as a dialog with a row of won gifts, a row of gifts that can be
 * sent, and a send button with a five-second countdown. btnSend is looked up in initView and
 * rewritten by the countdown that initData starts. When the countdown ends, the dialog closes
 * itself if its Activity is still alive, and dismiss cancels the countdown. The send button sends
 * the selected gift through the hosting LiveBaseActivity. After show, a posted task plays a
 * double-card animation when the result used one.
 */
package qsbk.app.live.widget.game.crystal.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.config.ToastUtils2;
import app.config.ConfigManager;

import app.remix2.LiveSwitches;

import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameCrystalResultMessage;
import qsbk.app.live.model.LiveGameCrystalResultMessageContent;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.widget.game.crystal.CrystalBaseDialog;

public class CrystalResultDialog extends CrystalBaseDialog
{
    // 结果
    private LiveGameCrystalResultMessage mMessage;
    // 礼物赠送项Adapter
    private CrystalGiftSendAdapter mGiftSendAdapter;
    // 赠送按钮
    private TextView btnSend;
    // 倒计时动画
    private ValueAnimator mCountDownAnimator;

    // 水晶结果
    public CrystalResultDialog(Context ctx, LiveGameCrystalResultMessage msg)
    {
        super(ctx);
        mMessage = msg;
    }

    // 关闭倒计时
    @Override
    public void dismiss()
    {
        if (mCountDownAnimator != null)
        {
            // Cancelling before closing stops further text updates to btnSend.
            mCountDownAnimator.cancel();
            mCountDownAnimator = null;
        }
        super.dismiss();
    }

    // 布局
    @Override
    public int getChildLayoutId()
    {
        return R.layout.live_game_crystal_result_dialog;
    }

    // 标题图片
    @Override
    public int getTitleResId()
    {
        return R.drawable.live_game_crystal_result_title;
    }

    // 初始化
    @Override
    public void initData()
    {
        super.initData();

        // 赏物列表
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        List<LiveGameCrystalResultMessageContent.LiveGameCrystalGift> gifts = mMessage.getGiftList();
        // The double-card flag makes every result row count up to twice its amount.
        CrystalResultAdapter adapter = new CrystalResultAdapter(getBaseContext(), gifts, mMessage.hasDoubleCard());
        recyclerView.setAdapter(adapter);

        // 可赠送礼物
        List<LiveGameCrystalResultMessageContent.LiveGameCrystalSend> sends = LiveSwitches.getCrystalConfig() ?
                mMessage.getGiftSendItemsOfA() : mMessage.getGiftSendItemsOfB();

        mGiftSendAdapter = new CrystalGiftSendAdapter(getBaseContext(), sends);
        RecyclerView giftRecyclerView = findViewById(R.id.gift_recycler);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        giftRecyclerView.setAdapter(mGiftSendAdapter);

        // 倒计时
        mCountDownAnimator = ValueAnimator.ofInt(5, 0).setDuration(1000 * 5);
        mCountDownAnimator.setInterpolator(new LinearInterpolator());
        mCountDownAnimator.addUpdateListener((a) -> btnSend.setText(String.format("赏(%ss)", a.getAnimatedValue())));
        mCountDownAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                Context ctx = getBaseContext();
                // Closes only when the base context is an Activity that is neither finishing nor
                // destroyed; with any other context the dialog stays open after the countdown.
                if (ctx instanceof Activity)
                {
                    Activity act = (Activity) ctx;
                    if (!act.isFinishing() && !act.isDestroyed())
                        dismiss();
                }
            }
        });

        mCountDownAnimator.start();
    }

    // 初始化
    @Override
    public void initView()
    {
        super.initView();

        // 关闭按钮
        showCloseBtn();

        // 赠送按钮
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener((v) -> {

            // 选中的礼物
            LiveGameCrystalResultMessageContent.LiveGameCrystalSend send = mGiftSendAdapter.getSelectGift();
            // Nothing is sent without a selection or a known gift id; each of these cases shows a
            // short toast instead.
            if (send != null)
            {
                GiftData gift = ConfigManager.instance().getGiftDataById(send.giftId);
                if (gift != null)
                {
                    // 标记为水晶中赠送
                    gift.isSendInCrystal = 1;

                    // 调用赠送接口
                    Context ctx = getBaseContext();
                    // The gift is sent and the dialog closed only when the context is a
                    // LiveBaseActivity; otherwise the tap does nothing.
                    if (ctx instanceof LiveBaseActivity)
                    {
                        ((LiveBaseActivity) ctx).sendGift(gift, send.count);
                        dismiss();
                    }
                }
                else
                {
                    ToastUtils2.Short("未找到打赏礼物");
                }
            }
            else
            {
                ToastUtils2.Short("未选中打赏礼物");
            }

        });
    }

    // 显示
    @Override
    public void show()
    {
        super.show();
        // Runs the double-card animation in a later message, after show has returned.
        post(this::showDoubleCardAnim);
    }

    // 翻倍卡效果
    private void showDoubleCardAnim()
    {
        // 检查是否使用了翻倍卡
        if (!mMessage.hasDoubleCard())
            return;

        ViewStub stub = findViewById(R.id.stub_content);
        // The stub is inflated only while it is still found in the layout, and the check skips the
        // animation otherwise.
        if (stub != null)
        {
            View animView = stub.inflate();

            // Scales in from 4x to 0.9x while fading in over 280 ms, then settles from 0.9x to 1x
            // in 80 ms, so the card lands with a slight undershoot in 360 ms in all.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, View.SCALE_X, 4f, 0.9f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, View.SCALE_Y, 4f, 0.9f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(animView, View.ALPHA, 0, 1);
            AnimatorSet a = new AnimatorSet();
            a.playTogether(scaleX, scaleY, alpha);
            a.setInterpolator(new LinearInterpolator());
            a.setDuration(80 * 3 + 40);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(animView, View.SCALE_X, 0.9f, 1f);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(animView, View.SCALE_Y, 0.9f, 1f);
            AnimatorSet a2 = new AnimatorSet();
            a2.playTogether(scaleX2, scaleY2);
            a2.setInterpolator(new LinearInterpolator());
            a2.setDuration(80);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(a, a2);
            set.start();

            // 光线
            View lightView = animView.findViewById(R.id.iv_light);
            // Spins the light one full turn every 2000 ms, restarting from 0 each time with no
            // end.
            ObjectAnimator light = ObjectAnimator.ofFloat(lightView, View.ROTATION, 0, 360);
            light.setInterpolator(new LinearInterpolator());
            light.setDuration(2000);
            light.setRepeatMode(ObjectAnimator.RESTART);
            light.setRepeatCount(ObjectAnimator.INFINITE);
            light.start();
        }
    }
}
