/*
 * Feeds a list of Direction objects to a spinner, showing each direction's name in the spText view
 * of the spinner_row_item layout. Dropdown rows reuse recycled views, while the closed spinner
 * builds a fresh row on each call and logs the name.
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
import com.zenlenor.admtrafic.model.Direction;

import java.util.List;

public class DirectionAdapter extends ArrayAdapter<Direction> {

    /**
     * Taken from the Activity in the constructor, so the context passed in must be an Activity or
     * the cast throws ClassCastException.
     */
    LayoutInflater inflater;

    public DirectionAdapter(final Context context, final int textViewResourceId,
                            final List<Direction> objects) {
        super(context, textViewResourceId, objects);
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // A recycled row already holds spText, so only a null convertView needs inflating; passing
        // parent with attachToRoot false gives the row the parent's layout params without adding
        // it.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.spinner_row_item, parent, false);
        }

        final Direction direction = getItem(position);

        final TextView txt = (TextView) view.findViewById(R.id.spText);
        txt.setText(direction.getNom());

        return view;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Direction direction = getItem(position);
        // With a null root the attachToRoot flag has no effect, and the inflated row itself comes
        // back with no layout params from the parent.
        final View rowView = inflater.inflate(R.layout.spinner_row_item, null,
                true);
        final TextView txtTitle = (TextView) rowView.findViewById(R.id.spText);
        txtTitle.setText(direction.getNom().toString());
        Log.e("direction adapter", direction.getNom());
        return rowView;
    }

}
