/*
 * Fills the pager, next-button, tab and container fields of InstrotuctionUrgenceFragment from the
 * inflated page, and clears them again in unbind.
 */
package com.zenlenor.admtrafic.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.pager.VerticalViewPager;

/**
 * Binds by id the four views the fragment reads. unbind() nulls target before the fields, so a second
 * call throws IllegalStateException.
 */
public class InstrotuctionUrgenceFragment_ViewBinding implements Unbinder {
    private InstrotuctionUrgenceFragment target;

    /**
     * Each lookup throws IllegalStateException, with the quoted field description, when its id is
     * missing or the view has another type. The page layout must therefore hold all four ids.
     */
    public InstrotuctionUrgenceFragment_ViewBinding(InstrotuctionUrgenceFragment target, View source) {
        this.target = target;

        target.verticalViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verticalViewPager, "field 'verticalViewPager'", VerticalViewPager.class);
        // btnLoadNext and containerLayout have to be set here before onCreateView attaches the
        // click listener and runs the first click.
        target.btnLoadNext = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_load_next, "field 'btnLoadNext'", ImageButton.class);
        target.tableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tableLayout'", TabLayout.class);
        target.containerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        InstrotuctionUrgenceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the fragment's references to views from the destroyed page.
        target.verticalViewPager = null;
        target.btnLoadNext = null;
        target.tableLayout = null;
        target.containerLayout = null;
    }
}
