/*
 * Plays a frame-by-frame animation in a Fresco SimpleDraweeView, using image files from an assets
 * folder or from a directory on storage. Public calls such as play(), stop(), goOn() and release()
 * only put MessageType values on a blocking queue. A worker thread from a shared pool takes those
 * messages in order and drives the state: it lists frames on READY, resets on START and advances
 * one frame per RUNNING. Each RUNNING step shows, on the main thread, the bitmap decoded during
 * the previous step, starts decoding into mNextBitmap on another pool thread, queues the next
 * RUNNING and sleeps mFreq ms. Once start() or play() has set mStarted, the visibility,
 * window-focus and detach callbacks restart, pause or release playback.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import analytics2.StatReporter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import app.config.BitmapDecoder;
import app.config.FileUtils;
import app.config.RemixLogger;

public class FrameAnimationView extends SimpleDraweeView {

    private static final String TAG = "FrameAnimationView";
    /**
     * Shared by every instance for both the message loop and the decode tasks; a cached pool
     * creates a thread per concurrent task and reuses idle ones, so each playing view holds one
     * thread for its loop until it is released.
     */
    private static final ExecutorService sExecutorService = Executors.newCachedThreadPool(new PriorityThreadFactory(-2, "FrameAnimExecutor", true));

    /**
     * Frame paths in play order; copy-on-write so the main thread can clear or read it while the
     * loop thread lists and indexes it.
     */
    private final List<String> mFrames = new CopyOnWriteArrayList<>();
    /**
     * Index of the frame the current RUNNING step works on; reset to 0 on START and on each loop
     * restart, and incremented once per RUNNING.
     */
    private int mIdx = 0;
    /**
     * Delay in ms between RUNNING steps; 40 ms allows at most 25 steps a second, and fewer once
     * handling time is added.
     */
    private long mFreq = 40;
    private boolean mLoop = false;
    /**
     * Pause in ms before restarting a loop; when 0 the restart waits mFreq instead.
     */
    private int mLoopDelay = 0;
    /**
     * Completed passes since play(); once the count exceeds mMaxLoopCount the animation stops, so
     * with 120 the 121st completion stops it.
     */
    private int mLoopCount = 0;
    private int mMaxLoopCount = 120;
    /**
     * Last decoded frame, written by decode threads and read on the main thread; while caching is
     * off it is also reused as inBitmap for the next decode.
     */
    private Bitmap mNextBitmap;
    /**
     * Turned on by loop(true), and turned off when a decoded frame is null or not under the
     * cache's size limit.
     */
    private boolean mEnableCache = false;
    private BitmapFactory.Options mOptions;
    /**
     * True while a loop thread is taking messages; play() checks it so that only one loop is
     * started, and release() or a RELEASE message clears it to end the loop.
     */
    private volatile boolean mLoopingMessages = false;
    /**
     * Created on the first play() and kept afterwards; it is null before then, so stop() and
     * goOn() do nothing until the first play().
     */
    private LinkedBlockingQueue<MessageType> mMessageQueue;
    private FrameAnimateType mFrameAnimateType = FrameAnimateType.ASSETS;
    private String mFileDirPath;
    /**
     * Time of the previous RUNNING step, used only to log the real interval between frames.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Means frames are advancing; cleared by STOP, END and release(), and required by
     * decodeNextBitmap.
     */
    private volatile boolean mPlaying = false;
    /**
     * Marks that playback was requested; the visibility and focus callbacks only restart or pause
     * a started view.
     */
    private volatile boolean mStarted = false;
    private FrameAnimationView.AnimationListener mAnimationListener;
    /**
     * When true, the last frame stays shown after END instead of the view and bitmap being
     * cleared.
     */
    private boolean mFillAfter = false;
    /**
     * Lets onWindowFocusChanged pause and restart playback; disableChangedByWindowFocus() clears
     * it.
     */
    private boolean mChangedByWindowFocus = true;

    /**
     * Posts UI work (setting the bitmap, listener calls, clearing the view) from the loop thread
     * to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Sum of decode times in ms for the current pass; it is averaged and reset when the last frame
     * is reached.
     */
    private int mTotalDecodeTime = 0;

    public FrameAnimationView(Context context) {
        super(context);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only records the folder; because the list was just emptied, the next READY lists the frames
     * lazily.
     */
    public void setFramesInAssets(String directory) {
        mFrames.clear();
        mFrameAnimateType = FrameAnimateType.ASSETS;
        mFileDirPath = directory;
    }

    /**
     * Same as the assets form, but the path is a file-system directory whose files are listed on
     * READY.
     */
    public void setFramesInSdCard(String fileDirPath) {
        mFrames.clear();
        mFrameAnimateType = FrameAnimateType.SD_CARD;
        mFileDirPath = fileDirPath;
    }

    public void setFreq(int freq) {
        mFreq = freq;
    }

    public void setLoopCount(int loopCount) {
        mMaxLoopCount = loopCount;
    }

    /**
     * Turns looping on, which also enables caching, and sets the pause taken after the last frame
     * before the next pass.
     */
    public void loopDelay(int delay) {
        loop(true);
        mLoopDelay = delay;
    }

    /**
     * Looping enables the bitmap cache so later passes can reuse decoded frames; turning looping
     * off leaves the cache setting unchanged.
     */
    public void loop(boolean loop) {
        if (loop) {
            mEnableCache = true;
        }
        mLoop = loop;
    }

    public void enableCache(boolean enable) {
        mEnableCache = enable;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * False until a READY message has listed the directory, and false again after release().
     */
    public boolean hasFrames() {
        return mFrames.size() > 0;
    }

    /**
     * Marks playback as requested without queuing anything; a later visibility or focus change
     * then calls play().
     */
    public void start() {
        mStarted = true;
    }

    /**
     * Restarts from the first frame. The queue is emptied, dropping pending RUNNING messages, and
     * then receives STOP, READY and START in that order. READY lists frames if needed and falls
     * through to START, and the START message runs START again, so two RUNNING messages end up
     * queued; the RUNNING chain relies on this.
     */
    public synchronized void play() {
        mStarted = true;
        RemixLogger.d(TAG, "play: looping = " + mLoopingMessages);
        if (mMessageQueue == null) {
            mMessageQueue = new LinkedBlockingQueue<>();
        } else {
            mMessageQueue.clear();
        }
        if (!mLoopingMessages) {
            // Started before the messages are added; take() blocks, so the loop simply waits for
            // them.
            loopMessages();
        }
        stop();
        // Dropping the old frame makes the first RUNNING show nothing rather than a frame from the
        // previous run.
        mNextBitmap = null;
        if (mHandler != null) {
            // Cancels bitmap and listener posts still pending from the previous run.
            mHandler.removeCallbacksAndMessages(null);
        }
        mMessageQueue.add(MessageType.MESSAGE_READY);
        mMessageQueue.add(MessageType.MESSAGE_START);
        mLastTime = System.currentTimeMillis();
        mLoopCount = 0;
    }

    /**
     * Only queues STOP, which lands behind any RUNNING already queued. Once STOP is at the head,
     * the step that peeks it queues no successor, so the chain drains and STOP clears mPlaying.
     */
    public void stop() {
        RemixLogger.d(TAG, "stop() called");
        if (mMessageQueue != null) {
            mMessageQueue.add(MessageType.MESSAGE_STOP);
        }
    }

    public void goOn() {
        // Queues two RUNNING messages, as play()'s READY and START do, so the chain continues
        // from the current index instead of restarting.
        if (!mPlaying && mMessageQueue != null) {
            // Set here rather than by a START, so decodeNextBitmap works again while mIdx keeps
            // its value.
            mPlaying = true;
            mMessageQueue.add(MessageType.MESSAGE_RUNNING);
            mMessageQueue.add(MessageType.MESSAGE_RUNNING);
        }
    }

    /**
     * Stops the loop thread: the queue is emptied so that RELEASE comes next, which wakes a
     * blocked take() and ends the while loop. Frames are cleared, so a later play() lists them
     * again from mFileDirPath.
     */
    public void release() {
        RemixLogger.d(TAG, "release() called");
        if (mMessageQueue != null) {
            mMessageQueue.clear();
            mMessageQueue.add(MessageType.MESSAGE_RELEASE);
        }
        mStarted = false;
        mPlaying = false;
        mLoopingMessages = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFrames != null) {
            mFrames.clear();
        }
    }

    /**
     * Synchronized on the view so that the isRecycled check and the recycle happen together.
     */
    private void recycleBitmap(Bitmap bitmap) {
        synchronized (this) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Decodes on a pool thread so the loop thread only sleeps between frames; it decodes the frame
     * at mIdx when that thread runs, and the result lands in mNextBitmap for the next RUNNING to
     * show.
     */
    private void loadNextImage() {
        startNewThread(() -> {
            long start = System.currentTimeMillis();
            decodeNextBitmap();
            long decodeTime = System.currentTimeMillis() - start;
            RemixLogger.d(TAG, "loadNextImage: decodeTime = " + decodeTime);
            mTotalDecodeTime += decodeTime;
        });
    }

    /**
     * Failures, such as the pool refusing the task, are reported through handleError and a GC is
     * requested; the task is then simply not run.
     */
    private void startNewThread(Runnable r) {
        try {
            if (!sExecutorService.isShutdown()) {
                sExecutorService.execute(r);
            } else {
                RemixLogger.d(TAG, "startNewThread failed: ExecutorService.isShutdown = true");
            }
        } catch (Throwable throwable) {
            handleError(throwable);
            System.gc();
            RemixLogger.d(TAG, "startNewThread failed: " + throwable.getMessage());
        }
    }

    /**
     * The flag is set before submitting so that a second play() made before the thread starts does
     * not start another loop.
     */
    private void loopMessages() {
        mLoopingMessages = true;
        startNewThread(() -> {
            RemixLogger.d(TAG, "loopMessages: start looping, queue size = " + mMessageQueue.size());
            mLoopingMessages = true;
            MessageType type;
            // Errors from a message are reported and the loop goes on with the next one, so one
            // bad frame does not end playback.
            while (mLoopingMessages) {
                try {
                    type = mMessageQueue.take();
                    RemixLogger.d(TAG, "loopMessages: messageType = " + type);
                    // RELEASE is handled here rather than in handleMessage because it must end the
                    // loop itself.
                    if (type == MessageType.MESSAGE_RELEASE) {
                        mStarted = false;
                        mPlaying = false;
                        mLoopingMessages = false;
                        continue;
                    }
                    handleMessage(type);
                } catch (Throwable throwable) {
                    handleError(throwable);
                }
            }
        });
    }

    private void handleMessage(MessageType type) {
        switch (type) {
            case MESSAGE_READY:
                handleMessageReady();
                //覆盖到MESSAGE_START
            case MESSAGE_START:
                handleStartMessage();
                break;
            case MESSAGE_RUNNING:
                handleRunningMessage();
                break;
            case MESSAGE_STOP:
                handleStopMessage();
                break;
            case MESSAGE_END:
                handleEndMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the loop thread, so listing files does not block the UI.
     */
    private void handleMessageReady() {
        try {
            // Lists only when empty: frames found once are reused by every later play() until a
            // setter or release() clears them.
            if (mFrames.isEmpty() && !TextUtils.isEmpty(mFileDirPath)) {
                String[] fileNames;
                switch (mFrameAnimateType) {
                    case ASSETS:
                        fileNames = getResources().getAssets().list(mFileDirPath);
                        if (fileNames != null && fileNames.length > 0) {
                            for (String name : fileNames) {
                                mFrames.add(mFileDirPath + "/" + name);
                            }
                        }
                    // Paths are sorted as plain strings, so names need equal-width numbers: 10.png
                    // sorts before 2.png.
                    case SD_CARD:
                        File fileDir = new File(mFileDirPath);
                        File[] files;
                        if (fileDir.isDirectory() && (files = fileDir.listFiles()) != null && files.length > 0) {
                            for (File file : files) {
                                mFrames.add(file.getAbsolutePath());
                            }
                            Collections.sort(mFrames);
                        }
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
            handleError(throwable);
        }
    }

    /**
     * Failures in this class are routed here: the stack trace is printed, a GC is requested and
     * the trace is sent as a showFrameAnimError event.
     */
    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        System.gc();
        StatReporter.onEvent("showFrameAnimError", RemixLogger.getFormattedStackTrace(throwable));
    }

    /**
     * One animation step on the loop thread. The pending RUNNING left in the queue is the token
     * that keeps playback going: a step queues a successor only when the head of the queue is
     * something other than STOP or END, so a STOP or END reaching the head ends the chain.
     */
    private void handleRunningMessage() {
        // Guards against a leftover RUNNING after the index has passed the end or release() has
        // cleared the frames.
        if (mFrames == null || mIdx >= mFrames.size()) {
            RemixLogger.e(TAG, "handleRunningMessage: " + getFirstFrame() + " run status error");
            return;
        }
        // Shows the bitmap decoded during the previous step; the first step after START finds
        // none, since START cleared it.
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                if (mNextBitmap != null && !mNextBitmap.isRecycled()) {
                    setImageBitmap(mNextBitmap);
                }
            }
        });
        long end = System.currentTimeMillis();
        RemixLogger.d(TAG, "handleRunningMessage: %s: index = %d, animationTime = %d", getFirstFrame(), mIdx, end - mLastTime);
        mLastTime = end;
        //该做播放结束的处理了
        if (mIdx >= mFrames.size() - 1) {
            int totalFrame = mFrames.size();
            if (totalFrame > 0) {
                int averageDecodeTime = mTotalDecodeTime / totalFrame;
                RemixLogger.d(TAG, "handleRunningMessage: %s: average decode time = %d", getFirstFrame(), averageDecodeTime);
                mTotalDecodeTime = 0;
            }
            // The pass count is checked first, so the limit applies even when looping is off;
            // exceeding it queues STOP, not END.
            if (++mLoopCount > mMaxLoopCount) {
                stop();
            } else if (mLoop) {
                // Rewinding to 0 before loadNextImage lets the decode started here normally read
                // frame 0; the mIdx++ below then gives the next step index 1.
                mIdx = 0;
                MessageType messageType = mMessageQueue.peek();
                if (messageType != null && messageType != MessageType.MESSAGE_STOP && messageType != MessageType.MESSAGE_END) {
                    loadNextImage();
                    mMessageQueue.add(MessageType.MESSAGE_RUNNING);
                    // This sleep sets the gap between passes: mLoopDelay when positive, otherwise
                    // the normal frame delay.
                    if (mLoopDelay > 0) {
                        try {
                            Thread.sleep(mLoopDelay);
                        } catch (Throwable throwable) {
                            handleError(throwable);
                        }
                    } else {
                        try {
                            Thread.sleep(mFreq);
                        } catch (Throwable throwable) {
                            handleError(throwable);
                        }
                    }
                }
            } else {
                // END is queued behind any RUNNING still pending, and that step then hits the
                // index guard above because mIdx has moved past the last frame.
                mMessageQueue.add(MessageType.MESSAGE_END);
            }
        } else {
            //only continue while another message is pending and it is not a stop or end message
            MessageType messageType = mMessageQueue.peek();
            if (messageType != null && messageType != MessageType.MESSAGE_STOP && messageType != MessageType.MESSAGE_END) {
                loadNextImage();
                mMessageQueue.add(MessageType.MESSAGE_RUNNING);
                try {
                    Thread.sleep(mFreq);
                } catch (Throwable throwable) {
                    handleError(throwable);
                }
            }
        }
        // Advanced last, after the sleep, so the index only moves once the step's delay has
        // passed.
        mIdx++;
    }

    /**
     * Resets the pass: mPlaying is set so decodes are allowed, the index returns to 0 and the
     * listener's onStart is posted to the main thread.
     */
    private void handleStartMessage() {
        mPlaying = true;
        mNextBitmap = null;
        if (mAnimationListener != null) {
            mHandler.post(() -> {
                // Checked again on the main thread because the listener may be replaced before the
                // post runs.
                if (mAnimationListener != null) {
                    mAnimationListener.onStart();
                }
            });
        }
        mIdx = 0;
        //有帧则开始播放，否则直接结束
        if (mFrames == null || mFrames.size() <= 0) {
            mMessageQueue.add(MessageType.MESSAGE_END);
        } else {
            mMessageQueue.add(MessageType.MESSAGE_RUNNING);
        }
    }

    /**
     * Only clears the flag, which handleRunningMessage and decodeNextBitmap depend on; the index
     * is kept so goOn() can resume.
     */
    private void handleStopMessage() {
        mPlaying = false;
    }

    /**
     * The flags are cleared at once on the loop thread; view clean-up and onEnd run later on the
     * main thread.
     */
    private void handleEndMessage() {
        mHandler.post(() -> {
            // Without fill-after, the view drops its controller and background and the last
            // decoded bitmap is recycled.
            if (!mFillAfter) {
                setController(null);
                setBackground(null);
                recycleBitmap(mNextBitmap);
            }
            if (mAnimationListener != null) {
                mAnimationListener.onEnd();
            }
        });
        mPlaying = false;
        mStarted = false;
    }

    /**
     * Skips work when stopped or past the end, so a decode scheduled just before a STOP does
     * nothing.
     */
    private void decodeNextBitmap() {
        if (mIdx < mFrames.size() && isPlaying()) {
            try {
                if (mOptions == null) {
                    mOptions = new BitmapFactory.Options();
                }
                if (mIdx == 0) {// 当第一次加载图片的时候进行缩放
                    // The size is taken only when the view is laid out: a bounds-only decode fills
                    // mOptions with the image size, and the sample size chosen from it stays in
                    // the shared mOptions for the rest of the pass. An unmeasured view decodes at
                    // full size.
                    if (getWidth() > 0 && getHeight() > 0) {
                        mOptions.inJustDecodeBounds = true;
                        mOptions.inBitmap = null;
                        decodeBitmap();
                        mOptions.inSampleSize = BitmapDecoder.calculateInSampleSize(mOptions, getWidth(), getHeight());
                        RemixLogger.d(TAG, "decodeNextBitmap: inSampleSize = " + mOptions.inSampleSize + ", w " + getWidth() + " - h " + getHeight());
                    } else {
                        mOptions.inSampleSize = 1;
                    }
                }
                mOptions.inJustDecodeBounds = false;
                // The output must be mutable so it can serve as inBitmap for the following decode,
                // which Android requires of reused bitmaps.
                mOptions.inMutable = true;
                // Reuses the previous bitmap's memory while it is alive; a recycled bitmap cannot
                // be reused.
                if (mNextBitmap == null || mNextBitmap.isRecycled()) {
                    mOptions.inBitmap = null;
                } else {
                    mOptions.inBitmap = mNextBitmap;
                }
                decodeBitmap();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    /**
     * Decodes mFrames[mIdx] into mNextBitmap using mOptions as set by the caller. With the cache
     * on, a hit is used as is, and a miss decodes and caches the result.
     */
    private void decodeBitmap() throws Throwable {
        String frameName = mFrames.get(mIdx);
        if (mEnableCache) {
            Bitmap picFromCache = BitmapCache.instance().getBitmapFromCache(frameName);
            if (picFromCache != null && !picFromCache.isRecycled()) {
                mNextBitmap = picFromCache;
                RemixLogger.d(TAG, "decodeBitmap: get from cache");
            } else {
                // A fresh bitmap is made on a miss because mNextBitmap may itself be a cached
                // frame, and decoding into it would overwrite that entry.
                mOptions.inBitmap = null;
                //从文件加载图片
                if (mFrameAnimateType == FrameAnimateType.SD_CARD) {
                    // Files ending in .ecp go through decrypt() rather than a direct decode.
                    if (frameName.endsWith(".ecp")) {
                        mNextBitmap = decrypt(frameName);
                    } else {
                        mNextBitmap = BitmapFactory.decodeFile(frameName, mOptions);
                    }
                } else if (mFrameAnimateType == FrameAnimateType.ASSETS) {

                    InputStream is = getResources().getAssets().open(frameName);
                    try {
                        mNextBitmap = BitmapFactory.decodeStream(is, null, mOptions);
                    } finally {
                        is.close();
                    }

                }
                // A bounds-only decode produces no bitmap, so nothing is cached for it.
                if (!mOptions.inJustDecodeBounds) {
                    boolean sizeFilter = mNextBitmap != null && !mNextBitmap.isRecycled() && mNextBitmap.getByteCount() < BitmapCache.getPicUpLimitSize();
                    if (sizeFilter) {
                        BitmapCache.instance().addBitmapToCache(frameName, mNextBitmap);
                        RemixLogger.d(TAG, "decodeBitmap: add to cache");
                    } else {
                        // One frame that is null or over the size limit turns caching off for the
                        // remaining frames.
                        mEnableCache = false;
                    }
                }
            }
        } else {
            if (mFrameAnimateType == FrameAnimateType.SD_CARD) {
                if (frameName.endsWith(".ecp")) {
                    mNextBitmap = decrypt(frameName);
                } else {
                    mNextBitmap = BitmapFactory.decodeFile(frameName, mOptions);
                }
            } else if (mFrameAnimateType == FrameAnimateType.ASSETS) {
                InputStream is = getResources().getAssets().open(frameName);
                try {
                    mNextBitmap = BitmapFactory.decodeStream(is, null, mOptions);
                } finally {
                    is.close();
                }
            }
        }
    }

    /**
     * Used only to tag log lines. It returns an empty string when there are no frames, and the
     * catch covers the list being cleared between the size check and get().
     */
    private String getFirstFrame() {
        String firstFrame = "";
        try {
            if (mFrames != null && mFrames.size() > 0) {
                firstFrame = mFrames.get(0);
            }
        } catch (Exception e) {
            //ignore
        }
        return firstFrame;
    }

    /**
     * Reads the whole file, XORs each of the first 100 bytes with its own index (byte i ^ i), then
     * decodes the result with the shared mOptions. Returns null when decoding fails.
     */
    private Bitmap decrypt(String path) {
        byte[] bytes = FileUtils.fileToBytes(path);
        for (int i = 0; i < 100; i++) {
            bytes[i] = (byte) (bytes[i] ^ i);
        }
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new ByteArrayInputStream(bytes);
            // Drops any inBitmap set by the caller when the bitmap it points to is gone.
            if (mNextBitmap == null || mNextBitmap.isRecycled()) {
                mOptions.inBitmap = null;
            }
            bitmap = BitmapFactory.decodeStream(is, null, mOptions);
        } catch (Throwable throwable) {
            handleError(throwable);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable throwable) {
                    handleError(throwable);
                }
            }
        }
        return bitmap;
    }

    /**
     * The listener is called on the main thread: onStart when a START is handled and onEnd when an
     * END is handled.
     */
    public void setAnimationListener(AnimationListener animationListener) {
        mAnimationListener = animationListener;
    }

    public void setFillAfter(boolean fillAfter) {
        mFillAfter = fillAfter;
    }

    public void disableChangedByWindowFocus() {
        mChangedByWindowFocus = false;
    }

    @Override
    public void onDetachedFromWindow() {
        RemixLogger.d(TAG, "onDetachedFromWindow() called");
        // Releasing on detach stops the loop thread and empties the frames, so playing again needs
        // a new play().
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RemixLogger.d(TAG, "onAttachedToWindow() called");
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An exception while drawing, for example of a bitmap recycled during END handling, is
        // printed instead of being propagated.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean isVisible = visibility == VISIBLE;
        RemixLogger.d(TAG, "onVisibilityChanged: visibility = " + isVisible);
        // Only reacts when this view itself is VISIBLE, meaning the change came from an ancestor;
        // the view's own hiding is ignored.
        if (getVisibility() != VISIBLE) return;
        if (mStarted) {
            if (isVisible) {
                // Becoming visible restarts from the first frame rather than resuming.
                play();
            } else {
                stop();
                if (!mLoop && mMessageQueue != null) {
                    // A non-looping animation hidden partway through is ended, so onEnd fires and
                    // the view is cleared unless fill-after is set.
                    mMessageQueue.add(MessageType.MESSAGE_END);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        RemixLogger.d(TAG, "onWindowFocusChange: hasWindowFocus = " + hasWindowFocus);
        // For a started, visible view, losing focus pauses playback and regaining focus restarts
        // it from the first frame.
        if (mChangedByWindowFocus && mStarted && getVisibility() == VISIBLE) {
            if (!hasWindowFocus) {
                stop();
            } else {
                play();
            }
        }
    }

    public interface AnimationListener {
        void onStart();

        void onEnd();
    }

    /**
     * 消息类型
     */
    public enum MessageType {
        /**
         * 准备加载图片
         */
        MESSAGE_READY,

        /**
         * 开始播放
         */
        MESSAGE_START,

        /**
         * 播放中的消息
         */
        MESSAGE_RUNNING,

        /**
         * 暂停播放
         */
        MESSAGE_STOP,

        /**
         * 播放结束
         */
        MESSAGE_END,

        /**
         * 释放资源
         */
        MESSAGE_RELEASE
    }

    /**
     * 帧动画类型
     */
    public enum FrameAnimateType {

        /**
         * 从Asset目录读取
         */
        ASSETS,

        /**
         * 从SD卡读取
         */
        SD_CARD,

    }

}
