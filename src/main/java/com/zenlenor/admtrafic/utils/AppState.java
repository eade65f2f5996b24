/*
 * Holds in-memory values shared across screens, the selected signal type and an available height,
 * in one lazily created instance. Nothing is persisted, so both are back to 0 after a process
 * restart.
 */
package com.zenlenor.admtrafic.utils;

import com.zenlenor.admtrafic.model.AlertPage;

public class AppState {
    private int signalType;
    private int availableHeight;
    private static AppState instance;

    private AppState() {
    }

    public static AppState getInstance() {
        if (instance == null)
            instance = new AppState();
        return instance;
    }

    public int getSignalType() {
        return signalType;
    }

    public void setSignalType(int signalType) {
        this.signalType = signalType;
    }

    public void setAlertPage(AlertPage alertPage){
    }

    public int getAvailableHeight() {
        return availableHeight;
    }

    public void setAvailableHeight(int availableHeight) {
        this.availableHeight = availableHeight;
    }


}
