/*
 * Attaches a live-room game panel to the activity's layout, feeds it game messages from the live
 * message stream, and slides it in and out. When no panel exists yet, a game message reaching
 * filterMessage can create one through addGameView. After that, game messages are passed to the
 * GameView, and most methods check whether a game is running through isGameLive. For panels placed
 * in the inner container, the measured panel height becomes the scroll area's bottom margin and
 * the slide distance for showing and hiding. removeGameView undoes the margin and translations,
 * and detachActivity calls it.
 */
package qsbk.app.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.config.AppServices;
import app.config.ScreenUtils;

import qsbk.app.live.R;
import qsbk.app.live.model.GameRole;
import qsbk.app.live.model.LiveGameBetMessage;
import qsbk.app.live.model.LiveGameCrystalBestBetMessage;
import qsbk.app.live.model.LiveGameCrystalResultMessage;
import qsbk.app.live.model.LiveGameDataMessage;
import qsbk.app.live.model.LiveGameMessage;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.GameView;
import qsbk.app.live.widget.game.crystal.CrystalBestBetDialog;
import qsbk.app.live.widget.game.crystal.result.CrystalResultDialog;
import qsbk.app.stream.model.LiveMessage;

public class GamePresenter extends LivePresenter {

    /**
     * Starts as 193dp in pixels and is replaced once an inline panel is measured, with content
     * height plus top margin. It is both the scroll area's bottom margin and the distance the
     * container and scroll area slide.
     */
    private int mGameViewHeight = ScreenUtils.dp2Px(193);
    /**
     * Running total of the viewer's own bets: cleared on message types 44 and 47, and increased
     * per game role on type 42.
     */
    private long mMeBetTotal;

    private ViewGroup mGameViewInnerContainer;
    private ViewGroup mGameViewOutsideContainer;
    private FrameLayout mScrollView;
    /**
     * Looked up only when the activity is a LivePullActivity; otherwise it stays null and
     * onUpdateSendContinueBottom does nothing.
     */
    private FrameLayout mSendContinueFL;

    /**
     * Null means no game is running; every isGameLive check tests this field.
     */
    public GameView mGameView;
    private CrystalBestBetDialog mBestBetDialog;
    private CrystalResultDialog mResultDialog;

    public GamePresenter(FragmentActivity activity) {
        super(activity);
        mGameViewInnerContainer = mActivity.llLiving;
        mGameViewOutsideContainer = mActivity.flLayoutContent;
        mScrollView = findViewById(R.id.fl_scroll);
        if(activity instanceof LivePullActivity){
            mSendContinueFL = findViewById(R.id.fl_send_continue);
        }
    }

    /**
     * Returns whether a game view exists after the call. A view is inflated only when none exists,
     * the id is supported, the id maps to a layout and the parent exists. Otherwise an existing
     * view is kept and only given the new game id.
     */
    public boolean addGameView(final long gameId, boolean needMarginBottom) {
        //添加游戏View
        if (!isGameLive() && GameView.isSupportedGame(gameId)) {
            int resId;
            // Each supported id picks its own layout, for example 1027 inflates the crystal
            // layout. Any other id leaves resId at 0, so nothing is inflated.
            if (gameId == 1024L) {
                resId = R.layout.inflate_lottery_game_view;
            } else if (gameId == 1026L) {
                resId = R.layout.inflate_mining_game_view;
            } else if (gameId == 1027L) {
                resId = R.layout.inflate_crystal_game_view;
            } else if (gameId == 1028L) {
                resId = R.layout.inflate_kitty_game_view;
            } else {
                resId = 0;
            }

            ViewGroup parent;
            // Outside games go into the activity's content frame, and all other games go into the
            // living container.
            if (GameView.isOutsideGame(gameId)) {
                parent = mGameViewOutsideContainer;
            } else {
                parent = mGameViewInnerContainer;
            }
            if (mActivity != null && parent != null && resId != 0 && mGameView == null) {
                if(parent == mGameViewInnerContainer) {
                    // The inner container is reset to wrap content so it grows to fit the inflated
                    // panel.
                    parent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                LayoutInflater.from(mActivity).inflate(resId, parent, true);
                // Inflating with attach set to true adds the panel to parent, so it can be found
                // there by its id.
                mGameView = parent.findViewById(R.id.game_view);
            }
        }
        if (mGameView != null) {
            mGameView.setGameId(gameId);
            if (!mGameView.isOutsideGame()) {
                mActivity.mBarrageAnimLayout.removeBarrageLine(0);
            }
            //设置底部虚拟按键为不透明
            ScreenUtils.setNonTransparentNavigationBar(mActivity);
            //等游戏View布局完成后，自适应游戏布局
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGameView == null) {
                        return;
                    }
                    if(mGameView.isOutsideGame()) {
                        mGameView.showContent();
                    } else if (mGameView.getHeight() > 0 && mGameView.getContentHeight() > 0) {
                        // Example: content height 500 and top margin 20 give 520, and the scroll
                        // area's bottom margin becomes 520 so the chat sits above the panel.
                        mGameViewHeight = mGameView.getContentHeight();
                        if (mGameView.getHeight() != mGameViewHeight) {
                            mGameView.getLayoutParams().height = mGameViewHeight;
                        }

                        int topMargin = ((ViewGroup.MarginLayoutParams) mGameView.getLayoutParams()).topMargin;
                        mGameViewHeight = mGameViewHeight + topMargin;
                        //底部顶起游戏界面
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
                        params.bottomMargin = mGameViewHeight;
                        mScrollView.setLayoutParams(params);
                        // The enter-animation position is recomputed after the scroll area moves.
                        mActivity.dynamicUpdateEnterAnimLocation();
                        mGameView.showContent();
                    } else if (mGameView.isVisible()) {
                        postDelayed(this, 200);
                    }
                }
            });
        }
        return this.mGameView != null;
    }

    /**
     * Dismisses whichever crystal dialog is showing. The show methods call this first so that at
     * most one of the two dialogs is up.
     */
    public void closeInputDialog(){
        if(mBestBetDialog != null && mBestBetDialog.isShowing()) {
            mBestBetDialog.dismiss();
        }

        if(mResultDialog != null && mResultDialog.isShowing()) {
            mResultDialog.dismiss();
        }
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
        // Taking the view down here clears its container, translations and margin along with the
        // activity.
        removeGameView();
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        // Returns true for every listed game message type, even when no game view exists to
        // receive it. Other types go to the GameView's own filter when a game is running, and
        // return false otherwise.
        switch (message.getMessageType()) {
            // Type 44 clears the bet total and falls through to 49. Both types may create the
            // panel from the message's game id, recording that id on mLive first; if mLive is
            // null, no panel is created.
            case 44:
                mMeBetTotal = 0;
                // 继续按游戏消息处理
            case 49:
                if (!isGameLive()) {
                    if (mActivity.mLive != null) {
                        mActivity.mLive.gameId = ((LiveGameMessage) message).getGameId();
                        addGameView(mActivity.mLive.gameId, true);
                    }
                }
                // Checked again because addGameView may have just created the view, or may have
                // failed to.
                if (isGameLive()) {
                    mGameView.loadGameData((LiveGameMessage) message);
                }
                return true;
            // Adds each role's own bet to the total before passing the message on. For example,
            // roles betting 10 and 30 add 40, and a null list adds nothing.
            case 42:
                if (isGameLive()) {
                    LiveGameDataMessage barrageMessage = (LiveGameDataMessage) message;
                    List<GameRole> gameRoles = barrageMessage.getGameRoleBetData();
                    if (gameRoles != null) {
                        for (int i = 0; i < gameRoles.size(); i++) {
                            mMeBetTotal += gameRoles.get(i).getMeBet();
                        }
                    }
                    mGameView.loadGameData((LiveGameMessage) message);
                }
                return true;
            case 47:
                if (isGameLive()) {
                    LiveGameBetMessage barrageMessage = (LiveGameBetMessage) message;
                    mMeBetTotal = 0;
                    mGameView.loadGameData((LiveGameMessage) message);
                }
                return true;
            // The crystal dialogs are shown whether or not a game view exists.
            case 157:
                showBestBetDialog((LiveGameCrystalBestBetMessage) message);
                return true;
            case 156:
                showResultDialog((LiveGameCrystalResultMessage) message);
                return true;
            case 43:
            case 45:
            case 46:
            case 153:
            case 159:
            case 222:
                if (isGameLive()) {
                    mGameView.loadGameData((LiveGameMessage) message);
                }
                return true;
            default:
                if (isGameLive() && mGameView.filterMessage(message)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns 0 when no game is running.
     */
    public long getGameId() {
        return isGameLive() ? mGameView.getGameId() : 0L;
    }

    public int getGameViewHeight() {
        return mGameViewHeight;
    }

    public void hideGameContent () {
        if(isGameLive()){
            mGameView.hideContent();
        }
    }

    /**
     * 隐藏游戏
     */
    public void hideGameView() {
        // Hides at once without animation and makes the navigation bar transparent again,
        // reversing what addGameView set.
        if (isGameLive()) {
            mGameView.hide();
            ScreenUtils.setTransparentNavigationBar(mActivity);
        }
    }

    public boolean isGameContentVisible() {
        return isGameVisible() && mGameView.isContentVisible();
    }

    public boolean isGameLive() {
        return mGameView != null;
    }

    public boolean isGameVisible(){
        return isGameLive() && mGameView.isVisible();
    }

    public boolean isShowingInputDialog() {
        return (mBestBetDialog != null && mBestBetDialog.isShowing())
                || (mResultDialog != null && mResultDialog.isShowing());
    }

    /**
     * Also works with no game: the translations, the scroll area margin and the enter-animation
     * position are reset whether or not a view was removed.
     */
    public void removeGameView() {
        //移除GameView
        if (mGameView != null) {
            if(mGameView.isOutsideGame()) {
                mGameViewOutsideContainer.removeView(mGameView);
            } else {
                mGameViewInnerContainer.removeView(mGameView);
            }
            mGameView.release();
            // Clearing the field makes isGameLive false, so later messages no longer reach the
            // released view.
            mGameView = null;
        }
        mGameViewInnerContainer.setTranslationY(0);
        mScrollView.setTranslationY(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
        params.bottomMargin = 0;
        mScrollView.setLayoutParams(params);
        mActivity.dynamicUpdateEnterAnimLocation();
    }

    /**
     * 展示游戏
     */
    public void showGameContent() {
        if (isGameLive()) {
            mGameView.showContent();
            // The send-continue frame is raised by the panel height only if the content is now
            // visible, and lowered to 0 otherwise.
            onUpdateSendContinueBottom(isGameContentVisible() ? mGameViewHeight : 0);
        }
    }

    /**
     * An outside panel slides up from its own height. An inline panel slides its container and the
     * scroll area together from mGameViewHeight to 0 over 300 ms, then updates the enter animation
     * and the send-continue margin.
     */
    public void showGameView() {
        if (isGameLive()) {
            if(mGameView.isOutsideGame()) {
                ObjectAnimator.ofFloat(mGameView, View.TRANSLATION_Y, mGameView.getHeight(), 0f).setDuration(300).start();
            }else {
                ObjectAnimator mGameViewAnimator = ObjectAnimator.ofFloat(mGameViewInnerContainer, View.TRANSLATION_Y, mGameViewHeight, 0f);
                ObjectAnimator mScrollViewAnimator = ObjectAnimator.ofFloat(mScrollView, View.TRANSLATION_Y, mGameViewHeight, 0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(mGameViewAnimator, mScrollViewAnimator);
                set.setDuration(300);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mActivity.dynamicUpdateEnterAnimLocation();
                        onUpdateSendContinueBottom(mGameViewHeight);
                    }
                });
                set.start();
                mActivity.onAutoAdjustChatRoomHeight();
            }
            // Visibility is set right away, so the panel can be seen while it slides.
            mGameView.setVisibility(View.VISIBLE);
            mGameView.showContent();
        }

    }

    public void updateBalance(long diff, long betTotal) {
        if (isGameLive()) {
            mGameView.updateBalance(diff, betTotal);
        }
    }

    /**
     * Mirrors showGameView by sliding the panel down out of view. Only the inline branch reads
     * release, and there it removes and releases the view once the slide ends.
     */
    public void hideGameView(final boolean release) {
        if (isGameLive()) {
            if(mGameView.isOutsideGame()) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mGameView, View.TRANSLATION_Y, 0f, mGameView.getHeight()).setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Checked again because the view may have been removed during the 300 ms
                        // animation.
                        if (isGameLive()) {
                            mGameView.setVisibility(View.INVISIBLE);
                            mGameView.hideContent();
                        }
                    }
                });
                animator.start();
            }else {
                ObjectAnimator mGameViewAnimator = ObjectAnimator.ofFloat(mGameViewInnerContainer, View.TRANSLATION_Y, 0f, mGameViewHeight);
                ObjectAnimator mScrollViewAnimator = ObjectAnimator.ofFloat(mScrollView, View.TRANSLATION_Y, 0f, mGameViewHeight);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(mGameViewAnimator, mScrollViewAnimator);
                set.setDuration(300);
                set.start();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Same recheck as in the outside branch. If release is true, mGameView
                        // becomes null here, so later isGameLive calls return false.
                        if (isGameLive()) {
                            mGameView.setVisibility(View.INVISIBLE);
                            mGameView.hideContent();
                            mActivity.dynamicUpdateEnterAnimLocation();
                            if (release) {
                                mGameViewInnerContainer.removeView(mGameView);
                                mGameView.release();
                                mGameView = null;
                            }
                            onUpdateSendContinueBottom(0);
                        }
                    }
                });
                mActivity.onAutoAdjustChatRoomHeight();
            }
        }
    }

    /**
     * Does nothing unless the frame exists and is visible. It calls setLayoutParams only when the
     * margin actually changes.
     */
    private void onUpdateSendContinueBottom(int marginBottom){
        if(mSendContinueFL != null && mSendContinueFL.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSendContinueFL.getLayoutParams();
            if(params.bottomMargin != marginBottom) {
                params.bottomMargin = marginBottom;
                mSendContinueFL.setLayoutParams(params);
            }
        }
    }

    /**
     * Any open dialog is closed first. A new one is shown only when the activity is active and
     * resumed; otherwise this message produces no dialog.
     */
    private void showBestBetDialog(LiveGameCrystalBestBetMessage message) {
        closeInputDialog();
        if (!AppServices.isUnActive(mActivity) && mActivity.isOnResume) {
            mBestBetDialog = new CrystalBestBetDialog(mActivity, message.getResult());
            mBestBetDialog.show();
        }
    }

    /**
     * Follows the same close-then-check rule as showBestBetDialog, with the whole result message
     * passed to the dialog.
     */
    private void showResultDialog(LiveGameCrystalResultMessage message) {
        closeInputDialog();
        if (!AppServices.isUnActive(mActivity) && mActivity.isOnResume) {
            mResultDialog = new CrystalResultDialog(mActivity, message);
            mResultDialog.show();
        }
    }

}
