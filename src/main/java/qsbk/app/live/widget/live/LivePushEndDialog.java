package qsbk.app.live.widget.live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import qsbk.app.core.model.User;
import qsbk.app.live.R;

/**
 * Anchor's end-of-live summary: duration, viewers, likes and gifts. The activity pushes its own
 * counts (setLiveData) and the server's close info replaces them when it arrives.
 */
public class LivePushEndDialog extends LiveEndDialog {
    public String mStreamId;
    public long liveDuration, liveUserCount, liveLikeCount, liveGiftCount;
    public TextView tvLiveDuration, tvLiveUserCount, tvLiveLikeCount, tvLiveGiftCount;
    /** The server's close info has arrived: the activity's own counts no longer replace it. */
    public boolean mServerData;

    public LivePushEndDialog(Context context, User user, View.OnClickListener onConfirmClickListener, long roomId, String streamId) {
        super(context, user, onConfirmClickListener, roomId);
        mStreamId = streamId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_push_end_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        tvLiveDuration = findViewById(R.id.tv_live_duration);
        tvLiveUserCount = findViewById(R.id.tv_live_user_count);
        tvLiveLikeCount = findViewById(R.id.tv_live_like_count);
        tvLiveGiftCount = findViewById(R.id.tv_live_gift_count);
    }

    @Override
    public void initData() {
        super.initData();
        showLiveData();
        getLiveData();
    }

    /** Close info of the stream from the server; shown only when it reports a positive duration. */
    public void getLiveData() {
        RequestBuilder.get("https://live.example/v1/live/close/info")
                .tag("stream_close")
                .silent()
                .param("room_id", String.valueOf(mRoomId))
                .param("stream_id", mStreamId)
                .onSuccess(data -> {
                    if (data.optInt("err") == 0 && data.optLong("during") > 0) {
                        setLiveData(data.optLong("during"), data.optLong("visitor_count"), data.optLong("like_count"), data.optLong("coupon_count"));
                        mServerData = true;
                    }
                })
                .request();
    }

    public void setLiveData(long duration, long userCount, long likeCount, long giftCount) {
        if (mServerData) return;
        liveDuration = duration;
        liveUserCount = userCount;
        liveLikeCount = likeCount;
        liveGiftCount = giftCount;
        showLiveData();
    }

    /** Duration is in seconds, shown as h:mm:ss. */
    public void showLiveData() {
        if (tvLiveDuration == null) return;
        tvLiveDuration.setText(String.format("%d:%02d:%02d", liveDuration / 3600, liveDuration / 60 % 60, liveDuration % 60));
        tvLiveUserCount.setText(String.valueOf(liveUserCount));
        tvLiveLikeCount.setText(String.valueOf(liveLikeCount));
        tvLiveGiftCount.setText(String.valueOf(liveGiftCount));
    }
}
