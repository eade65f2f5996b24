package com.zenlenor.admtrafic.fragments;

import android.support.v4.app.h;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds only view fields, which GaresList_ViewBinding fills.
 */
public class GaresList extends h implements IndexListener {

    ImageView backButton;
    TextView actonBartitle;
    RecyclerView mrecycler;
}
