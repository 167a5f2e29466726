/*
 * Keeps the saved logins as one JSON string in AccountStore, reached through a lazily created
 * singleton. Each mutator reads and parses the whole list, edits it in memory and serializes it
 * back, so no copy is cached between calls. Add and delete match entries with LoginData.equals,
 * while user and token updates match on origin id plus origin.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.model.User;

import app.page.LoginData;
import app.page.LoginDataList;

/**
 * <p>Description:  多用户登录管理类</p>
 *
 */
public class LoginDataManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LoginDataManager INSTANCE;
    public static final String KEY = "logindata";

    private LoginDataManager(Context context) {
    }

    public static LoginDataManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LoginDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginDataManager(AppServices.getInstance().getAppContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Every method reads the whole list from AccountStore as JSON, edits it and writes it back.
     */
    public void addNewLoginDataIfNotExists(LoginData loginData) {
        LoginDataList dataList = getLoginDataList();
        if (dataList == null) {
            dataList = new LoginDataList();
        }
        List<LoginData> logins = dataList.feeds;
        if (logins == null) {
            logins = new ArrayList<>();
            dataList.feeds = logins;
        }
        // An entry is inserted at the front only when equals finds no copy and its user has a
        // non-empty name and head URL, so loginData.user must be non-null; the list is saved
        // either way, so an empty store gains an empty list.
        if (!logins.contains(loginData) && !TextUtils.isEmpty(loginData.user.name) && !TextUtils.isEmpty(loginData.user.headUrl)) {
            logins.add(0, loginData);
        }
        updateAccountData(dataList);
    }

    public void deleteLoginData(LoginData loginData) {
        LoginDataList dataList = getLoginDataList();
        if (dataList == null) {
            return;
        }
        if (loginData.user == null) {
            return;
        }
        List<LoginData> users = dataList.feeds;
        if (users != null && users.size() > 0) {
            // Removal relies on LoginData.equals; the list is saved even when nothing was removed,
            // but only when it was non-empty.
            boolean result = users.remove(loginData);
            RemixLogger.i(KEY, "deleteLoginData user " + loginData.user.getOriginIdStr() + " result " + result);
            updateAccountData(dataList);
        }
    }

    public String getAccountData() {
        return AccountStore.INSTANCE.getAccount();
    }

    public LoginDataList getLoginDataList() {
        // Callers treat a null result as no saved list.
        return AppServices.fromJson(getAccountData(), LoginDataList.class);
    }

    public void updateAccountData(Object dataList) {
        updateAccountData(AppServices.toJson(dataList));
    }

    public void updateLoginData(User user) {
        if (user == null) {
            RemixLogger.e(KEY, "updateLoginData ignored by null user");
            return;
        }
        LoginDataList dataList = getLoginDataList();
        if (dataList == null) {
            return;
        }
        List<LoginData> loginList = dataList.feeds;
        if (loginList == null || loginList.size() <= 0) {
            return;
        }
        for (int i = 0; i < loginList.size(); i++) {
            LoginData loginData = loginList.get(i);
            if (loginData == null) {
                continue;
            }
            if (loginData.user == null) {
                continue;
            }
            // A match needs both the origin id and the origin to agree; only the first matching
            // entry is replaced.
            if (loginData.user.getOriginId() != user.getOriginId() || loginData.user.getOrigin() != user.getOrigin()) {
                continue;
            }
            loginData.user = user;
            break;
        }
        // Saved even when no entry matched.
        updateAccountData(dataList);

    }

    public void updateToken(User user, String token) {
        if (user == null) {
            RemixLogger.e(KEY, "updateToken ignored by null user");
            return;
        }
        LoginDataList dataList = getLoginDataList();
        if (dataList == null) {
            return;
        }
        List<LoginData> users = dataList.feeds;
        if (users == null || users.size() <= 0) {
            return;
        }
        boolean hasChanged = false;
        for (int i = 0; i < users.size(); i++) {
            LoginData loginData = users.get(i);
            if (loginData == null) {
                continue;
            }
            if (loginData.user == null) {
                continue;
            }
            if (loginData.user.getOriginId() != user.getOriginId() || loginData.user.getOrigin() != user.getOrigin()) {
                continue;
            }
            RemixLogger.d(KEY, "updateToken user " + user.getOriginIdStr() + " token updated");
            loginData.token = token;
            hasChanged = true;
            break;
        }
        // Unlike updateLoginData, nothing is saved when no entry matched.
        if (!hasChanged) {
            RemixLogger.e(KEY, "updateToken user " + user.getOriginIdStr() + " not found");
            return;
        }
        updateAccountData(dataList);
    }

    public void updateAccountData(String accountData) {
        // A null value is stored as an empty string.
        AccountStore.INSTANCE.setAccount(accountData == null ? "" : accountData);
    }
}
