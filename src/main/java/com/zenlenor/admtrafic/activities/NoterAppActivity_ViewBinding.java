package com.zenlenor.admtrafic.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.zenlenor.admtrafic.R;

/**
 * Both buttons call the same onViewClicked, which gets the clicked view to tell them apart.
 */
public class NoterAppActivity_ViewBinding implements Unbinder {
  private NoterAppActivity target;

  /**
   * Kept here because unbind() must remove the click listeners; the activity has no fields for
   * these views.
   */
  private View noterButton;

  private View plusTardButton;

  public NoterAppActivity_ViewBinding(final NoterAppActivity target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.btnNoter, "method 'onViewClicked'");
    noterButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = b_2.a(source, R.id.btnPlustard, "method 'onViewClicked'");
    plusTardButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears target first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    noterButton.setOnClickListener(null);
    noterButton = null;
    plusTardButton.setOnClickListener(null);
    plusTardButton = null;
  }
}
