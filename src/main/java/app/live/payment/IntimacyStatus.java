/*
 * A user's intimacy status; level and expire also accept the short JSON keys lev and ve through
 * Gson's alternate names.
 */
package app.live.payment;

import com.google.gson.annotations.SerializedName;

public class IntimacyStatus {

    //总的亲密度数值
    @SerializedName(value = "level", alternate = "lev")
    public int level;

    //距离下一级的相差的亲密度数值
    public int progress;

    //是否是VIP
    public boolean valid;

    //距离到期多久时间文字描述
    public String desc;

    //到期时间的数据
    @SerializedName(value = "expire", alternate = "ve")
    public String expire;

    //当前级别最大的
    public int max;

}
