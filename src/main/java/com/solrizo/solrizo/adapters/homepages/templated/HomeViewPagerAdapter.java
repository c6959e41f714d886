/*
 * Supplies a two-page pager for the home screen, one page for men and one for women, with their
 * order set once by menFirst. Each page is a HomeFragmentTemplated built from its position and the
 * same flag, so the fragment and its tab title agree on which side each page shows.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.fragment.HomeFragmentTemplated;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private String menTitle;
    private String womenTitle;
    private boolean menFirst;

    public HomeViewPagerAdapter(Context context, FragmentManager fm, boolean menFirst) {
        super(fm);
        this.menFirst = menFirst;
        // Titles are resolved once here from string resources, so the context is not kept after
        // construction.
        menTitle = context.getString(R.string.men);
        womenTitle = context.getString(R.string.women);
    }

    @Override
    public Fragment getItem(int position) {
        return HomeFragmentTemplated.newInstance(position, menFirst);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with menFirst true, position 0 reads men and position 1 reads women; with false
        // the two swap. Any position other than 1 gets the first title.
        if (position == 1) {
            return menFirst ? womenTitle : menTitle;
        }
        return menFirst ? menTitle : womenTitle;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
