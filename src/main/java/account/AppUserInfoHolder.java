/*
 * Forwards account state to AccountManager and AccountStore, and turns each destination into an
 * ARouter route, an AppNavigator call or a plain Intent. AppServices builds it by reflection
 * through its no-argument constructor. It keeps no fields of its own, so every getter reads the
 * current account at call time. Overloads with fewer arguments fill in defaults and delegate to
 * the fullest form. Most screen-opening methods first check the Activity with
 * AppServices.isUnActive, then return quietly when it is finishing or destroyed or a required
 * input is empty.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import analytics.CompositeStatService;
import analytics2.StatProvider;
import app.config.AccountStore;
import app.config.AppServices;
import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import net.HttpCallback;
import net.RequestBuilder;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.BrowseLargeImageActivity;

/** UserInfoHolder over AccountManager's stored account, with navigation through ARouter routes. */
public class AppUserInfoHolder implements UserInfoHolder {

    /** Answers {"live": CommonVideo} for creator_id/creator_source. */
    static final String URL_LIVE_DETAIL = "https://live.example/v1/live/detail";

    @Override public User getUser() { return AccountManager.getInstance().getUser(); }

    @Override public void setUser(User user) { AccountManager.getInstance().setUser(user); }

    @Override public boolean isLogin() { return AccountManager.getInstance().isLogin(); }

    @Override public String getToken() { return AccountManager.getInstance().getToken(); }

    @Override public void setToken(String token) { AccountManager.getInstance().setToken(token); }

    @Override public void logout() { AppNavigator.logout(); }

    /**
     * Math.max clamps a negative stored amount to 0, so a stored -5 is reported as 0;
     * getPackageCoin below does the same.
     */
    @Override public long getBalance() { return Math.max(0, AccountStore.INSTANCE.getBalance()); }

    @Override public long getPackageCoin() { return Math.max(0, AccountStore.INSTANCE.getPackageCoin()); }

    @Override public void setBalance(long balance, long packageCoin) { AccountManager.getInstance().setBalance(balance, packageCoin); }

    @Override public int getLevel() {
        User user = getUser();
        // With no stored user the level reads as 0 rather than throwing.
        return user != null ? user.level : 0;
    }

    @Override public void setLevel(int level) {
        User user = getUser();
        // The user is written back only on a real change, so repeated calls with the same level
        // cost no store write; with no user the new level is dropped.
        if (user != null && user.level != level) {
            user.level = level;
            setUser(user);
        }
    }

    @Override public StatProvider getStatService() { return CompositeStatService.getInstance(); }

    @Override public void networkRequest(String api, HttpCallback callback) {
        // Only "liveDetail" is accepted; any other name, including null, throws
        // IllegalArgumentException before a request is built.
        if (!"liveDetail".equals(api)) throw new IllegalArgumentException("unknown api " + api);
        // Query parameters come from the callback itself, and both the success and the failure
        // result go back to that same callback.
        RequestBuilder.get(URL_LIVE_DETAIL)
                .params(callback.getParams())
                .onSuccessCallback(callback::onSuccess)
                .onFailed(callback::onFailed)
                .request();
    }

    @Override public void toUserPage(Activity activity, User user) { AppNavigator.toUserPage(activity, user); }

    /**
     * A requestCode of -1 is passed on as the "no result wanted" case of the four-argument form.
     */
    @Override public void toUserPage(Activity activity, User user, String from) { AppNavigator.toUserPage(activity, user, from, -1); }

    @Override public void toUserPage(Activity activity, User user, String from, int requestCode) { AppNavigator.toUserPage(activity, user, from, requestCode); }

    @Override public void toLogin(Activity activity, int requestCode) { AppNavigator.toLogin(activity, requestCode); }

    @Override public void toMain(Context context) { toMain(context, null, null); }

    @Override public void toMain(Context context, String tab) { toMain(context, tab, null); }

    @Override public void toMain(Context context, String tab, String subTab) {
        ARouter.getInstance().build("/home/tab").withString("tab", tab).withString("subTab", subTab).navigation(context);
    }

    @Override public void toPay(Activity activity, int requestCode) { toPay(activity, null, requestCode); }

    @Override public void toPay(Activity activity, String from, int requestCode) {
        // A finishing or destroyed Activity opens nothing, not even the login screen.
        if (AppServices.isUnActive(activity)) return;
        if (!isLogin()) {
            // A signed-out user is sent to login with the caller's requestCode, so the caller's
            // onActivityResult sees the login outcome under the code it expected from payment.
            toLogin(activity, requestCode);
            return;
        }
        ARouter.getInstance().build("/pay/recharge").withString("from", from).navigation(activity, requestCode);
    }

    @Override public void toLive(Activity activity, CommonVideo video) { toLive(activity, video, null, 0, 0, null); }

    @Override public void toLive(Activity activity, CommonVideo video, String tabIndex, int position, int fromProfileType) {
        if (AppServices.isUnActive(activity) || video == null) return;
        // The route is chosen by the video's isAudioRoom; the whole CommonVideo travels serialized
        // under "live", and the extras differ from the six-argument form below.
        ARouter.getInstance().build(video.isAudioRoom() ? "/audio/detail" : "/live/detail").withSerializable("live", video)
                .withString("tabIndex", tabIndex).withInt("position", position).withInt("fromProfileType", fromProfileType)
                .navigation(activity);
    }

    @Override public void toLive(Activity activity, CommonVideo video, String fallbackVideoUrl, int fromProfileType, int isAttentionView, String liveStartFrom) {
        if (AppServices.isUnActive(activity) || video == null) return;
        ARouter.getInstance().build(video.isAudioRoom() ? "/audio/detail" : "/live/detail").withSerializable("live", video)
                .withString("fallbackVideoUrl", fallbackVideoUrl).withInt("fromProfileType", fromProfileType)
                .withInt("isAttentionView", isAttentionView).withString("liveStartFrom", liveStartFrom)
                .navigation(activity);
    }

    /**
     * Every anchor-id overload ends in the five-argument form with platformId null.
     */
    @Override public void toLive(Activity activity, String anchorId, long source) { toLive(activity, anchorId, null, source, null); }

    @Override public void toLive(Activity activity, String anchorId, long source, String from) { toLive(activity, anchorId, null, source, from); }

    @Override public void toLive(Activity activity, String anchorId, long source, int redirectType) {
        // The redirect type becomes the from string; for example, 3 turns into "3". Such a value
        // can never equal "audio", so it always takes the live route, with state_source=3.
        toLive(activity, anchorId, null, source, String.valueOf(redirectType));
    }

    @Override public void toLive(Activity activity, String anchorId, long source, String from, int fromProfileType) {
        toLive(activity, anchorId, null, source, from);
    }

    /** The route's interceptor (LiveRoomInterceptor) looks the anchor's room up by userId; from "audio" opens the voice room. */
    @Override public void toLive(Activity activity, String anchorId, String platformId, long source, String from) {
        // An empty or null anchor id opens nothing.
        if (AppServices.isUnActive(activity) || TextUtils.isEmpty(anchorId)) return;
        if ("audio".equals(from)) { // the voice room (open_audio, audio links and notices), which looks its room up by userId
            // The voice room gets only the userId; source and platformId are not sent on this
            // path.
            ARouter.getInstance().build(Uri.parse("app://route/audio/detail").buildUpon().appendQueryParameter("userId", anchorId).build()).navigation(activity);
            return;
        }
        // The source is sent as a decimal string; for example, 12 becomes "12".
        Uri.Builder uri = Uri.parse("app://route/live/detail").buildUpon()
                .appendQueryParameter("userId", anchorId).appendQueryParameter("source", String.valueOf(source));
        // Empty optional values are left out of the URI rather than sent as empty parameters.
        if (!TextUtils.isEmpty(platformId)) uri.appendQueryParameter("platform_id", platformId);
        if (!TextUtils.isEmpty(from)) uri.appendQueryParameter("state_source", from);
        ARouter.getInstance().build(uri.build()).navigation(activity);
    }

    @Override public void toMobileBind(Activity activity) { toMobileBind(activity, 0); }

    @Override public void toMobileBind(Activity activity, int from) {
        ARouter.getInstance().build("/user/mobile/bind").withInt("from", from).navigation(activity);
    }

    @Override public void toShare(Activity activity, CommonVideo video, int requestCode) {
        // The share source is fixed to "live" here, while the other overload takes it from the
        // caller and uses requestCode 0.
        AppNavigator.toShareVideo(activity, video, "live", requestCode);
    }

    @Override public void toShare(Activity activity, CommonVideo video, String from) {
        AppNavigator.toShareVideo(activity, video, from, 0);
    }

    @Override public void toAuth(Activity activity) { ARouter.getInstance().build("/auth/idcard2").navigation(activity); }

    @Override public void toChat(Context context, User user, String from) {
        if (user == null) return;
        // The chat session is keyed by the user's platform id string; a null user opens nothing.
        ARouter.getInstance().build("/im/session").withString("sessionId", user.getPlatformIdStr()).withString("from", from).navigation(context);
    }

    @Override public void toEdit(Activity activity) { ARouter.getInstance().build("/user/edit").navigation(activity); }

    @Override public void toWithdraw(Activity activity) { ARouter.getInstance().build("/pay/withdraw").navigation(activity); }

    @Override public void toCharmRank(Activity activity) { ARouter.getInstance().build("/ovo/charmrank").navigation(activity); }

    @Override public void toUserGiftRank(Context context, User user, boolean isMe, long giftCount) {
        ARouter.getInstance().build("/live/rank").withSerializable("user", user).withBoolean("isMe", isMe)
                .withLong("giftCount", giftCount).navigation(context);
    }

    @Override public void toPreviewImage(Activity activity, String url, int requestCode) {
        if (AppServices.isUnActive(activity) || TextUtils.isEmpty(url)) return;
        // The image is opened for a result, so the caller's requestCode comes back in
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, BrowseLargeImageActivity.class).putExtra("url", url), requestCode);
    }

    @Override public void toPreviewImage(Activity activity, ArrayList<Gallery> images, int position, int requestCode) {
        if (images == null || images.isEmpty()) return;
        // The position is clamped into the list: with 3 images, position 7 shows index 2 and
        // position -1 shows index 0.
        toPreviewImage(activity, images.get(Math.max(0, Math.min(position, images.size() - 1))).galleryUrl, requestCode);
    }
}
