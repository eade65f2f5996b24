/*
 * Contract for a callback that receives a clicked item's view and list position.
 */
package com.zenlenor.admtrafic.fragments;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(View v, int position);
}
