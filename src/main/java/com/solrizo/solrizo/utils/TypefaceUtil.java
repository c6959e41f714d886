package com.solrizo.solrizo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/**
 * Replaces one of the platform's named typefaces with a font from the app's assets, so every view
 * that asks for that family draws with the asset font.
 */
public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    /**
     * defaultFontNameToOverride is the name of a Typeface constant such as "SERIF". Views that set
     * the typeface attribute read that constant, and views that name the family ("serif") look it
     * up in the system font map, so both are replaced. A failure is logged and the platform font
     * stays.
     */
    @SuppressWarnings("unchecked")
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        Typeface customFontTypeface;
        try {
            customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        } catch (Exception e) {
            Log.e(TAG, "Can not read font " + customFontFileNameInAssets, e);
            return;
        }
        try {
            Field fontMapField = Typeface.class.getDeclaredField("sSystemFontMap");
            fontMapField.setAccessible(true);
            Map<String, Typeface> fontMap = (Map<String, Typeface>) fontMapField.get(null);
            if (fontMap != null) {
                fontMap.put(defaultFontNameToOverride.toLowerCase(Locale.ENGLISH), customFontTypeface);
            }
        } catch (Exception e) {
            Log.e(TAG, "Can not replace the " + defaultFontNameToOverride + " family", e);
        }
        try {
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e(TAG, "Can not replace Typeface." + defaultFontNameToOverride, e);
        }
    }
}
