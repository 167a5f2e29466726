/*
 * Keeps locally cached gift animation resources in step with the gift configuration by queuing
 * parallel downloads through a downloader singleton set up in the static initializer. checkUpdate
 * throttles runs by the time of last download activity and hands buildDownloadTask to a background
 * executor. buildDownloadTask walks the config, skips resources already on disk or downloading,
 * and binds one prioritised task per remaining resource. On completion, zip archives are
 * md5-checked and unpacked and other files copied into a per-key, per-id cache folder, recorded in
 * GiftResCache and reported to the registered listener. mLastUpdateTime, hasNewTask and
 * buildingTask are static state shared by the download callbacks, the handler-posted recheck and
 * the executor.
 */
package app.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.DomainManager;

import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

import qsbk.app.core.model.ConfigResponse;
import qsbk.app.core.model.EnterAnim;
import qsbk.app.core.model.FrameAnimationData;
import qsbk.app.core.model.GiftCategory;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.net.okhttp.OkHttpHelper;

public class GiftResSync {
    public static final String TAG = "GiftResSync";
    /**
     * Runs build passes and the file work of finished downloads. Because the queue is unbounded,
     * the pool never adds threads beyond its single core thread, so these jobs execute one at a
     * time in submission order.
     */
    private static final ExecutorService executorService = new ThreadPoolExecutor(1, 3, 60_000,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory(10, "GiftResExecutor", true));
    /**
     * Wall-clock time of the last download start, connect, progress or completion, or of the last
     * accepted checkUpdate pass; zero until then. checkUpdate uses it both to throttle and, when
     * nonzero and over a minute old, to treat pending downloads as stalled.
     */
    private static long mLastUpdateTime;
    /**
     * Temp folder for downloads. It stays null until the first build, and that null is what marks
     * the first build, which also runs the one-time cleanup.
     */
    private static File mDownloadPathFile;
    /**
     * Decided once on the first build: true fetches the full live gift set, false fetches only the
     * video-gift and one-gift lists.
     */
    private static boolean mDownloadLiveGiftRes;

    static {
        // init okdownload
        OkHttpClient.Builder okhttpClientBuilder = OkHttpHelper.getDownloadOkHttpClientBuilder();
        // Builds the global downloader on top of the app's download OkHttp client.
        com.liulishuo.okdownload.OkDownload.Builder builder = new com.liulishuo.okdownload.OkDownload.Builder(AppServices.getInstance().getAppContext());
        builder.connectionFactory(new com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection.Factory().setBuilder(okhttpClientBuilder));
        com.liulishuo.okdownload.OkDownload client = builder.build();
        // Any throwable from setSingletonInstance is swallowed so class initialisation still
        // completes.
        try {
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(client);
        } catch (Throwable throwable) {
        }
        // Caps concurrently running downloads at two on low-spec devices and three otherwise.
        com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher.setMaxParallelRunningCount(AppServices.getInstance().isLowSpecificationDevice() ? 2 : 3);
        if (RemixLogger.LOGGABLE) {
            com.liulishuo.okdownload.core.Util.enableConsoleLog();
        }
    }

    /**
     * Adds one download to the batch being built. It skips the resource when the URL is invalid,
     * ends in .svga, or has no md5, or when isGiftResDownloaded reports it on disk or in progress.
     * The size argument serves both as that md5 and as the temp filename. Setting hasNewTask tells
     * buildDownloadTask the batch is not empty.
     */
    public static void bindDownloadTask(DownloadContext.Builder task, String key, Object id, String url, String size) {
        if (!DomainManager.isValidUrl(url) || url.endsWith(".svga") || TextUtils.isEmpty(size)
                || isGiftResDownloaded(size, key, id)) {
            return;
        }
        if (!hasNewTask) {
            hasNewTask = true;
        }
        int priority = getPriority(key, id);
        // Each progress callback refreshes mLastUpdateTime, at most every five seconds here. A
        // download that keeps progressing therefore never goes a full minute without activity, so
        // checkUpdate does not cancel it as stalled.
        DownloadTask.Builder downloadTask = new DownloadTask.Builder(url, mDownloadPathFile).setPriority(priority)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(5000)
                .setFilename(size);
        // For a URL ending in /anim/42.zip the extension is zip, which later selects unpacking
        // over a plain copy; a URL with no dot gives an empty extension and takes the copy path.
        String extension = "";
        int lastIndexOf = url.lastIndexOf(".");
        if (lastIndexOf != -1) {
            extension = url.substring(lastIndexOf + 1);
        }
        GiftResTag tag = new GiftResTag(id, size, key, extension);
        // A bind failure is logged and only this resource is left out of the batch.
        try {
            task.bind(downloadTask)
                    .setTag(tag);
        } catch (Exception e) {
            RemixLogger.e(TAG, "bind download task error", e);
        }
    }

    /**
     * Maps the key to a task priority. A gift or alpha video whose id is listed in a gift box
     * category gets 10, other gifts get 5. Market and enter get 9, scene 8, combo 7, express 6,
     * and any other key 0. For example, id 42 under giftId_ that no category lists gets 5.
     */
    private static int getPriority(String key, Object id) {
        int priority = 0;
        if (key.equals("alphaVideoId_") || key.equals("giftId_")) {
            // The id arrives as an Object, and only a Long is looked up, so an id of any other
            // type falls through to 5.
            if (id instanceof Long && isInGiftBox((Long) id)) {
                priority = 10;
            } else {
                priority = 5;
            }
        } else if (key.equals("marketId_") || key.equals("enter_")) {
            priority = 9;
        } else if (key.equals("scene_")) {
            priority = 8;
        } else if (key.equals("combo_")) {
            priority = 7;
        } else if (key.equals("express_")) {
            priority = 6;
        }
        return priority;
    }

    /**
     * Returns true when any non-null category in the regular or the audio gift list contains the
     * id. Null lists, null categories and null id lists are skipped. The audio list is only
     * consulted when the regular list has no match.
     */
    public static boolean isInGiftBox(long id) {
        List<GiftCategory> giftCategories = ConfigManager.instance().getGiftCategories();
        if (giftCategories != null && !giftCategories.isEmpty()) {
            for (GiftCategory giftCategory : giftCategories) {
                if (giftCategory != null && giftCategory.giftIds != null) {
                    if (giftCategory.giftIds.contains(id)) {
                        return true;
                    }
                }
            }
        }
        giftCategories = ConfigManager.instance().getAudioGiftCategories();
        if (giftCategories != null && !giftCategories.isEmpty()) {
            for (GiftCategory giftCategory : giftCategories) {
                if (giftCategory != null && giftCategory.giftIds != null) {
                    if (giftCategory.giftIds.contains(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts true so the first public checkUpdate() call runs. A build clears it and
     * bindDownloadTask sets it again when it queues anything, so checkUpdate() does nothing after
     * a build that found nothing to download.
     */
    private static volatile boolean hasNewTask = true;
    /**
     * True while a build is running, so a second call returns at once instead of assembling a
     * duplicate batch.
     */
    private static volatile boolean buildingTask = false;

    /**
     * Collects every missing resource from the current config into one DownloadContext and starts
     * them in parallel; if nothing was bound, it drops the pending recheck instead. It needs a
     * loaded config with allGiftDataMap; otherwise it returns before touching any flag.
     */
    public static void buildDownloadTask() {
        RemixLogger.d(TAG, "build download task start");
        ConfigResponse mConfigCache = ConfigManager.instance().getConfig();
        if (null == mConfigCache || mConfigCache.allGiftDataMap == null) {
            RemixLogger.d(TAG, "build download task failed: mConfigCache is null");
            return;
        }

        // not thread safe !!! don't call it at the same time with multiple thread start
        if (buildingTask) {
            return;
        }
        synchronized (GiftResSync.class) {
            buildingTask = true;
            // hasNewTask is cleared before any binding, so its value after the bind calls tells
            // whether this pass added anything.
            hasNewTask = false;
        }
        // First build only: fixes the temp folder, picks live or non-live mode and removes stale
        // files. Later builds reuse these values.
        if (mDownloadPathFile == null) {
            mDownloadPathFile = new File(CachePaths.getDownloadTempPath());
            mDownloadLiveGiftRes = isDownloadLiveGiftResRequired();
            deleteOverdueFiles(mConfigCache);
        }
        DownloadContext.QueueSet queueSet = new DownloadContext.QueueSet().setParentPathFile(mDownloadPathFile);
        DownloadContext.Builder taskSet = queueSet.commit();

        // Live mode queues every gift in allGiftDataMap and every anime effect with keys picked
        // per resource, express effects under express_, and enter animations. Otherwise only the
        // video-gift and one-gift lists are queued, all under giftId_.
        if (mDownloadLiveGiftRes) {
            downloadAllGiftRes(taskSet, mConfigCache.allGiftDataMap);
            downloadGiftListRes(taskSet, mConfigCache.animeEffects, null);
            downloadGiftListRes(taskSet, mConfigCache.expressEffects, "express_");
            downloadEnterAnimRes(taskSet);
        } else {
            downloadGiftListRes(taskSet, ConfigManager.instance().mVideoGiftData, "giftId_");
            downloadGiftListRes(taskSet, ConfigManager.instance().mOneGiftData, "giftId_");
        }
        if (hasNewTask) {
            DownloadContext mDownloadTaskList = taskSet.build();

            // Start, connect, progress and completion refresh mLastUpdateTime, while retry and
            // warn only log. Cancel and error hand the tag's md5 to removeDownloadingGiftRes, and
            // an error also schedules a recheck.
            mDownloadTaskList.startOnParallel(new com.liulishuo.okdownload.core.listener.DownloadListener3() {
                @Override
                public void started(@NonNull DownloadTask task) {
                    RemixLogger.d(TAG, "started " + task.getTag() + " -> " + task.getUrl());
                    mLastUpdateTime = System.currentTimeMillis();
                }

                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                    RemixLogger.d(TAG, "connected " + task.getTag() + " -> " + task.getUrl() + " " + currentOffset + "/" + totalLength + "(" + blockCount + ")");
                    mLastUpdateTime = System.currentTimeMillis();
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    RemixLogger.d(TAG, "progress " + task.getTag() + " -> " + task.getUrl() + " " + currentOffset + "/" + totalLength);
                    mLastUpdateTime = System.currentTimeMillis();
                }

                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                    RemixLogger.d(TAG, "retry " + task.getTag() + " -> " + task.getUrl() + " " + cause.name());
                }

                @Override
                public void completed(@NonNull DownloadTask task) {
                    RemixLogger.d(TAG, "completed " + task.getTag() + " -> " + task.getUrl());
                    mLastUpdateTime = System.currentTimeMillis();
                    handleTaskWhenComplete(task);
                }

                @Override
                public void canceled(@NonNull DownloadTask task) {
                    RemixLogger.d(TAG, "canceled " + task.getTag() + " -> " + task.getUrl());
                    handleTaskWhenErrorOrCanceled(task);
                }

                @Override
                public void error(@NonNull DownloadTask task, @NonNull Exception e) {
                    RemixLogger.d(TAG, "error " + task.getTag() + " -> " + task.getUrl() + ", error: " + e);
                    handleTaskWhenErrorOrCanceled(task);
                    checkUpdateDelayed();
                }

                @Override
                public void warn(@NonNull DownloadTask task) {
                    RemixLogger.d(TAG, "warn " + task.getTag() + " -> " + task.getUrl());
                }
            });
            // Schedules a recheck after starting the batch; if no activity is seen for a minute,
            // that recheck cancels and rebuilds.
            checkUpdateDelayed();
        } else {
            RemixLogger.d(TAG, "without new task");
            // Nothing to download, so the pending recheck is dropped. Checks resume only through
            // another checkUpdate call or a download error.
            AppServices.getInstance().getHandler().removeCallbacks(mCheckUpdateRunnable);
        }
        buildingTask = false;
    }

    /**
     * Runs once, on the first build. It clears the temp, video-gift, video alpha video, market and
     * scene folders and a default image folder. It then prunes per-id entries no longer in the
     * config from the gift, alpha video, combo, express and enter folders. Gift, alpha video and
     * combo keep anime effect ids plus all gift ids, express keeps express effect ids, and enter
     * keeps newSceneAnimMap keys and is skipped when that map is null.
     */
    private static void deleteOverdueFiles(ConfigResponse mConfigCache) {
        FileUtils.deleteDir(CachePaths.getRootPath() + "/Image/Default", true);
        FileUtils.deleteDir(CachePaths.getDownloadTempPath(), false);
        FileUtils.deleteDir(CachePaths.getVideoGiftPath(), false);
        FileUtils.deleteDir(CachePaths.getVideoAlphaVideoPath(), false);
        Set<Long> giftInAnimSet = getIdSets(mConfigCache.animeEffects);
        // getIdSets returns a fresh set, so adding the gift map's keys leaves the config
        // untouched.
        giftInAnimSet.addAll(mConfigCache.allGiftDataMap.keySet());
        deleteOverdueFiles(CachePaths.getGiftPath(), giftInAnimSet);
        deleteOverdueFiles(CachePaths.getAlphaVideoPath(), giftInAnimSet);
        deleteOverdueFiles(CachePaths.getComboPath(), giftInAnimSet);
        deleteOverdueFiles(CachePaths.getExpressPath(), getIdSets(mConfigCache.expressEffects));
        if (mConfigCache.newSceneAnimMap != null) {
            deleteOverdueFiles(CachePaths.getEnterPath(), mConfigCache.newSceneAnimMap.keySet());
        }
        FileUtils.deleteDir(CachePaths.getMarketPath());
        FileUtils.deleteDir(CachePaths.getScenePath());
    }

    /**
     * Deletes each entry whose name is all digits and parses to an id missing from validIds; other
     * names are left alone. The entry path is built as folderPath plus id, so folderPath must end
     * with a separator, e.g. a gift folder ending in / plus 42. Any throwable is caught and
     * printed, which ends the scan of this folder.
     */
    private static void deleteOverdueFiles(String folderPath, Set<Long> validIds) {
        RemixLogger.d(TAG, "check overdue files " + folderPath + " not in " + validIds);
        try {
            File giftFolder = new File(folderPath);
            if (!giftFolder.exists()) {
                return;
            }
            File[] list = giftFolder.listFiles();
            if (list != null) {
                long id;
                String path;
                for (File folder : list) {
                    String name = folder.getName();
                    if (!TextUtils.isEmpty(name) && TextUtils.isDigitsOnly(name)) {
                        id = Long.parseLong(name);
                        if (!validIds.contains(id)) {
                            path = folderPath + id;
                            if (new File(path).exists()) {
                                FileUtils.deleteDir(path, true);
                                RemixLogger.d(TAG, "delete overdue files " + path);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Tags that are not a GiftResTag are ignored.
     */
    private static void handleTaskWhenErrorOrCanceled(@NonNull DownloadTask task) {
        Object tagObject = task.getTag();
        if (tagObject instanceof GiftResTag) {
            GiftResTag tag = (GiftResTag) tagObject;
            GiftResCache.instance().removeDownloadingGiftRes(tag.md5);
        }
    }

    /**
     * Moves a finished download into place on the executor, at the key's folder plus the id. For a
     * zip, any old folder is removed and recreated, and the archive is unpacked only if its md5
     * matches the tag; a mismatch deletes both folder and zip. Any other extension is copied to
     * that path, recorded and notified only if the copy succeeds, and the temp file is deleted
     * either way.
     */
    private static void handleTaskWhenComplete(@NonNull DownloadTask task) {
        executorService.execute(() -> {
            File file = task.getFile();
            if (null == file || !file.exists()) {
                return;
            }
            Object tagObject = task.getTag();
            if (tagObject instanceof GiftResTag) {
                GiftResTag tag = (GiftResTag) tagObject;
                String id = tag.giftId;
                String extension = tag.extension;
                String md5 = tag.md5;
                String key = tag.key;
                String path = getPathByKey(key) + id;
                if (extension.equals("zip")) {
                    File oldFile = new File(path);
                    if (oldFile.exists()) {
                        FileUtils.deleteDir(path, true);
                    }
                    oldFile.mkdirs();
                    String pathZip = file.getAbsolutePath();
                    String pathUnZip = path;
                    if (file.exists() && oldFile.exists() && md5.equals(Md5Utils.getMd5ByFile(file, true))) {
                        try {
                            // Deleting the zip, encrypting unless the device is low-spec,
                            // recording and notifying all sit in the callback given to unZipFile.
                            // An exception thrown by unZipFile instead removes the partly filled
                            // folder.
                            ZipUtils.unZipFile(pathZip, pathUnZip, () -> {
                                FileUtils.deleteFileIfExist(pathZip);
                                if (!AppServices.getInstance().isLowSpecificationDevice()) {
                                    encrypt(path);
                                }
                                GiftResCache.instance().setGiftResDownloaded(md5, key, id, path);
                                notifyGiftResSyncCompleted(id);
                            });
                        } catch (Throwable throwable) {
                            RemixLogger.e(TAG, "unZipFile error " + task.getTag() + " -> " + task.getUrl(), throwable);
                            FileUtils.deleteDir(pathUnZip, true);
                        }
                    } else {
                        FileUtils.deleteDir(pathUnZip, true);
                        FileUtils.deleteFileIfExist(pathZip);
                    }
                } else {
                    File newFile = new File(path);
                    if (FileUtils.copyfile(file, newFile, true)) {
                        GiftResCache.instance().setGiftResDownloaded(md5, key, id, path);
                        notifyGiftResSyncCompleted(id);
                    }
                    FileUtils.deleteFileIfExist(file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Does nothing once a build found nothing new; otherwise checks without requiring Wi-Fi.
     */
    public static void checkUpdate() {
        if (hasNewTask) {
            checkUpdate(false);
        }
    }

    private static final int CHECK_UPDATE_INTERVAL = 60_000;
    private static final Runnable mCheckUpdateRunnable = () -> checkUpdate(false);

    /**
     * Reposts the single recheck runnable, replacing any pending one. The delay is the time since
     * last activity, forced to 5 s when under 5 s or over 60 s. For example, 20 s since activity
     * gives a 20 s delay, while 2 s or 90 s give 5 s.
     */
    private static void checkUpdateDelayed() {
        long delay = System.currentTimeMillis() - mLastUpdateTime;
        if (delay > CHECK_UPDATE_INTERVAL) {
            delay = 5000;
        } else if (delay < 5000) {
            delay = 5000;
        }
        RemixLogger.d(TAG, "check update with delay " + delay);
        AppServices.getInstance().getHandler().removeCallbacks(mCheckUpdateRunnable);
        AppServices.getInstance().getHandler().postDelayed(mCheckUpdateRunnable, delay);
    }

    /**
     * Within a minute of last activity this only reschedules itself. Past that, if any earlier
     * activity was recorded, every download is cancelled as stalled. The timestamp is then reset,
     * and a build is queued when the network, and Wi-Fi if required, is up.
     */
    public static void checkUpdate(boolean onlyWifi) {
        long delta = System.currentTimeMillis() - mLastUpdateTime;
        RemixLogger.d(TAG, "check update onlyWifi: " + onlyWifi + ", delta: " + delta);
        if (delta < CHECK_UPDATE_INTERVAL) {
            checkUpdateDelayed();
            return;
        }

        if (mLastUpdateTime > 0) {
            RemixLogger.d(TAG, "check update cancel all download task, because download task timeout and pending");
            try {
                com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancelAll();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The timestamp is reset before the network check, so a check that fails for lack of
        // network still waits a full minute before the next cancel-and-rebuild.
        mLastUpdateTime = System.currentTimeMillis();

        if (!NetworkMonitor.getInstance().isNetworkAvailable() || (onlyWifi && !NetworkMonitor.getInstance().isWifiAvailable())) {
            RemixLogger.d(TAG, "check update failed when network is not available or storage space is not enough");
            return;
        }
        executorService.execute(GiftResSync::buildDownloadTask);
    }


    /**
     * Returns a new sorted set of the ids of non-null entries; a null list gives an empty set.
     */
    private static Set<Long> getIdSets(List<GiftData> list) {
        Set<Long> set = new TreeSet<>();
        if (list != null) {
            for (GiftData giftData : list) {
                if (giftData != null) {
                    set.add(giftData.getId());
                }
            }
        }
        return set;
    }

    /**
     * An unrecognised key maps to the empty string, so callers that append an id get the bare id
     * as the path.
     */
    private static String getPathByKey(String key) {
        String path = "";
        if (key.equals("alphaVideoId_")) {
            path = CachePaths.getAlphaVideoPath();
        } else if (key.equals("videoAlphaVideoId_")) {
            path = CachePaths.getVideoAlphaVideoPath();
        } else if (key.equals("giftId_")) {
            path = CachePaths.getGiftPath();
        } else if (key.equals("videoGiftId_")) {
            path = CachePaths.getVideoGiftPath();
        } else if (key.equals("marketId_")) {
            path = CachePaths.getMarketPath();
        } else if (key.equals("enter_")) {
            path = CachePaths.getEnterPath();
        } else if (key.equals("scene_")) {
            path = CachePaths.getScenePath();
        } else if (key.equals("combo_")) {
            path = CachePaths.getComboPath();
        } else if (key.equals("express_")) {
            path = CachePaths.getExpressPath();
        }
        return path;
    }

    /**
     * Visits gifts in ascending id order with a null key, so each resource takes its own default
     * key.
     */
    private static void downloadAllGiftRes(DownloadContext.Builder taskSet, Map<Long, GiftData> all) {
        if (all != null) {
            Set<Long> keys = all.keySet();
            TreeSet<Long> sortedIds = new TreeSet<>(keys);
            sortedIds.comparator();
            for (Long id : sortedIds) {
                GiftData data = all.get(id.longValue());
                downloadGiftRes(taskSet, data, null);
            }
        }
    }

    private static void downloadGiftListRes(DownloadContext.Builder taskSet, Collection<GiftData> giftDataCollection, String key) {
        if (giftDataCollection != null && !giftDataCollection.isEmpty()) {
            for (GiftData data : giftDataCollection) {
                downloadGiftRes(taskSet, data, key);
            }
        }
    }

    /**
     * A gift whose gv2 has a zip URL downloads only that, keyed alphaVideoId_ by default.
     * Otherwise it downloads the first element of each of ga, gb and gc, keyed giftId_, giftId_
     * and combo_. A non-null key overrides every default, e.g. express effects all land under
     * express_.
     */
    private static void downloadGiftRes(DownloadContext.Builder taskSet, GiftData data, String key) {
        if (data == null) {
            return;
        }
        long id = data.getId();
        FrameAnimationData alphaVideo = data.gv2;
        if (alphaVideo != null && !TextUtils.isEmpty(alphaVideo.zipUrl)) {
            downloadFrameAnimationData(taskSet, (key == null ? "alphaVideoId_" : key), id, data.gv2);
        } else {
            if (data.ga != null && data.ga.length > 0) {
                downloadFrameAnimationData(taskSet, (key == null ? "giftId_" : key), id, data.ga[0]);
            }
            if (data.gb != null && data.gb.length > 0) {
                downloadFrameAnimationData(taskSet, (key == null ? "giftId_" : key), id, data.gb[0]);
            }
            if (data.gc != null && data.gc.length > 0) {
                downloadFrameAnimationData(taskSet, (key == null ? "combo_" : key), id, data.gc[0]);
            }
        }
    }

    /**
     * Queues one task per non-null entry, using videoName as the URL and videoMd5 as the md5 and
     * filename, under enter_.
     */
    public static void downloadEnterAnimRes(DownloadContext.Builder taskSet) {
        Map<Long, EnterAnim> enterAnimMap = ConfigManager.instance().getEnterAnimMap();
        if (enterAnimMap != null) {
            Set<Long> enterKeySet = enterAnimMap.keySet();
            for (Long id : enterKeySet) {
                EnterAnim enterAnim = enterAnimMap.get(id);
                if (enterAnim != null) {
                    bindDownloadTask(taskSet, "enter_", id, enterAnim.videoName, enterAnim.videoMd5);
                }
            }
        }
    }

    /**
     * data must be non-null; its zipUrl and zipMd5 go through bindDownloadTask's URL and md5
     * checks.
     */
    public static void downloadFrameAnimationData(DownloadContext.Builder taskSet, String key, long id, FrameAnimationData data) {
        bindDownloadTask(taskSet, key, id, data.zipUrl, data.zipMd5);
    }

    /**
     * Checks GiftResCache first, then the disk at the key folder plus id. A directory counts when
     * it is non-empty, with no md5 check. A file counts when it is non-empty and its md5 matches;
     * otherwise it is deleted so it will be fetched again. A hit is recorded in the cache, and a
     * miss still returns true when the md5 is marked as downloading, so bindDownloadTask does not
     * queue it twice.
     */
    public static boolean isGiftResDownloaded(String md5, String key, Object id) {
        if (GiftResCache.instance().isGiftResDownloaded(md5, key, id)) {
            return true;
        }
        String path = getPathByKey(key);
        File file = new File(path + id);
        boolean result;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            result = files != null && files.length > 0;
        } else {
            result = file.exists() && file.length() > 0;
            if (result) {
                String fileMd5 = Md5Utils.getMd5ByFile(file, true);
                result = TextUtils.equals(md5, fileMd5);
                if (!result) {
                    // file.delete() sits inside the log message, so it runs whenever this branch
                    // is reached, whether or not logging is enabled.
                    RemixLogger.d(TAG, "res updated, local file md5 " + fileMd5 + " not equals remote file md5 " + md5 + ", delete " + file.delete() + " and re-download " + key + id);
                }
            }
        }
        if (result) {
            GiftResCache.instance().setGiftResDownloaded(md5, key, id, file.getAbsolutePath());
        } else {
            result = GiftResCache.instance().isGiftResDownloading(md5);
            RemixLogger.d(TAG, "check " + key + id + "#" + md5 + " is not download in " + file.getPath() + ", and download status " + result);
        }

        return result;
    }

    /**
     * Only a soft reference is kept, replacing the previous one, so callers must hold their own
     * strong reference for the listener to keep receiving events.
     */
    public static void setGiftResSyncListener(GiftResSyncListener listener) {
        if (mGiftResSyncListener != null) {
            mGiftResSyncListener.clear();
        }
        mGiftResSyncListener = new SoftReference<>(listener);
    }

    private static SoftReference<GiftResSyncListener> mGiftResSyncListener = null;

    /**
     * Called from completion jobs; does nothing when no listener is set or it has been collected.
     */
    private static void notifyGiftResSyncCompleted(String giftResId) {
        if (mGiftResSyncListener != null) {
            GiftResSyncListener listener = mGiftResSyncListener.get();
            if (listener != null) {
                listener.onGiftResSyncCompleted(giftResId);
            }
        }
    }

    /**
     * 将目录下的文件加密, 另存为 .ecp 文件
     */
    public static void encrypt(String path) {
        // Each file directly in the folder that does not already end in .ecp is rewritten to a
        // sibling with .ecp appended, after dropping a trailing .png, and the original is deleted.
        // For example, a.png becomes a.ecp and b.json becomes b.json.ecp. A failure on one file is
        // printed and the loop moves on.
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.getAbsolutePath().endsWith(".ecp")) {
                    continue;
                }
                try {
                    byte[] buf = FileUtils.fileToBytes(f.getAbsolutePath());
                    if (null != buf) {
                        encrypt(buf);
                        String oldPath = f.getAbsolutePath();
                        if (oldPath.endsWith(".png")) {
                            oldPath = oldPath.substring(0, oldPath.length() - 4);
                        }
                        File newFile = new File(oldPath + ".ecp");
                        try (FileOutputStream out = new FileOutputStream(newFile)) {
                            out.write(buf);
                            out.flush();
                        }
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加密: 前 100 个字节与其下标异或
     */
    private static void encrypt(byte[] buf) {
        // XOR with the index undoes itself, so running the same loop again restores the bytes;
        // e.g. the value 5 at index 3 becomes 6, and 6 at index 3 becomes 5 again.
        for (int i = 0; i < 100; i++) {
            buf[i] = (byte) (buf[i] ^ i);
        }
    }

    /**
     * 是否下载视频秀相关的资源
     */
    private static boolean isDownloadLiveGiftResRequired() {
        // Outside the special app this is always true. In the special app it is true when the
        // audio-list launch flag is set, or when the stored launch tab order JSON array contains
        // live. An empty or unparsable tab order leaves it false.
        boolean downloadLiveGiftRes = true;
        if (AppServices.getInstance().isSpecialApp()) {
            if (AccountStore.INSTANCE.getLaunchAudioListShowOfBoolean()) {
                downloadLiveGiftRes = true;
            } else {
                downloadLiveGiftRes = false;
                String launchTabOrder = AccountStore.INSTANCE.getLaunchTabOrder();
                if (!TextUtils.isEmpty(launchTabOrder)) {
                    try {
                        JSONArray array = new JSONArray(launchTabOrder);
                        for (int i = 0; i < array.length(); i++) {
                            if (TextUtils.equals(array.optString(i), "live")) {
                                downloadLiveGiftRes = true;
                                break;
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        return downloadLiveGiftRes;
    }

    /**
     * Receives the id string of each resource once it is recorded as downloaded.
     */
    public interface GiftResSyncListener {
        void onGiftResSyncCompleted(String giftId);
    }
}
