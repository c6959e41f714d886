/*
 * Applies a language to the app by saving its code and then setting the JVM default Locale and the
 * context's resource configuration. Both onAttach overloads go through setLocale, one with the
 * stored preference and one with a caller-supplied code, so every applied language is also saved.
 */
package com.solrizo.solrizo.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.Locale;

public class LocalizationHelper {

    // Language codes
    public static final String LANG_CODE_ENGLISH = "en", LANG_CODE_HINDI = "hi";

    private LocalizationHelper() {
    }

    public static Context onAttach(Context context) {
        String lang = getPreferredLang();
        return setLocale(context, lang);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = defaultLanguage;
        return setLocale(context, lang);

    }

    public static Context setLocale(Context context, String language) {
        SharedPreferenceData.persistPreferredLanguage(language);
        return applyLocale(context, language);
    }

    public static String getPreferredLang(){
        return SharedPreferenceData.getPreferredLanguage();
    }

    private static Context applyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Below API 17 only Locale.setDefault changes; the configuration keeps its previous locale
        // when it is pushed back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(language));
        }

        resources.updateConfiguration(configuration, displayMetrics);

        // The same context is returned after its Resources are updated in place; no new context is
        // created.
        return context;
    }

}
