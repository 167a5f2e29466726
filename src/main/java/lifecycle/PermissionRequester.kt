package lifecycle

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permission requests from any point of a screen's life: a one-off launcher is registered
 * on the activity's result registry and dropped after the answer. The callback gets the
 * permission and whether it is granted (at once when it already is).
 */
object PermissionRequester {

    private val seq = AtomicInteger()

    @JvmStatic
    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun launchPermission(activity: Activity, permission: String, callback: (Pair<String, Boolean>) -> Unit) {
        if (hasPermission(activity, permission)) {
            callback(permission to true)
            return
        }
        val registry = (activity as? ComponentActivity)?.activityResultRegistry
        if (registry == null) {
            callback(permission to false)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = registry.register("permission_${seq.incrementAndGet()}", ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            callback(permission to granted)
        }
        launcher?.launch(permission)
    }

    @JvmStatic
    fun writeStoragePermission(activity: Activity, callback: (Pair<String, Boolean>) -> Unit) =
        launchPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)
}
