package com.zenlenor.admtrafic.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.zenlenor.admtrafic.R;

/**
 * Fills the holder's fields from the row view by id. unbind clears them again.
 */
public class MenuItemsAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private MenuItemsAdapter.MenuItemHolder holder;

  public MenuItemsAdapter$MenuItemHolder_ViewBinding(MenuItemsAdapter.MenuItemHolder holder, View source) {
    this.holder = holder;

    holder.mTitle = b_2.b(source, R.id.tvText, "field 'mTitle'", TextView.class);
    holder.mIconView = b_2.b(source, R.id.icon, "field 'mIconView'", ImageView.class);
    holder.mLayoutItem = b_2.b(source, R.id.layoutItem, "field 'mLayoutItem'", LinearLayout.class);
    holder.mView = b_2.a(source, R.id.trait, "field 'mView'");
    holder.alertsCountText = b_2.b(source, R.id.alertsCountText, "field 'alertsCountText'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuItemsAdapter.MenuItemHolder holder = this.holder;
    // Unbinding works only once, and a second call throws. The reference is dropped before the
    // fields are cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTitle = null;
    holder.mIconView = null;
    holder.mLayoutItem = null;
    holder.mView = null;
    holder.alertsCountText = null;
  }
}
