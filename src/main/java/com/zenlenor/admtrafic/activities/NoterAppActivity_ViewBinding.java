/*
 * Wires the Noter and Plus tard buttons of NoterAppActivity to its onViewClicked method, using
 * debouncing click listeners. Both button views are kept in fields so unbind can remove their
 * listeners later. unbind clears the target first and throws if it is already null, so a second
 * call fails.
 */
package com.zenlenor.admtrafic.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenor.admtrafic.R;

public class NoterAppActivity_ViewBinding implements Unbinder {
  private NoterAppActivity target;

  private View noterButton;

  private View plusTardButton;

  public NoterAppActivity_ViewBinding(final NoterAppActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the bound method in the error message if the button id is not found.
    view = Utils.findRequiredView(source, R.id.btnNoter, "method 'onViewClicked'");
    noterButton = view;
    // Both buttons call the same handler, which can tell them apart by the clicked view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlustard, "method 'onViewClicked'");
    plusTardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases the references they hold to the activity.
    noterButton.setOnClickListener(null);
    noterButton = null;
    plusTardButton.setOnClickListener(null);
    plusTardButton = null;
  }
}
