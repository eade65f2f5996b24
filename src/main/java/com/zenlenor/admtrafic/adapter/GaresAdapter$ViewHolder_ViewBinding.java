/*
 * Binds a GaresAdapter.ViewHolder's radio button and text view to the views in a row, and clears
 * them again on unbind.
 */
package com.zenlenor.admtrafic.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenor.admtrafic.R;

public class GaresAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GaresAdapter.ViewHolder target;

    public GaresAdapter$ViewHolder_ViewBinding(GaresAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field, if the row has no
        // view with this id or the view has another type.
        target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.mRadioButton, "field 'mRadioButton'", RadioButton.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GaresAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioButton = null;
        target.mTextView = null;
    }
}
