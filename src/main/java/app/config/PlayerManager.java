/*
 * Plays one audio URI at a time through a MediaPlayer owned by each instance, tracking pause
 * state, the last path and a looping flag. play resets the player, sets the source and prepares
 * asynchronously; playback starts in the prepared listener, while errors, completion and stop()
 * report to a PlayCallback. stop(String) acts only when the path equals the last one played.
 */
package app.config;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

/**
 * <p>Description:播放器管理类 (音频播放) </p>
 *
 */
public class PlayerManager {

    private static final String TAG = "PlayerManager";
    private MediaPlayer mediaPlayer;
    private boolean isPause;
    private Context context;
    private String filePath;
    private boolean looping;
    private PlayCallback callback;

    private PlayerManager(int streamType) {
        isPause = false;
        context = AppServices.getInstance().getAppContext();

        initMediaPlayer(streamType);
    }

    public synchronized static PlayerManager getInstance() {
        return getInstance(AudioManager.STREAM_MUSIC);
    }

    private void initMediaPlayer(int streamType) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(streamType);
    }

    public void clearCallback() {
        // Only stop() reads this field; the listeners installed by play use the callback passed to
        // that call, so clearing it does not silence them.
        callback = null;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isPause() {
        return isPause;
    }

    // 是否播放中
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        // isPause is set only while actually playing, so resume() restarts nothing after a pause
        // on an idle player.
        if (isPlaying()) {
            isPause = true;
            mediaPlayer.pause();
        }
    }

    public void play(String filePath) {
        play(filePath, false);
    }

    public void release() {
        try {
            // The MediaPlayer is not recreated after release, so this instance cannot play again.
            mediaPlayer.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        if (isPause) {
            isPause = false;
            mediaPlayer.start();
        }
    }

    public void stop() {
        try {
            // Looping is turned off first; stop() throws IllegalStateException in states such as
            // idle, and the finally block still clears the pause flag and reports onStop.
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
        }catch (IllegalStateException ex) {
            ex.printStackTrace();
        }finally {
            isPause = false;
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    public synchronized static PlayerManager getInstance(int streamType) {
        // Each call builds a new PlayerManager with its own MediaPlayer, so callers must keep the
        // instance they got in order to pause, stop or release it.
        return new PlayerManager(streamType);
    }

    public void play(String filePath, boolean looping) {
        play(filePath, looping, null);
    }

    public void play(final String filePath, final boolean looping, final PlayCallback callback) {

        this.filePath = filePath;
        this.looping = looping;
        this.callback = callback;
        try {
            // reset returns the player to idle so a new data source can be set after an earlier
            // play.
            mediaPlayer.reset();
            Uri uri = Uri.parse(filePath);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    if (callback != null) {
                        callback.onPrepared();
                    }
                    PlayerManager.this.mediaPlayer.start();
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {

                    return false;
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    RemixLogger.d(TAG, "play error " + what + ", " + extra);
                    if (callback != null) {
                        callback.onStop();
                    }
                    // Returning false makes MediaPlayer also call the completion listener, so the
                    // callback then receives onComplete and a second onStop.
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (callback != null) {
                        callback.onComplete();
                        callback.onStop();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure during setup, such as a path the player cannot open, is reported as
            // onStop.
            if (callback != null) {
                callback.onStop();
            }
        }
    }


    public void stop(String filePath) {
        if (TextUtils.equals(filePath, this.filePath)) {
            stop();
        }
    }

    public static class PlayCallback{
        /**
         * No-op defaults let subclasses override only the events they need.
         */
        public void onPrepared() {}
        public void onStop() {}
        public void onComplete() {}
    }
}
