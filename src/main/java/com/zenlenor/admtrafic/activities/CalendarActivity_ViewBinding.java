/*
 * Binds CalendarActivity's annotated view fields to views found under a source view, and clears
 * them on unbind. The constructor fills every field, and unbind nulls them and the target
 * reference, so an instance can be unbound only once.
 */
package com.zenlenor.admtrafic.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenor.admtrafic.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted field name is
    // used in the error message if the view is missing or of the wrong type.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.headerCalendar = Utils.findRequiredViewAsType(source, R.id.headerCalendar, "field 'headerCalendar'", LinearLayout.class);
    target.ivPrevMonth = Utils.findRequiredViewAsType(source, R.id.ivPrevMonth, "field 'ivPrevMonth'", ImageView.class);
    target.ivNextMonth = Utils.findRequiredViewAsType(source, R.id.ivNextMonth, "field 'ivNextMonth'", ImageView.class);
    target.headerCalendarContainer = Utils.findRequiredViewAsType(source, R.id.headerCalendarContainer, "field 'headerCalendarContainer'", RelativeLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.calendarContainer = Utils.findRequiredViewAsType(source, R.id.calendarContainer, "field 'calendarContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // A second unbind call fails here, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be released after unbinding.
    target.tvMonth = null;
    target.tvYear = null;
    target.headerCalendar = null;
    target.ivPrevMonth = null;
    target.ivNextMonth = null;
    target.headerCalendarContainer = null;
    target.calendarView = null;
    target.calendarContainer = null;
  }
}
