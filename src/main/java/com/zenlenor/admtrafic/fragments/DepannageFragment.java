/*
 * Builds a two-tab screen for tariffs and emergency instructions. A ViewPager is backed by
 * UrgencePagerAdapter, which is given the child fragment manager and the tab count. The tabs and
 * the pager stay in sync in both directions: swiping changes the tab, and picking a tab moves the
 * pager.
 */
package com.zenlenor.admtrafic.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.adapter.UrgencePagerAdapter;

public class DepannageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View depannage_view = inflater.inflate(R.layout.fragment_depannage, container, false);


        Toolbar toolbar = (Toolbar) depannage_view.findViewById(R.id.tool_bar);

        TabLayout tabLayout = (TabLayout) depannage_view.findViewById(R.id.tab_layout);

        final ViewPager viewPager = (ViewPager) depannage_view.findViewById(R.id.view_pager);

        tabLayout.addTab(tabLayout.newTab().setText(getActivity().getResources().getString(R.string.tarifs)));
        tabLayout.addTab(tabLayout.newTab().setText(getActivity().getResources().getString(R.string.instructions_urgence)));
        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Created after both tabs are added, so tabLayout.getTabCount() passes 2 to the adapter.
        final UrgencePagerAdapter adapter = new UrgencePagerAdapter
                (getActivity(), getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the selected tab; the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return depannage_view;
    }
}
