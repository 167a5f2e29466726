/*
 * Describes the remote image URLs for one lottery skin and the operations on them. isValid() gates
 * the skin: it requires most URL fields to be non-empty and the device not to be flagged old.
 * preFetch() relies on that check before warming the disk cache. loadProgressBar() loads the two
 * loading images in the activity's lifecycle coroutine, builds a layered progress drawable from
 * them, and swaps it into an existing ProgressBar.
 */
package qsbk.app.live.widget.game.lottery

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.config.AppServices
import app.config.DeviceInfo
import android.graphics.drawable.NinePatchDrawable
import app.core.ext.uri
import kotlinx.coroutines.launch
import qsbk.app.core.ui.ninepatch.Div
import qsbk.app.core.ui.ninepatch.NinePatchChunk

@Keep
data class LotteryUIItem(
    /**
     * 等级图标
     */
    var desc_icon: String?  = null,
    /**
     * 排行榜背景图
     */
    var rank_icon: String?  = null,
    var bg_pic: String? = null,

    var lucky_zone_bg_pic: String? = null,
    var record_bg_pic: String?  = null,
    /**
     * 加载进度图
     */
    var loading_pic: String?  = null,
    /**
     * 加载进度背景
     */
    var loading_bg_pic: String?  = null,
    /**
     * 抽10次背景图
     */
    var box_10_bg_pic: String?  = null,
    /**
     * 抽1次背景图
     */
    var box_bg_pic: String?  = null,
    /**
     * 去兑换按钮图
     */
    var btn_quduihuan_pic: String?  = null,
    /**
     * 连开10次按钮图
     */
    var btn_liankai10_pic: String?  = null,
    /**
     * 金牌经验值类型卡片
     */
    var card_jingyanzhi_gold_pic:String? = null,
    /**
     * 普通经验值类型卡片
     */
    var card_jingyanzhi_normal_pic:String?  = null,
    /**
     * 星运值 按钮可点击时，背景图
     */
    var btn_xingyunzhi_normal_pic:String?  = null,
    /**
     * 星运值 按钮不可以点击时的背景图
     */
    var btn_xingyunzhi_gray_pic:String?  = null
){

    /**
     * Returns null if either loading URL is missing or either bitmap fails to load. Otherwise it
     * stacks three layers: the stretched background, an empty ColorDrawable placeholder, and the
     * progress image wrapped in a ScaleDrawable.
     */
    private suspend fun createProgressDrawable(resources: Resources): Drawable? {
        val bgUrl = loading_bg_pic?.let { it.uri() }
        val picUrl = loading_pic?.let { it.uri() }
        if (bgUrl == null || picUrl == null) {
            return null
        }

        val imageProvider = AppServices.getInstance().imageProvider
        val bgBitmap = imageProvider.loadBitmap(bgUrl) ?: return null
        val progressImage = AppServices.getInstance().imageProvider.loadBitmap(picUrl) ?: return null

        // Only one pixel column in the middle stretches horizontally, while the full height
        // stretches vertically. For example, a 40px-wide background gives Div(20, 21), so the left
        // and right ends keep their shape.
        val chunk =
            NinePatchChunk.NinePatchChunkBuilder().xDiv(Div(bgBitmap.width / 2, bgBitmap.width / 2 + 1))
                .yDiv(Div(0, bgBitmap.height)).build()

        // The empty Rect gives the background zero padding.
        val bgDrawable = NinePatchDrawable(resources, bgBitmap, chunk.toBytes(), Rect(), null)
        val placeDrawable = ColorDrawable()
        // the progress image is stretched with the background's chunk
        val pic = NinePatchDrawable(resources, progressImage, chunk.toBytes(), null, null)
        // The width is clipped from the start edge in proportion to the drawable level (0 to
        // 10000). A scaleHeight of -1 leaves the height unscaled.
        val progressScaleDrawable = ScaleDrawable(pic, Gravity.START, 1.0F, -1.0F)
        return LayerDrawable(arrayOf(bgDrawable, placeDrawable, progressScaleDrawable))
    }

    /**
     * 是否有效
     */
    fun isValid(): Boolean {
        // bg_pic is tested twice. card_jingyanzhi_gold_pic and both btn_xingyunzhi fields are not
        // required here.
        return !(desc_icon.isNullOrEmpty() || rank_icon.isNullOrEmpty() || bg_pic
            .isNullOrEmpty() || bg_pic.isNullOrEmpty() || lucky_zone_bg_pic.isNullOrEmpty() || record_bg_pic
            .isNullOrEmpty() || loading_pic.isNullOrEmpty() || loading_bg_pic.isNullOrEmpty() || box_10_bg_pic
            .isNullOrEmpty() || box_bg_pic.isNullOrEmpty() || btn_quduihuan_pic
            .isNullOrEmpty() || btn_liankai10_pic.isNullOrEmpty() || card_jingyanzhi_normal_pic
            .isNullOrEmpty() || DeviceInfo.isOldDevice())
    }

    fun loadProgressBar(activity: FragmentActivity,progressbar: ProgressBar){
        // The coroutine is tied to the activity lifecycle, so it is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            try {
                val drawable = createProgressDrawable(activity.resources)
                // The images load asynchronously, so the bar may have left the window by now. In
                // that case, or when no drawable was built, the bar keeps its old drawable.
                if(drawable!=null&&progressbar.isAttachedToWindow){
                    // Max and progress are saved before the swap and written back afterwards. This
                    // keeps the bar showing the same progress with the new drawable.
                    val max = progressbar.max
                    val progress = progressbar.progress
                    progressbar.progressDrawable = drawable
                    progressbar.max = max
                    progressbar.progress = progress
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun preFetch() {
        // Nothing is prefetched for an invalid skin, which includes every old device.
        if(isValid().not()){
            return
        }
        // Only these three images are warmed into the disk cache. The other URLs are loaded on
        // demand.
        AppServices.getInstance().imageProvider?.prefetchToDiskCache(AppServices.getInstance().appContext,
            LotteryUIItem@btn_liankai10_pic)
        AppServices.getInstance().imageProvider?.prefetchToDiskCache(AppServices.getInstance().appContext,
            LotteryUIItem@card_jingyanzhi_normal_pic)
        AppServices.getInstance().imageProvider?.prefetchToDiskCache(AppServices.getInstance().appContext,
            LotteryUIItem@card_jingyanzhi_gold_pic)
    }
}
