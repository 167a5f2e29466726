/*
 * Shows the record at the inherited currentPos of the inherited mTexts list as the user name, the
 * dig-out text, then the goods name and count, with the goods part in yellow. Nothing is shown
 * when the list is missing, the position is out of range, or the record or its name is null.
 */
package qsbk.app.live.widget.game.mining;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import app.config.AppServices;
import qsbk.app.live.R;
import qsbk.app.live.widget.AdvanceTextSwitcher;

public class MiningTextSwitcher extends AdvanceTextSwitcher {

    public MiningTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void textDisp() {
        if (mTexts == null || !(currentPos < mTexts.size())) {
            return;
        }

        MiningNotice.GameRecord gameRecord = (MiningNotice.GameRecord) mTexts.get(currentPos);
        if (gameRecord == null) {
            return;
        }
        String name = gameRecord.un;
        if (name == null) {
            return;
        }
        // Names over 6 chars keep 4 chars plus "…": "abcdefg" becomes "abcd…".
        if (name.length() > 6) {
            name = name.substring(0, 4) + "…";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(AppServices.getString(R.string.live_game_mining_dig_out));
        sb.append(" ");
        sb.append(gameRecord.gn);
        sb.append("x");
        sb.append(gameRecord.gc);

        // The highlight starts at the last space in the text. For a goods name without spaces,
        // that is the space appended just before it.
        int startIndex = sb.lastIndexOf(" ");
        int endIndex = sb.length();

        SpannableString spannableString = new SpannableString(sb.toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF254")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        setText(spannableString);

    }


}
