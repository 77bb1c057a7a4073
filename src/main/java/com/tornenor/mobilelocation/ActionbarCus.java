package com.tornenor.mobilelocation;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that applies a given Typeface to both drawing and measuring, so measured width matches
 * drawn text.
 */
public class ActionbarCus
        extends TypefaceSpan {
    private final Typeface typeface;

    public ActionbarCus(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    private static void applyStyle(Paint paint, Typeface typeface) {
        Typeface oldTypeface = paint.getTypeface();
        int newStyle = typeface.getStyle();
        int oldStyle;
        // A paint with no typeface counts as normal, so nothing is faked.
        if (oldTypeface == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = oldTypeface.getStyle();
        }

        // styles the new typeface lacks are faked on the paint
        int fakeStyle = oldStyle & ~newStyle;
        // For example, an old BOLD_ITALIC style and a new NORMAL one fake bold plus a -0.25 skew.
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25F);
        }

        paint.setTypeface(typeface);
    }

    public void updateDrawState(TextPaint textPaint) {
        applyStyle(textPaint, this.typeface);
    }

    public void updateMeasureState(TextPaint textPaint) {
        applyStyle(textPaint, this.typeface);
    }
}
