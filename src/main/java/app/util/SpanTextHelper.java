/*
 * Wraps the full text in a SpannableString. For each SpanItem, indexOf finds the item's text, and
 * absolute-size, colour and optional bold spans are laid over that range. Items are applied in
 * list order.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;

/**
 * Styles given parts of a text (size in px, colour, bold) where they first occur in it.
 */
public class SpanTextHelper {

    public static CharSequence buildSpannable(Context context, String fullText, ArrayList<SpanItem> items) {
        SpannableString spannable = new SpannableString(fullText);
        for (SpanItem item : items) {
            // Only the first occurrence is styled, and an item that is not found is skipped. For
            // example, "10" in "Get 10 coins" starts at 4 and ends at 6.
            int start = fullText.indexOf(item.text);
            if (start < 0) continue;
            int end = start + item.text.length();
            // AbsoluteSizeSpan here takes pixels, not dp, so callers convert beforehand.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
            spannable.setSpan(new AbsoluteSizeSpan(item.textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (item.bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Describes one piece to style. Its package-private fields are read only by buildSpannable.
     */
    public static class SpanItem {
        String text;
        int textSizePx;
        int color;
        boolean bold;

        public SpanItem(String text, int textSizePx, int color, boolean bold) {
            this.text = text;
            this.textSizePx = textSizePx;
            this.color = color;
            this.bold = bold;
        }
    }
}
