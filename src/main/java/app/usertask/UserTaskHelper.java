/*
 * Acts on a user task. Status 1 sends the user to where the task can be done, and status 2 claims
 * its reward from the server. toCompleteUserTask picks a destination from the task's jump type and
 * url. The destination can be a web page, a main tab, phone binding, payment, a live room, or a
 * game or gift panel inside a running live activity. Afterwards it finishes a task or guard page
 * if a live activity existed when the call began.
 */
package app.usertask;

import android.app.Activity;
import android.text.TextUtils;

import net.RequestBuilder;

import app.live.LiveActivityHelper;

import app.config.ToastUtils2;
import app.config.AppServices;

import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.R;
import qsbk.app.live.model.UserTask;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.guard.GuardActivity;
import qsbk.app.live.ui.task.UserTaskActivity;

import app.gamestat.LiveStats;

import app.page.OriginUrlKt;
import app.page.TaskListPage;

public class UserTaskHelper {

    /**
     * Sends a GET with the issue number, task type and cycle type. On success it shows a toast
     * naming the task, runs the optional callback and records a stat. No failure handler is
     * attached here.
     */
    public static void drawUserTaskReward(Runnable runnable, UserTask task) {
        RequestBuilder.get("https://live.example/usertask/draw")
                .param("issueno", task.issueNo)
                .param("taskTy", String.valueOf(task.type))
                .param("cycleTy", String.valueOf(task.cycleType))
                .onSuccess(response -> {
                    ToastUtils2.Short(AppServices.getString(R.string.user_task_draw_success, task.desc));
                    if (runnable != null) {
                        runnable.run();
                    }
                    LiveStats.statDrawUserTaskReward(task);
                })
                .request();
    }

    public static void handle(Activity activity, UserTask task, Runnable runnable) {
        // Any status other than 1 or 2 does nothing.
        if (task.status == 1) {
            toCompleteUserTask(activity, task);
        } else if (task.status == 2) {
            drawUserTaskReward(runnable, task);
        }
    }

    public static void toCompleteUserTask(Activity activity, UserTask task) {
        // Read before navigating, so the finish check at the end uses the state at entry, not the
        // state after the jump.
        boolean hasLiving = LiveActivityHelper.hasLivingActivity();
        // With no jump, all navigation is skipped, but the finish check below still runs.
        if (task.jump != null) {
            String type = task.jump.type;
            String url = task.jump.url;
            // TextUtils.equals accepts null, so a null or unknown type matches no branch and
            // nothing opens.
            if (TextUtils.equals(type, "web")) {
                WebActivity.launch(activity, OriginUrlKt.urlAppendOrigin(url, new TaskListPage()));
            } else if (TextUtils.equals(type, "livelist")) {
                AppServices.getInstance().getUserInfoProvider().toMain(activity, "live");
            } else if (TextUtils.equals(type, "videolist")) {
                AppServices.getInstance().getUserInfoProvider().toMain(activity, "video");
            } else if (TextUtils.equals(type, "audiolist")) {
                AppServices.getInstance().getUserInfoProvider().toMain(activity, "live", "audiolist");
            } else if (TextUtils.equals(type, "bindPhone")) {
                AppServices.getInstance().getUserInfoProvider().toMobileBind(activity);
            } else if (TextUtils.equals(type, "chargelist")) {
                AppServices.getInstance().getUserInfoProvider().toPay(activity, "我的任务", 0);
            } else if (TextUtils.equals(type, "drawBox") ||
                    TextUtils.equals(type, "mining") ||
                    TextUtils.equals(type, "crystal") ||
                    TextUtils.equals(type, "miaozai") ||
                    TextUtils.equals(type, "giftlist") ||
                    TextUtils.equals(type, "giftlistv2")) {
                // These types act on the running live activity; without one, the user is sent to a
                // live room when url is numeric, or to the live tab otherwise.
                LiveBaseActivity liveActivity = LiveActivityHelper.getLivingActivity();
                if (liveActivity != null) {
                    if (TextUtils.equals(type, "drawBox")) {
                        // Each game type passes its own fixed id, plus the same source label, to
                        // the live activity.
                        liveActivity.doGameOption(1024L, "任务页");
                    } else if (TextUtils.equals(type, "mining")) {
                        liveActivity.doGameOption(1026L, "任务页");
                    } else if (TextUtils.equals(type, "crystal")) {
                        liveActivity.doGameOption(1027L, "任务页");
                    } else if (TextUtils.equals(type, "miaozai")) {
                        liveActivity.doGameOption(1028L, "任务页");
                    } else if (TextUtils.equals(type, "giftlist") || TextUtils.equals(type, "giftlistv2")) {
                        // A url made only of digits is read as a gift category id, so "12" opens
                        // category 12; any other url opens the gift wall.
                        if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
                            liveActivity.showGiftCategory(Long.parseLong(url));
                        } else {
                            liveActivity.showGiftWall();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
                        AppServices.getInstance().getUserInfoProvider().toLive(activity, url, 2L, type);
                    } else {
                        AppServices.getInstance().getUserInfoProvider().toMain(activity, "live");
                    }
                }
            } else if (TextUtils.equals(type, "live") || TextUtils.equals(type, "audio") || TextUtils.equals(type, "video")) {
                // A non-empty url opens that room; an empty one falls back to the list that
                // matches the type.
                if (!TextUtils.isEmpty(url)) {
                    AppServices.getInstance().getUserInfoProvider().toLive(activity, url, 2L, type);
                } else {
                    if (TextUtils.equals(type, "audio")) {
                        AppServices.getInstance().getUserInfoProvider().toMain(activity, "live", "audiolist");
                    } else if (TextUtils.equals(type, "live")) {
                        AppServices.getInstance().getUserInfoProvider().toMain(activity, "live");
                    } else if (TextUtils.equals(type, "video")) {
                        AppServices.getInstance().getUserInfoProvider().toMain(activity, "video");
                    }
                }
            } else if (TextUtils.equals(type, "edit")) {
                AppServices.getInstance().getUserInfoProvider().toEdit(activity);
            }
        }
        // Finishing the task or guard page only when a live activity existed at entry means the
        // page is never closed when there is no live screen behind it.
        if (activity instanceof UserTaskActivity || activity instanceof GuardActivity) {
            if (hasLiving) {
                activity.finish();
            }
        }
    }
}
