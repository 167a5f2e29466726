/*
 * Holds a profile tag category read by Gson, whose second-level categories in subCats carry
 * selected values in selects, and those values may nest one more level in subs. The
 * getFlattedSelects methods walk subCats, optionally filtered by pid, and merge each select list
 * into one flat list: nested values replace their parent, and entries with empty values are
 * dropped. The string and first-value methods build on that list. getTargetSubCat copies
 * selections onto a matching sub-category, and a set optionCats takes the place of subCats as the
 * option list.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config.CollectionUtils;
import app.config.CharSequenceUtils;

public class UserExtraCategory implements Serializable {

    /** 标签类型 */
    @SerializedName("ty")
    public int type = 0;

    /** 标签ID */
    public String id;

    //编辑用户页面标签名称
    public String name;

    /** 标签字段 */
    public String field;

    public String tips;

    @SerializedName("v")
    public List<UserExtraValue> selects;

    @SerializedName("n")
    public int category;

    //编辑用户页面标签数据的唯一标识
    public String pid;

    //编辑用户页面标签下的二级标签
    @SerializedName("items")
    public List<UserExtraCategory> subCats;

    /**
     * Transient, so Java serialization and Gson both skip it; getOptionCats falls back to subCats
     * while it is null.
     */
    private transient @Nullable List<UserExtraCategory> optionCats;

    @SerializedName("color")
    public String bgColor;

    @SerializedName("fcolor")
    public String fgColor;

    @SerializedName("select")
    public List<String> options;

    public String icon;

    public static UserExtraCategory generate(String pid, String name) {
        return new UserExtraCategory(pid, name);
    }

    public static UserExtraCategory generate(String pid, String name, String tips) {
        return new UserExtraCategory(pid, name, tips);
    }

    public UserExtraCategory() {
    }

    public UserExtraCategory(String pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public UserExtraCategory(String pid, String name, String tips) {
        this.pid = pid;
        this.name = name;
        this.tips = tips;
    }

    public String getDefaultTips() {
        // Only the pid "voice" gets the recording prompt; any other pid, null included, gets the
        // to-be-filled prompt.
        return "voice".equals(pid) ? "去录制" : "待补充";
    }

    public String toString() {
        return name;
    }

    @NonNull
    public List<UserExtraValue> getFlattedSelects() {
        return getFlattedSelects(null);
    }

    @NonNull
    public List<UserExtraValue> getFlattedSelects(@Nullable String pid) {
        List<UserExtraValue> result = new ArrayList<>();
        // A category with an empty field yields an empty list even when its subCats hold selects.
        if (CharSequenceUtils.isNotEmpty(this.field) && CollectionUtils.isNotNullAndEmpty(subCats)) {
            for (UserExtraCategory subCat : subCats) {
                // A null pid takes every sub-category; a pid that matches none yields an empty
                // list.
                if (pid == null || pid.equals(subCat.pid)) {
                    flatSelects(result, subCat.selects);
                }
            }
        }
        return result;
    }

    @NonNull
    public String getFirstFlattedSelect() {
        // Maps a missing first element to an empty string, so callers never receive null.
        UserExtraValue value = CollectionUtils.get(getFlattedSelects(), 0);
        return value != null ? value.value : "";
    }

    @NonNull
    public String getFirstFlattedSelect(@Nullable String pid) {
        UserExtraValue value = CollectionUtils.get(getFlattedSelects(pid), 0);
        return value != null ? value.value : "";
    }

    /**
     * Flattens exactly one level. A tag with non-empty subs is replaced by those subs that have a
     * value, and deeper nesting is not walked. A tag without subs is kept only if its own value is
     * non-empty. Example: tag pid "a" with subs x="1" and y="" adds only x, with x.pid set to "a".
     */
    private void flatSelects(@NonNull List<UserExtraValue> result, List<UserExtraValue> selects) {
        if (CollectionUtils.isNotNullAndEmpty(selects)) {
            for (UserExtraValue tag : selects) {
                if (CollectionUtils.isNotNullAndEmpty(tag.subs)) {
                    for (UserExtraValue sub : tag.subs) {
                        if (CharSequenceUtils.isNotEmpty(sub.value)) {
                            // Writes into the sub object itself, so the parent pid stays on it
                            // after the call.
                            sub.pid = tag.pid;
                            result.add(sub);
                        }
                    }
                } else {
                    if (CharSequenceUtils.isNotEmpty(tag.value)) {
                        result.add(tag);
                    }
                }
            }
        }
    }

    @NonNull
    public List<String> getFlattedStringSelects() {
        return getFlattedStringSelects(null);
    }

    @NonNull
    public List<String> getFlattedStringSelects(@Nullable String pid) {
        List<UserExtraValue> values = getFlattedSelects(pid);
        List<String> result = new ArrayList<>();
        for (UserExtraValue value : values) {
            if (CharSequenceUtils.isNotEmpty(value.value)) {
                result.add(value.value);
            }
        }
        return result;
    }

    /**
     * Flattens this category's own selects and ignores field and subCats, unlike
     * getFlattedSelects.
     */
    public List<UserExtraValue> getSubFlattedSelects() {
        List<UserExtraValue> result = new ArrayList<>();
        flatSelects(result, selects);
        return result;
    }

    @Nullable
    public UserExtraCategory getTargetSubCat(UserExtraCategory selectedCat) {
        if (CollectionUtils.isNotNullAndEmpty(subCats)) {
            for (UserExtraCategory subCat : subCats) {
                if (TextUtils.equals(selectedCat.pid, subCat.pid)) {
                    subCat.selects = selectedCat.selects;
                    return subCat;
                }
            }
        }

        return null;
    }

    @Nullable
    public List<UserExtraCategory> getOptionCats() {
        // A set optionCats wins even when it is empty; otherwise subCats is returned only if it is
        // non-empty, else null.
        return optionCats != null ? optionCats : CollectionUtils.isNotNullAndEmpty(subCats) ? subCats : null;
    }

    public void setOptionCats(List<UserExtraCategory> optionCats) {
        this.optionCats = optionCats;
    }

}
