/*
 * A singleton that shows an in-app banner for an incoming chat message in an overlay window. It
 * uses mOverlayView, mHandler, addView and dismiss from its parent class. showIMMessageWindow
 * either inflates and adds the banner or, if one is already shown, only refreshes its content.
 * Each refresh restarts a 3-second auto-dismiss. A gesture detector handles touches: a scroll
 * drags the banner vertically and fades it by distance, and a fling or a release past the paging
 * touch slop animates it off screen. A tap, or an exit downward, opens the chat session through
 * ARouter.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;

import analytics.RemixStat;

import app.config.NotificationController;
import app.config.RemixLogger;
import app.config.ScreenUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import im.cache.UserCache;

import qsbk.app.message.model.IMChatMessage;
import qsbk.app.message.model.IMUser;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;

import app.message.util.IMMessageExtKt;

import app.live.starter.AccountManager;

public class IMMessageOverlayWindowManager extends NoPermissionOverlayWindowManager {

    private static final String TAG = "IMMessageOverlayWindow";

    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_BOTTOM = 2;

    /**
     * This field is volatile so the double-checked locking in getInstance publishes a fully built
     * object. The lock is taken on OverlayWindowManager.class.
     */
    private static volatile IMMessageOverlayWindowManager instance;

    private GestureDetector mDisappearGestureDetector;

    /**
     * It starts at the screen height and is replaced by the banner's measured height after layout.
     * It serves both as the off-screen limit in disappear and as the divisor for the fade in
     * layoutWithAlpha.
     */
    private int mMaxOffsetDistance = ScreenUtils.getScreenHeight();
    private boolean mDisappearing;

    private IMChatMessage mMessage;

    private IMMessageOverlayWindowManager() {
    }

    public static IMMessageOverlayWindowManager getInstance() {
        if (instance == null) {
            synchronized (OverlayWindowManager.class) {
                if (instance == null) {
                    instance = new IMMessageOverlayWindowManager();
                }
            }
        }
        return instance;
    }

    private Runnable mDismissWindowRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private void disappear(int direction) {
        // Setting this makes onTouchUp ignore releases while the exit animation is running.
        mDisappearing = true;
        final int speed;
        if (direction == DIRECTION_BOTTOM) {
            // The banner moves 66 px per handler post: down for a bottom exit, up otherwise.
            speed = 66;
        } else {
            speed = -66;
        }

        if (direction == DIRECTION_BOTTOM) {
            // A downward exit also opens the chat session, just as a tap does.
            toJump();
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final View view = mOverlayView;
                if (view != null) {
                    final int top = view.getTop();
                    final int bottom = view.getBottom();
                    layoutWithAlpha(view.getLeft(), top + speed, view.getRight(), bottom + speed);
                    // The test uses top and bottom read before the move, so the banner takes one
                    // extra step past the edge. For example, a 200 px banner moving up from 0 goes
                    // to tops of -66, -132, -198, -264 and -330, and dismiss runs after that fifth
                    // step.
                    if (top < mMaxOffsetDistance && bottom > 0) {
                        mHandler.post(this);
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    private void initDisappearGestureDetector(Context context) {
        if (mDisappearGestureDetector != null) {
            return;
        }

        mDisappearGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the banner cancels the pending auto-dismiss, so it stays while the user
                // handles it.
                mHandler.removeCallbacks(mDismissWindowRunnable);
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The direction comes from where the gesture ended compared with where it began,
                // not from the sign of the velocity.
                if (e2.getY() > e1.getY()) {
                    disappear(DIRECTION_BOTTOM);
                } else {
                    disappear(DIRECTION_TOP);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                final View view = mOverlayView;
                if (view != null) {
                    // GestureDetector reports distanceY as the previous position minus the current
                    // one, so negating it moves the banner with the finger.
                    final int distance = (int) (-distanceY);
                    layoutWithAlpha(view.getLeft(), view.getTop() + distance, view.getRight(), view.getBottom() + distance);
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap opens the session only when a message is set and an account is logged in;
                // otherwise the tap is not consumed.
                if (mMessage != null && AccountManager.getInstance().isLogin()) {
                    toJump();
                    return true;
                }
                return false;
            }
        });
    }

    private void layoutWithAlpha(int left, int top, int right, int bottom) {
        View view = mOverlayView;
        if (view != null) {
            view.layout(left, top, right, bottom);
            // The fade is linear in distance from the origin. For example, mMaxOffsetDistance 200
            // and a top of -50 give an alpha of 150 / 200 = 0.75.
            view.setAlpha((float) (mMaxOffsetDistance - Math.abs(view.getTop())) / mMaxOffsetDistance);
        }
    }

    private void onTouchUp() {
        if (mDisappearing) {
            return;
        }
        View view = mOverlayView;
        if (view != null) {
            // A release counts as a dismissal only when the banner was dragged farther than the
            // paging touch slop. The sign of top picks the exit direction.
            if (Math.abs(view.getTop()) > ViewConfiguration.get(AppController.getAppContext()).getScaledPagingTouchSlop()) {
                if (mOverlayView.getTop() > 0) {
                    disappear(DIRECTION_BOTTOM);
                } else {
                    disappear(DIRECTION_TOP);
                }
            }
        }
    }

    private void setIMMessageContent(Context context, IMChatMessage message) {
        // Removing the runnable before posting it means a newer message restarts the 3000 ms timer
        // instead of adding a second one.
        mHandler.removeCallbacks(mDismissWindowRunnable);
        mHandler.postDelayed(mDismissWindowRunnable, 3000);
        try {
            mMessage = message;
            RemixStat.statPushAppExpose(IMMessageExtKt.extGetMessageSummary(message).toString());

            SimpleDraweeView avatar = mOverlayView.findViewById(R.id.avatar);
            LottieAnimationView lavAvatar = mOverlayView.findViewById(R.id.lav_avatar);
            TextView name = mOverlayView.findViewById(R.id.name);
            TextView content = mOverlayView.findViewById(R.id.content);

            IMUser user = UserCache.INSTANCE.get(message.getContactId());
            // With no cached user for the contact, the banner is dismissed instead of being shown
            // empty.
            if (user==null) {
                dismiss();
                return;
            }

            avatar.setImageURI(user.getIcon());
            lavAvatar.setVisibility(View.INVISIBLE);
            lavAvatar.pauseAnimation();
            content.setText(IMMessageExtKt.extGetMessageSummary(message));
            name.setText(user.getName());
            // The height is read in a posted runnable so that it runs after the view has been
            // measured.
            mOverlayView.post(new Runnable() {
                @Override
                public void run() {
                    if (mOverlayView != null) {
                        mMaxOffsetDistance = mOverlayView.getMeasuredHeight();
                    }
                }
            });

            mOverlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mDisappearGestureDetector.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onTouchUp();
                    }
                    // Every event is consumed so the detector receives the whole gesture stream.
                    // ACTION_UP is handled here because the detector has no release callback.
                    return true;
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void toJump() {
        try {
            // This opens the session screen keyed by the message's contact id, records the click
            // and dismisses the banner. Any exception is printed and not rethrown.
            ARouter.getInstance()
                    .build("/im/session")
                    .withString("sessionId", mMessage.getContactId())
                    .withString("from", "通知")
                    .navigation();
            RemixStat.statPushAppClick(IMMessageExtKt.extGetMessageSummary(mMessage).toString());
            dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void showIMMessageWindow(Context context, IMChatMessage message) {
        if (!NotificationController.getCanShowNotification()) {
            RemixLogger.e(TAG, "disabled show new message");
            return;
        }

        if (mOverlayView != null) {
            // 悬浮通知栏显示时，有新消息过来
            RemixLogger.e(TAG, "view is already added here, directly set new message content");
            setIMMessageContent(context, message);
            return;
        }

        // The singleton outlives each banner, so the flag from a previous exit animation is
        // cleared here.
        mDisappearing = false;
        initDisappearGestureDetector(context);
        mOverlayView = LayoutInflater.from(context).inflate(R.layout.view_new_message, null);
        mOverlayView.findViewById(R.id.tv_living).setVisibility(View.GONE);
        setIMMessageContent(context, message);

        // The banner width leaves a 2 dp margin on each side of the screen, its height is fixed at
        // 96 dp, and the status-bar height is passed as the y value.
        int margin = ScreenUtils.dp2Px(2);
        int y = ScreenUtils.getStatusBarHeight();
        int width = ScreenUtils.getScreenExactWidth() - margin * 2;
        int height = ScreenUtils.dp2Px(96);
        addView(context, mOverlayView, width, height, margin, y);
    }

}
