/*
 * Gates entry to live streaming and one-to-one calls behind camera and microphone permissions and
 * identity verification, keeping the server's permission answers in mutable fields of this
 * singleton. requestRemote fills those fields, and toStartLive reads the update flags only when
 * its step runs, so they apply only after a successful request. Each entry method checks
 * permissions first, then hands its navigation step to toAuthIfNeed, which runs it at once for
 * verified users or else fetches auth info and shows a verification dialog.
 */
package app.live.permission

import account.UserHelper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.config.AppServices
import app.config.PermissionUtils
import app.core.ext.isDevMode
import app.live.starter.AppNavigator
import qsbk.app.pay.ui.auth.AuthManager
import com.google.gson.reflect.TypeToken
import net.RequestBuilder
import qsbk.app.core.model.CommonVideo
import qsbk.app.core.net.response.getResponse
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment
import qsbk.app.remix.R
import qsbk.app.stream.widget.LivePermissionDialog
import com.alibaba.android.arouter.launcher.ARouter

object LiveEntryHelper {

    /**
     * Reports requestRemote's outcome: onResponse comes from the success hook after every field is
     * set, and onFinish comes from the finished hook.
     */
    interface RemoteCallback {
        fun onFinish()
        fun onResponse(helper: LiveEntryHelper)
    }

    /**
     * Set true on the first successful response and never reset here.
     */
    var requested = false

    /**
     * Raw integer from the can1v1 key, kept without mapping it to a Boolean.
     */
    var ovoPermission = 0

    /**
     * True only when canaudio equals 1; any other value, for example 0 or 2, gives false.
     */
    var canAudio = false

    var mAudio: CommonVideo? = null

    /**
     * Read by toStartLive's step; when both update flags are true, the cover screen opens with
     * status true and the name screen is skipped.
     */
    var mUpdateAnchorCoverRequired = false

    var mUpdateAnchorNameRequired = false

    /**
     * Each success overwrites all five fields, so the last response to arrive wins.
     */
    fun requestRemote(lifecycleOwner: LifecycleOwner, callback: RemoteCallback) {
        val permissionRequest = RequestBuilder.get("https://api.live.example/v1/having/permission")
            .lifecycle(lifecycleOwner)
            .tag("start_permission")
            .onSuccessCallback {
                requested = true

                mAudio = it.getResponse("dataAudio", object : TypeToken<CommonVideo>() {})
                val canAudioValue = it.getSimpleDataInt("canaudio")
                canAudio = canAudioValue == 1
                ovoPermission = it.getSimpleDataInt("can1v1")
                mUpdateAnchorCoverRequired = it.getSimpleDataInt("req_update_cover") == 1
                mUpdateAnchorNameRequired = it.getSimpleDataInt("req_update_name") == 1

                callback.onResponse(this)
            }
            .onFinished {
                callback.onFinish()
            }
        permissionRequest.request()
    }

    /**
     * Needs both CAMERA and RECORD_AUDIO. If either is missing, it shows the permission dialog
     * with requestCode and returns false, and the caller stops.
     */
    private fun checkOvoPermissionsGrant(activity: FragmentActivity, requestCode: Int): Boolean {
        val granted =
            PermissionUtils.checkPermission(activity, android.Manifest.permission.CAMERA) &&
                PermissionUtils.checkPermission(activity, android.Manifest.permission.RECORD_AUDIO)
        if (!granted) {
            LivePermissionDialog.show(
                activity, activity.getString(R.string.action_ovo),
                false, false, requestCode
            )
        }
        return granted
    }

    /**
     * Uses 1202 both for the permission dialog and for the verification request. No cancel step is
     * passed, so declining verification does nothing further.
     */
    fun startOvoAnchor(activity: FragmentActivity) {
        if (checkOvoPermissionsGrant(activity, 1202)) {
            val title = activity.getString(R.string.start_ovo)
            toAuthIfNeed(activity, title, Runnable {
                startOvo(activity, "/ovo/new", "main")
            }, null, 1202)
        }
    }

    private fun startOvo(activity: FragmentActivity, path: String, from: String) {
        ARouter.getInstance().build(path)
            .withInt("type", 1)
            .withString("from", from)
            .withTransition(
                qsbk.app.pay.R.anim.core_anim_roll_up,
                qsbk.app.remix.R.anim.core_anim_still_when_down
            ).navigation(activity)


    }

    /**
     * Unlike startOvoAnchor, it asks the system for the missing permissions directly, with request
     * code 1101, instead of showing the permission dialog.
     */
    fun toStartLive(activity: FragmentActivity) {
        val hasCameraPermission =
            PermissionUtils.checkPermission(activity, android.Manifest.permission.CAMERA)
        val hasAudioPermission =
            PermissionUtils.checkPermission(activity, android.Manifest.permission.RECORD_AUDIO)
        if (hasCameraPermission && hasAudioPermission) {
            // The cover flag is checked before the name flag, so a cover update wins and passes
            // the name flag along as status. With neither flag set, it opens the live start
            // screen.
            val liveCallback = Runnable {
                if (mUpdateAnchorCoverRequired) {
                    ARouter.getInstance().build("/live/cover")
                        .withBoolean("status", mUpdateAnchorNameRequired)
                        .navigation(activity)
                } else if (mUpdateAnchorNameRequired) {
                    ARouter.getInstance().build("/live/name").navigation(activity)
                } else {
                    AppNavigator.toStartLive(activity)
                }
            }
            val title = activity.getString(R.string.start_live)
            // The same step is also passed as the cancel action, so declining verification still
            // goes on to the live flow.
            toAuthIfNeed(activity, title, liveCallback, liveCallback, 1008)
        } else {
            // Collects only the permissions not yet granted. For example, it holds just
            // RECORD_AUDIO when the camera is already allowed.
            val permissionArray = ArrayList<String>()
            if (!hasCameraPermission) {
                permissionArray.add(android.Manifest.permission.CAMERA)
            }
            if (!hasAudioPermission) {
                permissionArray.add(android.Manifest.permission.RECORD_AUDIO)
            }
            val size = permissionArray.size
            if (size > 0) {
                val permission = arrayOfNulls<String>(size)
                for (i in 0 until size) {
                    permission[i] = permissionArray[i]
                }
                PermissionUtils.requestPermissions(activity, permission, 1101)
            }
        }
    }

    private fun toAuthIfNeed(
        activity: FragmentActivity,
        tag: String,
        runnable: Runnable?,
        canceledCallback: Runnable?,
        requestCode: Int
    ) {
        val owner = UserHelper.getUser()
        // Verified users skip the dialog. In dev mode, any tag other than forceAuth also skips it.
        // A null user outside dev mode goes to the auth request.
        if ((owner != null && owner.isVerified) || (isDevMode() && tag != "forceAuth")) {
            runnable?.run()
        } else {
            // The user is read again once auth info returns, so a user verified by then runs the
            // step directly. An inactive activity or a null user ends the flow here with no
            // callback.
            AuthManager.requestAuthInfo {
                if (AppServices.isUnActive(activity)) {
                    return@requestAuthInfo
                }
                val currentUser = UserHelper.getUser()
                if (currentUser == null) {
                    return@requestAuthInfo
                }

                if (currentUser.isVerified) {
                    runnable?.run()
                    return@requestAuthInfo
                }

                val isForceAuth = tag == "forceAuth"
                // A user code of 7 selects the hard-coded upgrade title and message, taking
                // precedence over the forced-auth wording.
                val isUpgrade = currentUser.code == 7
                val title = if (isUpgrade) "实名认证升级" else activity.getString(qsbk.app.feed.R.string.auth_title)
                val msg = if (isUpgrade) {
                    "为了更好地保证直播的真实性，旧版已认证的主播需要再次认证"
                } else if (isForceAuth) {
                    activity.getString(R.string.auth_force_tips)
                } else {
                    activity.getString(R.string.auth_tips, tag)
                }
                var cancelAction = if (canceledCallback != null) {
                    activity.getString(R.string.auth_not_now_and_start_live)
                } else {
                    activity.getString(R.string.setting_cancel)
                }
                // Forced auth replaces the cancel label with the logout confirmation text,
                // whatever canceledCallback is.
                if (isForceAuth) {
                    cancelAction = activity.getString(R.string.setting_logout_confirm)
                }

                val config = object : DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
                    // The cancel button runs canceledCallback, which may be null. The confirm
                    // button opens verification with the caller's requestCode.
                    override fun onNegativeActionClicked(fragment: DialogFragment) {
                        super.onNegativeActionClicked(fragment)
                        canceledCallback?.run()
                    }

                    override fun onPositiveActionClicked(fragment: DialogFragment) {
                        super.onPositiveActionClicked(fragment)
                        AuthManager.toAuth(activity, requestCode)
                    }
                }.title(title)
                    .message(msg)
                    .positiveAction(activity.getString(qsbk.app.pay.R.string.auth_right_now))
                    .negativeAction(cancelAction).setCancelable(true)

                AppServices.showDialogFragment(activity, config)
            }
        }
    }
}
