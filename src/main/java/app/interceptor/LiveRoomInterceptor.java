/*
 * Intercepts ARouter navigations to /live/detail routes that carry a URI and uses the query
 * parameters to choose one of four outcomes: open a new live room, hand the link to the room
 * already open, first resolve a hot-list position to an anchor, or fall back to the home page's
 * live tab. process dispatches to the nav helpers, and the helpers that need server data finish
 * later inside request callbacks. Each route ends in onContinue, which lets the possibly enriched
 * postcard through, or onInterrupt, which cancels it after the helper has navigated elsewhere or
 * handed the work to the open room.
 */
package app.interceptor;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import net.HttpCallback;
import net.RequestBuilder;

import app.live.LiveActivityHelper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import app.config.ElapsedTimer;
import app.config.AppServices;
import app.config.RemixLogger;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.live.ui.LiveBaseActivity;

/**
 * 处理直播间拦截
 * 根据几个业务场景，分别处理
 */
@Interceptor(priority = 3)
public class LiveRoomInterceptor implements IInterceptor {

    /**
     * Opens the home page on its live tab and sub-tab, then interrupts the original route with
     * errInfo as the message. A null errInfo just gives an exception with no message.
     */
    private void navToHome(InterceptorCallback callback, String errInfo) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/home/tab")
                .withString("tab", "live")
                .withString("subTab", "live")
                .navigation();
        if (callback != null)
            callback.onInterrupt(new Exception(errInfo));
    }

    @Override
    public void init(Context context) {
        RemixLogger.d("ARouter::", "ARouter init live interceptor over");
    }

    // 拦截器自身的处理逻辑
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        RemixLogger.d("ARouter::", "ARouter process live interceptor: path = %s", path);
        // Only /live/detail paths that arrived with a URI are handled here; a /live/detail
        // navigation built without a URI passes through at the final else.
        if (path.startsWith("/live/detail") && postcard.getUri() != null) {
            Uri uri = postcard.getUri();
            String anchorId = uri.getQueryParameter("userId");
            String from = uri.getQueryParameter("state_source");    // 来源
            String pos = uri.getQueryParameter("pos");    // 热门直播间的位置
            String next = uri.getQueryParameter("next");
            String url = uri.getQueryParameter("url");
            RemixLogger.d("ARouter::", "ARouter process live interceptor: anchorId=%s, from=%s, pos=%s, next=%s, url=%s", anchorId, from, pos, next, url);
            // Example: ?pos=3&next=gift goes to navToHotLiveRoom with pos 3 while no video room is
            // open. Inside a video room, the same link instead gives next and url to that room.
            if (TextUtils.isEmpty(anchorId)) {// 没有主播id：携带pos为热门直播，否则为会话直播
                if (!TextUtils.isEmpty(pos)) {
                    if (LiveActivityHelper.getLivingAnchorId() == 0 || !LiveActivityHelper.isVideoLivingActivity()) {   // 当前不在直播间
                        navToHotLiveRoom(postcard, callback, pos, next, url);
                    } else { // 已在直播间
                        navInCurrentLiveRoom(callback, next, url, from);
                    }
                } else if (!TextUtils.isEmpty(next) && LiveActivityHelper.hasLivingActivity()) { // 有next且存在直播间时，在当前直播间处理
                    // Without pos, the link is handled in place only when next is set and
                    // hasLivingActivity reports an open room; otherwise the route continues
                    // unchanged.
                    navInCurrentLiveRoom(callback, next, url, from);
                } else {
                    callback.onContinue(postcard);
                }

            } else if (TextUtils.isDigitsOnly(anchorId)) {  // 指定了主播id
                // Example: userId=42&next=x while anchor 42 is on screen stays in that room.
                // userId=42 alone, or any other id, goes through navToNewLiveRoom.
                long targetAnchorId = Long.parseLong(anchorId);
                if (!TextUtils.isEmpty(next) && LiveActivityHelper.hasLivingActivity() && LiveActivityHelper.getLivingAnchorId() == targetAnchorId) { // 已在该主播的直播间
                    navInCurrentLiveRoom(callback, next, url, from);
                } else {
                    navToNewLiveRoom(postcard, callback, anchorId, next, url);
                }
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * Builds a stub user from the anchor id, with origin fixed at 2, and asks for that creator's
     * liveDetail. The interceptor chain waits until one of the callbacks below resolves it.
     */
    private void navToNewLiveRoom(Postcard postcard, InterceptorCallback callback, String anchorId, String next, String url) {
        final User user = new User();
        user.originId = Long.parseLong(anchorId);
        user.origin = 2L;
        AppServices.getInstance().getUserInfoProvider().networkRequest("liveDetail", new HttpCallback() {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("creator_id", String.valueOf(user.getOriginId()));
                params.put("creator_source", String.valueOf(user.getOrigin()));
                return params;
            }

            @Override
            public void onSuccess(BaseResponse response) {
                CommonVideo video = BaseResponseExKt.getResponse(response, new TypeToken<CommonVideo>() {
                });
                // A missing body or a status of 0 sends the user to the author's page instead of
                // the room.
                if (video == null || video.status == 0) {
                    // Falls back to the stub user, which has only originId and origin set, when
                    // the video or its author is null.
                    User author = video != null && video.author != null ? video.author : user;
                    Activity activity = AppServices.getInstance().getAttachedActivity();
                    AppServices.getInstance().getUserInfoProvider().toUserPage(activity, author);
                    callback.onInterrupt(new Exception("直播已结束[0]"));
                } else {
                    // next and url are copied only when next is non-null; url itself may still be
                    // null.
                    postcard.withSerializable("live", video);
                    if (next != null) {
                        postcard.withString("next", next);
                        postcard.withString("url", url);
                    }
                    callback.onContinue(postcard);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                Activity activity = AppServices.getInstance().getAttachedActivity();
                // The user page opens only if the attached activity is still active; otherwise the
                // original postcard continues without the live extra.
                if (AppServices.isActive(activity)) {
                    AppServices.getInstance().getUserInfoProvider().toUserPage(activity, user);
                    callback.onInterrupt(new Exception("直播已结束[-1]"));
                } else {
                    callback.onContinue(postcard);
                }
            }
        });
    }

    /**
     * 在当前的直播间处理next和url
     */
    private void navInCurrentLiveRoom(InterceptorCallback callback, String next, String url) {
        // Overload for the hot-room path, which has no state_source value, so the source is fixed
        // to web.
        navInCurrentLiveRoom(callback, next, url, "web");
    }

    /**
     * 在当前的直播间处理next和url
     */
    private void navInCurrentLiveRoom(InterceptorCallback callback, String next, String url, String source) {
        // Each caller first checks LiveActivityHelper for an open room. The render change is
        // posted to that activity's UI thread because this method can run on the interceptor's
        // thread or in a network callback.
        LiveBaseActivity livingActivity = LiveActivityHelper.getLivingActivity();
        livingActivity.runOnUiThread(() -> {
            livingActivity.scheduleNextRenderTarget(next, url, source);
        });
        // Interrupts at once, without waiting for the posted task, so no second room activity is
        // opened.
        callback.onInterrupt(new Exception("已处理"));

    }


    /***
     * 处理点击热门直播间按钮的跳转
     * @param callback 跳转回调
     * @param pos 热门直播间的位置，不是正整数时取1
     */
    private void navToHotLiveRoom(Postcard postcard, InterceptorCallback callback, String pos, String next, String url) {
        // Examples: '3' gives 3, while '0', '-2' and 'abc' fail the digits-only or positive test
        // and keep 1.
        int targetPos = 1;
        if (TextUtils.isDigitsOnly(pos) && Integer.parseInt(pos) > 0) {
            targetPos = Integer.parseInt(pos);
        }
        ElapsedTimer timer = new ElapsedTimer();
        RequestBuilder.get("https://api.live.example/v1/live/hot/topn")
                .param("position", String.valueOf(targetPos))
                .onSuccessCallback((response) -> {
                    String anchorId = response.getSimpleDataStr("anchor_id");
                    long targetAnchorId = 0;
                    try {
                        // A missing or non-numeric anchor_id leaves targetAnchorId at 0, which
                        // routes to the home page below.
                        targetAnchorId = Long.parseLong(anchorId);
                    } catch (Exception e) {
                        // ignored
                    }
                    if (targetAnchorId != 0 && LiveActivityHelper.getLivingAnchorId() != 0 && LiveActivityHelper.getLivingAnchorId() == targetAnchorId) {// 说明目前就在该直播间
                        RemixLogger.w("ARouter::", "ARouter navToHotLiveRoom onSuccess[目前就在该直播间]: 请求的anchorId=%s, pos=%s, next=%s, url=%s，当前所在直播间anchorId=%d", anchorId, pos, next, url, LiveActivityHelper.getLivingAnchorId());
                        navInCurrentLiveRoom(callback, next, url);
                    } else {
                        RemixLogger.d("ARouter::", "ARouter navToHotLiveRoom onSuccess[去新的直播间]: 请求的anchorId=%s, pos=%s, next=%s, url=%s，当前所在直播间anchorId=%d", anchorId, pos, next, url, LiveActivityHelper.getLivingAnchorId());
                        // A new room opens only for a positive id when the timer started before
                        // the request reads at most 5000. A slower answer, or an id of 0 or less,
                        // falls back to home.
                        if (targetAnchorId > 0 && timer.getDelta() <= 5000) {// 去到新的直播间
                            postcard.withString("userId", anchorId);
                            if (next != null) {
                                postcard.withString("next", next);
                                postcard.withString("url", url);
                            }
                            callback.onContinue(postcard);
                        } else {
                            navToHome(callback, null);
                        }
                    }
                })
                .onFailed((code, message) -> {
                    // A request failure also lands on the home page, with the server message as
                    // the interrupt reason.
                    navToHome(callback, message);
                })
                .request();
    }
}
