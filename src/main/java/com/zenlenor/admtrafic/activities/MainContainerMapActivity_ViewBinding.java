/*
 * Binds MainContainerMapActivity's drawer, left menu and content container fields to views under a
 * source view, and releases them on unbind. Lookups fail with the quoted field name if a view id
 * is missing or has the wrong type. unbind throws if called a second time, because the target
 * reference is cleared on the first call.
 */
package com.zenlenor.admtrafic.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.views.SimpleLeftMenuView;

public class MainContainerMapActivity_ViewBinding implements Unbinder {
  private MainContainerMapActivity target;

  public MainContainerMapActivity_ViewBinding(MainContainerMapActivity target, View source) {
    this.target = target;

    target.mLeftMenuView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mLeftMenuView'", SimpleLeftMenuView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainContainerMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftMenuView = null;
    target.mDrawerLayout = null;
    target.contentContainer = null;
  }
}
