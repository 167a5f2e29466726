/*
 * Prepares bundled local resources once per process on a background daemon thread. start() hands
 * this object to a single-thread executor. run() extracts resource.zip from the app assets unless
 * the extracted files look valid, the stored app version matches and test mode is off. It then
 * copies a gift directory from external storage into the cache root when that root is absent. The
 * zip's MD5 and the app version, saved after unzipping, decide what the next start does.
 */
package app.remix2

import android.os.Environment
import android.text.TextUtils
import app.beauty.ResourcePaths
import app.config.AccountStore
import app.config.AppServices
import app.config.CachePaths
import app.config.DeviceInfo
import app.config.ElapsedTimer
import app.config.FileUtils
import app.config.Md5Utils
import app.config.RemixLogger
import app.config.ZipUtils
import app.core.ext.isTestMode
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

internal object LocalResourceProcessor : Runnable {
    private const val TAG = "LocalResourceProcessor"
    private const val CACHE_HASH_VALUE = "resource_hash_value"
    private const val CACHE_HASH_VERSION = "resource_hash_version"

    private val executor = Executors.newSingleThreadExecutor(LocalResourceThreadFactory())
    /**
     * Set under the lock in start(), so repeated calls submit the task at most once; it is never
     * reset.
     */
    @Volatile private var isInit = false

    @Synchronized
    fun start() {
        if (isInit) return
        isInit = true
        executor.execute(this)
    }

    /**
     * Returns false when the directory is missing, unreadable or not a directory; otherwise true
     * only if all five ResourcePaths entries are valid files.
     */
    private fun checkValidateResource(path: File): Boolean {
        val isExist = path.exists() && path.isDirectory && path.canRead()
        if (isExist) {
            return FileUtils.isValidFile(ResourcePaths.getLicensePath()) &&
                    FileUtils.isValidFile(ResourcePaths.getModelDir()) &&
                    FileUtils.isValidFile(ResourcePaths.getFilterResource()) &&
                    FileUtils.isValidFile(ResourcePaths.getComposeMakeupPath()) &&
                    FileUtils.isValidFile(ResourcePaths.getVapPath())
        }
        return isExist
    }

    private fun copyGiftResource() {
        try {
            val target = File(CachePaths.getRootPath())
            // Any existing cache root skips the copy entirely, so the copy runs once unless that
            // directory is removed.
            if (target.exists()) {
                RemixLogger.d(TAG, "target gift resource exists")
                return
            }
            val source = File(Environment.getExternalStorageDirectory().toString() + "/Remix")
            FileUtils.copyDir(source, target)
        } catch (e: Exception) {
            RemixLogger.e(TAG, "copyGiftResource error", e)
        }
    }

    private fun unzipResource() {
        try {
            // Defaults to 0 when nothing is stored; the value is read as a Number and narrowed to
            // Int.
            val hversion: Int = (AccountStore.getValue(CACHE_HASH_VERSION, 0) as Number).toInt()
            val appVersionCode = DeviceInfo.getAPPVersionCode()
            val ivalue = hversion == appVersionCode
            RemixLogger.d(TAG, "checkValidateResourceFile hash version check -> $hversion == $appVersionCode")

            val target = File(ResourcePaths.getResourcePath())
            val validate = checkValidateResource(target)
            RemixLogger.d(TAG, "checkValidateResourceFile validate check -> $validate")

            if (validate && ivalue && !isTestMode()) {
                RemixLogger.d(TAG, "target local resource exists")
                return
            }

            val resourceDir = CachePaths.getDownloadTempPath()
            val resourceFile = File(resourceDir, "resource.zip").absolutePath
            FileUtils.copyAssetsFile(AppServices.getInstance().getAppContext().assets, "resource.zip", resourceDir)
            var md5 = ""

            // Execution only gets here when the early return was skipped, so this condition holds
            // and the copied zip's MD5 is always computed.
            if (!validate || !ivalue || isTestMode()) {
                val hashVal: String = AccountStore.getValue(CACHE_HASH_VALUE, "") as String
                md5 = Md5Utils.getMd5ByFile(File(resourceFile), true)
                RemixLogger.d(TAG, "checkValidateResourceFile hash value check -> $hashVal == $md5")

                // Valid files with a matching hash mean this archive is already extracted. The
                // stored version is left unchanged, so later starts repeat this hash check.
                if (validate && TextUtils.equals(hashVal, md5)) {
                    RemixLogger.d(TAG, "target local resource already up to date $resourceFile")
                    FileUtils.deleteFileIfExist(resourceFile)
                    return
                }
            }

            // Existing resources are wiped before extraction so files missing from the new archive
            // do not remain.
            FileUtils.clearDir(target)
            // The callback deletes the zip and records its MD5 and the app version, which the
            // checks above compare against on the next start.
            ZipUtils.unZipFile(resourceFile, CachePaths.getBeautyBundlePath()) {
                FileUtils.deleteFileIfExist(resourceFile)
                AccountStore.setValue(CACHE_HASH_VALUE, md5)
                AccountStore.setValue(CACHE_HASH_VERSION, appVersionCode)
                RemixLogger.d(TAG, "success unzip resource " + CachePaths.getBeautyBundlePath())
            }
        } catch (e: Throwable) {
            RemixLogger.e(TAG, "unzipResource error", e)
        }
    }

    override fun run() {
        ElapsedTimer().let {
            unzipResource()
            RemixLogger.d(TAG, "unzipResource cost ${it.delta}")

            copyGiftResource()
            RemixLogger.d(TAG, "copyGiftResource cost ${it.delta}")
        }
    }

    class LocalResourceThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "RemixLiveSdk-LocalRes").also {
                it.priority = Thread.NORM_PRIORITY
                // A daemon thread, so this background work does not keep the process from exiting.
                it.isDaemon = true
            }
        }
    }
}
