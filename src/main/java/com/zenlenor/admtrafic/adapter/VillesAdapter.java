/*
 * Shows cities as radio rows in a RecyclerView and checks the row whose index was passed to the
 * constructor. A tap on the layout, the radio or the name checks that row's radio and passes the
 * row layout and its position to the ItemClickListener. selectedPosition never changes here, so a
 * previously checked row stays checked until it is rebound.
 */
package com.zenlenor.admtrafic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.fragments.ItemClickListener;
import com.zenlenor.admtrafic.model.Ville;

import java.util.List;

public class VillesAdapter extends RecyclerView.Adapter<VillesAdapter.ViewHolder> {

    /**
     * Set once in the constructor and compared against each bound position. An index of -1 or past
     * the end leaves all rows unchecked.
     */
    private int selectedPosition;
    private List<Ville> items;
    private ItemClickListener listener;


    public VillesAdapter(List<Ville> items, int selectedPosition, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Ville v = items.get(position);

        holder.mTextView.setText(v.getNom());

        // The layout, radio and text listeners are identical, so the whole row acts as one target.
        // position is fixed when the row is bound.
        holder.villeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mRadioButton.setChecked(true);
                listener.onItemClick(holder.villeLayout, position);
            }
        });

        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mRadioButton.setChecked(true);
                listener.onItemClick(holder.villeLayout, position);
            }
        });

        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mRadioButton.setChecked(true);
                listener.onItemClick(holder.villeLayout, position);
            }
        });

        // This runs after the listeners on every bind, so a reused holder loses a check state from
        // the row it showed before.
        holder.mRadioButton.setChecked(selectedPosition == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the gares_list_item layout, which needs an rl_ville view for binding to work.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gares_list_item, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout villeLayout;

        RadioButton mRadioButton;

        TextView mTextView;

        ViewHolder(View view) {
            super(view);
            // ButterKnife assigns the fields through VillesAdapter$ViewHolder_ViewBinding, which
            // is why they are package-private.
            ButterKnife.bind(this, view);
        }
    }
}
