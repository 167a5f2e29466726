/*
 * Records microphone audio to an AAC file in an app cache folder and reports progress to a
 * VoiceListener. startRecord checks the record permission, creates the file and starts a
 * MediaRecorder, then schedules three tasks on one Handler: a loudness poll every 100 ms, a
 * duration tick every second, and an automatic stop after the countdown threshold in seconds.
 * stopRecord or cancel releases the recorder and clears all posted tasks; stopRecord then reports
 * either an error or the finished file with its length in milliseconds. The input state decides
 * whether a stop counts as a success.
 */
package audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import app.config.RemixLogger;

/**
 * 语音录制
 * <p>
 */

public class VoiceRecorder {
    /**
     * Codes passed to onRecordError: -1 when stopped before mMinDuration, -2 when the record
     * permission is missing, -3 when the recorder fails to start or its release fails at stop.
     */
    public static final int ERR_VOICE_RECORD = -3;
    public static final int ERR_NOT_ENOUGH_TIME = -1;
    public static final int ERR_PERMISSSION_DENY = -2;
    private static final String SHOW_PERMISSION_DILOG = "show_premission_dialog";
    private static final String TAG = "d";
    /**
     * Assigned in the constructor for each instance.
     */
    private long mMinDuration = 1000;
    private static final int VOICE_INPUT_STATE_NON = 0;
    private static final int VOICE_INPUT_STATE_START = 1;
    private static final int VOICE_INPUT_STATE_SUCCESS = 2;
    private static final int VOICE_INPUT_STATE_CANCELLED = 3;
    private static final float MIN_VOICE_RATIO = 1.1f;
    // 音量衰减倍数
    private static final float[] DROPOFF_STEP = {
            0.12f, 0.15f, 0.18f
    };
    public File file;
    /**
     * Bound to the looper of the thread that builds the recorder, so that thread needs a looper,
     * and the poll, the tick and the auto-stop all run on it.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * 0-无关：只是一个预处理
     * 1-开始：准备Recorder准备录音
     * 2-结束：正常结束
     * 3-取消：异常取消
     */
    private int mVoiceInputState = VOICE_INPUT_STATE_NON;
    private MediaRecorder voiceRecorder;
    private long startTime;
    private String voiceName;
    private double db = 0.0;
    public VoiceListener mVoiceListener;
    private long originVoiceFileLength = 0L;
    private boolean hasVoicePermission = false;
    /**
     * Reports the last measured db and whole elapsed seconds, then reposts itself a second later;
     * it ends only when the handler queue is cleared, or when a later startRecord finds no
     * permission.
     */
    private final Runnable mVoiceDurationIncreaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasVoicePermission) return;
            if (null != mVoiceListener)
                mVoiceListener.onRecording(db, durationSeconds());
            mHandler.postDelayed(this, 1000);
        }
    };
    private final Context mContext;
    private boolean mHasRecordAudioPermission;
    private int mCountdownThreshold;

    /**
     * Defaults to a 1000 ms minimum length and an automatic stop after 60 seconds.
     */
    public VoiceRecorder(Context context, VoiceListener listener) {
        this(context, 1000, 60, listener);
    }

    public VoiceRecorder(Context context, long minDuration, int countdownThreshold, VoiceListener listener) {
        mContext = context;
        mVoiceListener = listener;
        mMinDuration = minDuration;
        // Seconds, not milliseconds: startRecord multiplies by 1000, so 60 schedules stopRecord at
        // 60000 ms.
        mCountdownThreshold = countdownThreshold;

        mHasRecordAudioPermission = hasPermission(context, Manifest.permission.RECORD_AUDIO);
        init();
    }

    private void init() {
    }

    /**
     * 获取语音文件录制的时间长度
     */
    private long calculateDuration() {
        // Uses the same uptimeMillis clock as startTime, which does not count time the device
        // spends in deep sleep.
        return SystemClock.uptimeMillis() - startTime;
    }

    /**
     * 获取语音文件录制的时间长度 单位为秒
     */
    private int durationSeconds() {
        // Truncates, so 1999 ms reports as 1 second.
        return (int) (calculateDuration() / 1000);
    }

    private static String getDir(@NonNull Context context) {
        File dir;
        // Uses the external cache when storage is mounted, otherwise the internal cache.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            dir = new File(context.getExternalCacheDir(), "audio");
        } else {
            dir = new File(context.getCacheDir(), "audio");
        }
        try {
            if (!dir.exists()) {
                boolean createResult = dir.mkdirs();
                RemixLogger.i(TAG, "录音文件夹不存在开始创建，是否创建成功：" + createResult);
            } else if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir.getAbsolutePath();
    }

    public static boolean hasPermission(final Context context, final String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void releaseMediaRecorder() {
        if (voiceRecorder != null) {
            // The field is nulled afterwards, so a second call does nothing.
            voiceRecorder.setOnErrorListener(null);
            voiceRecorder.reset();
            voiceRecorder.release();
            voiceRecorder = null;
        }
    }

    /**
     * BASE divides the raw amplitude before the decibel conversion; SPACE is the poll interval in
     * milliseconds.
     */
    private int BASE = 1;
    private int SPACE = 100;

    private void updateMicStatus() {
        if (voiceRecorder != null) {
            double ratio = 0.0;
            try {
                // getMaxAmplitude gives the peak since the previous call, so each value covers the
                // last poll interval; with BASE 1, an amplitude of 1000 gives 20 × log10(1000) =
                // 60 dB.
                ratio = (double) voiceRecorder.getMaxAmplitude() / BASE;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            double db = 0;// 分贝
            // A ratio of 1 or less, including a failed read, leaves db at 0 and keeps log10 away
            // from zero.
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            this.db = db;
            if (null != mVoiceListener)
                mVoiceListener.onRecording(db, durationSeconds());
            // Reschedules itself until voiceRecorder is null or the queue is cleared, so
            // onRecording fires about ten times a second on top of the one-second tick.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    private Runnable mUpdateMicStatusTimer = this::updateMicStatus;

    public void cancel() {
        // Also removes the pending auto-stop, so a cancelled recording ends with no listener call
        // and the file stays on disk.
        mHandler.removeCallbacksAndMessages(null);
        releaseMediaRecorder();
        // Leaving START means a later stopRecord will not report success.
        setVoiceInputState(VOICE_INPUT_STATE_NON);
    }

    public boolean isRecording() {
        return mVoiceInputState == VOICE_INPUT_STATE_START;
    }

    public void onResume() {
        mHasRecordAudioPermission = hasPermission(mContext, Manifest.permission.RECORD_AUDIO);
    }

    public void setVoiceInputState(int voiceInputState) {
        if (voiceInputState == mVoiceInputState) {
            return;
        }
        this.mVoiceInputState = voiceInputState;
    }

    public void startRecord() {
        // Checks the permission live rather than using the cached flag; on denial,
        // hasVoicePermission stays false, which also stops the duration tick.
        if (!hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            hasVoicePermission = false;
            if (null != mVoiceListener)
                mVoiceListener.onRecordError(ERR_PERMISSSION_DENY, "录音失败，请检查是否开启录音权限");
            return;
        }
        hasVoicePermission = true;
        startTime = SystemClock.uptimeMillis();
        // Named after the start time in uptime milliseconds, for example 123456.aac.
        voiceName = startTime + ".aac";

        file = new File(getDir(mContext), voiceName);
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        originVoiceFileLength = file.exists() ? file.length() : 0L;
        try {
            voiceRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare and start, or it throws IllegalStateException.
            voiceRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            voiceRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            voiceRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            voiceRecorder.setOutputFile(file.getPath());
            voiceRecorder.prepare();
            voiceRecorder.start();
            if (mVoiceListener != null)
                mVoiceListener.onRecordStart(file);
            // The poll, the tick and the auto-stop are only scheduled after start succeeds.
            updateMicStatus();
            mHandler.postDelayed(mVoiceDurationIncreaseRunnable, 1000L);
            mHandler.postDelayed(() -> {
                stopRecord();
            }, mCountdownThreshold * 1000L);
            // Set last, so a throw anywhere above leaves the state unchanged and a later
            // stopRecord will not report success.
            setVoiceInputState(VOICE_INPUT_STATE_START);
        } catch (Throwable e) {
            releaseMediaRecorder();
            final String errInfo = "录音录制失败:" + e.getMessage();
            if (null != mVoiceListener)
                mVoiceListener.onRecordError(ERR_VOICE_RECORD, errInfo);
        }
    }

    public void stopRecord() {
        // Measured before the release, from the startTime of the last startRecord.
        long duration = calculateDuration();
        String errorMsg = null;
        try {
            releaseMediaRecorder();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            errorMsg = "录音失败";
            if (file.exists()) {
                // This only marks the file for deletion when the VM exits, so it stays on disk
                // until then.
                file.deleteOnExit();
            }
        }
        int errCode = 0;
        // A stop under the minimum always reports -1, even if the release also failed: with
        // mMinDuration 1000, a stop at 800 ms gives -1 "说话时间太短". Otherwise -3 is used only when
        // the release set an error message.
        if (duration < mMinDuration) {
            errCode = ERR_NOT_ENOUGH_TIME;
            errorMsg = "说话时间太短";
        } else {
            errCode = ERR_VOICE_RECORD;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            setVoiceInputState(VOICE_INPUT_STATE_NON);
            if (null != mVoiceListener)
                mVoiceListener.onRecordError(errCode, errorMsg);
        } else if (mVoiceInputState == VOICE_INPUT_STATE_START) {
            // Success needs the START state, so a repeated stop, or one after a failed start,
            // reports at most the too-short error.
            setVoiceInputState(VOICE_INPUT_STATE_SUCCESS);
            if (null != mVoiceListener)
                mVoiceListener.onRecordComplete(file, duration);
            // Resetting here without setVoiceInputState means the SUCCESS state is only visible
            // inside onRecordComplete.
            mVoiceInputState = VOICE_INPUT_STATE_NON;
        }
        // Runs on every path and stops the poll, the tick and any pending auto-stop.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * onRecording and auto-stop results arrive on the handler thread; other calls arrive on
     * whichever thread calls startRecord or stopRecord.
     */
    public interface VoiceListener {
        /**
         * 录音发生错误，结束录制
         */
        void onRecordError(int errCode, String message);

        /**
         * 开始录音
         *
         * @param file 保存录音的文件
         */
        void onRecordStart(@NonNull File file);

        /**
         * 录音数据变化
         *
         * @param db              音频数据
         * @param recordDuration  录音时间
         */
        void onRecording(double db, int recordDuration);

        /**
         * 录音正常结束
         *
         * @param file     保存录音的文件
         * @param duration 录音时长（毫秒）
         */
        void onRecordComplete(@NonNull File file, long duration);
    }
}
