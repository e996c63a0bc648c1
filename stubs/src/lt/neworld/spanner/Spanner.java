// Stand-in for lt.neworld:spanner (Spanner), which no registry here serves: a small real
// implementation of the members the app calls.
package lt.neworld.spanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Text that spans can be put on by the words they cover. */
public class Spanner extends SpannableStringBuilder {

    public Spanner() {
        super();
    }

    public Spanner(CharSequence text) {
        super(text);
    }

    @Override
    public Spanner append(CharSequence text) {
        super.append(text);
        return this;
    }

    /** Appends the text with the spans on it. */
    public Spanner append(CharSequence text, SpanBuilder... spans) {
        int start = length();
        super.append(text);
        for (SpanBuilder span : spans) {
            setSpan(span.build(), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Puts the spans on every place the search text occurs; absent text is left as it is. */
    public Spanner span(String search, SpanBuilder... spans) {
        if (search == null || search.isEmpty()) {
            return this;
        }
        String text = toString();
        for (int start = text.indexOf(search); start >= 0; start = text.indexOf(search, start + search.length())) {
            for (SpanBuilder span : spans) {
                setSpan(span.build(), start, start + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
}
