/*
 * Binds a VilleDArriverAdapter.ViewHolder's row layout, radio button and text view to the views in
 * a row, and nulls them again on unbind.
 */
package com.zenlenor.admtrafic.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenor.admtrafic.R;

public class VilleDArriverAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VilleDArriverAdapter.ViewHolder target;

    public VilleDArriverAdapter$ViewHolder_ViewBinding(VilleDArriverAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, when the row lacks a view
        // with that id and type. The row therefore needs rl_ville as well as the radio button and
        // the text.
        target.villeLayout = Utils.findRequiredViewAsType(source, R.id.rl_ville, "field 'villeLayout'", RelativeLayout.class);

        target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.mRadioButton, "field 'mRadioButton'", RadioButton.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        VilleDArriverAdapter.ViewHolder target = this.target;
        // The first unbind sets target to null, so any later call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.villeLayout = null;

        target.mRadioButton = null;
        target.mTextView = null;
    }
}
