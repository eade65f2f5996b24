/*
 * Shows a list of Pk objects in a spinner, setting each row's spText to the string from getPk.
 * Dropdown rows reuse recycled views, while the closed spinner view is inflated anew on each call
 * and its text is logged.
 */
package com.zenlenor.admtrafic.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.Pk;

import java.util.List;

public class TronconAdapter extends ArrayAdapter<Pk> {

    /**
     * Comes from the Activity cast in the constructor, so a context that is not an Activity throws
     * ClassCastException.
     */
    LayoutInflater inflater;

    public TronconAdapter(final Context context, final int textViewResourceId,
                          final List<Pk> objects) {
        super(context, textViewResourceId, objects);
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getDropDownView(final int position, final View convertView,
                                final ViewGroup parent) {
        View view = convertView;
        // Only a null convertView is inflated. attachToRoot is false because the spinner adds the
        // row itself, while parent still supplies the layout params.
        if (view == null) {
            view = inflater.inflate(R.layout.spinner_row_item, parent, false);
        }

        final Pk pk = getItem(position);
        final TextView txt = (TextView) view.findViewById(R.id.spText);
        txt.setText(pk.getPk());
        return view;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {

        final Pk pk = getItem(position);
        // With a null root, attachToRoot is ignored and the row itself comes back, with no layout
        // params from the parent.
        final View rowView = inflater.inflate(R.layout.spinner_row_item, null,
                true);
        final TextView txtTitle = (TextView) rowView.findViewById(R.id.spText);
        txtTitle.setText(pk.getPk().toString());
        Log.e("troncon adapter", pk.getPk());
        return rowView;
    }

}
