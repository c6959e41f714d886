/*
 * Shows the values of one filter group as a grid of checkboxes and turns each tap into a change of
 * the saved filter query. newInstance packs the group title and a value-to-count map into the
 * arguments. setupRecyclerView reads them back, restores the saved checkbox states for that title
 * and routes taps to toggleFilter. toggleFilter edits the query string kept in
 * SharedPreferenceData, then flips and saves the checkbox state. Finally it asks the host, which
 * it casts to FiltersActivity, to request results again.
 */
package com.solrizo.solrizo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.productlisting.FiltersActivity;
import com.solrizo.solrizo.adapters.listing.FiltersAdapter;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class FiltersFragment extends Fragment {

    /**
     * Holds only slugs added while this instance lives and starts empty each time, so toggleFilter
     * also checks the saved checkbox state to decide between adding and removing.
     */
    Set<String> selectedFilterKeys = new HashSet<>();

    public static FiltersFragment newInstance(String filterTitle, HashMap<String, Integer> contentHashMap) {

        Bundle args = new Bundle();
        args.putString("key_filter_title", filterTitle);
        args.putSerializable("key_filters_content", contentHashMap);

        FiltersFragment fragment = new FiltersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_filters, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {

        try {
            // Missing arguments, or a missing map, leave the grid without an adapter instead of
            // failing.
            if (getArguments() == null) return;

            HashMap<String, Integer> hashMap = (HashMap<String, Integer>) getArguments().getSerializable("key_filters_content");

            if (hashMap == null) return;

            // Keys are copied once in HashMap iteration order, and the adapter gets this same
            // list, so a clicked position means the same value here and in the grid.
            final List<String> filterKeys = new ArrayList<>();
            filterKeys.addAll(hashMap.keySet());

            int spanCount = ScreenUtility.getFiltersSpanCount(getActivity());

            RecyclerView recyclerView = view.findViewById(R.id.rv_filters);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            recyclerView.setNestedScrollingEnabled(true);

            final SparseBooleanArray states;
            // States are saved per group title, so each group restores its own ticked boxes.
            states = SharedPreferenceData.getFiltersCheckboxStates(getArguments().getString("key_filter_title"));
            final FiltersAdapter adapter = new FiltersAdapter(hashMap, states, filterKeys);
            recyclerView.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {

                    try {
                        String filterValue = filterKeys.get(position);

                        toggleFilter(filterValue, position, states);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleFilter(String filterValue, int position, SparseBooleanArray states) {
        try {
            FiltersActivity activity = (FiltersActivity) getActivity();

            if (activity == null) return;

            String filterTitle = activity.getCurrentFilterTitle();

            String lastFilterSlug = SharedPreferenceData.getLastFilterSlug();
            // For title color and value red, the slug is color[]=red, and it is appended to the
            // query as &color[]=red.
            String slugToAdd = filterTitle + "[]=" + filterValue;

            // Adds only when the slug is new and the box is unticked. A box ticked in an earlier
            // session has no entry in selectedFilterKeys but a true state, so tapping it takes the
            // remove branch.
            if (!selectedFilterKeys.contains(slugToAdd) && !states.get(position)) {

                selectedFilterKeys.add(slugToAdd);
                lastFilterSlug = lastFilterSlug + '&' + slugToAdd;

            } else {
                selectedFilterKeys.remove(slugToAdd);
                // The lookahead removes &color[]=red only when it is followed by & or the end, so
                // a longer value such as &color[]=redwood is kept. Pattern.quote stops the
                // brackets from being read as a regex character class.
                lastFilterSlug = lastFilterSlug.replaceAll(Pattern.quote('&' + slugToAdd) + "(?=&|$)", "");
            }

            SharedPreferenceData.setLastFilterSlug(lastFilterSlug);

            String subFilterTitle = activity.getCurrentFilterTitle();
            // Flipped only after the slug is edited, because the branch above must read the old
            // state.
            states.put(position, !states.get(position));

            SharedPreferenceData.setFiltersCheckboxStates(subFilterTitle, states);

            // The activity reloads using the query slug saved just above.
            activity.makeFiltersApiRequest(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
