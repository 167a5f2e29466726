/*
 * Bottom-aligned dialog that shows a mining draw result. It shows one header image if the winner
 * is the logged-in user and another if not, then the item image and a sentence with the winner's
 * name and the item name in yellow. If the item has an extra reward with an image, that reward is
 * shown as well. initData uses the views that initView finds, so it must run after initView.
 */
package qsbk.app.live.widget.game.mining;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import account.UserHelper;

import app.config.AppServices;
import app.config.ScreenUtils;

import live.LiveUserInfo;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class MiningDrawResultDialog extends BaseDialog {

    private ImageView ivWho;
    private LiveUserInfo mUser;
    private MiningConfig.MineItem mItem;
    private SimpleDraweeView ivImage;
    private TextView tvTips;
    private TextView tvTipsEasterEgg;
    private SimpleDraweeView ivImageEasterEgg;
    private View ivAnd;

    public MiningDrawResultDialog(Context context, LiveUserInfo info, MiningConfig.MineItem item) {
        super(context);
        mUser = info;
        mItem = item;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_game_mining_draw_result_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });

        ivWho = findViewById(R.id.iv_who);
        ivImage = findViewById(R.id.image);
        tvTips = findViewById(R.id.tv_tips);
        ivImageEasterEgg = findViewById(R.id.image2);
        tvTipsEasterEgg = findViewById(R.id.tv_tips2);
        ivAnd = findViewById(R.id.and);
    }

    @Override
    public void initData() {
        // Both the origin id and the origin must match the logged-in user. A null user gets the
        // other-user header.
        boolean isMe = mUser != null && mUser.getOriginId() == UserHelper.getUserId() && mUser.getOrigin() == UserHelper.getUserOrigin();
        // The header is set before the null check, so it shows even when there is nothing else to
        // fill in.
        ivWho.setImageResource(isMe ? R.drawable.live_game_mining_draw_my_result : R.drawable.live_game_mining_draw_other_result);
        if (mItem == null || mUser == null) {
            return;
        }
        displayImage(ivImage, mItem.gi);
        String name = mUser.getName();
        // Names over 6 chars keep 5 chars plus "...": "abcdefgh" becomes "abcde...".
        if (name.length() > 6) {
            name = name.substring(0, 5) + "...";
        }
        String congratulation = AppServices.getString(R.string.live_game_mining_congratulation);
        String digOut = AppServices.getString(R.string.live_game_mining_dig_out);
        StringBuilder sb = new StringBuilder();
        sb.append(congratulation);
        sb.append(" ");
        sb.append(name);
        sb.append(" ");
        sb.append(digOut);
        sb.append(" ");
        sb.append(mItem.n);
        SpannableString spannable = new SpannableString(sb.toString());
        // The spans are located by the lengths of the parts. The first span runs from the space
        // before the name to the space after it.
        int start = congratulation.length();
        int end = start + 1 + name.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF254")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second span starts at the space before the item name and runs to the end.
        start = end + 1 + digOut.length();
        end = sb.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF254")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTips.setText(spannable);

        MiningConfig.MineItemExtra extra = mItem.extra_rd;
        // The extra reward is only shown when it has an image. Without one, those views keep the
        // visibility the layout gives them.
        if (extra != null && !TextUtils.isEmpty(extra.gi)) {
            ivImageEasterEgg.setVisibility(View.VISIBLE);
            displayImage(ivImageEasterEgg, extra.gi);
            ivAnd.setVisibility(View.VISIBLE);
            tvTipsEasterEgg.setVisibility(View.VISIBLE);
            tvTipsEasterEgg.setText(AppServices.getString(R.string.live_game_mining_result_extra, extra.des));
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Loads the image through Fresco, decoding it at a size of 48dp square. Passing the view's
     * current controller lets Fresco reuse it instead of building a new one.
     */
    private void displayImage(SimpleDraweeView image, String imageUrl) {
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(
                        //压缩使用
                        ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(imageUrl))
                                .setResizeOptions(new ResizeOptions(ScreenUtils.dp2Px(48), ScreenUtils.dp2Px(48)))
                                .build())
                .setOldController(image.getController())
                .build();
        image.setController(draweeController);
    }
}
