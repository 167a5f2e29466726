/*
 * Shows the best-bet ranking in a vertical list and closes itself after a five-second countdown
 * shown in the content text. The close button lets the user leave earlier. The countdown animator
 * is created when the data is set up and cancelled in dismiss, whichever way the dialog closes.
 */
package qsbk.app.live.widget.game.crystal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.live.R;
import qsbk.app.live.model.LiveGameCrystalBestBetMessageContent;

public class CrystalBestBetDialog extends CrystalBaseDialog {

    /**
     * Ranking rows handed in by the caller; this list is passed straight to the adapter.
     */
    private final List<LiveGameCrystalBestBetMessageContent.LiveGameCrystalBestBetItem> mItems;
    private ValueAnimator mCountDownAnimator;
    private TextView mTvContent;

    public CrystalBestBetDialog(Context context, List<LiveGameCrystalBestBetMessageContent.LiveGameCrystalBestBetItem> items) {
        super(context);
        this.mItems = items;
    }

    @Override
    public void dismiss() {
        // The animator is stopped before the dialog goes away, so it no longer updates the text
        // once the dialog is closed. Nulling it makes a later dismiss skip this step.
        if (mCountDownAnimator != null) {
            mCountDownAnimator.cancel();
            mCountDownAnimator = null;
        }
        super.dismiss();
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.live_game_crystal_best_bet_dialog;
    }

    @Override
    public int getTitleResId() {
        return R.drawable.live_game_crystal_best_bet_title;
    }

    @Override
    public void initData() {
        super.initData();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new CrystalBestBetAdapter(getBaseContext(), mItems));

        // Counts down in whole steps from 5 to 0 over 5000 ms. With the linear interpolator, each
        // step lasts about one second: for example, at 2500 ms the value is 3 and the text reads
        // "3s".
        mCountDownAnimator = ValueAnimator.ofInt(5, 0).setDuration(5000);
        mCountDownAnimator.setInterpolator(new LinearInterpolator());
        // mTvContent is looked up in initView, so it must already be set when the first update
        // arrives.
        mCountDownAnimator.addUpdateListener(valueAnimator -> {
            mTvContent.setText(String.format("%ss", valueAnimator.getAnimatedValue()));
        });
        mCountDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CrystalBestBetDialog.this.dismiss();
            }
        });
        mCountDownAnimator.start();
    }

    @Override
    public void initView() {
        super.initView();
        showCloseBtn();
        mTvContent = findViewById(R.id.tv_content);
    }
}
