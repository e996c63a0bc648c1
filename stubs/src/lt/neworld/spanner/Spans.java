// Stand-in for lt.neworld:spanner (Spans), which no registry here serves: the span kinds the app
// uses.
package lt.neworld.spanner;

import android.graphics.Typeface;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

public final class Spans {
    private Spans() {
    }

    public static SpanBuilder bold() {
        return () -> new StyleSpan(Typeface.BOLD);
    }

    public static SpanBuilder underline() {
        return UnderlineSpan::new;
    }

    /** A tap on the text runs the listener (the text needs a LinkMovementMethod). */
    public static SpanBuilder click(View.OnClickListener listener) {
        return () -> new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        };
    }
}
