/*
 * Builds the panel for the map's bottom tabs and forwards report choices. onCreateView asks the
 * host MainContainerMapActivity for its selected tab and reveals that tab's section. It binds
 * twelve layer checkboxes to their stored flags through MapLayerHelper and routes the six report
 * rows to onClick. onClick turns the tapped row into a numeric type and stores it, with this
 * panel's height, in the AppState singleton. Only after both writes does it ask AppUtils to flip
 * SignalerFragment in.
 */
package com.zenlenor.admtrafic.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.utils.AppState;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.MapLayerHelper;

/**
 * Panel over the map opened by the bottom tabs: event layers (tab 1), points of interest (tab 2)
 * and the report choices (tab 4). A chosen report is flipped in as SignalerFragment.
 */
public class DetailTabsFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The switch below casts the host, so this fragment must be attached to
        // MainContainerMapActivity or a ClassCastException ends creation.
        View rootView = inflater.inflate(R.layout.fragment_detail_tabs, container, false);

        // Only the content of the selected tab is shown; tab 3 (webcams) has none here.
        switch (((MainContainerMapActivity) getActivity()).getSelectedTab()) {
            case 1:
                rootView.findViewById(R.id.ll_detail_evenements).setVisibility(View.VISIBLE);
                break;
            case 2:
                rootView.findViewById(R.id.ll_detail_points_interet).setVisibility(View.VISIBLE);
                break;
            case 4:
                rootView.findViewById(R.id.ll_detail_signaler).setVisibility(View.VISIBLE);
                break;
            // Any other tab number, such as 3, leaves every section as the layout declares it.
            default:
                break;
        }

        // Event layers: each call pairs a checkbox and label with a preference key and the integer
        // resource code passed to the toggle.
        bindLayer(rootView, R.id.cb_e_retrecissements, R.id.tv_e_retrecissements, "layer_e_retrecissements", R.integer.e_retrecissements);
        bindLayer(rootView, R.id.cb_e_pmv, R.id.tv_e_pmv, "layer_e_pmv", R.integer.e_pmv);
        bindLayer(rootView, R.id.cb_e_accidents, R.id.tv_e_accidents, "layer_e_accidents", R.integer.e_accidents);
        bindLayer(rootView, R.id.cb_e_divers, R.id.tv_e_divers, "layer_e_divers", R.integer.e_divers);
        bindLayer(rootView, R.id.cb_e_travaux, R.id.tv_e_travaux, "layer_e_travaux", R.integer.e_travaux);
        bindLayer(rootView, R.id.cb_e_incidents, R.id.tv_e_incidents, "layer_e_incidents", R.integer.e_incidents);

        // Point-of-interest layers, bound the same way.
        bindLayer(rootView, R.id.cb_i_echangeurs, R.id.tv_i_echangeurs, "layer_i_echangeurs", R.integer.i_echangeurs);
        bindLayer(rootView, R.id.cb_i_exploitations, R.id.tv_i_exploitations, "layer_i_exploitations", R.integer.i_exploitations);
        bindLayer(rootView, R.id.cb_i_aire, R.id.tv_i_aire, "layer_i_aire", R.integer.i_aire);
        bindLayer(rootView, R.id.cb_i_barriere, R.id.tv_i_barriere, "layer_i_barriere", R.integer.i_barriere);
        bindLayer(rootView, R.id.cb_i_abonnement, R.id.tv_i_abonnement, "layer_i_abonnement", R.integer.i_abonnement);
        bindLayer(rootView, R.id.cb_i_jawaz, R.id.tv_i_jawaz, "layer_i_jawaz", R.integer.i_jawaz);

        // All six rows share onClick, which tells them apart by view id.
        rootView.findViewById(R.id.ll_signal_accident).setOnClickListener(this);
        rootView.findViewById(R.id.ll_signal_travaux).setOnClickListener(this);
        rootView.findViewById(R.id.ll_signal_incident).setOnClickListener(this);
        rootView.findViewById(R.id.ll_signal_retrecissement).setOnClickListener(this);
        rootView.findViewById(R.id.ll_signal_controle_police).setOnClickListener(this);
        rootView.findViewById(R.id.ll_signal_embouteillage).setOnClickListener(this);

        return rootView;
    }

    // The stored state is applied before the listener is bound, so opening the panel runs no map
    // function.
    private void bindLayer(View rootView, int checkBoxId, int textId, String preferenceKey, int databaseItemCode) {
        // Both lookups cast without checks, so each id must name a CheckBox and a TextView in the
        // inflated layout.
        CheckBox checkBox = (CheckBox) rootView.findViewById(checkBoxId);
        TextView text = (TextView) rootView.findViewById(textId);
        boolean enabled = MapLayerHelper.isLayerEnabled(preferenceKey);
        checkBox.setChecked(enabled);
        // The label colour mirrors the stored flag: drawer_content_bg when enabled, gray when not.
        text.setTextColor(getResources().getColor(enabled ? R.color.drawer_content_bg : R.color.gray));
        MapLayerHelper.bindLayerToggle(getActivity(), checkBox, text, preferenceKey, databaseItemCode);
    }

    @Override
    public void onClick(View v) {
        // Types as SignalerFragment numbers them.
        int type;
        // For example, tapping ll_signal_retrecissement gives type 4, which is stored and also
        // passed to the flip.
        switch (v.getId()) {
            case R.id.ll_signal_accident:
                type = 1;
                break;
            case R.id.ll_signal_travaux:
                type = 2;
                break;
            case R.id.ll_signal_incident:
                type = 3;
                break;
            case R.id.ll_signal_retrecissement:
                type = 4;
                break;
            case R.id.ll_signal_controle_police:
                type = 5;
                break;
            case R.id.ll_signal_embouteillage:
                type = 6;
                break;
            default:
                // An unmapped id returns before any state is written or any fragment is shown.
                return;
        }
        AppState.getInstance().setSignalType(type);
        // getView() is this panel's root, so the height stored is the panel's laid-out height at
        // the moment of the tap.
        AppState.getInstance().setAvailableHeight(getView().getHeight());
        // Both AppState writes come first; the helper receives the same type and the tag
        // "SIGNALER".
        AppUtils.showFlipFragment(getActivity(), new SignalerFragment(), type, "SIGNALER");
    }
}
