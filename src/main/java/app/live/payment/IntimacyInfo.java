/*
 * Intimacy data for a user: tasks, level figures, own status, pay options, rule link and sponsor
 * pack, grouped in one object.
 */
package app.live.payment;

import java.util.List;

import qsbk.app.live.model.UserTask;

public class IntimacyInfo {

    public List<UserTask> task_info;

    //上次还差多少等级时间
    public int count;

    //等级
    public int intimacy;

    public String ruleUrl;

    //自身的亲密度状态
    public IntimacyStatus self;

    //支付
    public PayInfo pay_info;

    public SponsorPack pack;
}
