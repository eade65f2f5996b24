/*
 * Lists cities as radio rows in a RecyclerView, with the row at the position given at construction
 * checked. Tapping the row layout, the radio button or the name checks that row's button and
 * reports the row layout and position to the ItemClickListener. The adapter never changes
 * selectedPosition, so other rows keep the check they were drawn with until they are bound again.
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

public class VilleDArriverAdapter extends RecyclerView.Adapter<VilleDArriverAdapter.ViewHolder> {

    /**
     * Fixed at construction. Only this index is checked on bind, so -1 or any value out of range
     * leaves every row unchecked.
     */
    private int selectedPosition;
    private List<Ville> items;
    private ItemClickListener listener;

    public VilleDArriverAdapter(List<Ville> items, int selectedPosition, ItemClickListener listener) {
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

        // All three click targets run the same code, so a tap anywhere on the row selects it.
        // position is the one captured when the row was bound.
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

        // This is set last and on every bind, so a recycled holder drops any check left over from
        // its previous row.
        holder.mRadioButton.setChecked(selectedPosition == position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row reuses gares_list_item, which must also contain rl_ville for the binding to
        // succeed.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gares_list_item, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout villeLayout;

        RadioButton mRadioButton;

        TextView mTextView;

        ViewHolder(View view) {
            super(view);
            // VilleDArriverAdapter$ViewHolder_ViewBinding fills the three fields, which stay
            // package-private so it can assign them.
            ButterKnife.bind(this, view);
        }
    }
}
