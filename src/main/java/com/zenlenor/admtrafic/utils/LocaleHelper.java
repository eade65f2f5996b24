package com.zenlenor.admtrafic.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Applies a language with region "MA" to a context's resources and remembers the choice.
 */
public class LocaleHelper
{
    /**
     * Enregistre la langue choisie dans les préférences
     */
    private static void persistLanguage(Context context, String language)
    {
        // This writes to the default shared preferences, a separate store from the "lang" key in
        // "my_prefs" read by AppUtils.getCurrentLanguage.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    /**
     * Changer la langue utilisée pour ce bloc de interface utilisateur
     *
     * @param context Le bloc de interface utilisateur qui doit être mis à jour
     * @param language Le code langue /LCID à utiliser
     * @return L'interface utilisateur mise à jour
     */
    public static Context setLocale(Context context, String language)
    {
        persistLanguage(context, language);

        // The API 24+ branch sets the locale on the resources' configuration. The older branch
        // builds a new Configuration and also changes the JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return applyLocaleApi24(context, language);
        else
            return applyLocaleLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context applyLocaleApi24(Context context, String language)
    {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();
        // The same context is returned; only its resources are updated.
        configuration.setLocale(new Locale(language, "MA"));

        resources.updateConfiguration(configuration, displayMetrics);

        return  context;
    }

    private static Context applyLocaleLegacy(Context context, String language)
    {
        Locale locale = new Locale(language, "MA");
        // This changes the process-wide default used by locale-sensitive calls such as
        // String.format.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
