package com.dorvotia.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a font from the app's assets/fonts folder.
 */
public class Font {

    /**
     * Sets the typeface of textView to assets/fonts/fontFileName.
     */
    public static void setupFont(Context context, TextView textView, String fontFileName) {
        // A new Typeface on every call; a missing file makes createFromAsset throw a
        // RuntimeException.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
        textView.setTypeface(typeface);
    }
}
