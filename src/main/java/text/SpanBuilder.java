package text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;

/**
 * Builds styled text: a span pushed with pushSpan covers everything appended until the matching
 * popSpan. Spans still open at build() run to the end of the text.
 */
public class SpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final ArrayDeque<Object[]> open = new ArrayDeque<>();

    public SpanBuilder append(CharSequence s) {
        text.append(s);
        return this;
    }

    public SpanBuilder pushSpan(Object span) {
        open.push(new Object[]{span, text.length()});
        return this;
    }

    public SpanBuilder popSpan() {
        Object[] top = open.pop();
        text.setSpan(top[0], (Integer) top[1], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!open.isEmpty()) popSpan();
        return text;
    }
}
