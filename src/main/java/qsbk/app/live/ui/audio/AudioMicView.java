/*
 * One seat in an audio room. It shows either an empty placeholder with the seat number or the
 * occupant's avatar, name, gift count, mute icon and speaking wave. onUpdate fills the seat from a
 * LiveAudioRoomMic, and reset returns it to the placeholder. Emoji messages are queued and played
 * one at a time over the avatar. While the frame view is visible it acts as the busy flag, and
 * each animation's end callback starts the next.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.LinkedBlockingDeque;

import app.config.AppServices;
import app.config.GiftResCache;

import live.LiveUserInfo;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveAudioRoomMic;
import qsbk.app.live.model.LiveAudioRoomMicExpressMessage;
import qsbk.app.live.ui.LiveBaseActivity;

public class AudioMicView extends ConstraintLayout {
    private SimpleDraweeView ivAudioMicAvatar;
    private FrameAnimationView ivAudioMicFrame;
    private ImageView ivAudioMicMute;
    private LiveBaseActivity mActivity;
    private LiveUserInfo mLiveUser;
    /**
     * FIFO queue of pending emoji; new messages go on the tail and nextEmojiAnim takes from the
     * head.
     */
    private LinkedBlockingDeque<LiveAudioRoomMicExpressMessage> mExpressMessages = new LinkedBlockingDeque<>();
    /**
     * Read from the position XML attribute (default 0). Zero shows the number icon instead of
     * digits and leaves the seat label blank.
     */
    private int mPosition;
    private LinearLayout llAudioMicGift;
    private LinearLayout llAudioMicInfo;
    private TextView tvAudioMicName;
    private TextView tvAudioMicGift;
    private TextView tvAudioMicPosition;
    private AudioWaveView viewAudioMicWave;

    public AudioMicView(Context context) {
        this(context, null);
    }

    public AudioMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the view to be inflated with a LiveBaseActivity context; any other
        // context throws ClassCastException.
        mActivity = (LiveBaseActivity) context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.AudioMicView, 0, 0);
        mPosition = a.getInteger(R.styleable.AudioMicView_position, 0);
        // Recycled right after the single read, because the TypedArray must not be used
        // afterwards.
        a.recycle();
        View view = View.inflate(getContext(), R.layout.audio_mic_view, this);
        viewAudioMicWave = view.findViewById(R.id.view_audio_mic_wave);
        ivAudioMicAvatar = view.findViewById(R.id.iv_audio_mic_avatar);
        ivAudioMicMute = view.findViewById(R.id.iv_audio_mic_mute);
        llAudioMicInfo = view.findViewById(R.id.ll_audio_mic_info);
        tvAudioMicName = view.findViewById(R.id.tv_audio_mic_name);
        ivAudioMicFrame = view.findViewById(R.id.iv_audio_mic_frame);
        llAudioMicGift = view.findViewById(R.id.ll_audio_mic_gift);
        tvAudioMicGift = view.findViewById(R.id.tv_audio_mic_gift);
        tvAudioMicPosition = view.findViewById(R.id.tv_audio_mic_position);
        ImageView ivNum = view.findViewById(R.id.iv_audio_mic_num);
        TextView tvNum = view.findViewById(R.id.tv_audio_mic_num);
        // For example, position 3 shows "3" as text and hides the icon.
        if (mPosition > 0) {
            tvNum.setText(String.valueOf(mPosition));
            tvNum.setVisibility(VISIBLE);
            ivNum.setVisibility(GONE);
        } else {
            tvNum.setVisibility(GONE);
            ivNum.setVisibility(VISIBLE);
        }

        // Puts the seat in its empty state before the first onUpdate.
        reset();
    }

    private void nextEmojiAnim() {
        // poll returns null on an empty queue, which ends the chain and leaves the frame hidden.
        LiveAudioRoomMicExpressMessage message = mExpressMessages.poll();
        if (message != null) {
            playEmojiAnim(message);
        }
    }

    private void playEmojiAnim(final LiveAudioRoomMicExpressMessage message) {
        long emoticonId = message.getId();

        // Ids of 0 or below are skipped straight to the next message without animating.
        if (emoticonId > 0) {
            ivAudioMicFrame.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivAudioMicFrame.disableChangedByWindowFocus();
            ivAudioMicFrame
                    .setFramesInSdCard(GiftResCache.instance().getGiftResPath("express_", emoticonId));
            // Plays once so onEnd fires and can advance the queue.
            ivAudioMicFrame.loop(false);
            ivAudioMicFrame.enableCache(true);
            ivAudioMicFrame.setAnimationListener(new FrameAnimationView.AnimationListener() {
                @Override
                public void onEnd() {
                    String resultPic = message.getResultPic();
                    // Without a result picture, the frame hides after 500 ms. With one, the
                    // picture is shown for 3 s, then the message goes to the activity with filter
                    // cleared. Both paths then play the next message.
                    if (TextUtils.isEmpty(resultPic)) {
                        mActivity.postDelayed(() -> {
                            ivAudioMicFrame.setVisibility(View.GONE);
                            nextEmojiAnim();
                        }, 500);
                    } else {
                        ivAudioMicFrame.setImageURI(resultPic);
                        mActivity.postDelayed(() -> {
                            ivAudioMicFrame.setVisibility(View.GONE);
                            message.filter = false;
                            mActivity.receiveMessageAndRefreshUI(message);
                            nextEmojiAnim();
                        }, 3000);
                    }
                }

                @Override
                public void onStart() {
                    // Becoming visible marks the seat busy, so onShowEmojiAnim only queues until
                    // this animation ends.
                    ivAudioMicFrame.setVisibility(View.VISIBLE);
                }
            });
            ivAudioMicFrame.play();
        } else {
            nextEmojiAnim();
        }
    }

    public LiveUserInfo getLiveUser() {
        return mLiveUser;
    }

    public int getPosition() {
        return mPosition;
    }

    public void hideMicWave() {
        viewAudioMicWave.hide();
    }

    /**
     * Mute state is read from the mute icon's visibility rather than kept in a field.
     */
    public boolean isMute() {
        return ivAudioMicMute.getVisibility() == VISIBLE;
    }

    public void micWave(boolean isUp) {
        // While muted, the wave stays hidden whatever isUp says.
        if (ivAudioMicMute.getVisibility() == VISIBLE) {
            hideMicWave();
        } else {
            viewAudioMicWave.setAnim(isUp);
        }
    }

    public void mute(boolean muted) {
        if (muted) {
            ivAudioMicMute.setVisibility(VISIBLE);
            hideMicWave();
        } else {
            ivAudioMicMute.setVisibility(GONE);
        }
    }

    /**
     * Queues the message and prefetches its result picture so it can be shown when the animation
     * ends. Playback starts here only when no frame is visible.
     */
    public void onShowEmojiAnim(LiveAudioRoomMicExpressMessage expressMessage) {
        mExpressMessages.add(expressMessage);
        AppServices.getInstance().getImageProvider().prefetchToBitmapCache(mActivity, expressMessage.getResultPic());
        if (ivAudioMicFrame.getVisibility() != VISIBLE) {
            nextEmojiAnim();
        }
    }

    public void onUpdate(LiveAudioRoomMic mic) {
        // A null mic or a mic without a user means the seat is empty.
        if (mic == null || mic.user == null) {
            reset();
        } else {
            mLiveUser = mic.user;
            // The mute icon shows when the occupant's mic is closed.
            mute(!mic.isMicOpen());
            // While occupied, the seat label is hidden and the name and gift rows are shown.
            tvAudioMicPosition.setVisibility(GONE);
            llAudioMicInfo.setVisibility(VISIBLE);
            llAudioMicGift.setVisibility(VISIBLE);
            tvAudioMicName.setText(mic.user.getName());
            updateGift(mic.coupon);
            ivAudioMicAvatar.setImageURI(mic.user.getAvatar());
        }
    }

    public void reset() {
        mLiveUser = null;
        if (mExpressMessages != null) {
            // Drops pending emoji so a new occupant does not inherit them; an animation already
            // playing still finishes.
            mExpressMessages.clear();
        }
        mute(false);
        hideMicWave();
        tvAudioMicPosition.setVisibility(VISIBLE);
        llAudioMicInfo.setVisibility(GONE);
        llAudioMicGift.setVisibility(GONE);

        if (mPosition > 0) {
            // For example, position 2 formats audio_room_mic with 2.
            tvAudioMicPosition.setText(getContext().getString(R.string.audio_room_mic, mPosition));
        } else {
            tvAudioMicPosition.setText("");
        }

        // Falls back to the bundled default avatar, loaded through a resource URI.
        ivAudioMicAvatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.audio_mic_avatar_default));
    }

    public void updateGift(long giftCount) {
        tvAudioMicGift.setText(String.valueOf(giftCount));
    }
}
