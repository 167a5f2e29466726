/*
 * A profile header that shows the nickname, the nick id, the levels and the follow, fans and guard
 * counts. It inflates its layout, sets a shared number font on the three count views and registers
 * itself as the click handler. Taps are routed by view id to a PersonalInfoClickListener, which is
 * optional. Callers fill in the data through bind methods, most of which return this so calls can
 * be chained.
 */
package qsbk.app.remix.ui.user.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppServices
import app.config.FontLoader
import app.config.NumberFormatUtil
import app.config.ScreenUtils
import app.live.LevelTextHelper
import qsbk.app.core.ext.extGone
import qsbk.app.core.model.User
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.remix.R
import com.bytedance.applog.tracker.ClickTracker

class UserPagePersonalInfoView : LinearLayout, View.OnClickListener {

    /**
     * While this is null, every click is only tracked and causes no callback.
     */
    private var mUserPagePersonalInfoClickListener: PersonalInfoClickListener? = null
    /**
     * The view is first read after the layout is inflated in the constructor, so the lookups it
     * makes find the inflated children.
     */
    private val vh: ViewHelper by lazy { ViewHelper.of(this) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.user_page_personal_info_layout, this, true)
        // All registered views share this one listener, and onClick tells them apart by id.
        vh.setOnClickListener(R.id.tv_name, this)
        vh.setOnClickListener(R.id.tv_nick_id, this)

        // One typeface object is fetched once and shared by the three count views.
        val bebasNeueRegular = FontLoader.getBebasNeueRegular()

        vh.getView<TextView>(R.id.tv_user_follow_count).typeface = bebasNeueRegular
        vh.getView<TextView>(R.id.tv_user_fans_count).typeface = bebasNeueRegular
        vh.getView<TextView>(R.id.tv_user_guard_count).typeface = bebasNeueRegular

        vh.setOnClickListener(R.id.ll_user_page_follow, this)
        vh.setOnClickListener(R.id.ll_user_page_fans, this)
        vh.setOnClickListener(R.id.ll_user_page_guard, this)
    }

    fun setGenderAge(user: User): UserPagePersonalInfoView {
        return this
    }

    fun bindLevel(user: User) {
        // The user level and the anchor level each go to their own text view, and LevelTextHelper
        // does the formatting.
        LevelTextHelper.setLevelText(vh.getView<TextView>(R.id.tv_user_lv), user.level)
        LevelTextHelper.setAnchorLevelText(vh.getView<TextView>(R.id.tv_anchor_lv), user.levelAnchor)
    }

    fun bindFollowCount(followCount: Long): UserPagePersonalInfoView {
        vh.setText(R.id.tv_user_follow_count, NumberFormatUtil.formatNum(followCount))
        return this
    }

    fun bindFansCount(fansCount: Long): UserPagePersonalInfoView {
        vh.setText(R.id.tv_user_fans_count, NumberFormatUtil.formatNum(fansCount))
        return this
    }

    fun bindGuardCount(guardCount: Long): UserPagePersonalInfoView {
        vh.setText(R.id.tv_user_guard_count, NumberFormatUtil.formatNum(guardCount))
        return this
    }

    fun setFollowFansGuardVisible(visible: Boolean): UserPagePersonalInfoView {
        vh.getView<View>(R.id.ll_follow_container).extGone(visible)
        return this
    }


    fun bindNickName(nickName: String): UserPagePersonalInfoView {
        vh.setText(R.id.tv_name, nickName)
        return this
    }

    @SuppressLint("SetTextI18n")
    fun bindNickId(
        nickId: String,
        isNoble: Boolean = false
    ): UserPagePersonalInfoView {
        // The plain nickId assigned first is replaced in both branches by a label, a space and the
        // id; for example, id 12345 becomes "<label> 12345".
        vh.getView<TextView>(R.id.tv_nick_id).apply {
            text = nickId
            if (isNoble) {
                // The noble style adds 8dp of horizontal padding, a special background, a fixed
                // gold text colour and the default typeface.
                val padding = ScreenUtils.dp2Px(8)
                setPadding(padding, 0, padding, 0)
                setBackgroundResource(R.drawable.bg_noble_nick_id)
                text = String.format("%s %s", AppServices.getString(R.string.live_nice_id), nickId)
                setTextColor(Color.parseColor("#D9B08F"))
                setTypeface(Typeface.DEFAULT)
            } else {
                text = String.format("%s %s", AppServices.getString(R.string.remix_number), nickId)
            }
            // A long press copies the bare nickId, without the label, and returning false leaves
            // the long click unconsumed.
            setOnLongClickListener {
                AppServices.copyToClipboard(this@UserPagePersonalInfoView.context, nickId, R.string.nick_id_copy_success)
                false
            }
        }
        return this
    }

    fun setLocation(location: String, show: Boolean): UserPagePersonalInfoView {
        return this

    }

    override fun onClick(v: View?) {
        // Every click is passed to the tracker first, even when no branch below matches.
        ClickTracker.onClick(v)
        // A null view or an id that matches no branch does nothing; otherwise the matching
        // callback runs only if a listener is set.
        when (v?.id) {
            R.id.gender_age -> {
                mUserPagePersonalInfoClickListener?.onAgeClick()
            }
            R.id.tv_name -> {
                mUserPagePersonalInfoClickListener?.onNickNameClick()
            }
            R.id.location_rel -> {
                mUserPagePersonalInfoClickListener?.onLocationClick()
            }
            R.id.ll_user_page_follow -> {
                mUserPagePersonalInfoClickListener?.onFollowClick()
            }
            R.id.ll_user_page_fans -> {
                mUserPagePersonalInfoClickListener?.onFansClick()
            }
            R.id.ll_user_page_guard -> {
                mUserPagePersonalInfoClickListener?.onGuardClick()
            }
        }
    }


    /**
     * Passing null removes the listener, after which clicks trigger no callbacks.
     */
    fun setUserPagePersonalInfoClickListener(clickListener: PersonalInfoClickListener?): UserPagePersonalInfoView {
        mUserPagePersonalInfoClickListener = clickListener
        return this
    }

    interface PersonalInfoClickListener {
        fun onLocationClick()
        fun onAgeClick()
        fun onNickNameClick()
        fun onFollowClick()
        fun onFansClick()
        fun onGuardClick()
    }
}
