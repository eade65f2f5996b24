package com.zenlenor.admtrafic.utils;

import android.app.Activity;

import com.zenlenor.admtrafic.R;

/**
 * Holds the screen transitions that the splash looks up by name.
 */
public class EmptyHolder {

    public void flipHorizontalAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
    }
}
