/*
 * Carries a live-room user's profile parsed from JSON with short keys. Jackson reads and writes
 * only the key named in each JsonProperty, while Gson writes the SerializedName value and also
 * reads any listed alternate. The class serves its identity through AttachUser, offers flag checks
 * on int fields, and copies a subset into the core User model.
 */
package live;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.core.model.User;

import app.page.AttachUser;

/**
 * Jackson skips unknown keys instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveUserInfo implements AttachUser {
    @SerializedName(value = "name", alternate = {"n", "nm"})
    @JsonProperty("n")
    public String name;

    @SerializedName(value = "avatar", alternate = {"a", "av"})
    @JsonProperty("a")
    public String avatar;

    @JsonProperty("t")
    @SerializedName(value = "template", alternate = {"t", "tp"})
    public String template;

    @SerializedName(value = "level", alternate = "l")
    @JsonProperty("l")
    public int level;

    @SerializedName("la")
    @JsonProperty("la")
    public int anchorLevel;

    @SerializedName("m")
    @JsonProperty("m")
    public int isManager;

    public boolean isMysteryMan() {
        // Only 1 counts; any other value, including 0 from a missing key, means false.
        return mysteryMan == 1;
    }

    @SerializedName(value = "mysteryMan", alternate = "ms")
    @JsonProperty("ms")
    public int mysteryMan;

    @SerializedName(value = "avatarBorderUrl", alternate = "fu")
    @JsonProperty("fu")
    public String avatarBorderUrl;

    @SerializedName(value = "id", alternate = "i")
    @JsonProperty("i")
    public long id;

    @SerializedName(value = "origin", alternate = "or")
    @JsonProperty("or")
    public long origin;

    @SerializedName("e")
    @JsonProperty("e")
    public int experience;

    @SerializedName("fe")
    @JsonProperty("fe")
    public int neededExperience;

    @SerializedName("nl")
    @JsonProperty("nl")
    public int nobleLevel;

    @SerializedName("fl")
    @JsonProperty("fl")
    public int familyLevel;

    @SerializedName("lr")
    @JsonProperty("lr")
    public int familyEnterEffect;

    @SerializedName("gl")
    @JsonProperty("gl")
    public int guardLevel;

    @SerializedName("skin_id")
    @JsonProperty("skin_id")
    public long skinId;

    @SerializedName("ld")
    @JsonProperty("ld")
    public int lastEnterAnim;

    @SerializedName("ld2")
    @JsonProperty("ld2")
    public long newEnterAnim;

    @SerializedName("lb")
    @JsonProperty("lb")
    public String leaderBadge;

    @SerializedName("b")
    @JsonProperty("b")
    public String badge;

    @SerializedName("s")
    @JsonProperty("s")
    public int springEnterAnim;

    @SerializedName("pu")
    @JsonProperty("pu")
    public List<String> userActivityDesignations;

    @SerializedName("wc")
    @JsonProperty("wc")
    public String weekRankKey;

    /**
     * pos starts at -1. Jackson skips it, but Gson, which ignores JsonIgnore, still writes it as
     * pos.
     */
    @JsonIgnore
    public int pos = -1;

    public LiveUserInfo() {
    }

    @JsonIgnore
    public boolean isValid() {
        // Needs a non-empty name and a level above zero; a default-built instance, with a null
        // name and level 0, fails both.
        return !TextUtils.isEmpty(name) && level > 0;
    }

    /**
     * Progress and cap are the raw e and fe values; nothing checks that progress stays below the
     * cap.
     */
    public int getLevelExpProgress() {
        return experience;
    }

    public int getLevelExpMax() {
        return neededExperience;
    }

    @JsonIgnore
    public boolean showFamilyEnterEffect() {
        // As with mysteryMan, only the value 1 turns the effect on.
        return familyEnterEffect == 1;
    }

    @Override
    public long getOriginId() {
        // Returns the id field; the origin field comes from getOrigin instead.
        return id;
    }

    @Override
    public long getOrigin() {
        return origin;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public User convertToUser() {
        // Copies only name, avatar, level, manager flag, id, origin, mystery flag and border URL.
        // Experience, noble, family, guard, badges and the rest are dropped.
        User user = new User();
        user.name = name;
        user.headUrl = getAvatar();
        user.level = level;
        user.isAdmin = isManager;
        user.originId = getOriginId();
        user.origin = getOrigin();
        user.isMysteryMan = mysteryMan;
        user.avatarBorderUrl = avatarBorderUrl;
        return user;
    }
}
