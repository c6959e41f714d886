/*
 * Supplies a fixed three-page pager. Each page is an OnBoardingFragment built from its index and
 * the same captured-data object, so every page receives one shared instance.
 */
package com.solrizo.solrizo.adapters.personalization;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrizo.solrizo.fragment.OnBoardingFragment;

import models.requestmodel.personalization.OnBoardingCapturedData;

public class OnBoardingViewPagerAdapter extends FragmentPagerAdapter {

    private OnBoardingCapturedData capturedData;

    public OnBoardingViewPagerAdapter(FragmentManager fm, OnBoardingCapturedData capturedData) {
        super(fm);
        this.capturedData = capturedData;
    }

    @Override
    public Fragment getItem(int position) {
        return OnBoardingFragment.newInstance(position, capturedData);
    }

    @Override
    public int getCount() {
        // The page count is fixed, so the positions passed to getItem are 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager calls this for each existing fragment when the pager adapter is notified. Each
        // fragment is told it is visible, then the inherited POSITION_UNCHANGED result keeps it in
        // place.
        OnBoardingFragment fragment = (OnBoardingFragment) object;
        if (fragment != null) {
            fragment.onCategoryPageVisible();
        }
        return super.getItemPosition(object);
    }
}
