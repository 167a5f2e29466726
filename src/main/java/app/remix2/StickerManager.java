/*
 * Queues and plays face stickers on the streaming activity. applySticker shows a sticker at once
 * when the manager is available, otherwise appends it to a FIFO list. A bundle already on disk is
 * applied directly; otherwise it is downloaded as a zip, unzipped, and applySticker runs again.
 * When the bundle time elapses, or a download fails, is canceled or times out after 5 seconds, the
 * next queued sticker is taken; with none left the PK punishment sticker is reapplied if stored,
 * else the streamer's own sticker is restored. The isAvailable flag gates this sequence, and the
 * timing runnables are posted to the activity.
 */
package app.remix2;

import app.beauty.EffectConfig;
import app.beauty.LiveBundleManager;

import app.config.DownloadTask;

import java.util.ArrayList;

import analytics2.StatReporter;

import app.config.CachePaths;
import app.config.FileDownloader;
import app.config.FileUtils;
import app.config.RemixLogger;
import app.config.ZipUtils;

import qsbk.app.live.model.LiveFacePictureMessage;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.stream.model.LiveBundleData;

/**
 * 负责后台打赏礼物贴纸的下载和播放
 *
 */

public final class StickerManager {

    //PK惩罚，贴特定贴纸
    private LiveFacePictureMessage mPkPunishMessage;
    /**
     * True when a new sticker may start at once; applying a gift sets it false until that gift
     * finishes, while a punishment sticker leaves it true.
     */
    private volatile boolean isAvailable;
    /**
     * FIFO queue of waiting stickers; it also takes back the message of a canceled download so
     * that sticker is retried later.
     */
    private final ArrayList<LiveFacePictureMessage> mGiftStickerList = new ArrayList<>();
    private final LivePushActivity activity;
    private boolean isShowingPkPunishPic;//是否显示了PK惩罚贴纸
    private final FileDownloader fileDownloadHelper;
    /**
     * Held so the in-flight bundle download can be canceled and its message requeued.
     */
    private com.liulishuo.okdownload.DownloadTask mCurrentDownloadTask;

    public StickerManager(LivePushActivity activity) {
        this.activity = activity;
        setAvailable(true);
        fileDownloadHelper = new FileDownloader();
    }

    /**
     * Cancels any download, which requeues its message, and drops the punishment message; queued
     * gift stickers are kept.
     */
    public void clear() {
        cancelCurrentTask();
        if (mPkPunishMessage != null) {
            mPkPunishMessage = null;
        }
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    private String getFacePicBundlePathByName(LiveFacePictureMessage message) {
        String resName = message.getResourceName();
        String bundlePath = getFacePicBundlePath(message);
        // For bundle id 12 and resource name r the result is the beauty bundle path + "12/" + r.
        return bundlePath + resName;
    }

    private String getFacePicBundlePath(LiveFacePictureMessage message) {
        if (message == null) {
            return "";
        }
        // Each bundle unpacks into its own folder named after the bundle id.
        String dirName = String.valueOf(message.getBundleId());
        return CachePaths.getBeautyBundlePath() + dirName + "/";
    }

    private void cancelCurrentTask() {
        if (mCurrentDownloadTask != null) {
            Object tag = mCurrentDownloadTask.getTag();
            // A canceled message is appended at the end of the queue, not the front.
            if (tag instanceof LiveFacePictureMessage) {
                mGiftStickerList.add((LiveFacePictureMessage) tag);
            }
            mCurrentDownloadTask.cancel();
            mCurrentDownloadTask = null;
        }
    }

    /**
     * Order of preference: the oldest queued gift, then the stored punishment sticker, then
     * restoring the streamer's own sticker.
     */
    public void retrieveFirstMessage() {
        if (!mGiftStickerList.isEmpty()) {
            LiveFacePictureMessage nextMessage = mGiftStickerList.remove(0);
            RemixLogger.d("ByteDanceRenderPresenter", "[retrieveFirstMessage]还有礼物贴纸，取下一个礼物贴纸：" + nextMessage.getBundleName());
            applySticker(nextMessage);
        } else if (mPkPunishMessage != null) {
            RemixLogger.i("ByteDanceRenderPresenter", "[retrieveFirstMessage]没有礼物贴纸&有PK贴纸，应用PK贴纸：" + mPkPunishMessage.getBundleName());
            applySticker(mPkPunishMessage);
        } else {
            RemixLogger.w("ByteDanceRenderPresenter", "[retrieveFirstMessage]没有礼物贴纸&没有PK惩罚贴纸，恢复主播原有贴纸(如果有的话)");
            activity.mRenderPresenter.recoverSticker();
        }
    }

    /**
     * Posted for 5000 ms when a download starts and removed on success or error; when it fires it
     * cancels the download, requeueing that message, and moves on.
     */
    private final Runnable mDownloadTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            cancelCurrentTask();
            setAvailable(true);
            retrieveFirstMessage();
        }
    };

    /**
     * Runs after a sticker's bundle time or after a failed download; ending a punishment display
     * clears its message so retrieveFirstMessage does not reapply it.
     */
    private final Runnable mRetrieveNextMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowingPkPunishPic) {
                isShowingPkPunishPic = false;
                mPkPunishMessage = null;
            }
            setAvailable(true);
            retrieveFirstMessage();
        }
    };

    public final void applySticker(final LiveFacePictureMessage message) {
        // Storing the punishment message before the availability check lets retrieveFirstMessage
        // fall back to it even when it has to wait in the queue.
        final boolean pkPunishPic = message.isPkPunishPic();
        if (pkPunishPic) {
            mPkPunishMessage = message;
        }
        if (isAvailable()) {
            // A gift blocks later stickers until it finishes (false); a punishment sticker passes
            // true so later stickers are not queued behind it.
            setAvailable(pkPunishPic);
            if (pkPunishPic) {
                //PK中，使用服务端下发的第一个惩罚贴纸显示
                LiveBundleManager.getInstance().getPunishItems(resps -> {
                    LiveBundleData resp = null;
                    if (resps != null && !resps.isEmpty()) {
                        resp = resps.get(0);
                    }
                    if (resp != null) {
                        message.content.stickId = resp.stickId;
                        message.content.downloadUrl = resp.downloadUrl;
                        message.content.md5 = resp.md5;
                        message.content.name = resp.name;
                    }
                    handleSticker(message);
                });
            } else {
                handleSticker(message);
            }
        } else {
            mGiftStickerList.add(message);
        }
    }

    /**
     * 检查是否需要显示PK惩罚贴纸
     */
    public boolean selectPicWhenPunishing() {
        // True while a punishment message is stored, whether it is being shown or still waiting.
        return mPkPunishMessage != null;
    }

    public void clearPkPunishMessage() {
        mPkPunishMessage = null;
        // Availability is restored only when a punishment sticker was actually on screen.
        if (isShowingPkPunishPic) {
            isShowingPkPunishPic = false;
            setAvailable(true);
        }
        RemixLogger.w("ByteDanceRenderPresenter", "[clearPkPunishMessage]清除PK惩罚贴纸，isShowingPkPunishPic=" + isShowingPkPunishPic);
    }

    private void handleSticker(final LiveFacePictureMessage message) {
        final String path = getFacePicBundlePathByName(message);
        // The bundle time is the delay before the next sticker is taken.
        if (FileUtils.isFileExist(path)) {
            if (activity != null) {
                activity.mRenderPresenter.setEffect(new EffectConfig(EffectConfig.EFFECT_STICKER, path));
                activity.postDelayed(mRetrieveNextMessageRunnable, message.getBundleTime());
            }
            // Set after scheduling so the retrieve runnable knows whether it must clear the
            // punishment state.
            isShowingPkPunishPic = message.isPkPunishPic();
        } else {
            // The zip is named by the bundle md5 in the temp folder, and any leftover file of that
            // name is removed first.
            final String zipPath = CachePaths.getDownloadTempPath() + message.getBundleMd5();
            FileUtils.deleteFileIfExist(zipPath);
            // Cancelling here requeues any earlier in-flight message before the new download
            // starts.
            cancelCurrentTask();
            mCurrentDownloadTask = fileDownloadHelper.download(new DownloadTask(message.getBundlePath(), message, zipPath));

            // Registered after download() is called, and replaces any earlier listener on the
            // shared downloader.
            fileDownloadHelper.setDownLoadListener(new FileDownloader.DownloadListener() {
                @Override
                public void onDownloadStart(Object tag) {

                }

                @Override
                public void onDownloadProgress(Object tag, int progress) {

                }

                @Override
                public void onDownloadCanceled(Object tag) {
                    if (activity != null) {
                        StatReporter.onEvent("face pic download canceled", tag);
                        // A canceled download moves on to the next sticker.
                        activity.postDelayed(mRetrieveNextMessageRunnable);
                    }
                }

                @Override
                public void onDownloadSuccess(final Object tag) {
                    if (activity != null && tag instanceof LiveFacePictureMessage) {
                        // Removing the timeout first keeps it from canceling the finished task and
                        // skipping this sticker.
                        activity.removeDelayed(mDownloadTimeOutRunnable);
                        try {
                            // Unzips into the bundle id folder; the callback marks the manager
                            // available before calling applySticker, so the sticker is shown from
                            // disk instead of queued.
                            ZipUtils.unZipFile(zipPath, getFacePicBundlePath(message), () -> {
                                RemixLogger.d("ByteDanceRenderPresenter", "onDownLoadSuccess unzip finished " + tag);
                                FileUtils.deleteFileIfExist(zipPath);
                                mCurrentDownloadTask = null;
                                setAvailable(true);
                                applySticker((LiveFacePictureMessage) tag);
                            });
                        } catch (Throwable e) {
                            RemixLogger.e("ByteDanceRenderPresenter", "onDownLoadSuccess unzip error" + tag, e);
                            StatReporter.onEvent("face pic unzip fail", RemixLogger.getFormattedStackTrace(e));
                            // A synchronous unzip failure moves on to the next sticker.
                            activity.postDelayed(mRetrieveNextMessageRunnable);
                        }
                    }
                }

                @Override
                public void onDownloadError(Object tag, Throwable e) {
                    if (activity != null) {
                        activity.removeDelayed(mDownloadTimeOutRunnable);
                        // Clearing the task before moving on keeps a later cancelCurrentTask from
                        // requeuing the failed message.
                        mCurrentDownloadTask = null;
                        StatReporter.onEvent("face pic download fail", RemixLogger.getFormattedStackTrace(e));
                        activity.postDelayed(mRetrieveNextMessageRunnable);
                    }
                }
            });

            // Download timeout: 5000 ms.
            activity.postDelayed(mDownloadTimeOutRunnable, 5000);
        }
    }
}
