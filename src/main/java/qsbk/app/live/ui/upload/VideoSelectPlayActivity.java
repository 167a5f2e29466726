/*
 * Shows one picked local video full screen, looping it, and lets the user confirm it or back out.
 * launch passes the FeedItem under the "data" extra. initData reads it back, wires the taps and
 * starts playback, and the confirm button returns the same item under "data" with RESULT_OK to the
 * caller. initData uses mVideoView and ivPlay, which initView assigns, so initView must have run
 * before it.
 */
package qsbk.app.live.ui.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import app.config.AppServices;

import qsbk.app.core.model.FeedItem;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.live.R;

import com.bytedance.applog.tracker.ClickTracker;

public class VideoSelectPlayActivity extends BaseActivity {
    public FeedItem mVideo;
    public VideoView mVideoView;
    public ImageView ivPlay;

    /**
     * Only an Activity context can receive a result; any other context starts the screen plainly,
     * so a confirmation there reaches no caller.
     */
    public static void launch(Context context, FeedItem video, int requestCode) {
        Intent i = new Intent(context, VideoSelectPlayActivity.class);
        i.putExtra("data", video);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(i, requestCode);
        } else {
            context.startActivity(i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_video_select_play_activity;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The item comes back under the same "data" key that launch wrote.
            mVideo = (FeedItem) intent.getSerializableExtra("data");
        }
        // A missing extra or a missing item closes the screen at once, before any listener is set
        // or any video path is used.
        if (mVideo == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The confirmed item goes back unchanged under "data", which VideoUploadActivity
                // forwards on to its own caller.
                Intent data = new Intent();
                data.putExtra("data", mVideo);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        // Tapping the video toggles playback, and the play icon is visible only while the video is
        // paused.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                    mVideoView.start();
                }
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is only reachable once it is prepared, so looping is set here and the
                // clip repeats until the user pauses it.
                mp.setLooping(true);
                mp.start();
            }
        });
        mVideoView.setVideoPath(mVideo.getVideoUrl());
        mVideoView.start();
    }

    @Override
    public void initView() {
        setUp();
        // Both top buttons get extra margin so they sit below the transparent status bar.
        AppServices.addSupportForTransparentStatusBarMargin(findViewById(R.id.iv_up));
        AppServices.addSupportForTransparentStatusBarMargin(findViewById(R.id.iv_confirm));
        mVideoView = findViewById(R.id.video_local);
        ivPlay = findViewById(R.id.iv_play);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the layout define everything the user sees.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public boolean isNeedImmersiveNavigationBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }
}
