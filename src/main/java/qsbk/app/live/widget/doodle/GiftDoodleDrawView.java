/*
 * Hosts the gift doodle panel, which holds a gift box, a touch canvas where the user places gift
 * icons, a running price total, and clear and close buttons. The touch view reports every change
 * to its point list, and each report updates the empty hint and the total. sendGift is the
 * GiftBoxListener entry point. When nothing is drawn it sends a plain gift. Otherwise it checks
 * the minimum point count, picks the recipient, builds a gift message that carries the doodle's
 * size and points, sends it through the host activity and hides the panel.
 */
package qsbk.app.live.widget.doodle;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import account.UserHelper;

import app.config.AppServices;
import app.config.ConfigManager;
import app.config.ToastUtils2;

import app.page.AttachUser;

import qsbk.app.live.widget.gift.GiftBoxListener;

import java.util.List;

import live.GiftDoodlePoint;
import live.LiveMessageFactory;


import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.audio.AudioRoomActivity;
import qsbk.app.live.widget.gift.AudioRoomGiftBox;
import qsbk.app.live.widget.gift.GiftBox;
import qsbk.app.stream.model.LiveGiftDoodle;
import qsbk.app.stream.model.LiveGiftMsg;

import com.bytedance.applog.tracker.ClickTracker;

public class GiftDoodleDrawView extends FrameLayout implements GiftBoxListener {

    private GiftBox mGiftBox;
    private GiftDoodleTouchView mTouchView;

    private View mBottomBar;
    private TextView tvValue;
    private TextView mEmptyView;
    private LiveBaseActivity mActivity;

    public GiftDoodleDrawView(Context context) {
        this(context, null);
    }

    public GiftDoodleDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftDoodleDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        Context context = getContext();
        // The host must be a LiveBaseActivity; any other context makes this cast fail during
        // construction.
        mActivity = (LiveBaseActivity) context;
        View view = View.inflate(context, R.layout.live_gift_doodle_view, this);
        mEmptyView = view.findViewById(R.id.gift_doodle_empty);

        mGiftBox = findViewById(R.id.gift_doodle_box);
        mGiftBox.setGiftType(5);
        mGiftBox.setGiftBoxListener(this);
        mGiftBox.switchBgCorner(false);
        mGiftBox.initGiftView();

        mTouchView = view.findViewById(R.id.gift_doodle_touch_view);
        mTouchView.setOnGiftDoodlePointsChangedListener(new GiftDoodleTouchView.GiftDoodlePointsListener() {
            @Override
            public void onGiftDoodlePointsChanged(List<GiftDoodlePoint> points) {
                // The empty hint shows only while no points exist.
                mEmptyView.setVisibility(points.isEmpty() ? View.VISIBLE : View.GONE);

                // Adds one price per point, reusing the last looked-up gift while consecutive
                // points share its id. For example, ids 7, 7, 9 cost two lookups and add three
                // prices; points whose gift is not found add nothing.
                long value = 0;
                GiftData gift = null;
                for (GiftDoodlePoint point : points) {
                    if (gift == null || gift.getId() != point.giftId) {
                        gift = ConfigManager.instance().getGiftDataById(point.giftId);
                        if (gift != null) {
                            value += gift.getPrice();
                        }
                    } else {
                        value += gift.getPrice();
                    }
                }
                onUpdateGiftValue(value);
            }
        });

        mBottomBar = view.findViewById(R.id.container_gift_doodle_bottom_bar);
        tvValue = view.findViewById(R.id.tv_gift_doodle_tips);
        onUpdateGiftValue(0);
        view.findViewById(R.id.iv_gift_doodle_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Clears the canvas without showing the hint; the close button does the same and
                // then hides the panel.
                clear(false);
            }
        });

        view.findViewById(R.id.iv_gift_doodle_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                hide();
            }
        });
    }

    private void onUpdateGiftValue(long value) {
        String content = getResources().getString(R.string.gift_doodle_value, value);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffed3d));
        // Colors the text from the first space up to the last space; for a text such as "Total 120
        // coins" that is " 120". The formatted string must contain a space for this range to be
        // valid.
        builder.setSpan(span, content.indexOf(" "), content.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvValue.setText(builder);
    }

    public void setBottomBarBg(int res) {
        mBottomBar.setBackgroundResource(res);
    }

    public void setGift(GiftData gift) {
        mGiftBox.clearGiftCheck(gift);
        mTouchView.setGift(gift);
    }

    public void setDrawHint(int resId) {
        mEmptyView.setText(resId);
    }

    public void clear(boolean showHint) {
        mTouchView.clear(showHint);
        mActivity.setTransparentNavigationBarIfNeed();
    }

    public void hide() {
        clear(false);
        setVisibility(GONE);
    }

    @Override
    public void navToPayActivity() {
        mActivity.navToPayActivity();
    }

    @Override
    public void sendGift(int selectedGiftNum) {
        List<GiftDoodlePoint> points = getGiftDoodlePoints();
        // With no points, the canvas's current gift is sent the ordinary way and the panel closes.
        if (points.isEmpty()) {
            mActivity.sendGift(mTouchView.getGift());
            hide();
        } else {
            int minCount = ConfigManager.instance().getMinDoodleGiftCount();
            // Below the configured minimum, a toast shows and the panel stays open so more points
            // can be added.
            if (points.size() < minCount) {
                ToastUtils2.Short(AppServices.getString(R.string.live_gift_doodle_draw_min, minCount));
                return;
            }
            AttachUser attachUser;
            // The recipient is taken first from this panel's own audio-room gift box, then from
            // the audio room activity's gift box, and otherwise is the live anchor.
            GiftBox giftBox = mGiftBox;
            if (giftBox instanceof AudioRoomGiftBox) {
                attachUser = ((AudioRoomGiftBox) giftBox).getAttachUser();
            } else if (mActivity instanceof AudioRoomActivity && ((AudioRoomActivity) mActivity).mGiftBox instanceof AudioRoomGiftBox) {
                attachUser = ((AudioRoomGiftBox) ((AudioRoomActivity) mActivity).mGiftBox).getAttachUser();
            } else {
                attachUser = mActivity.getAnchor();
            }
            // Without a recipient nothing is sent, but the panel still hides.
            if (attachUser != null) {
                LiveGiftMsg message;
                long userId = UserHelper.getUserId();
                long giftId = points.get(0).giftId;
                // A send-all selection in an audio-room box uses the send-all message. Otherwise
                // the count is the number of points, one gift per point, all using the first
                // point's gift id.
                if (mGiftBox instanceof AudioRoomGiftBox && ((AudioRoomGiftBox) mGiftBox).isGiftAllSelected()) {
                    message = LiveMessageFactory.createGiftSendAllMessage(userId, giftId, 0);
                } else {
                    message = LiveMessageFactory.createGiftMessage(userId, giftId, attachUser.getOrigin(), attachUser.getOriginId(), points.size(), mActivity.mGiftSendPresenter.getUsingDiamond(), 0);
                }
                // Receivers need the canvas width and height to scale the point coordinates, as
                // GiftDoodleAnimationView does against its own width.
                message.content.doodleGift = new LiveGiftDoodle();
                message.content.doodleGift.width = getGiftDoodleWidth();
                message.content.doodleGift.height = getGiftDoodleHeight();
                message.content.doodleGift.points = points;
                mActivity.sendLiveMessageAndRefreshUI(message);
            }
            hide();
        }
    }

    @Override
    public void onGiftItemClick(GiftData gift) {
        // Only gifts whose ConfigManager count is 0 reach the canvas; for any other gift the
        // canvas keeps its current gift.
        if (ConfigManager.instance().getGiftCountById(gift.giftId) == 0) {
            mTouchView.setGift(gift);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the gift box is showing, every touch is taken here, so none reaches the doodle
        // canvas.
        return mActivity.isGiftBoxShowing() || super.onInterceptTouchEvent(ev);
    }

    public int getGiftDoodleWidth() {
        return mTouchView.getGiftDoodleWidth();
    }

    public int getGiftDoodleHeight() {
        return mTouchView.getGiftDoodleHeight();
    }

    public List<GiftDoodlePoint> getGiftDoodlePoints() {
        return mTouchView.getGiftDoodlePoints();
    }
}
