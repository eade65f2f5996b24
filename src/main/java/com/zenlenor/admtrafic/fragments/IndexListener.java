/*
 * Callback interface that reports a newly selected tab index to implementers.
 */
package com.zenlenor.admtrafic.fragments;

public interface IndexListener {
    void onIndexChanged(int currentTab);
}
