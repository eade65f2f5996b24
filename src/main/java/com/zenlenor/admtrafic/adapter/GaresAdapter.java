/*
 * Lists stations in a RecyclerView, each row a radio button plus the station name, with the
 * initial check taken from the station's default-selected string. Choosing a row reports its
 * position to the IndexListener, refreshes the list and pops the activity's back stack.
 */
package com.zenlenor.admtrafic.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.fragments.IndexListener;
import com.zenlenor.admtrafic.model.graph.Station;

import java.util.List;

public class GaresAdapter extends RecyclerView.Adapter<GaresAdapter.ViewHolder> {

    List<Station> items;
    IndexListener listener;

    public GaresAdapter(List<Station> items, IndexListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Station station = items.get(position);

        holder.mTextView.setText(station.getNom());

        // Only the text "false", in any letter case, unchecks the button. Any other value, such as
        // "true" or "yes", checks it. A null value throws NullPointerException.
        if (station.getDefaultSelected().equalsIgnoreCase("false"))
            holder.mRadioButton.setChecked(false);
        else holder.mRadioButton.setChecked(true);

        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user click checks a RadioButton before this listener runs, so this branch runs
                // whether or not the row was already checked.
                if (holder.mRadioButton.isChecked()) {
                    // position is the one captured when this row was bound.
                    listener.onIndexChanged(position);
                    notifyDataSetChanged();
                    ((FragmentActivity) v.getContext()).getFragmentManager().popBackStack();
                }
            }
        });

        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the radio button, which checks itself and then runs its
                // click listener above.
                holder.mRadioButton.performClick();
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gares_list_item, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RadioButton mRadioButton;

        TextView mTextView;

        ViewHolder(View view) {
            super(view);
            // ButterKnife fills mRadioButton and mTextView through
            // GaresAdapter$ViewHolder_ViewBinding. The fields stay package-private so that class
            // can assign them.
            ButterKnife.bind(this, view);
        }
    }
}
