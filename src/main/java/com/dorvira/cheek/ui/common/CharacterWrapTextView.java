/*
 * Rewrites every text set on the view by placing BREAK between each pair of characters, then hands
 * the result to AppCompatTextView.
 */
package com.dorvira.cheek.ui.common;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that may break a line after any character, not only between words, so long names
 * without spaces wrap instead of being cut.
 */
public class CharacterWrapTextView extends AppCompatTextView {

    private static final String BREAK = "\u200B";

    public CharacterWrapTextView(Context context) {
        super(context);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null, empty and one-character texts pass through unchanged; any other text becomes a
        // plain String, so its spans are not kept and getText returns it with the breaks in place.
        if (text != null && text.length() > 1) {
            // n characters plus n - 1 breaks always fit in 2n.
            StringBuilder builder = new StringBuilder(text.length() * 2);
            for (int i = 0; i < text.length(); i++) {
                // No BREAK goes before the first character or after the last: "abc" becomes a,
                // BREAK, b, BREAK, c, five characters.
                if (i > 0) builder.append(BREAK);
                builder.append(text.charAt(i));
            }
            text = builder.toString();
        }
        super.setText(text, type);
    }
}
