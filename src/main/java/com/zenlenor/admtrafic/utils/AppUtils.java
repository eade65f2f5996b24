/*
 * Gathers static helpers that map signal codes through paired resource arrays, store and apply the
 * UI language, swap fragments onto the back stack with flip or slide animations, run view
 * animations and check connectivity. The language lives under "lang" in the "my_prefs" file.
 * saveLanguage writes it, and getCurrentLanguage reads it for ApiUrls and CityDbHelper, which use
 * it to pick URLs and tables.
 */
package com.zenlenor.admtrafic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;

import java.util.Locale;

public class AppUtils {
    /**
     * Finds the index of position in the keys array and returns the value at the same index in the
     * values array, so the two arrays must be in matching order. For example, if position is the
     * third key, the third value comes back. A null context gives -1. If position matches no key,
     * keyIdx stays -1 and the values lookup throws ArrayIndexOutOfBoundsException.
     */
    public static int getSignalerValue(Context con, int position){
        int keyIdx = -1;
        if(con != null) {
            for (int i = 0; i < con.getResources().getIntArray(R.array.signaler_codes_keys_int).length; i++) {
                if (con != null) {
                    if (con.getResources().getIntArray(R.array.signaler_codes_keys_int)[i] == position) {
                        keyIdx = i;
                        break;
                    }
                }
            }
            return con.getResources().getIntArray(R.array.signaler_codes_values_int)[keyIdx];
        }
        else
            return -1;
    }

    public static String getCurrentLanguage() {
        // Falls back to "fr" when no language has been saved yet.
        SharedPreferences prefs = ApplicationController.getInstance().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        return prefs.getString("lang", "fr");
    }

    public static void showFlipFragment(FragmentActivity fragmentActivity, Fragment dest, int key, String name) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The same flip pair serves enter, exit, pop-enter and pop-exit, so pressing Back replays
        // the flip.
        transaction.setCustomAnimations(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out, R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);

        transaction.replace(R.id.include_detail_signaler_container, dest, name);
        transaction.addToBackStack(null); // Ajouter cette transaction à la pile arrière
        Bundle bundle = new Bundle();
        bundle.putInt("key", key);
        // The transaction has not run before commit, so arguments set here are in place before the
        // fragment is attached. The destination receives the int under "key".
        dest.setArguments(bundle);
        transaction.commit();
    }


    public static void replaceSlideFragment(FragmentActivity fragmentActivity, Fragment dest, String name) {
        showSlideFragment(fragmentActivity, dest, name, false);
    }

    public static void showSlideFragment(FragmentActivity fragmentActivity, Fragment dest, String name, boolean add) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down);
        // add keeps the current fragment in container_t beneath the new one, while replace removes
        // it. Both paths go onto the back stack, so Back undoes either.
        if (add) {
            transaction.add(R.id.container_t, dest, name);
        } else {
            transaction.replace(R.id.container_t, dest, name);
        }
        transaction.addToBackStack(null); // Ajouter cette transaction à la pile arrière
        transaction.commit();
    }

    public static void animateEntrance(View view) {
        new com.easyandroidanimations.library.FadeInAnimation(view).animate();
    }

    public static void animateExit(View view) {
        new com.easyandroidanimations.library.FadeOutAnimation(view).animate();
    }

    public static void startRotation(ImageView view) {
        view.setDrawingCacheEnabled(true);
        RotateAnimation rotate;
        // The animation stops one degree short of a full turn, so restarting at 0 does not show
        // the same angle twice. Pivots of 0.5f relative to self rotate around the view's center.
        rotate = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        // One turn every 500 ms at constant speed, repeated until the animation is cleared.
        rotate.setDuration(500);
        view.startAnimation(rotate);
    }


    public static void setAppLanguage(String langCode) {
        // Saved first, so getCurrentLanguage already returns the new code while the locale is
        // being applied.
        saveLanguage(langCode);
        Locale myLocale;
        // Only Arabic gets a region, MA. Other codes become language-only locales.
        if (langCode.equalsIgnoreCase("ar")) {
            myLocale = new Locale(langCode,"MA");
        } else {
            myLocale = new Locale(langCode);
        }
        Locale.setDefault(myLocale);
        
        Configuration newConfig = new Configuration();
        newConfig.locale = myLocale;
        // Updates the configuration of the application context's resources and the JVM default
        // locale.
        ApplicationController.getInstance().getResources().updateConfiguration(newConfig, ApplicationController.getInstance().getResources().getDisplayMetrics());
    }


    public static boolean isNetworkAvailable(Context mContext) {
        if (mContext == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network is reported. It does not check whether that network
        // is connected.
        return activeNetworkInfo != null;
    }

    public static void saveLanguage(String langCode) {
        SharedPreferences.Editor editor = ApplicationController.getInstance().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit();
        editor.putString("lang", langCode);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
