/*
 * Shows a level-up notice with the new level and an optional message, opened through launch with
 * animated entry and exit. launch puts the level and message into the intent; initView reads them
 * back, closes the screen for a level of 0 or less and fills the views; the confirm button closes
 * it.
 */
package qsbk.app.live.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class UserLevelUpActivity extends BaseActivity {

    public TextView levelTv, confirm;
    public TextView msgTv;
    public int level;
    public String msg;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, and the entry animation
     * is applied only when the context is an Activity.
     */
    public static void launch(Context context, int level, String msg) {
        Intent intent = new Intent(context, UserLevelUpActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("msg", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.core_anim_still_when_up, R.anim.core_anim_roll_down);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_level_up;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        level = getIntent().getIntExtra("level", 0);
        msg = getIntent().getStringExtra("msg");
        // finish() does not return from initView, so the views below are still bound and filled
        // while the activity closes.
        if (level <= 0) {
            finish();
        }

        levelTv = findViewById(R.id.level_tv);
        confirm = findViewById(R.id.confirm);
        msgTv = findViewById(R.id.msg_tv);

        // For example, level 3 shows "LV.3".
        levelTv.setText("LV." + level);
        // A null or empty message leaves msgTv with the text from the layout.
        if (!TextUtils.isEmpty(msg)) {
            msgTv.setText(msg);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
