/*
 * Keeps a process-wide, static registry of live room activities held through weak references, with
 * the most recently set one at the head, and answers questions about the current room (video,
 * anchor, room id) from the first entry whose activity is still alive. setLivingActivity moves an
 * activity to the head and removeLivingActivity drops it, and both log the list afterwards. Room
 * switching is passed on to SwitchLiveDataSource, and switchLive picks between preloading and
 * clearing its data. The class also remembers red envelope ids already grabbed in this process.
 */
package app.live;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.config.RemixLogger;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LivePushActivity;

public class LiveActivityHelper {
    public static final String TAG = "LiveHelper";

    //activity列表
    private static final LinkedList<WeakReference<LiveBaseActivity>> sLiveActivityMap = new LinkedList<>();

    //已抢红包列表
    private static List<Long> sRobedRedEnvelopes;


    /* 缓存列表业务 */
    public static void cacheLoadSwitchLives(List<CommonVideo> lives, CommonVideo curLive, String source) {
        // Passes the list, current entry and source straight to SwitchLiveDataSource; nothing is
        // stored here.
        SwitchLiveDataSource.cacheLocalData(lives, curLive, source);
    }


    /**
     * 获取最近的活动
     */
    @Nullable
    public static LiveBaseActivity getLivingActivity() {
        // An empty list means no activity was ever registered or every one has been removed.
        if (sLiveActivityMap.isEmpty())
            return null;
        // Collected entries are skipped so the most recent activity still alive is returned.
        for (WeakReference<LiveBaseActivity> weakReference : sLiveActivityMap) {
            LiveBaseActivity activity = weakReference != null ? weakReference.get() : null;
            if (activity != null)
                return activity;
        }
        return null;
    }

    /**
     * 获取最近的视频
     */
    public static CommonVideo getLivingVideo() {
        // Each getLivingActivity call rescans the list, and the result is the mLive field of the
        // most recent live activity, or null.
        return getLivingActivity() != null ? getLivingActivity().mLive : null;
    }

    public static String getLivingAnchorName() {
        User anchor = getLivingAnchor();
        // Falls back to an empty string rather than null when there is no activity or no anchor.
        return anchor != null ? anchor.getName() : "";
    }

    public static long getLivingAnchorId() {
        User anchor = getLivingAnchor();
        // Returns 0 when there is no activity or no anchor.
        return anchor != null ? anchor.getOriginId() : 0;
    }

    public static User getLivingAnchor() {
        return getLivingActivity() != null ? getLivingActivity().getAnchor() : null;
    }

    public static long getLivingRoomId() {
        return getLivingActivity() != null ? getLivingActivity().getRoomId() : 0;
    }

    /**
     * 当前是否有直播间activity
     */
    public static boolean hasLivingActivity() {
        // A registered activity that is already finishing counts as absent here, although the
        // other getters still return it.
        return getLivingActivity() != null && !getLivingActivity().isFinishing();
    }

    /**
     * 设置直播中的直播间
     */
    public static void setLivingActivity(@Nullable LiveBaseActivity liveBaseActivity) {
        if (liveBaseActivity == null) {
            return;
        }
        //anchorId不为0才是合法记录
        long anchorId = liveBaseActivity.getAnchorId();
        // An activity with anchor id 0 is never registered, so every entry had a non-zero anchor
        // id when it was added.
        if (anchorId == 0)
            return;

        LinkedList<WeakReference<LiveBaseActivity>> liveActivityMap = sLiveActivityMap;

        //移除当前列表中相同对象
        int removeIndex = -1;
        // The == check matches only the same instance, and a collected reference returns null, so
        // it never matches the non-null argument.
        for (int i = 0; i < liveActivityMap.size(); i++) {
            LiveBaseActivity old = liveActivityMap.get(i).get();
            if (old == liveBaseActivity) {
                removeIndex = i;
                break;
            }
        }

        // Removing before re-adding keeps each activity in the list at most once. For example,
        // with the list [A, B], setting B removes index 1 and then pushes B to the front, giving
        // [B, A].
        if (removeIndex != -1) {
            liveActivityMap.remove(removeIndex);
        }

        //当前activity入列到第一
        liveActivityMap.offerFirst(new WeakReference<>(liveBaseActivity));

        RemixLogger.i(TAG, "【setLivingActivity】设置第一个activity，anchorID=" + anchorId + "，" + logLiveActivityMap());
    }

    private static String logLiveActivityMap() {
        StringBuilder sb = new StringBuilder();
        // The size counts every reference, including collected ones, while the bracketed items
        // show only live activities, so the two can differ.
        sb.append(" 当前sLiveActivityMap(").append(sLiveActivityMap.size()).append(")=");
        sb.append("[");
        for (WeakReference<LiveBaseActivity> ref : sLiveActivityMap) {
            LiveBaseActivity activity = ref.get();
            if (activity == null)
                continue;

            String anchorName = "null";
            if (activity.getAnchor() != null) {
                anchorName = activity.getAnchor().getName();
            }

            // Each item is written as identityHashCode-roomId-anchorName followed by a comma.
            sb.append(System.identityHashCode(activity)).append("-").append(activity.getRoomId()).append("-").append(anchorName).append(",");
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * 列表中直接根据activity来移除
     */
    public static boolean removeLivingActivity(LiveBaseActivity liveBaseActivity) {
        // A null argument returns false.
        if (liveBaseActivity == null)
            return false;

        LinkedList<WeakReference<LiveBaseActivity>> liveActivityMap = sLiveActivityMap;

        boolean isRemove = false;

        //移除当前列表中相同对象
        int removeIndex = -1;
        for (int i = 0; i < liveActivityMap.size(); i++) {
            LiveBaseActivity old = liveActivityMap.get(i).get();
            if (old == liveBaseActivity) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex != -1) {
            WeakReference<LiveBaseActivity> removed = liveActivityMap.remove(removeIndex);
            // Only a found activity sets true. The removed element is non-null because the list
            // only ever receives newly created WeakReference objects.
            if (removed != null) {
                isRemove = true;
            }

            // This is logged only when something was actually removed.
            RemixLogger.w(TAG, "【removeLivingActivity】移除当前activity，roomId=" + liveBaseActivity.getRoomId() + "，" + logLiveActivityMap());
        }

        return isRemove;
    }


    /**
     * 通知当前直播间停止直播
     */
    public static void stopLivingActivity() {
        // Does nothing when no live activity remains; otherwise only the most recent one is told
        // to stop.
        if (getLivingActivity() != null) {
            getLivingActivity().setStopLive();
        }
    }


    /* 直播间切换相关方法 */

    public static CommonVideo getNextLive(boolean activateRemindShowed) {
        return SwitchLiveDataSource.getNextLive(activateRemindShowed);
    }

    public static CommonVideo getNextLive(boolean activateRemindShowed, long currentRoomId) {
        return SwitchLiveDataSource.getNextLive(activateRemindShowed, currentRoomId);
    }

    public static CommonVideo getPrevLive(boolean activateRemindShowed) {
        return SwitchLiveDataSource.getPrevLive(activateRemindShowed);
    }

    /**
     * 根据直播间状态预加载或清除切换数据
     *
     * @param activityInstance 当前直播的activity
     */
    public static void switchLive(@Nullable LiveBaseActivity activityInstance) {
        if (activityInstance != null) {
            // Only a resumed activity triggers preloading. A paused activity and a null argument
            // both clear the cached switch data.
            if (activityInstance.isOnResume) {
                //显示了，需要预加载
                SwitchLiveDataSource.loadOnlineDataIfNeed();
            } else {
                //不在前台，干掉缓存
                SwitchLiveDataSource.clearData();
            }

        } else {
            //没实例不允许切换，干掉缓存
            SwitchLiveDataSource.clearData();
        }
    }


    public static void removeSwitchLive(long roomId) {
        SwitchLiveDataSource.removeLive(roomId);
    }

    public static boolean isRobedRedEnvelopes(long redEnvelopeId) {
        // A null list means no envelope has been recorded yet, so the answer is false; the long id
        // is boxed to Long for contains.
        return sRobedRedEnvelopes != null && sRobedRedEnvelopes.contains(redEnvelopeId);
    }

    public static void setRobedRedEnvelopes(long redEnvelopeId) {
        // The list is created lazily on the first recorded id.
        if (sRobedRedEnvelopes == null)
            sRobedRedEnvelopes = new ArrayList<>();

        // The contains check keeps each id once, so recording the same id again does nothing;
        // lookups are linear in the number of ids.
        if (!sRobedRedEnvelopes.contains(redEnvelopeId))
            sRobedRedEnvelopes.add(redEnvelopeId);
    }

    public static boolean isVideoLivingActivity() {
        LiveBaseActivity activity = getLivingActivity();
        // instanceof is false for null, so with no live activity, or with any other
        // LiveBaseActivity subclass, the result is false.
        return activity instanceof LivePullActivity || activity instanceof LivePushActivity;
    }
}
