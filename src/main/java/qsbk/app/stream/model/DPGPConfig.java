/*
 * Plain config for a tip page, whose type is compared against TYPE_NORMAL or TYPE_RETURN, plus a
 * web URL and the sec, pop_ts and silent values.
 */
package qsbk.app.stream.model;

import androidx.annotation.Keep;

@Keep
public class DPGPConfig {
    public int type; // 打赏页类型，1.普通打赏页；2.返场大礼打赏页
    public int sec;
    public String web_url;
    public int pop_ts;
    public int silent;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_RETURN = 2;
}
