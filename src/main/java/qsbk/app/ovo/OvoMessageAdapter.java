/*
 * Binds live chat messages to rows that each have a name view and a content view. A user-info
 * message is drawn as one multi-colored text made of name and state, tags from category 2, and an
 * intro, with the name view hidden. Other messages show a sender name, except system ones, plus
 * the content colored by message type. The name gets a small icon for some game replies. convert
 * wraps the binding in a catch so a malformed message blanks its row rather than failing the list.
 */
package qsbk.app.ovo;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.config.CollectionUtils;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.User;
import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.core.model.UserExtraValue;
import qsbk.app.ovo.model.LiveOvoGameRequestMessage;
import qsbk.app.ovo.model.LiveOvoGameResponseMessage;
import qsbk.app.ovo.model.LiveOvoUserInfoMessage;
import qsbk.app.stream.model.LiveMessage;

public class OvoMessageAdapter extends BaseQuickAdapter<LiveMessage, BaseViewHolder> {

    private static final String TAG = "OvoMessageAdapter";

    /**
     * Content colors: ordinary text, system messages and gift messages, chosen in
     * getContentTextColor.
     */
    private static final int TEXT_COLOR_MESSAGE = 0xffffffff;
    private static final int TEXT_COLOR_SYSTEM = 0xff74fef8;
    private static final int TEXT_COLOR_GIFT = 0xfffff13e;

    public OvoMessageAdapter(@Nullable List<LiveMessage> data) {
        super(R.layout.item_ovo_message, data);
    }

    /** Appends one message at the end of the list. */
    public void addItem(LiveMessage message) {
        getData().add(message);
        // Adds the header count to the data index, e.g. with one header and four messages after
        // the add, the new row is notified at position 1 + 4 - 1 = 4.
        notifyItemInserted(getHeaderLayoutCount() + getData().size() - 1);
    }

    private void convertDirectly(@NonNull BaseViewHolder helper, LiveMessage item) {
        // The whole span starts in the message color, and later spans for tags and intro are set
        // on top of it over their own ranges.
        if (item instanceof LiveOvoUserInfoMessage) {
            User user = ((LiveOvoUserInfoMessage) item).user;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(user.getName()).append(" ").append(user.getState());
            builder.setSpan(new ForegroundColorSpan(TEXT_COLOR_MESSAGE), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (CollectionUtils.isNotNullAndEmpty(user.userExtras)) {
                // cnt counts the tags appended so far; only the first tag is preceded by a
                // newline, so all tags share one line under the name.
                int cnt = 0;
                for (UserExtraCategory extra : user.userExtras) {
                    if (extra.category == 2 && CollectionUtils.isNotNullAndEmpty(extra.subCats)) {
                        for (UserExtraCategory subCat : extra.subCats) {
                            if (CollectionUtils.isNotNullAndEmpty(subCat.selects)) {
                                cnt++;
                                if (cnt == 1) {
                                    builder.append("\n");
                                }
                                // Only the first selected value of each sub-category is shown,
                                // colored by that sub-category's bgColor.
                                UserExtraValue select = subCat.selects.get(0);
                                int start = builder.length();
                                builder.append(select.value).append(" ");
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // bgColor string, which the catch in convert turns into a blank
                                // row.
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(subCat.bgColor)), start, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                // This break leaves only the inner sub-category loop, after the
                                // third tag is reached.
                                if (cnt >= 3) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            int start = builder.length();
            // The intro always goes on its own last line in light grey, after the tags or directly
            // after the name line if there are none.
            builder.append("\n").append(user.getIntroOrDefault());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#D1D1D1")), start, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setGone(R.id.ovo_msg_item_tv_name, false);
            helper.setText(R.id.ovo_msg_item_tv_content, builder);
        } else {
            TextView name = helper.getView(R.id.ovo_msg_item_tv_name);
            if (item.isSystemMessage()) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                // The trailing space separates the name from the content view beside it.
                name.setText(String.format("%s ", item.getUserName()));
                name.setCompoundDrawablesWithIntrinsicBounds(getNameDrawable(item), 0, 0, 0);
            }
            helper.setText(R.id.ovo_msg_item_tv_content, item.getContent());
            helper.setTextColor(R.id.ovo_msg_item_tv_content, getContentTextColor(item));
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveMessage item) {
        // Any exception from the rendering above, such as a null user or a bad color string, is
        // caught here.
        try {
            convertDirectly(helper, item);
        } catch (Exception ignore) {
            // A recycled row must not keep the previous message's name and content.
            helper.setGone(R.id.ovo_msg_item_tv_name, false);
            helper.setText(R.id.ovo_msg_item_tv_content, "");
        }
    }

    private int getContentTextColor(LiveMessage item) {
        // System status is tested first, so a message that is both system and gift gets the system
        // color.
        return item.isSystemMessage() ? TEXT_COLOR_SYSTEM : item.isGiftMessage() ? TEXT_COLOR_GIFT : TEXT_COLOR_MESSAGE;
    }

    /**
     * Returns 0 for any message other than a game response of a known type; a resource id of 0
     * tells setCompoundDrawablesWithIntrinsicBounds to clear the left icon, so a recycled row
     * never keeps an old one.
     */
    private int getNameDrawable(LiveMessage item) {
        if (item instanceof LiveOvoGameResponseMessage) {
            int gameType = ((LiveOvoGameResponseMessage) item).getGameType();
            if (gameType == LiveOvoGameRequestMessage.TRUE_WORDS) {
                return R.drawable.live_true_words_btn_small;
            } else if (gameType == LiveOvoGameRequestMessage.OVO) {
                return R.drawable.live_ovo_btn_small;
            }
        }
        return 0;
    }
}
