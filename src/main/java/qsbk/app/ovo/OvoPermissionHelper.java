/*
 * Decides whether the call feature still needs permissions and shows the anchor permission dialog.
 * The role comes from OvoHelper.isAnchor: anchors need camera, microphone, storage, both location
 * grants, overlay and auto-start, while plain users need only camera and microphone.
 */
package qsbk.app.ovo;

import android.Manifest;
import android.content.Context;

import app.config.PermissionUtils;

import permission.AutoStartUtils;
import permission.OverlayWindowUtils;

import qsbk.app.stream.widget.LivePermissionDialog;

public final class OvoPermissionHelper {

    public static boolean isNeedRequestPermission(Context context) {
        // A logged-in user with positive privilege is checked against the longer anchor list.
        return OvoHelper.isAnchor() ? isNeedRequestPermissionOfAnchor(context) : isNeedRequestPermissionOfUser(context);
    }

    public static boolean isNeedRequestPermissionOfAnchor(Context context) {
        // True as soon as any one grant is missing; evaluation stops at the first missing grant.
        return !PermissionUtils.checkPermission(context, Manifest.permission.CAMERA) || !PermissionUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)
                || !PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || !OverlayWindowUtils.checkPermission(context) || !AutoStartUtils.isEnabled();
    }

    public static boolean isNeedRequestPermissionOfUser(Context context) {
        // Only camera and microphone matter for a plain user.
        return !PermissionUtils.checkPermission(context, Manifest.permission.CAMERA) || !PermissionUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static void showRequestPermissionDialogOfAnchor(Context context) {
        LivePermissionDialog.show(context, context.getString(R.string.user_ovo_video), true, true, 0);
    }
}
