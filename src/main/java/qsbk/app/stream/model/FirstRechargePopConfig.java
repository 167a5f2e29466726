/*
 * Config holding a web URL, a pop_ts value and a daily cap on how many pops are shown.
 */
package qsbk.app.stream.model;

import androidx.annotation.Keep;

@Keep
public class FirstRechargePopConfig {

    public String web_url;
    public int pop_ts;
    public int pop_day_limit;         //每天最多大礼页提示个数

}
