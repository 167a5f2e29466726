/*
 * Gson-mapped profile-edit configuration: a version number, a shared extra-info category, and the
 * list of editable categories.
 */
package qsbk.app.remix.ui.user.edit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import qsbk.app.core.model.UserExtraCategory;

public class EditConfigResponse implements Serializable {
    @SerializedName("conf_ver")
    public int version;
    @SerializedName("base_more")
    public UserExtraCategory moreInfo;
    @SerializedName("ls")
    public List<UserExtraCategory> extras;
}
