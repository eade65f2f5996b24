/*
 * List adapter for the drawer rows: each row shows a MenuItem's title and icon, and the row at the
 * selected position gets a highlight background, the active icon, white text and a visible trait
 * marker. The selected position is a static field, so all instances share it, and each constructor
 * resets it to 0. Binding also keeps the holder of the alerts row so setAlertsCount can update its
 * badge. getItemViewType returns the position and getViewTypeCount returns the count, so every
 * position is its own view type and a recycled row view only comes back to the same position.
 */
package com.zenlenor.admtrafic.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.MenuItem;
import com.zenlenor.admtrafic.views.ItemSelectionListener;

import java.util.List;

public class MenuItemsAdapter extends BaseAdapter {

    private List<MenuItem> items;
    private Context context;
    private MenuItemHolder alertsHolder;
    /**
     * Written through setSelectedPosition even though the field is static.
     */
    private static int selectedPosition = -1;

    public MenuItemsAdapter(Context context, List<MenuItem> items, ItemSelectionListener listener) {
        this.context = context;
        this.items = items;
        selectedPosition = 0;
    }

    public View bindView(final int position, View view, ViewGroup parent) {
        // Created from assets on every bind, not cached.
        Typeface font = Typeface.createFromAsset(context.getAssets() , "fonts/DroidKufi-Bold.ttf");

        final MenuItemHolder holder;

        if (view == null) {
            // Requires the context to be an Activity, or the cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.layout_left_menu_item, parent, false);
            holder = new MenuItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (MenuItemHolder) view.getTag();
        }

        int traitHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        holder.mTitle.setTypeface(font);
        // Defaults are set first, so a row that was selected on an earlier bind loses its
        // highlight once another position is selected.
        holder.mLayoutItem.setBackgroundColor(context.getResources().getColor(R.color.drawer_content_bg));
        holder.mTitle.setTextColor(context.getResources().getColor(R.color.back_grey_loadmore));
        holder.mIconView.setImageResource(items.get(position).getIconResId());
        holder.mTitle.setText(items.get(position).getTitle());
        if (position ==selectedPosition){
            Log.e("MenuItemsAdapter", "second " + position);
            holder.mLayoutItem.setBackgroundColor(context.getResources().getColor(R.color.drwer_selected_item));
            holder.mIconView.setImageResource(items.get(position).getActiveIconResId());
            holder.mTitle.setTextColor(context.getResources().getColor(R.color.white));
            holder.mView.setVisibility(View.VISIBLE);
        }else{
            holder.mView.setVisibility(View.INVISIBLE);
        }

        // Keep reference to Alerts menu item to show alerts count
        if (items.get(position).getTitle().equals(context.getString(R.string.alerte_et_notifications)) && items.get(position).getIconResId() == R.drawable.menu_alerte) {
            alertsHolder = holder;
        }

        return view;
    }

    public void setAlertsCount(int count) {
        // Example: 3 shows "3"; 0 or a negative count still sets the text but hides it.
        alertsHolder.alertsCountText.setText(String.valueOf(count));
        alertsHolder.alertsCountText.setVisibility(count>0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each row's recycled view tied to that row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    /**
     * Its fields are filled by ButterKnife.bind through
     * MenuItemsAdapter$MenuItemHolder_ViewBinding.
     */
    class MenuItemHolder {
        @BindView(R.id.tvText)
        TextView mTitle;
        @BindView(R.id.icon)
        ImageView mIconView;
        @BindView(R.id.layoutItem)
        LinearLayout mLayoutItem;
        @BindView(R.id.trait)
        View mView;
        @BindView(R.id.alertsCountText)
        TextView alertsCountText;

        public MenuItemHolder(final View view) {
            ButterKnife.bind(this, view);
        }

    }
}
