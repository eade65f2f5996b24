/*
 * Wires a map-layer checkbox so that toggling it shows or hides a layer in the wv_map WebView by
 * running JavaScript functions. Each toggle also adjusts one of three counters of enabled layers
 * in AppPreferences, stores the layer's own on/off flag under the caller's key and recolors the
 * label. The counters count_evenement, count_interet and count_signaler are shared by every
 * checkbox bound here: each toggle reads all three, changes at most one and writes all three back.
 * isLayerEnabled reads the flag back so callers can restore a box's state. AppPreferences must be
 * initialized before any toggle or check.
 */
package com.zenlenor.admtrafic.utils;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenlenor.admtrafic.R;

@SuppressLint("JavascriptInterface")
public class MapLayerHelper {
    /**
     * databaseItemCode should be one of the R.integer ids in the switches. Any other value leaves
     * the counters unchanged, while the flag and the label color are still updated. Setting the
     * listener replaces any earlier one. Calling setChecked with a new state after binding runs
     * this listener and shifts the counters, so restore state before binding.
     */
    public static void bindLayerToggle(final FragmentActivity activity, final CheckBox checkBox, final TextView txt, final String preferenceKey, final int databaseItemCode) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Read fresh on each change instead of cached, so changes made by the other bound
                // checkboxes are included.
                int nevents = AppPreferences.getInstance().getInt("count_evenement");
                int ninterets = AppPreferences.getInstance().getInt("count_interet");
                int nsignaler = AppPreferences.getInstance().getInt("count_signaler");

                // e_ ids call showEvent or showPMV and count toward count_evenement. i_ ids call
                // showPI and count toward count_interet. s_ ids only change count_signaler and run
                // no script. For example, checking e_travaux with counts 2, 0, 1 runs showEvent(3)
                // and stores 3, 0, 1.
                if (checked) {//always add
                    txt.setTextColor(activity.getResources().getColor(R.color.drawer_content_bg));
                    switch (databaseItemCode) {
                        case R.integer.e_retrecissements:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showEvent(4)");
                            nevents++;
                            break;
                        case R.integer.e_pmv:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showPMV()");
                            nevents++;
                            break;
                        case R.integer.e_accidents:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showEvent(6)");
                            nevents++;
                            break;
                        case R.integer.e_divers:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showEvent(5)");
                            nevents++;
                            break;
                        case R.integer.e_travaux:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showEvent(3)");
                            nevents++;
                            break;
                        case R.integer.e_incidents:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showEvent(1)");
                            nevents++;
                            break;


                        case R.integer.i_echangeurs:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showPI(1)");
                            ninterets++;
                            break;
                        case R.integer.i_exploitations:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showPI(2)");
                            ninterets++;
                            break;
                        case R.integer.i_aire:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showPI(3)");
                            ninterets++;
                            break;
                        case R.integer.i_barriere:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showPI(4)");
                            ninterets++;
                            break;
                        case R.integer.i_abonnement:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:showPI(5)");
                            ninterets++;
                            break;
                        // i_jawaz only moves count_interet. No script runs for it in either
                        // branch.
                        case R.integer.i_jawaz:
                            ninterets++;
                            break;


                        case R.integer.s_embouteillage:
                            nsignaler++;
                            break;
                        case R.integer.s_accidents:
                            nsignaler++;
                            break;
                        case R.integer.s_controle_police:
                            nsignaler++;
                            break;
                        case R.integer.s_travaux:
                            nsignaler++;
                            break;
                        case R.integer.s_retrecissements:
                            nsignaler++;
                            break;
                        case R.integer.s_incidents:
                            nsignaler++;
                            break;


                    }
                    // All three counts are written even though at most one changed. The other two
                    // are written back with the values just read.
                    AppPreferences.getInstance().putInt("count_evenement", nevents);
                    AppPreferences.getInstance().putInt("count_interet", ninterets);
                    AppPreferences.getInstance().putInt("count_signaler", nsignaler);
                    // The per-layer flag that isLayerEnabled returns.
                    AppPreferences.getInstance().putBoolean(preferenceKey, true);
                    txt.setTextColor(activity.getResources().getColor(R.color.drawer_content_bg));
                } else {  //always delete
                    switch (databaseItemCode) {
                        case R.integer.e_retrecissements:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hideEvent(4)");
                            nevents--;
                            break;
                        case R.integer.e_pmv:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hidePMV()");
                            nevents--;
                            break;
                        case R.integer.e_accidents:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hideEvent(6)");
                            nevents--;
                            // Logs at error level each time the accidents event layer is hidden.
                            Log.e("test accident", "testtt inchecked");
                            break;
                        case R.integer.e_divers:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hideEvent(5)");
                            nevents--;
                            break;
                        case R.integer.e_travaux:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hideEvent(3)");
                            nevents--;
                            break;
                        case R.integer.e_incidents:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hideEvent(1)");
                            nevents--;
                            break;


                        case R.integer.i_echangeurs:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hidePI(1)");
                            ninterets--;
                            break;
                        case R.integer.i_exploitations:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hidePI(2)");
                            ninterets--;
                            break;
                        case R.integer.i_aire:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hidePI(3)");
                            ninterets--;
                            break;
                        case R.integer.i_barriere:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hidePI(4)");
                            ninterets--;
                            break;
                        case R.integer.i_abonnement:
                            ((WebView) activity.findViewById(R.id.wv_map)).loadUrl("javascript:hidePI(5)");
                            ninterets--;
                            break;
                        case R.integer.i_jawaz:
                            ninterets--;
                            break;


                        case R.integer.s_embouteillage:
                            nsignaler--;
                            break;
                        case R.integer.s_accidents:
                            nsignaler--;
                            break;
                        case R.integer.s_controle_police:
                            nsignaler--;
                            break;
                        case R.integer.s_travaux:
                            nsignaler--;
                            txt.setTextColor(activity.getResources().getColor(R.color.gray));
                            break;
                        case R.integer.s_retrecissements:
                            nsignaler--;
                            break;
                        case R.integer.s_incidents:
                            nsignaler--;
                            break;


                    }
                    AppPreferences.getInstance().putInt("count_evenement", nevents);
                    AppPreferences.getInstance().putInt("count_interet", ninterets);
                    AppPreferences.getInstance().putInt("count_signaler", nsignaler);
                    AppPreferences.getInstance().putBoolean(preferenceKey, false);
                    // Unchecked labels end gray and checked ones end drawer_content_bg, so the
                    // color follows the box state.
                    txt.setTextColor(activity.getResources().getColor(R.color.gray));
                }
            }
        });
    }

    /**
     * Returns false for a key that was never stored, so a layer counts as off until its box has
     * been checked once.
     */
    public static boolean isLayerEnabled(String preferenceKey) {
        return AppPreferences.getInstance().getBoolean(preferenceKey);
    }
}
