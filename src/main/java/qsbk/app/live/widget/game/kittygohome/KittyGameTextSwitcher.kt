/*
 * Shows big-reward winners one at a time in a rotating notice. AdvanceTextSwitcher holds mTexts
 * and currentPos, and textDisp turns the current entry into text carrying an inline diamond icon.
 */
package qsbk.app.live.widget.game.kittygohome

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import app.core.ext.dp
import qsbk.app.live.R
import qsbk.app.live.widget.AdvanceTextSwitcher
import span.MarginImageSpan

class KittyGameTextSwitcher(
    context: Context?,
    attributeSet: AttributeSet?
) : AdvanceTextSwitcher<KittyGameRewardUserInfoItem>(context, attributeSet) {

    private fun noticeImageSpan(item: KittyGameRewardUserInfoItem): CharSequence {
        // The template receives its arguments in this order: nick, cost, reward.
        val hint = String.format(context.getString(R.string.kitty_game_notice_hint), item.nick, item.cost, item.reward)
        val index = hint.indexOf("[]")
        val spannableString = SpannableString(hint)
        // 用钻石图标替换文案中的 "[]" 占位符
        val drawable = resources.getDrawable(R.drawable.live_balance_diamond)
        // The icon is sized to a 12dp square, and the span adds a 3dp margin around it.
        drawable.setBounds(0, 0, 12.dp, 12.dp)
        val imageSpan = MarginImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER, 3.dp)
        // The span starts at the placeholder and covers its two characters.
        spannableString.setSpan(imageSpan, index, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun textDisp() {
        // Nothing is drawn until a list has been given through setTexts.
        val mTexts = mTexts ?: return
        this.setText(noticeImageSpan(mTexts[currentPos]))
    }
}
