/*
 * ButterKnife binder for the abstract GaresList: it fills the three view fields from an inflated
 * view and clears them again in unbind.
 */
package com.zenlenor.admtrafic.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zenlenor.admtrafic.R;

/**
 * Binds the three GaresList views by id. unbind() nulls target before the fields, so a second call
 * throws IllegalStateException.
 */
public class GaresList_ViewBinding implements Unbinder {
    private GaresList target;

    public GaresList_ViewBinding(GaresList target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view is of another type. Any layout a subclass binds must therefore contain all three
        // ids.
        target.backButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
        target.actonBartitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actonBartitle, "field 'actonBartitle'", TextView.class);
        target.mrecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mrecycler, "field 'mrecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GaresList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling releases the fragment's references to the destroyed views. The fragment object
        // itself is not affected.
        target.backButton = null;
        target.actonBartitle = null;
        target.mrecycler = null;
    }
}
