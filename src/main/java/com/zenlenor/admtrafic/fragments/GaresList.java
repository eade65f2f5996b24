/*
 * Abstract fragment holding a back button, a title view and a RecyclerView, which
 * GaresList_ViewBinding fills by id.
 */
package com.zenlenor.admtrafic.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class GaresList extends Fragment implements IndexListener {

    ImageView backButton;
    TextView actonBartitle;
    RecyclerView mrecycler;
}
