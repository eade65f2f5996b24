/*
 * Supplies the pages of a pager: TarifFragment at position 0 and the urgence instruction fragment,
 * built from the stored context, at position 1. getCount returns the count passed in, and any
 * position above 1 gets null from getItem.
 */
package com.zenlenor.admtrafic.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlenor.admtrafic.fragments.InstrotuctionUrgenceFragment;
import com.zenlenor.admtrafic.fragments.TarifFragment;

public class UrgencePagerAdapter extends FragmentPagerAdapter {


    int count;
    Context context;

    public UrgencePagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.context = context;
        this.count = count;
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment yet
        // for a position, so each page is built once per manager.
        switch (position) {
            case 0:
                return new TarifFragment();
            case 1:
                return InstrotuctionUrgenceFragment.newInstance(context);
        }
        return null;
    }


}
