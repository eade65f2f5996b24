/*
 * Callback that receives the day picked in the calendar screen.
 */
package com.zenlenor.admtrafic.activities;

import java.util.Date;

public interface DateSelectionListener {
    public void onDateSelected(Date date);
}
