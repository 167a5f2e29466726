/*
 * Gets camera and microphone permission before opening an Ovo call page. onCreate reads the Ovo,
 * type and source from the intent, initData requests both permissions, and
 * onRequestPermissionsResult either opens the page or shows a toast for each denied permission and
 * finishes. Once the page is opened, requested makes onStop close this dialog. start packs the
 * extras and applies a fade.
 */
package qsbk.app.ovo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import app.config.PermissionUtils
import app.config.ToastUtils2
import app.router.NavigationCallbackAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import qsbk.app.core.model.Ovo
import qsbk.app.core.ui.base.BaseDialogActivity
import java.util.Objects

@Route(path = "/ovo/userpermission")
class OvoUserPermissionDialog : BaseDialogActivity() {
    private lateinit var ovo: Ovo
    /**
     * Defaults to 1 when the extra is absent; passed through unchanged to the target page.
     */
    private var type: Int = 1
    /**
     * Empty string when the extra is absent.
     */
    private lateinit var from: String

    /**
     * Set only after every permission is granted, just before navigation starts.
     */
    private var requested = false

    private fun navToOvo() {
        val nav = ARouter.getInstance().let {
            // Online anchors go to /ovo/new and everyone else to /ovo/detail, with the same
            // extras.
            if (OvoHelper.isOnlineAnchor()) {
                it.build("/ovo/new")
            } else {
                it.build("/ovo/detail")
            }
        }

        nav.withSerializable("data", ovo).withInt("type", type).withString(
                "from", from
        ).withTransition(
                R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down
        ).navigation(activity, object : NavigationCallbackAdapter() {
            override fun onComplete(postcard: Postcard?, statusCode: Int) {
                // Only status codes 2 and 4 close the dialog here; other outcomes leave closing to
                // onStop or the user.
                if ((statusCode == 2) || (statusCode == 4)) {
                    finish()
                }
            }
        })
    }

    /**
     * Every close, including each one on the permission path, fades out instead of using the
     * default transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
                R.anim.core_anim_trans_fade_in, R.anim.core_anim_trans_fade_out
        )
    }

    override fun initData() {
        // Asks for both permissions together; the outcome is handled in
        // onRequestPermissionsResult.
        PermissionUtils.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing data extra throws NullPointerException, and a value that is not an Ovo fails
        // the cast.
        ovo = Objects.requireNonNull(
                intent.getSerializableExtra("data"), "null cannot be cast to non-null type qsbk.app.core.model.Ovo"
        ) as Ovo
        type = intent.getIntExtra("type", 1)
        from = intent.getStringExtra("from") ?: ""
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var allGranted = grantResults.isNotEmpty()
        // An empty grantResults leaves allGranted false, so the dialog closes without navigating.
        for (i in grantResults.indices) {
            // Example: camera granted and audio denied gives one microphone toast, allGranted
            // false, and finish.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue
            }
            allGranted = false
            // Each denied permission gets its own toast, so denying both shows two.
            if (permissions[i] == Manifest.permission.CAMERA) {
                ToastUtils2.Short("相机未授权，无法拨打")
                continue
            }
            if (permissions[i] == Manifest.permission.RECORD_AUDIO) {
                ToastUtils2.Short("麦克风未授权，无法拨打")
            }
        }
        if (allGranted) {
            // Marked before navigating so that the onStop following the new page closes this
            // dialog.
            requested = true
            navToOvo()
        } else {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes once the opened page covers this dialog; stopping before the grant leaves it
        // open.
        if (requested) {
            finish()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, ovo: Ovo, from: String, type: Int = 1) {
            // The extra keys match the ones onCreate reads.
            Intent(
                    context, OvoUserPermissionDialog::class.java
            ).apply {
                putExtra("data", ovo)
                putExtra("type", type)
                putExtra("from", from)
            }.also {
                context.startActivity(it)
            }
            (context as? Activity)?.overridePendingTransition(
                    R.anim.core_anim_trans_fade_in, R.anim.core_anim_trans_fade_out
            )
        }
    }
}
