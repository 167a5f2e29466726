/*
 * Plays a one-off wish-completed VAP animation and reports its start, its end and avatar taps to
 * callers. show() stores the message, makes the view visible and starts the bundled asset. The
 * fetch resource built in init reads that stored message, so show() must run first. Once the clip
 * size is known, onUpdateAnimViewLayout resizes the view and signals start. Completion signals end
 * and hides the view, and as a lifecycle observer the view stops playback on destroy.
 */
package qsbk.app.live.ui.wish.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import account.UserHelper
import animation.VapAnimListener
import app.config.RemixLogger
import app.live.LiveRoomCallback
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.OnResourceClickListener
import com.tencent.qgame.animplayer.mix.Resource
import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extVisible
import qsbk.app.live.model.LiveWishAnimMessage
import qsbk.app.live.ui.LiveBaseActivity
import qsbk.app.live.widget.vap.SimpleVapAnimView
import qsbk.app.live.widget.vap.VapFetchResource

class IxlaVexAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SimpleVapAnimView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    companion object {
        private const val TAG = "wish"
    }

    private var mLiveWishAnimMessage: LiveWishAnimMessage? = null
    private var mLiveMessageListener: LiveRoomCallback? = null
    private var mListener: Animation.AnimationListener? = null

    init {
        fetchResource = object : VapFetchResource() {
            // The !! throws if show() has not set the message yet. The paired user is the room
            // anchor when the context is a LiveBaseActivity, otherwise the logged-in user from
            // UserHelper.
            override fun getFetchItem(): VapFetchResource.FetchItem =
                VapFetchResource.FetchItem.convert(
                    mLiveWishAnimMessage!!, if (context is LiveBaseActivity) (context as LiveBaseActivity).anchor else UserHelper.getUser()
                )
        }
        setVapAnimCompleteListener(object : VapAnimListener() {
            override fun onVideoComplete() {
                // The listener receives null because there is no Animation object. This is the
                // same mListener that gets onAnimationStart from onUpdateAnimViewLayout.
                mListener?.onAnimationEnd(null)
                this@IxlaVexAnimView.extGone()
            }
        })
        setOnResourceClickListener(object : OnResourceClickListener {
            override fun onClick(resource: Resource) {
                // A resource tap is forwarded only when a message is present, its userId is
                // positive and a room callback is registered.
                if (mLiveWishAnimMessage != null && mLiveWishAnimMessage!!.userId > 0 && mLiveMessageListener != null) {
                    mLiveMessageListener!!.onAnimAvatarClick(mLiveWishAnimMessage!!.convertedUser)
                }
            }
        })
    }

    fun setLiveMessageListener(listener: LiveRoomCallback): IxlaVexAnimView {
        mLiveMessageListener = listener
        return this
    }

    fun setOnAnimationListener(listener: Animation.AnimationListener): IxlaVexAnimView {
        mListener = listener
        return this
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * Dropping the room callback keeps a destroyed owner from receiving avatar clicks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopPlay()
        mLiveMessageListener = null
        removeAllViews()
        clearAnimation()
    }

    override fun onUpdateAnimViewLayout(config: AnimConfig?) {
        if (config == null) return

        //素材宽高无效时使用默认值 720 x 1280
        var videoWidth = config.width
        var videoHeight = config.height
        if (videoWidth <= 0) {
            videoWidth = 720
        }
        if (videoHeight <= 0) {
            videoHeight = 1280
        }
        //宽度铺满，高度按素材比例计算
        val width = this.width
        // Integer math fills the view width and keeps the clip's aspect ratio. For example, a
        // width of 1080 with a 720 x 1280 clip gives 1080 * 1280 / 720 = 1920, and a non-positive
        // size falls back to 720 x 1280.
        var realHeight = width * videoHeight / videoWidth


        RemixLogger.d(
            TAG, "onUpdateAnimViewLayout (videoWidth=" + videoWidth + ",videoHeight=" + videoHeight + ")" + ", " +
                "(viewWidth=" + this.width + ", viewHeight=" + this.height + ", (showWidth=" + width + ",showHeight=" + realHeight + ")"
        )
        // The cast requires a FrameLayout parent. Reassigning layoutParams applies the computed
        // size, centred and with no bottom margin.
        val layoutParams = this.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = realHeight
        layoutParams.bottomMargin = 0
        layoutParams.gravity = Gravity.CENTER
        this.layoutParams = layoutParams

        // Start is reported here, once the size is known, rather than in show().
        mListener?.onAnimationStart(null)

    }

    fun show(message: LiveWishAnimMessage) {
        this.mLiveWishAnimMessage = message
        this.extVisible()
        startPlayInnerAnim("wish/wish_gift_completed_anim.mp4")
    }

}
