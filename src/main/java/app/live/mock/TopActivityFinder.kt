/*
 * Uses reflection to find the current foreground activity. It reads the activity records that
 * ActivityThread keeps and returns the activity of the first record whose paused flag is false. It
 * returns null when no record qualifies or when any reflective step throws.
 */
@file:JvmName("TopActivityFinder")

package app.live.mock

import android.annotation.SuppressLint
import android.app.Activity

@SuppressLint("PrivateApi")
fun getActivityReflect(): Activity? {
    try {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val activitiesField = activityThreadClass.getDeclaredField("mActivities")
        activitiesField.isAccessible = true
        val activities = activitiesField.get(activityThread) as Map<*, *>
        // The map's own iteration order decides which activity wins if several records are
        // unpaused.
        for (activityRecord in activities.values) {
            val activityRecordClass: Class<*> = activityRecord!!::class.java
            val pausedField = activityRecordClass.getDeclaredField("paused")
            pausedField.isAccessible = true
            if (!pausedField.getBoolean(activityRecord)) {
                val activityField = activityRecordClass.getDeclaredField("activity")
                activityField.isAccessible = true
                return activityField.get(activityRecord) as Activity
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
