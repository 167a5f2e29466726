/*
 * Shows an incoming push message as a banner near the top of the screen, using the system-overlay
 * window from OverlayWindowManager through one shared instance. showNewMessageWindow either
 * inflates and adds the banner or, if one is already up, refills it through setNewMessageContent.
 * That method parses the message JSON, picks the icon and texts by its type, and restarts a
 * 4-second auto-dismiss. Every touch goes to one GestureDetector: dragging moves the banner
 * vertically and fades it, a fling or a release slides it off through disappear, and a confirmed
 * tap opens the message's target through toJump.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;

import analytics.RemixStat;

import app.config.AppServices;
import app.config.NotificationController;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import org.json.JSONObject;

import qsbk.app.remix.R;

import app.live.starter.AccountManager;
import app.live.starter.NotificationUtils;

public class MessageOverlayWindowManager extends OverlayWindowManager {
    private static final String TAG = "MessageOverlayWindow";

    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_BOTTOM = 2;

    @SuppressLint("StaticFieldLeak")
    private static volatile MessageOverlayWindowManager INSTANCE;
    /**
     * Built on the first show and reused for every later banner; its listener reads mOverlayView
     * at call time, not at creation.
     */
    private GestureDetector mDisappearGestureDetector;
    /**
     * JSON of the message on screen, stored only after its root and extra have parsed, so a tap
     * never opens a message that failed to parse.
     */
    private String mMsgJsonStr;
    /**
     * Distance at which the banner counts as fully faded and gone. It starts as the screen height
     * and is replaced by the banner's measured height once laid out.
     */
    private int mMaxOffsetDistance = ScreenUtils.getScreenHeight();
    /**
     * Set when a slide-out starts, so the finger release that follows a fling does not start a
     * second one; cleared only when a new banner view is created.
     */
    private boolean mDisappearing;
    private Runnable mDismissWindowRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private MessageOverlayWindowManager() {
    }

    /**
     * Moves the banner 66 px per handler pass and re-posts itself until it has passed the edge,
     * then removes it. The test uses the position before each move, so one more step is applied:
     * sliding down with top 0, bottom 300 and mMaxOffsetDistance 300, tops run 66, 132 … 330, 396,
     * and dismiss follows the move to 396. If the view is already gone, the loop just stops.
     */
    private void disappear(final int direction) {
        mDisappearing = true;
        final int offset = (DIRECTION_BOTTOM == direction) ? 2 * 33 : -(2 * 33);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = MessageOverlayWindowManager.this.mOverlayView;
                if (view != null) {
                    int top = view.getTop();
                    int bottom = view.getBottom();
                    layoutWithAlpha(view.getLeft(), top + offset, view.getRight(), bottom + offset);
                    if (top < mMaxOffsetDistance && bottom > 0) {
                        mHandler.post(this);
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Double-checked lazy creation; the volatile field makes the built instance visible to other
     * threads.
     */
    public static MessageOverlayWindowManager getInstance() {
        if (INSTANCE == null) {
            synchronized (OverlayWindowManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageOverlayWindowManager();
                }
            }
        }
        return INSTANCE;
    }

    private void initDisappearGestureDetector(final Context context) {
        if (mDisappearGestureDetector != null) {
            return;
        }
        mDisappearGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // A touch going down cancels the pending auto-dismiss, because the release that
                // follows always slides the banner away itself. Returning false here does not end
                // the gesture, since the touch listener returns true.
                mHandler.removeCallbacks(mDismissWindowRunnable);
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A finger ending lower than it started slides the banner down. The fling is
                // reported while the UP event is handled, before onTouchUp runs, so mDisappearing
                // is already set by then.
                if (e2.getY() > e1.getY()) {
                    disappear(DIRECTION_BOTTOM);
                } else {
                    disappear(DIRECTION_TOP);
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a stored message or a logged-in user a tap opens nothing, but the
                // release still slides the banner away.
                if (!TextUtils.isEmpty(mMsgJsonStr)) {
                    if (AccountManager.getInstance().isLogin()) {
                        toJump(mMsgJsonStr);
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                View view = mOverlayView;
                if (view != null) {
                    // distanceY is previous Y minus current Y, so negating it follows the finger:
                    // a 20 px drag down gives distanceY -20 and offset +20.
                    int offset = (int) -distanceY;
                    layoutWithAlpha(view.getLeft(), view.getTop() + offset, view.getRight(), view.getBottom() + offset);
                }
                return false;
            }
        });
    }

    /**
     * Fades linearly with the distance of the top from 0: with mMaxOffsetDistance 300, a top of
     * 150 or -150 gives alpha 0.5, and ±300 gives 0.
     */
    private void layoutWithAlpha(int left, int top, int right, int bottom) {
        View view = mOverlayView;
        if (view == null) {
            return;
        }
        view.layout(left, top, right, bottom);
        float alpha = (mMaxOffsetDistance - (float) Math.abs(view.getTop())) / mMaxOffsetDistance;
        view.setAlpha(alpha);
    }

    /**
     * Runs on every release after the detector. A top above 0 slides the banner down; a top at or
     * below 0, as for a tap without a drag, slides it up.
     */
    private void onTouchUp() {
        if (!mDisappearing) {
            View view = mOverlayView;
            if (view == null) {
                return;
            }
            if (view.getTop() > 0) {
                disappear(DIRECTION_BOTTOM);
            } else {
                disappear(DIRECTION_TOP);
            }
        }
    }

    /**
     * Restarts the 4-second auto-dismiss first, so a message replacing one on screen gets its full
     * time. Any failure is caught and printed, and everything after the failing line is skipped:
     * texts, height measurement and touch listener.
     */
    private void setNewMessageContent(Context context, String msgJsonStr) {
        mHandler.removeCallbacks(mDismissWindowRunnable);
        mHandler.postDelayed(mDismissWindowRunnable, 4000);
        try {
            JSONObject jRoot = new JSONObject(msgJsonStr);
            String message = jRoot.optString("message");
            String type = jRoot.optString("type");
            String extraJson = jRoot.optString("extra");
            String subtitle = null;
            String avatar = null;
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject extra = new JSONObject(extraJson);
                subtitle = extra.optString("subtitle");
                avatar = extra.optString("avatar");
            }
            mMsgJsonStr = msgJsonStr;
            analytics.RemixStat.statPushAppExpose(msgJsonStr);

            SimpleDraweeView avatarView = mOverlayView.findViewById(R.id.avatar);
            LottieAnimationView lottieAvatar = mOverlayView.findViewById(R.id.lav_avatar);
            TextView nameView = mOverlayView.findViewById(R.id.name);
            TextView contentView = mOverlayView.findViewById(R.id.content);
            TextView tvLiving = mOverlayView.findViewById(R.id.tv_living);
            tvLiving.setVisibility(TextUtils.equals("follow_live", type) ? View.VISIBLE : View.GONE);
            // Fixed-type branches show a bundled icon and title and stop the animated avatar; only
            // follow_live shows it and plays it.
            if (TextUtils.equals("family_notice", type)) {
                avatarView.setImageResource(R.drawable.family_notice);
                lottieAvatar.setVisibility(View.INVISIBLE);
                lottieAvatar.pauseAnimation();
                contentView.setText(message);
                nameView.setText(R.string.msg_drawer_message_family);
            } else if (TextUtils.equals("article_reply", type)) {
                avatarView.setImageResource(R.drawable.message_notice);
                lottieAvatar.setVisibility(View.INVISIBLE);
                lottieAvatar.pauseAnimation();
                contentView.setText(message);
                nameView.setText(R.string.msg_drawer_like_your_works);
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (TextUtils.equals("user_follow", type)) {
                avatarView.setImageResource(R.drawable.message_notice);
                lottieAvatar.setVisibility(View.INVISIBLE);
                lottieAvatar.pauseAnimation();
                contentView.setText(message);
                nameView.setText(R.string.msg_drawer_follow);
            } else if ("follow_live".equals(type)) {
                if (TextUtils.isEmpty(subtitle)) {
                    nameView.setText(R.string.msg_drawer_live);
                } else {
                    nameView.setText(subtitle);
                }
                if (TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(message)) {
                    contentView.setText(R.string.msg_drawer_living);
                } else {
                    // Drops a leading subtitle from the text, e.g. subtitle "Ann" and message "Ann
                    // is live" show "is live".
                    if (message.startsWith(subtitle)) {
                        contentView.setText(message.substring(subtitle.length()).trim());
                    } else {
                        contentView.setText(message);
                    }
                }
                if (!TextUtils.isEmpty(avatar)) {
                    avatarView.setImageURI(avatar);
                } else {
                    avatarView.setImageResource(R.mipmap.ic_launcher);
                }
                lottieAvatar.setVisibility(View.VISIBLE);
                lottieAvatar.playAnimation();
            } else if ("system_notice".equals(type)) {
                avatarView.setImageResource(R.mipmap.ic_launcher);
                lottieAvatar.setVisibility(View.INVISIBLE);
                lottieAvatar.pauseAnimation();
                nameView.setText(R.string.msg_drawer_system);
                contentView.setText(message);
            } else {
                // Messages with no type look like system notices; any other unknown type takes its
                // avatar and title from extra.
                if (TextUtils.isEmpty(type)) {
                    avatarView.setImageResource(R.mipmap.ic_launcher);
                    lottieAvatar.setVisibility(View.INVISIBLE);
                    lottieAvatar.pauseAnimation();
                    nameView.setText(R.string.msg_drawer_system);
                    contentView.setText(message);
                } else {
                    avatarView.setImageURI(avatar);
                    nameView.setText(subtitle);
                    contentView.setText(message);
                }
            }
            // The measured height exists only after layout, so it is read in a posted runnable;
            // mOverlayView may already be cleared by then.
            mOverlayView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mOverlayView) {
                        mMaxOffsetDistance = mOverlayView.getMeasuredHeight();
                    }
                }
            });
            mOverlayView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mDisappearGestureDetector.onTouchEvent(event);
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        onTouchUp();
                    }
                    return true;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the click, builds the redirect intent from type and the extra object (an empty one
     * when extra is absent), and starts it from the application context.
     */
    private void toJump(String msgJson) {
        try {
            RemixStat.statPushAppClick(msgJson);
            JSONObject jRoot = new JSONObject(msgJson);
            String type = jRoot.optString("type");
            JSONObject extra;
            String extraJson = jRoot.optString("extra");
            if (!TextUtils.isEmpty(extraJson)) {
                extra = new JSONObject(extraJson);
            } else {
                extra = new JSONObject();
            }
            Context context = AppServices.getInstance().getAppContext();
            context.startActivity(NotificationUtils.getRedirectIntent(context, type, extra));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while NotificationController disallows notifications.
     */
    public void showNewMessageWindow(Context context, String newMessageJsonStr) {
        if (!NotificationController.getCanShowNotification()) {
            RemixLogger.e(TAG, "disabled show new message");
            return;
        }
        if (mOverlayView != null) {
            RemixLogger.e(TAG, "view is already added here, directly set new message content");
            setNewMessageContent(context, newMessageJsonStr);
            return;
        }

        mDisappearing = false;
        initDisappearGestureDetector(context);

        // Inflated without a parent; mOverlayView must be set before setNewMessageContent looks up
        // its child views.
        mOverlayView = LayoutInflater.from(context).inflate(R.layout.view_new_message, null);
        setNewMessageContent(context, newMessageJsonStr);

        // The banner spans the screen width minus 2 dp on each side, is 96 dp tall and sits just
        // below the status bar.
        int marginHorizontal = ScreenUtils.dp2Px(2);
        int marginTop = ScreenUtils.getStatusBarHeight();
        int width = ScreenUtils.getScreenExactWidth() - marginHorizontal * 2;
        int height = ScreenUtils.dp2Px(96);
        addView(context, mOverlayView, width, height, marginHorizontal, marginTop);
    }
}
