/*
 * Builds text piece by piece with bold and color styling and then sets it on a TextView in one
 * step.
 */
package com.lorretec;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public final class StyledTextBuilder {
    public boolean bold;
    public int color;
    private final TextView textView;
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public StyledTextBuilder(TextView textView) {
        this.textView = textView;
    }

    /**
     * Styles only the range just appended, using bold and color as they are now, so changing them
     * later leaves earlier text alone.
     */
    public void append(String str) {
        int start = text.length();
        text.append(str);
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A color of 0 means no color span, so a fully transparent color cannot be applied.
        if (color != 0) {
            text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Nothing shows until this is called.
     */
    public void apply() {
        textView.setText(text);
    }
}
