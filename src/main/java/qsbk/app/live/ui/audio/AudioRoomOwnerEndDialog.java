/*
 * Reuses the live-stream end dialog for an audio room. It hides the viewer and like rows and
 * renames the title and gift label. It fills duration and gift count from the audio room's closing
 * stats request instead.
 */
package qsbk.app.live.ui.audio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.widget.live.LivePushEndDialog;

public class AudioRoomOwnerEndDialog extends LivePushEndDialog {
    public AudioRoomOwnerEndDialog(Context context, User who, View.OnClickListener closeListener, long roomId, String streamId) {
        super(context, who, closeListener, roomId, streamId);
    }

    /**
     * Silent GET tagged stream_close. Fields are written only when err is 0 and the duration is
     * positive; the gift count comes from coupon_count. Then the values are shown and mServerData
     * is set. Any other response, or a failure, leaves the dialog's values untouched.
     */
    @Override
    public void getLiveData() {
        RequestBuilder.get("https://api.audio.example/v1/audio/close/info")
                .tag("stream_close")
                .silent()
                .param("room_id", String.valueOf(mRoomId))
                .param("stream_id", mStreamId)
                .onSuccess(data -> {
                    if (data.optInt("err") == 0) {
                        long duration = data.optLong("during");
                        if (duration > 0) {
                            liveDuration = data.optLong("during");
                            liveGiftCount = data.optLong("coupon_count");
                            showLiveData();
                            mServerData = true;
                        }
                    }
                })
                .request();
    }

    /**
     * super.initView runs first so the inherited view fields are bound before the user and like
     * rows are hidden.
     */
    @Override
    public void initView() {
        super.initView();
        tvLiveUserCount.setVisibility(View.GONE);
        findViewById(R.id.tv_live_user_title).setVisibility(View.GONE);
        tvLiveLikeCount.setVisibility(View.GONE);
        findViewById(R.id.tv_live_like_title).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The parent's data setup runs first, then the title and gift label are replaced with
        // audio-room text.
        super.initData();
        tvTitle.setText(R.string.audio_room_ended);
        ((TextView)findViewById(R.id.tv_live_gift_title)).setText(R.string.audio_room_gift_count);
    }
}
