/*
 * Turns a User into profile items, each with a priority, and returns them sorted by ascending
 * priority. The items come from gift counts, area, gender, age, hometown, first answers in
 * category-1 extras and moreInfo selections. Constant tables decide extras priorities and label
 * visibility, and usedKey filters extras by pid.
 */
package app.user.info

import app.config.AppServices
import app.config.NumberFormatUtil
import app.config.PackageUtils
import qsbk.app.core.model.User
import qsbk.app.core.model.UserExtraCategory
import qsbk.app.remix.R

/**
 * Priority only drives sort order, lower first; items built without one sort last at
 * Int.MAX_VALUE.
 */
data class UserInfoItem(val type: Int,
                        val label: String,
                        val content: String?,
                        val showLabel: Boolean = false,
                        val priority: Int = Int.MAX_VALUE) {

    companion object {

        private const val PID_JOB = "1"
        private const val PID_HEIGHT = "2"
        private const val PID_DATE_ACCEPT = "3"
        private const val PID_INCOME = "5"

        private const val PID_WEIGHT = "7"

        private const val HOME_TOWN = "HOME_TOWN"

        private const val LABEL = "LABEL"

        /**
         * Priority per extras pid or key; pids missing here fall back to EXTRA_PRIORITY, one above
         * the highest mapped value.
         */
        private val priorityMap: HashMap<String, Int> = hashMapOf(PID_HEIGHT to 7,
                PID_WEIGHT to 8,
                HOME_TOWN to 9,
                PID_JOB to 10,
                PID_INCOME to 11,
                LABEL to 12)

        /**
         * Only pids in this set get showLabel true, so among extras only income shows its label.
         */
        private val labelSet: HashSet<String> = hashSetOf(PID_INCOME)

        private const val LABEL_PRIORITY = 12
        private const val EXTRA_PRIORITY = 13

        @JvmStatic
        fun build(mUser: User): List<UserInfoItem> {
            val result = mutableListOf<UserInfoItem>()

            // 礼物信息，收到
            if (!PackageUtils.isRemixMJ(AppServices.instance.appContext)) {
                // Gift rows are skipped when PackageUtils.isRemixMJ is true for the app context.
                result += UserInfoItem(1, AppServices.getString(R.string.user_info_gift_rcv), NumberFormatUtil.formatNum(mUser.couponReceive), true, 0)
                // 礼物信息，赠送
                result += UserInfoItem(2, AppServices.getString(qsbk.app.feed.R.string.user_info_gift_send), NumberFormatUtil.formatNum(mUser.couponSend), true, 0)
            }
            // 归属地
            mUser.area?.let {
                result += UserInfoItem(3, AppServices.getString(qsbk.app.ovo.R.string.ip), it, true, 0)
            }
            // 性别
            if (!mUser.isUndefinedGender) {
                // Gender and age are unlabeled items with priorities 1 and 2, placed right after
                // the priority-0 items.
                result += UserInfoItem(3, "", if (mUser.isMan) "男" else "女", false, 1)
            }
            // 年龄
            if (mUser.age > 0) {
                result += UserInfoItem(3, "", "${mUser.age}岁", false, 2)
            }
            // 家乡
            if (!mUser.location.isNullOrEmpty()) {
                result += UserInfoItem(3, "家乡", mUser.location, true, priorityMap[HOME_TOWN]
                        ?: LABEL_PRIORITY)
            }
            // 基本资料信息
            val usedKey = arrayListOf(PID_DATE_ACCEPT)
            mUser.userExtras?.run {
                forEach { category ->
                    if (category?.subCats != null) {
                        // Only category 1 with non-null subCats is used; other categories are
                        // ignored.
                        if (category.category == 1) {
                            result.addAll(userExtraCategoryToItems(category, usedKey))
                        }
                    }
                }
            }

            // 其他信息
            mUser.moreInfo?.let {
                // Each flattened selection under "-3" becomes an unlabeled item at LABEL_PRIORITY.
                result.addAll(it.getFlattedSelects("-3").map { UserInfoItem(3, "", it.value, false, LABEL_PRIORITY) })
            }

            // sortedWith is stable, so equal priorities keep insertion order, e.g. received, sent
            // and area all at 0.
            return result.sortedWith(PriorityComparator())
        }

        private fun userExtraCategoryToItems(category: UserExtraCategory, usedKey: List<String>): List<UserInfoItem> {
            val result = mutableListOf<UserInfoItem>()

            category.subCats?.takeIf { it.isNotEmpty() }?.forEach {
                val label = it.name
                val selects = it.selects
                // A subcategory needs at least one select and a pid not in usedKey; only the first
                // select's value is used, and null or blank values are dropped.
                if (!selects.isNullOrEmpty() && !usedKey.contains(it.pid)) {
                    val value = selects.get(0).value
                    if (null != value && !value.isBlank()) {
                        result += UserInfoItem(3, label, value, labelSet.contains(it.pid), priorityMap[it.pid]
                                ?: EXTRA_PRIORITY)
                    }
                }
            }

            return result
        }

        private class PriorityComparator : Comparator<UserInfoItem> {

            override fun compare(o1: UserInfoItem, o2: UserInfoItem): Int = compareValues(o1.priority, o2.priority)
        }
    }
}
