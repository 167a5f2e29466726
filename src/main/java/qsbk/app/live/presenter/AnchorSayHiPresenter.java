/*
 * Handles the anchor greeting message (type 163) by showing a SayHiDialog. A tap on the dialog
 * sends the greeting text as a comment and plays a finger-poke animation over the message list.
 * filterMessage consumes every type 163 message, including those it drops because the activity is
 * not resumed or the room is closed. On a tap the steps run in order: dismiss, send, a 200 ms
 * delayed animation, then the click stat.
 */
package qsbk.app.live.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.config.RemixLogger;
import app.config.ScreenUtils;

import qsbk.app.core.model.User;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.widget.live.SayHiDialog;
import qsbk.app.stream.model.LiveAnchorSayHiMessage;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveRoom;

import app.gamestat.LiveStats;

public class AnchorSayHiPresenter extends LivePresenter {
    private SayHiDialog mSayHiDialog;

    public AnchorSayHiPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Adds a 60dp square animation view to fl_scroll. Its left margin is the list's right edge in
     * its parent minus 36dp, and its top margin is 40dp above the list's bottom edge in window
     * coordinates. For example, a list at window y 1000 with height 600, where 40dp is 120px,
     * gives a top of 1480. The view removes itself after its last frame.
     */
    public void addFingerPoke() {
        View rv = mActivity.mRecyclerView;
        int size = ScreenUtils.dp2Px(60);
        int[] location = new int[2];
        rv.getLocationInWindow(location);
        final int left = rv.getRight() - ScreenUtils.dp2Px(36);
        final int top = location[1] + rv.getHeight() - ScreenUtils.dp2Px(40);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        final FrameAnimationView v = new FrameAnimationView(mActivity);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        final FrameLayout container = mActivity.findViewById(R.id.fl_scroll);
        container.addView(v, layoutParams);
        v.setAnimationListener(new FrameAnimationView.AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                container.removeView(v);
            }
        });
        v.setFramesInAssets("live_finger_poke");
        v.play();

    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        if (message.getMessageType() == 163) {
            //not resume not deliver.
            if (!mActivity.isOnResume) {
                RemixLogger.w("主播打了招呼，但是Activity 不处于 resume 状态，不展示。");
                return true;
            }
            final LiveRoom liveRoom = mActivity.mLiveRoom;
            //主播没有推流，观众也不展示招呼。
            if (liveRoom != null && liveRoom.isClosed()) {
                RemixLogger.w("主播打了招呼，但是主播又下播了，不展示。（这个在测试环境比较常见，正式环境非常少见）");
                return true;
            }
            final User anchor = mActivity.getAnchor();
            {
                // Each accepted message builds a new dialog and replaces mSayHiDialog; the local
                // copy lets the click lambda dismiss this exact dialog.
                final SayHiDialog dialog = mSayHiDialog = new SayHiDialog(mActivity.getAnchor());
                mSayHiDialog.setSayHiClickListener(() -> {
                    LiveAnchorSayHiMessage anchorSayHiMessage = (LiveAnchorSayHiMessage) message;
                    // The cast expects a type 163 message to be a LiveAnchorSayHiMessage; without
                    // content the tap does nothing and the dialog stays open.
                    if (anchorSayHiMessage.getLiveMessageContent() != null) {
                        dialog.dismiss();
                        mActivity.sendComment(anchorSayHiMessage.getLiveMessageContent().text, "引导发言");
                        mActivity.postDelayed(() -> {
                            addFingerPoke();
                        }, 200);
                        LiveStats.statAnchorSayHiClick(anchor);
                    }
                });
                mSayHiDialog.start(mActivity);
                LiveStats.statAnchorSayHiExpose(anchor);
            }
            return true;

        }
        return false;
    }
}
