/*
 * A User subclass with recommendation fields. isRecommend is transient, so serialization leaves it
 * out.
 */
package qsbk.app.ovo.model;

import com.google.gson.annotations.SerializedName;

import qsbk.app.core.model.User;

public class RecommendUser extends User {
    public String label;      //标签
    @SerializedName("audio_price")
    public int audioPrice;
    public int price;
    public User author;
    public transient boolean isRecommend = true; //是否是推荐的七秒电话用户
}
