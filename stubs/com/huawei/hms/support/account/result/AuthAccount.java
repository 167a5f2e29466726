// Stand-in for a signed-in Huawei account (com.huawei.hms.support.account.result.AuthAccount); the stand-in sign-in never produces one.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String accessToken, openId, displayName, avatarUri;

    public AuthAccount(String accessToken, String openId, String displayName, String avatarUri) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUri;
    }
}
