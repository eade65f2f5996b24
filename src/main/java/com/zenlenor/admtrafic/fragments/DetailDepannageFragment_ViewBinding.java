/*
 * Connects a DetailDepannageFragment to its inflated view. The constructor looks up each required
 * view by id and writes it into the fragment's package-private fields. It also sets a debouncing
 * click listener on call_layout that forwards clicks to the fragment's onClick. unbind reverses
 * both steps and may run only once per instance. ButterKnife.bind creates this object and returns
 * it as the Unbinder the fragment keeps.
 */
package com.zenlenor.admtrafic.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zenlenor.admtrafic.R;

public class DetailDepannageFragment_ViewBinding implements Unbinder {
    private DetailDepannageFragment target;

    /**
     * Kept so that unbind() can detach the click listener from the same view it was set on.
     */
    private View callView;

    /**
     * Each findRequiredView lookup throws IllegalStateException when the id is absent from source
     * or the view has the wrong type. The message includes the quoted description, for example
     * "field 'hors'". The layout therefore needs all twenty-two field ids plus call_layout.
     */
    public DetailDepannageFragment_ViewBinding(final DetailDepannageFragment target, View source) {
        this.target = target;

        // Holds the call_layout view long enough to attach the listener and to store it in
        // callView.
        View view;
        target.detDepannageDepart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.det_depannage_depart, "field 'detDepannageDepart'", TextView.class);
        target.detDepannageArrive = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.det_depannage_arrive, "field 'detDepannageArrive'", TextView.class);
        target.depSurPlace = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dep_sur_place, "field 'depSurPlace'", TextView.class);
        target.hors = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hors, "field 'hors'", TextView.class);
        target.remorquage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.remorquage, "field 'remorquage'", TextView.class);
        target.vih1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vih1, "field 'vih1'", TextView.class);
        target.txtVL1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_vL1, "field 'txtVL1'", TextView.class);
        target.vih2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vih2, "field 'vih2'", TextView.class);
        target.txtVL2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_vL2, "field 'txtVL2'", TextView.class);
        target.vih3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vih3, "field 'vih3'", TextView.class);
        target.txtVL3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_vL3, "field 'txtVL3'", TextView.class);
        target.operations = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.operations, "field 'operations'", TextView.class);
        target.oper1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.oper1, "field 'oper1'", TextView.class);
        target.txtOpera1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_opera1, "field 'txtOpera1'", TextView.class);
        target.oper2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.oper2, "field 'oper2'", TextView.class);
        target.txtOpera2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_opera2, "field 'txtOpera2'", TextView.class);
        target.oper3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.oper3, "field 'oper3'", TextView.class);
        target.txtOpera3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_opera3, "field 'txtOpera3'", TextView.class);
        target.oper4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.oper4, "field 'oper4'", TextView.class);
        target.txtOpera4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_opera4, "field 'txtOpera4'", TextView.class);
        target.txtHors = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_hors, "field 'txtHors'", TextView.class);
        target.lineiar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lineiar, "field 'lineiar'", LinearLayout.class);
        // The "method 'onClick'" description is what the error message shows if call_layout is
        // missing from the layout.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.call_layout, "method 'onClick'");
        callView = view;
        // The listener captures target, so it holds the fragment until unbind() clears it.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the constructor's final target parameter, not the field, so nulling
                // this.target in unbind does not affect it. Removing the listener is what stops
                // the forwarding. DebouncingOnClickListener ignores further clicks until its
                // posted reset runs, so a quick double tap opens the dialer once.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled before any other work. A second unbind
        // therefore sees null and throws instead of clearing the fragment again.
        DetailDepannageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the fragment's references to the destroyed view hierarchy while
        // the fragment instance itself lives on.
        target.detDepannageDepart = null;
        target.detDepannageArrive = null;
        target.depSurPlace = null;
        target.hors = null;
        target.remorquage = null;
        target.vih1 = null;
        target.txtVL1 = null;
        target.vih2 = null;
        target.txtVL2 = null;
        target.vih3 = null;
        target.txtVL3 = null;
        target.operations = null;
        target.oper1 = null;
        target.txtOpera1 = null;
        target.oper2 = null;
        target.txtOpera2 = null;
        target.oper3 = null;
        target.txtOpera3 = null;
        target.oper4 = null;
        target.txtOpera4 = null;
        target.txtHors = null;
        target.lineiar = null;
        // Removing the listener drops the listener's hold on the fragment. callView cannot be null
        // here because the constructor always sets it.
        callView.setOnClickListener(null);
        callView = null;
    }
}
