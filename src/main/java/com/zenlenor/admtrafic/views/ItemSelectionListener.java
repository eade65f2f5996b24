/*
 * Callback that receives the menu position the user picked.
 */
package com.zenlenor.admtrafic.views;

public interface ItemSelectionListener {
    void onItemSelected(int position);
}
