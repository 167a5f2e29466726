/*
 * Keeps the current user's one-on-one call state (privilege, room id, price, call-on-hold flag and
 * camera choice) behind static getters and setters, builds the requests for the call service, and
 * opens the call detail screen. navToOvoCall and guideToInviteOvo branch on that state. A user who
 * already has a room id gets a locally built Ovo extra. Anyone else first fetches the target's
 * anchor info, and the parsed result is passed on. checkOvoAnchorStatus(listener) writes fresh
 * server values back into the shared store, which every getter here reads. The weak activity
 * reference is set by attachActivity and read by hasAttachedActivity and onInterceptForward.
 * Request builders come back unsent, and callers add listeners and call request(), as
 * checkOvoAnchorStatus does.
 */
package qsbk.app.ovo;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import net.RequestBuilder;

import account.UserHelper;

import com.google.gson.reflect.TypeToken;

import location.LocationInfo;
import location.LocationPermissionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.NotificationUtils;
import app.config.PermissionUtils;
import app.config.RemixLogger;
import app.config.ToastUtils2;

import qsbk.app.core.arouter.NotificationService;
import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Static helper for OVO call state. Most values go to and come from AccountStore, so they
 * outlive the process and are shared by every caller.
 */
public class OvoHelper {
    private static final String TAG = "OvoHelper";
    /**
     * Most recent call activity, held weakly so this helper never keeps it alive; null until
     * attachActivity runs, and get() may return null once the activity is collected.
     */
    private static WeakReference<OvoBaseActivity> mOvoActivityWeakRef = null;

    /**
     * 当前是否有正在展示Ovo页面
     */
    public static boolean hasAttachedActivity() {
        // True only when an activity was attached and AppServices.isActive accepts what the
        // reference still holds; the reference is replaced but never cleared here, so liveness
        // rests on isActive.
        return mOvoActivityWeakRef != null && AppServices.isActive(mOvoActivityWeakRef.get());
    }

    public static void attachActivity(OvoBaseActivity activity) {
        // Replaces any earlier reference; only the last attached activity is tracked.
        mOvoActivityWeakRef = new WeakReference<>(activity);
    }

    public static boolean isAnchor() {
        // Login is checked first, so a privilege value still stored after logout does not make the
        // user an anchor.
        return UserHelper.get().isLogin() && hasPrivilege();
    }

    public static boolean hasPrivilege() {
        // Any positive value counts as privileged; zero or negative means no privilege.
        return AccountStore.INSTANCE.getOvoPrivilege() > 0;
    }

    public static void updatePrivilege(int privilege) {
        AccountStore.INSTANCE.setOvoPrivilege(privilege);
    }

    /**
     * 判断当前用户是否是在线主播
     */
    public static boolean isOnlineAnchor() {
        // Unlike isAnchor this ignores privilege: a logged-in user with privilege 0 and room id 42
        // is still an online anchor.
        return UserHelper.get().isLogin() && getRoomId() > 0;
    }

    /**
     * 判断当前用户是否是离线主播
     */
    public static boolean isOfflineAnchor() {
        // Needs privilege and a room id of exactly 0; with room id -1 both this and isOnlineAnchor
        // are false.
        return isAnchor() && getRoomId() == 0;
    }

    public static long getRoomId() {
        // Read by isOnlineAnchor and isOfflineAnchor, so updateRoomId moves the user between those
        // states and changes which branch navToOvoCall takes.
        return AccountStore.INSTANCE.getOvoRoomId();
    }

    public static void updateRoomId(long roomId) {
        AccountStore.INSTANCE.setOvoRoomId(roomId);
    }

    public static void updateCallOnHold(int callOnHold) {
        // Written from the server's callOnHold value by checkOvoAnchorStatus(listener);
        // isCallOnHold reads it back through AccountStore's boolean getter.
        AccountStore.INSTANCE.setOvoCallOnHold(callOnHold);
    }

    public static boolean isCallOnHold() {
        return AccountStore.INSTANCE.getOvoCallOnHoldOfBoolean();
    }

    public static RequestBuilder switchCallOnHoldReqBuilder(boolean isOn) {
        // Only builds the switch request; the stored hold flag is not changed here, only by
        // updateCallOnHold.
        RemixLogger.d(TAG, "OVO-OPT:::switchCallOnHold: isOn = %b", isOn);
        return RequestBuilder.post("https://live.streamapp.example/v1/onematch/call_on_hold/switch")
                .tag("switch_call_on_hold")
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .param("call_on_hold", isOn ? "1" : "0");
    }


    /**
     * Ovo页面开关摄像头
     */
    public static void setCameraOpen(boolean open) {
        // Stores only the user's choice; isCameraOpen also requires the camera permission.
        AccountStore.INSTANCE.setOvoCameraOpen(open);
    }

    public static boolean isCameraOpen(Context context) {
        // A revoked CAMERA permission reads as closed even when the stored choice is open, and the
        // store is not read in that case.
        return PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)
                && AccountStore.INSTANCE.getOvoCameraOpen();
    }

    /**
     * 获取视频通话的价格
     */
    public static int getVideoChatPrice() {
        return AccountStore.INSTANCE.getOvoPrice();
    }

    public static void updateVideoChatPrice(int price) {
        AccountStore.INSTANCE.setOvoPrice(price);
    }

    public static int getVideoChatCharmingPrice() {
        // Derived as five times the stored price, e.g. a stored price of 20 gives 100.
        return getVideoChatPrice() * 5;
    }

    /**
     * 显示OVO来电提示
     */
    public static void showOvoCallNotification(String title, String content) {
        AppServices app = AppServices.getInstance();
        // Notifies only while the app runs in the background; in the foreground nothing is posted.
        if (app.isAppRunInBackground()) {
            NotificationService service = ARouter.getInstance().navigation(NotificationService.class);
            // The service is looked up through ARouter; if the lookup yields null the notice is
            // dropped without any message.
            if (service != null) service.notify(title, content);
        }
    }

    /**
     * 取消显示OVO来电提示
     */
    public static void cancelOvoNotification() {
        // Cancels by a fixed notification id, not by the title or content passed to
        // showOvoCallNotification.
        NotificationUtils.cancelNotification(20000);
    }

    /**
     * OVO 详情页面是否拦截跳转
     *
     * @return 返回true拦截，false不拦截
     */
    public static boolean onInterceptForward() {
        boolean hasActivity = hasAttachedActivity();
        // When a call activity is attached, shows the toast and returns true so the caller blocks
        // the jump.
        if (hasActivity) ToastUtils2.Short(R.string.live_ovo_can_not_forward);
        return hasActivity;
    }

    public static void navToOvoCall(Context context, User author, String from) {
        // Same as the four-argument form with ignorePrice false, so the price dialog is not
        // skipped.
        navToOvoCall(context, author, from, false);
    }

    public static void navToOvoCall(Context context, User author, String from, boolean ignorePrice) {
        // An online anchor skips the network lookup and goes on with an empty Ovo; the author is
        // filled in by the private overload.
        if (isOnlineAnchor()) {
            Ovo ovoExtra = new Ovo();
            ovoExtra.isIgnorePriceDialog = ignorePrice;
            navToOvoCall(context, author, from, ovoExtra);
        } else {
            checkOvoAnchorStatus(author, object -> {
                // The author's anchor info is parsed into Ovo; a null result ends the flow with no
                // screen and no message.
                Ovo ovoExtra = AppServices.fromJson(object.toString(), new TypeToken<Ovo>() {
                });
                if (ovoExtra == null) return;
                // Set after parsing, so the caller's flag overrides whatever value the parse
                // produced.
                ovoExtra.isIgnorePriceDialog = ignorePrice;
                navToOvoCall(context, author, from, ovoExtra);
            });
        }
    }

    /**
     * 跳转到OVO拨打页面
     */
    private static void navToOvoCall(Context context, User author, String from, Ovo ovoExtra) {
        // A null extra gets a fresh Ovo with the author; an extra whose author is already set
        // (e.g. from the server) keeps it.
        if (ovoExtra == null) {
            ovoExtra = new Ovo();
            ovoExtra.author = author;
        } else if (ovoExtra.author == null) {
            ovoExtra.author = author;
        }
        // Null or empty sources are sent as "unknown".
        String source = TextUtils.isEmpty(from) ? "unknown" : from;
        // Opens the detail route with the extra under "data", the int 1 under "type" and the
        // source under "from", using the roll-up enter transition.
        ARouter.getInstance().build("/ovo/detail")
                .withSerializable("data", ovoExtra)
                .withInt("type", 1)
                .withString("from", source)
                .withTransition(R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                .navigation(context);
    }

    /**
     * 引导用户拨打Ovo电话
     */
    public static void guideToInviteOvo(Context context, User author, String from) {
        // Same branching as navToOvoCall, but both the skip-price and invite-guide flags are
        // always true.
        if (isOnlineAnchor()) {
            Ovo ovoExtra = new Ovo();
            ovoExtra.isIgnorePriceDialog = true;
            ovoExtra.isFromInviteGuide = true;
            navToOvoCall(context, author, from, ovoExtra);
        } else {
            checkOvoAnchorStatus(author, object -> {
                Ovo ovoExtra = AppServices.fromJson(object.toString(), new TypeToken<Ovo>() {
                });
                // A null parse ends the flow silently, as in navToOvoCall.
                if (ovoExtra != null) {
                    ovoExtra.isIgnorePriceDialog = true;
                    ovoExtra.isFromInviteGuide = true;
                    navToOvoCall(context, author, from, ovoExtra);
                }
            });
        }
    }

    /**
     * 检查OVO接口
     * 1. 检查是否为OVO主播
     * 2. 检查OVO视频通话价格
     *
     * @param author           主播
     * @param onSuccessListener 当前是否可以直接拨打OVO视频
     */
    public static void checkOvoAnchorStatus(@NonNull User author, RequestBuilder.OnSuccessListener onSuccessListener) {
        // Hands the raw response to the listener; nothing is written to the store here, unlike the
        // other overload.
        checkOvoAnchorStatusReqBuilder(author).onSuccess(onSuccessListener).request();
    }

    /**
     * 检查OVO接口
     * 1. 检查是否为OVO主播
     * 2. 检查OVO视频通话价格
     *
     * @param onFinishedListener 当前是否可以直接拨打OVO视频
     */
    public static void checkOvoAnchorStatus(RequestBuilder.OnFinishedListener onFinishedListener) {
        User user = UserHelper.getUser();
        // With no current user only an error is logged and the request is never sent, so
        // onFinishedListener is not called.
        if (user != null) {
            checkOvoAnchorStatusReqBuilder(user)
                    .onSuccess(object -> {
                        // The stored values change only when the body parses to a non-null Ovo;
                        // all four are then overwritten together.
                        Ovo ovo = AppServices.getGson().fromJson(object.toString(), Ovo.class);
                        if (ovo != null) {
                            updateRoomId(ovo.roomId);
                            updateVideoChatPrice(ovo.price);
                            updatePrivilege(ovo.privilege);
                            updateCallOnHold(ovo.callOnHold);
                        }
                    })
                    .onFinished(onFinishedListener)
                    .request();
        } else {
            RemixLogger.e(TAG, "checkOvoAnchorStatus: user is null");
        }
    }

    private static RequestBuilder checkOvoAnchorStatusReqBuilder(@NonNull User author) {
        // Shared by both checkOvoAnchorStatus overloads; the target is identified by platform id,
        // not origin id.
        return RequestBuilder.get("https://api.streamapp.example/v1/onematch/anchor/info")
                .param("user_id", author.getPlatformIdStr())
                .tag("ovo_anchor_status")
                .silent();
    }

    public static RequestBuilder getRoomInfoReqBuilder(LifecycleOwner owner, String platformId) {
        // Tied to the owner's lifecycle; the tag includes the platform id, so lookups for
        // different rooms carry different tags.
        return RequestBuilder.get("https://live.streamapp.example/v1/onematch/select1v1")
                .lifecycle(owner)
                .tag("room_info_" + platformId)
                .params("room_id", platformId)
                .params("source_id", UserHelper.getUserIdStr())
                .params("source", UserHelper.getUserOriginStr());
    }

    public static RequestBuilder createOvoRoomReqBuilder() {
        // Uses the last saved location and the "video" chat type.
        return createOvoRoomReqBuilder(LocationPermissionHelper.getLastSavedLocation(false), "video");
    }

    public static RequestBuilder createOvoRoomReqBuilder(LocationInfo location, String ovoType) {
        return RequestBuilder.post("https://live.streamapp.example/v1/onematch/create1v1")
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("source", UserHelper.getUserOriginStr());
                    params.put("source_id", UserHelper.getUserIdStr());
                    // Location, lat and lon are sent only together and only when a city is
                    // present; coordinates without a city are dropped.
                    if (location != null && !TextUtils.isEmpty(location.city)) {
                        params.put("location", location.city);
                        params.put("lat", String.valueOf(location.latitude));
                        params.put("lon", String.valueOf(location.longitude));
                    }
                    // A null or empty type falls back to "video".
                    params.put("chat_type", TextUtils.isEmpty(ovoType) ? "video" : ovoType);
                    return params;
                });
    }

    /**
     * OVO主播检查接口
     *
     * @param context 上下文环境
     * @param user    被检测用户
     */
    public static RequestBuilder ovoCallValidReqBuilder(BaseActivity context, User user) {
        // Bound to the activity's lifecycle; the query fields are sent only for a non-null user,
        // otherwise only the caller is identified.
        return RequestBuilder.get("https://live.streamapp.example/v1/onematch/call/valid")
                .lifecycle(context)
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("source_id", UserHelper.getUserIdStr());
                    params.put("source", UserHelper.getUserOriginStr());
                    if (user != null) {
                        params.put("query_source_id", user.getOriginIdStr());
                        params.put("query_source", user.getOriginStr());
                    }
                    return params;
                })
                .onPreExecute(() -> {
                    if (context != null) {
                        // Posted through runOnUiThread so the dialog is shown and hidden on the
                        // main thread whichever thread runs these callbacks.
                        context.runOnUiThread(context::showSavingDialog);
                    }
                })
                .onFinished(() -> {
                    if (context != null) {
                        context.runOnUiThread(context::hideSavingDialog);
                    }
                });
    }
}
