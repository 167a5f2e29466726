/*
 * Bottom-aligned dialog shown when the player lacks gold or silver shovels. It shows the matching
 * shovel image and title, and uses the given tips text or, if that is empty, a default built from
 * the mine and shovel names. Confirm dismisses the dialog and then calls the listener set by
 * setOnConfirmBtnClickListener. If the "ignore" toggle is selected when the dialog closes, the
 * stored tip flag for that mine kind is switched off.
 */
package qsbk.app.live.widget.game.mining;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AccountStore;
import app.config.AppServices;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class MiningDrawTipsDialog extends BaseDialog {

    private boolean mGoldMine;
    private String mTips;
    private int mPrice;
    private View.OnClickListener mListener;

    public MiningDrawTipsDialog(Context context, boolean goldMine, String tips, int price) {
        super(context);
        mGoldMine = goldMine;
        mTips = tips;
        mPrice = price;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Acts as a checkbox. Its selected state is read when the dialog is dismissed.
                v.setSelected(!v.isSelected());
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Dismissing first means the ignore choice is saved before the confirm listener
                // runs.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }

            }
        });
    }

    public void setOnConfirmBtnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }


    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_game_mining_draw_tips_dialog;
    }

    @Override
    public void initData() {
        ImageView iv = findViewById(R.id.iv_image);
        iv.setImageResource(mGoldMine ? R.drawable.live_game_mining_shovel_gold_big : R.drawable.live_game_mining_shovel_silver_big);

        // The shovel name is reused by both the title and the default tips text.
        String dianxian = AppServices.getString(mGoldMine ? R.string.live_game_mining_gold_shovel : R.string.live_game_mining_silver_shovel);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(AppServices.getString(R.string.live_game_mining_shovel_not_enough, dianxian));

        TextView tvTips = findViewById(R.id.tv_tips);
        // Tips passed to the constructor win over the default text when non-empty.
        if (!TextUtils.isEmpty(mTips)) {
            tvTips.setText(mTips);
        } else {
            String mine = AppServices.getString(mGoldMine ? R.string.live_game_mining_gold_mine : R.string.live_game_mining_silver_mine);
            tvTips.setText(AppServices.getString(R.string.live_game_mining_get_shovel_tips, mine, dianxian));
        }


    }

    @Override
    public void dismiss() {
        // Runs on every dismiss that goes through this method, including cancel and confirm. It
        // only turns the flag off and never turns it back on.
        if(findViewById(R.id.btn_ignore).isSelected()){
            if (mGoldMine) {
                AccountStore.INSTANCE.setMiningGoldTips(false);
            } else {
                AccountStore.INSTANCE.setMiningSilverTips(false);
            }
        }
        super.dismiss();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
