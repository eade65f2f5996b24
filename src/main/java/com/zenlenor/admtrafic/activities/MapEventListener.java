/*
 * Callbacks for navigation start, pause, resume and stop events.
 */
package com.zenlenor.admtrafic.activities;

public interface MapEventListener {
    public void onNavigationStarted();
    public void onNavigationPaused();
    public void onNavigationResumed();
    public void onNavigationStopped();
}
