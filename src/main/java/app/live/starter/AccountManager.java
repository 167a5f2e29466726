package app.live.starter;

import android.text.TextUtils;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.LoginDataManager;
import app.page.LoginData;
import push.PushProcessor;
import qsbk.app.core.model.User;
import qsbk.app.message.IMKit;

/**
 * The signed-in account: the user (stored as JSON) and its token, kept in AccountStore's user file
 * and cached in memory. Logged in means a user and a non-empty token.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private User mUser;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser() {
        if (mUser == null) {
            String json = AccountStore.INSTANCE.getUser();
            if (!TextUtils.isEmpty(json)) mUser = AppServices.fromJson(json, User.class);
        }
        return mUser;
    }

    /** Stores the user and refreshes its entry in the saved-accounts list; null clears it. */
    public synchronized void setUser(User user) {
        mUser = user;
        AccountStore.INSTANCE.setUser(user != null ? AppServices.toJson(user) : "");
        if (user != null) LoginDataManager.getInstance().updateLoginData(user);
    }

    public boolean isLogin() {
        return getUser() != null && !TextUtils.isEmpty(getToken());
    }

    /** The user's origin id, 0 when signed out (same as UserHelper.getUserId). */
    public long getUserId() {
        User user = getUser();
        return user != null ? user.getOriginId() : 0;
    }

    public String getUserIdStr() {
        return String.valueOf(getUserId());
    }

    public String getToken() {
        return AccountStore.INSTANCE.getToken();
    }

    public void setToken(String token) {
        AccountStore.INSTANCE.setToken(token == null ? "" : token);
    }

    /** A negative amount leaves that stored value as it is. */
    public void setBalance(long balance, long packageCoin) {
        if (balance >= 0) AccountStore.INSTANCE.setBalance(balance);
        if (packageCoin >= 0) AccountStore.INSTANCE.setPackageCoin(packageCoin);
    }

    public boolean isAdolescentMode() {
        return AccountStore.INSTANCE.getAdolescentMode();
    }

    public void setAdolescentMode(boolean adolescentMode) {
        AccountStore.INSTANCE.setAdolescentMode(adolescentMode);
    }

    /** Same origin and origin id as the signed-in user. */
    public boolean isCurrentLoginUser(LoginData loginData) {
        User me = getUser();
        return me != null && loginData != null && loginData.user != null
                && loginData.user.getOriginId() == me.getOriginId() && loginData.user.getOrigin() == me.getOrigin();
    }

    public void logout() {
        PushProcessor.toUnbindPush();
        clearAccount();
    }

    public void clearAccount() {
        clearAccount(true, true);
    }

    public void clearAccount(boolean logoutIm) {
        clearAccount(logoutIm, true);
    }

    /**
     * Drops the signed-in user and token. logoutIm also ends the IM session; clearWallet also resets
     * the stored balance and package coins to "unknown" (-1).
     */
    public void clearAccount(boolean logoutIm, boolean clearWallet) {
        synchronized (this) {
            mUser = null;
        }
        AccountStore.INSTANCE.setUser("");
        AccountStore.INSTANCE.setToken("");
        if (clearWallet) {
            AccountStore.INSTANCE.setBalance(-1L);
            AccountStore.INSTANCE.setPackageCoin(-1L);
        }
        if (logoutIm) IMKit.logout();
    }
}
