/*
 * ButterKnife binding for MenuItemHolder. The constructor looks up each required child of the row
 * view by id and stores it in the holder's fields; findRequiredViewAsType fails with an exception
 * if a view is missing or has the wrong type. unbind clears those fields and drops the holder
 * reference.
 */
package com.zenlenor.admtrafic.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenor.admtrafic.R;

public class MenuItemsAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private MenuItemsAdapter.MenuItemHolder holder;

  public MenuItemsAdapter$MenuItemHolder_ViewBinding(MenuItemsAdapter.MenuItemHolder holder, View source) {
    this.holder = holder;

    holder.mTitle = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'mTitle'", TextView.class);
    holder.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
    holder.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layoutItem, "field 'mLayoutItem'", LinearLayout.class);
    // The trait marker is kept as a plain View, so no type check applies.
    holder.mView = Utils.findRequiredView(source, R.id.trait, "field 'mView'");
    holder.alertsCountText = Utils.findRequiredViewAsType(source, R.id.alertsCountText, "field 'alertsCountText'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuItemsAdapter.MenuItemHolder holder = this.holder;
    // A second unbind throws, because the first one has already cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTitle = null;
    holder.mIconView = null;
    holder.mLayoutItem = null;
    holder.mView = null;
    holder.alertsCountText = null;
  }
}
