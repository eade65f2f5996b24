package com.zenlenor.admtrafic.utils;

import com.zenlenor.admtrafic.model.AlertPage;

/**
 * Lazily created singleton holding two ints, both 0 until set.
 */
public class AppState {
    private int primary;
    private int secondary;
    private static AppState instance;

    private AppState() {
    }

    public static AppState getInstance() {
        if (instance == null)
            instance = new AppState();
        return instance;
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public void applyItem(AlertPage alertPage){
    }

    public int getSecondary() {
        return secondary;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }


}
