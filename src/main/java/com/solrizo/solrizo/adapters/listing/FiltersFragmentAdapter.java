/*
 * Builds one pager page per filter category, each a FiltersFragment given the category title and
 * that category's value-to-count map. The titles list sets both the page order and the tab text.
 * Each page's map is looked up by its title when the page is created.
 */
package com.solrizo.solrizo.adapters.listing;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solrizo.solrizo.fragment.FiltersFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Every fragment will have a filter title and their own respective filters
 */

public class FiltersFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The outer key is the category title; the inner map goes from filter value to count.
     */
    private HashMap<String, HashMap<String, Integer>> fragmentData;
    private List<String> titles;

    public FiltersFragmentAdapter(FragmentManager fm, HashMap<String, HashMap<String, Integer>> data, List<String> titles) {
        super(fm);
        this.fragmentData = data;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        final String title = titles.get(position);
        // A title with no entry in the map passes null to the fragment.
        return FiltersFragment.newInstance(title, fragmentData.get(title));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
