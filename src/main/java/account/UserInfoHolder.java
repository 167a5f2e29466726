/*
 * Declares the account state and screen-opening calls that shared code reaches through
 * AppServices.getUserInfoProvider() without depending on the app module. The getters answer the
 * current account, and the to* methods start a screen from the given Activity or Context.
 * AppServices loads AppUserInfoHolder by class name as the implementation.
 */
package account;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import analytics2.StatProvider;
import net.HttpCallback;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Gallery;
import qsbk.app.core.model.User;

/**
 * The signed-in user's state and the app-level destinations that need it, as handed out by
 * AppServices.getUserInfoProvider().
 */
public interface UserInfoHolder {

    /**
     * Callers should allow null here; AppUserInfoHolder.getLevel checks for it and answers 0.
     */
    User getUser();

    void setUser(User user);

    boolean isLogin();

    String getToken();

    void setToken(String token);

    /** Signs the account out and drops what belongs to it. */
    void logout();

    /**
     * AppUserInfoHolder reads both amounts from AccountStore and never reports them below 0.
     */
    long getBalance();

    long getPackageCoin();

    /** A negative value leaves that amount unchanged. */
    void setBalance(long balance, long packageCoin);

    int getLevel();

    /**
     * AppUserInfoHolder writes the user back only when a user exists and the level actually
     * differs.
     */
    void setLevel(int level);

    /**
     * AppUserInfoHolder answers the CompositeStatService singleton.
     */
    StatProvider getStatService();

    /** Runs the named API request ("liveDetail") with the callback's params. */
    void networkRequest(String api, HttpCallback callback);

    void toUserPage(Activity activity, User user);

    void toUserPage(Activity activity, User user, String from);

    void toUserPage(Activity activity, User user, String from, int requestCode);

    /**
     * The requestCode comes back to the given Activity when login finishes.
     */
    void toLogin(Activity activity, int requestCode);

    void toMain(Context context);

    void toMain(Context context, String tab);

    void toMain(Context context, String tab, String subTab);

    void toPay(Activity activity, int requestCode);

    void toPay(Activity activity, String from, int requestCode);

    void toLive(Activity activity, CommonVideo video);

    void toLive(Activity activity, CommonVideo video, String tabIndex, int position, int fromProfileType);

    void toLive(Activity activity, CommonVideo video, String fallbackVideoUrl, int fromProfileType, int isAttentionView, String liveStartFrom);

    /**
     * These overloads open a room from the anchor's id instead of a CommonVideo; in
     * AppUserInfoHolder all of them funnel into the five-argument form with platformId null.
     */
    void toLive(Activity activity, String anchorId, long source);

    void toLive(Activity activity, String anchorId, long source, String from);

    void toLive(Activity activity, String anchorId, long source, int redirectType);

    void toLive(Activity activity, String anchorId, long source, String from, int fromProfileType);

    /**
     * from "audio" selects the voice room; any other non-empty value is sent as state_source.
     */
    void toLive(Activity activity, String anchorId, String platformId, long source, String from);

    void toMobileBind(Activity activity);

    void toMobileBind(Activity activity, int from);

    void toShare(Activity activity, CommonVideo video, int requestCode);

    void toShare(Activity activity, CommonVideo video, String from);

    void toAuth(Activity activity);

    void toChat(Context context, User user, String from);

    void toEdit(Activity activity);

    void toWithdraw(Activity activity);

    void toCharmRank(Activity activity);

    void toUserGiftRank(Context context, User user, boolean isMe, long giftCount);

    void toPreviewImage(Activity activity, String url, int requestCode);

    /**
     * AppUserInfoHolder clamps position into the list, and a null or empty list opens nothing.
     */
    void toPreviewImage(Activity activity, ArrayList<Gallery> images, int position, int requestCode);
}
