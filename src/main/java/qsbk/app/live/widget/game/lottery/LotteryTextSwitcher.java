/*
 * Shows one entry of a JSON array as a single line of text: a shortened user name, a box name, how
 * the box was opened and the prize, with the prize part colored yellow. setTexts stores the array,
 * resets the inherited currentPos to 0 and calls the inherited updateDisp. textDisp reads the
 * object at currentPos and builds the line. getTextsSize reports the array length, or 0 before any
 * array is set.
 */
package qsbk.app.live.widget.game.lottery;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppServices;
import app.live.game.LotteryBoxNames;
import qsbk.app.live.R;
import qsbk.app.live.widget.AdvanceTextSwitcher;

public class LotteryTextSwitcher extends AdvanceTextSwitcher {

    public LotteryTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private JSONArray mTexts;

    @Override
    public int getTextsSize() {
        if (mTexts != null) {
            return mTexts.length();
        }
        return 0;
    }

    /**
     * A null argument keeps the previous array and position, but updateDisp is still called.
     */
    public void setTexts(JSONArray jsonArray) {
        if (jsonArray != null) {
            mTexts = jsonArray;
            currentPos = 0;
        }
        updateDisp();
    }

    @Override
    public void textDisp() {
        if (mTexts == null) {
            return;
        }

        JSONObject user = mTexts.optJSONObject(currentPos);
        String name = user.optString("n");
        int box_id = user.optInt("b", 1);
        int type = user.optInt("w", 1);
        String count = user.optString("c");
        String value = user.optString("v");
        String goods = user.optString("a");
        // Ten-open entries and screens of density 3 or less get a tighter limit: for example
        // "abcde" (5 chars) becomes "ab…", while elsewhere only names over 6 chars are cut,
        // "abcdefg" becoming "abcd…".
        if (type == 10 || getResources().getDisplayMetrics().density <= 3f) {
            if (name.length() > 4) {
                name = name.substring(0, 2) + "…";
            }
        } else {
            if (name.length() > 6) {
                name = name.substring(0, 4) + "…";
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(name);
        // A result of 0 means getName had no name for this box id, so the silver box name is used
        // instead.
        int id = LotteryBoxNames.getName(box_id);
        if (id == 0) {
            id = R.string.game_lottery_silver;
        }
        sb.append(AppServices.getString(id));
        sb.append(AppServices.getString(type == 10 ? R.string.game_lottery_ten_open : R.string.game_lottery_single_open));
        sb.append(" ");

        // Marks where the prize text starts, so that only the prize is colored.
        int index = sb.length();

        // A non-empty goods name is shown as goods, "x" and count; otherwise the value is shown as
        // a diamond amount.
        if (!TextUtils.isEmpty(goods)) {
            sb.append(goods).append("x").append(count);
        } else {
            sb.append(value).append(AppServices.getString(R.string.live_diamond));
        }

        int endIndex = sb.length();

        SpannableString spannableString = new SpannableString(sb.toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF254")), index, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        setText(spannableString);
    }
}
