/*
 * Displays a detail screen filled from the fragment's argument Bundle. onCreateView inflates the
 * layout and calls ButterKnife.bind, which fills the view fields through
 * DetailDepannageFragment_ViewBinding, and then copies ten argument strings into the value
 * TextViews. The Unbinder returned by bind is kept until onDestroyView, which clears the bindings.
 * A click on call_layout reaches onClick through the listener the binding class installs, and
 * opens the phone dialer with a fixed number filled in.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlenor.admtrafic.R;

public class DetailDepannageFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView, so it is only valid
     * between those two callbacks.
     */
    Unbinder unbinder;
    TextView detDepannageDepart;
    TextView detDepannageArrive;
    TextView depSurPlace;
    TextView hors;
    TextView remorquage;
    TextView vih1;
    TextView txtVL1;
    TextView vih2;
    TextView txtVL2;
    TextView vih3;
    TextView txtVL3;
    TextView operations;
    TextView oper1;
    TextView txtOpera1;
    TextView oper2;
    TextView txtOpera2;
    TextView oper3;
    TextView txtOpera3;
    TextView oper4;
    TextView txtOpera4;
    TextView txtHors;
    LinearLayout lineiar;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and detaches the call_layout listener. It relies on
        // onCreateView having bound first, and a second unbind on the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_detail_depannage, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle. getString returns null for any
        // key that is missing.
        Bundle args = getArguments();
        String txtdepart = args.getString("destDepart");
        String txtarriv = args.getString("destArrive");
        // Keys v1 to v8 feed, in order, txtHors, the three txtVL fields and the four txtOpera
        // fields. The label views such as hors, vih1 and oper1 keep their layout text.
        String txthors = args.getString("v1");
        String txtvil1 = args.getString("v2");
        String txtvil2 = args.getString("v3");
        String txtvil3 = args.getString("v4");
        String txtope1 = args.getString("v5");
        String txtope2 = args.getString("v6");
        String txtope3 = args.getString("v7");
        String txtope4 = args.getString("v8");

        detDepannageDepart.setText(txtdepart);
        detDepannageArrive.setText(txtarriv);

        txtHors.setText(txthors);

        txtVL1.setText(txtvil1);
        txtVL2.setText(txtvil2);
        txtVL3.setText(txtvil3);

        txtOpera1.setText(txtope1);
        txtOpera2.setText(txtope2);
        txtOpera3.setText(txtope3);
        txtOpera4.setText(txtope4);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The binding class wires this method to call_layout only, and other ids fall through the
     * switch. ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_layout:
                Intent myIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5050"));
                startActivity(myIntent);
                break;
        }
    }
}
