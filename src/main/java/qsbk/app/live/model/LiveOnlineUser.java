/*
 * One online user in a live room as parsed by Jackson. convertToUser copies the id, avatar, source
 * and mystery flag into a core User. It fills the user's border URL by combining the stored
 * template and path through ConfigManager.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import app.config.ConfigManager;

import qsbk.app.core.model.User;

/**
 * 直播间，在线人员信息
 */
public class LiveOnlineUser implements Serializable {
    /**
     * 用户id
     */
    @JsonProperty("i")
    public long id;

    @JsonProperty("av")
    public String avatar;

    /**
     * 用户来源
     */
    @JsonProperty("s")
    public long source;

    /**
     * 用户在直播间的等级
     */
    @JsonProperty("l")
    public int level;

    /**
     * 周排行链接
     */
    @JsonProperty("wc")
    public String weekRankPath;

    /**
     * CP礼物徽章标识
     */
    @JsonProperty("c")
    public long cp;

    @JsonProperty("f")
    public String avatarBorderPath;

    @JsonProperty("pt")
    public String avatarBorderTemplate;

    /**
     * An int copied as is into User.isMysteryMan.
     */
    @JsonProperty("ms")
    public int mysteryMan;

    /**
     * Builds a new User on each call; level, weekRankPath and cp are not carried over.
     */
    public User convertToUser() {
        User user = new User();
        user.id = id;
        user.headUrl = avatar;
        user.origin = source;
        user.isMysteryMan = mysteryMan;
        user.avatarBorderUrl = getAvatarBorderUrl();
        return user;
    }

    /**
     * The border URL is computed on demand from avatarBorderTemplate and avatarBorderPath, not
     * stored, so changing either field changes the next result.
     */
    public String getAvatarBorderUrl() {
        return ConfigManager.templateReplace(avatarBorderTemplate,avatarBorderPath);
    }

}
