/*
 * Builds one of three onboarding pages, chosen by the page index passed through newInstance: 0 is
 * language, 1 is gender and 2 is looks. The Android lifecycle calls onAttach before onCreate, so
 * capturedData is read from the arguments before pageIndex; onCreateView then inflates the
 * matching layout, and onViewCreated wires that page. Language and gender taps write into
 * capturedData and ask the host activity's ViewPager adapter to refresh. The looks page lists four
 * options chosen by the stored gender, and onCategoryPageVisible rebuilds that list so it follows
 * a gender change.
 */
package com.solrizo.solrizo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;
import com.solrizo.solrizo.adapters.personalization.OnBoardingLooksAdapter;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.CategoryPageListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.ScreenUtility;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import models.personalization.OnBoardingLooks;
import models.requestmodel.personalization.OnBoardingCapturedData;

public class OnBoardingFragment extends Fragment implements CategoryPageListener {

    /**
     * Stays 0 when no arguments were supplied, so such a fragment falls back to the language page.
     */
    private int pageIndex;

    /**
     * Selection state that this fragment reads and writes. It stays null when there are no
     * arguments; every setup method then throws on first use, and its catch block swallows the
     * error.
     */
    private OnBoardingCapturedData capturedData;

    /**
     * Created only by setupLooksPage, so on the language and gender pages it stays null and
     * loadLooks returns at once.
     */
    private List<OnBoardingLooks> looksList;
    private OnBoardingLooksAdapter looksAdapter;

    /**
     * Packs the index and data into the arguments Bundle, so the values come back when the system
     * re-creates the fragment through its no-argument constructor.
     */
    public static OnBoardingFragment newInstance(int pageIndex, OnBoardingCapturedData capturedData) {
        OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
        Bundle args = new Bundle();
        args.putInt("key_page_index", pageIndex);
        args.putParcelable("key_captured_data", capturedData);
        onBoardingFragment.setArguments(args);
        return onBoardingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        pageIndex = getArguments().getInt("key_page_index");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The initial value covers any index outside 0 to 2, which gets the language layout.
        int layoutId = R.layout.onboarding_language_page;
        switch (pageIndex) {
            case 0:
                layoutId = R.layout.onboarding_language_page;
                break;
            case 1:
                layoutId = R.layout.onboarding_gender_page_;
                break;
            case 2:
                layoutId = R.layout.onboarding_looks_page;
                break;
        }

        View rootView = inflater.inflate(layoutId, container, false);
        // Stores the page index as the root view's tag, so code that holds only the view can tell
        // which page it shows.
        rootView.setTag(pageIndex);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An index outside 0 to 2 inflates the language layout but wires nothing, so its views get
        // no listeners.
        switch (pageIndex) {
            case 0:
                setupLanguagePage(view);
                break;
            case 1:
                setupGenderPage(view);
                break;
            case 2:
                setupLooksPage(view);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A ClassCastException raised while reading the parcel is printed and ignored, and
        // capturedData is then left null.
        try {
            if (getArguments() == null) {
                return;
            }

            capturedData = getArguments().getParcelable("key_captured_data");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void setupLanguagePage(View rootView) {
        try {
            ImageView icon = rootView.findViewById(R.id.iv_language_icon);
            playAnimation(icon, R.anim.scale_up);

            final TextView english = rootView.findViewById(R.id.tv_english);
            final TextView hindi = rootView.findViewById(R.id.tv_hindi);

            // Defaults to English when no language is stored. A stored value other than "en" or
            // "hi" leaves both options in their layout's default look.
            if (capturedData.getSelectedLanguage() == null) {
                capturedData.setSelectedLanguage("en");
            }
            if (capturedData.getSelectedLanguage().equals("en")) {
                updateLanguageSelection(icon, english, hindi, true);
            } else if (capturedData.getSelectedLanguage().equals("hi")) {
                updateLanguageSelection(icon, english, hindi, false);
            }

            // Each tap restyles the views first, then stores the choice, logs it and refreshes the
            // pager adapter. If the host is not an OnBoardingActivity, the cast throws after the
            // choice is already stored, and the catch below swallows it.
            english.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                updateLanguageSelection(icon, english, hindi, true);
                                capturedData.setSelectedLanguage("en");
                                GATrackingActivity.sendEventOnGA("OnBoarding", "Language", "English clicked", "");
                                ((OnBoardingActivity) getActivity()).getViewPager().getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            hindi.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                updateLanguageSelection(icon, english, hindi, false);
                                capturedData.setSelectedLanguage("hi");
                                GATrackingActivity.sendEventOnGA("OnBoarding", "Language", "Hindi clicked", "");
                                ((OnBoardingActivity) getActivity()).getViewPager().getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLooksPage(View rootView) {
        try {
            // A fresh list each time the view is created. The adapter holds this exact instance,
            // so loadLooks must change it in place with clear and add rather than assign a new
            // list.
            looksList = new ArrayList<>();

            int spanCount = ScreenUtility.getOnBoardingLooksSpanCount(getActivity());

            RecyclerView rvLooks = rootView.findViewById(R.id.rv_categories);
            rvLooks.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            looksAdapter = new OnBoardingLooksAdapter(getActivity(), looksList);
            rvLooks.setAdapter(looksAdapter);

            // Spacing of 8dp, converted to pixels, sits between the cells of the grid that has
            // spanCount columns.
            rvLooks.addItemDecoration(
                    new GridSpacingItemDecoration(spanCount, (int) Utility.dipToPixels(getActivity(), 8), true)
            );

            loadLooks();

            looksAdapter.notifyDataSetChanged();

            // Moves the single selection. For example, with stored position 0 and a tap on item 2,
            // item 0 is cleared and redrawn, then the title and position of item 2 are stored, and
            // item 2 is marked and redrawn. Tapping the selected item clears it and marks it
            // again, so it ends up selected.
            looksAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        OnBoardingLooks looks = looksList.get(position);

                        // If the stored position is outside the list, for example when the list is
                        // empty, get throws. The catch then ignores the tap, and nothing is
                        // stored.
                        looksList.get(capturedData.getSelectedLooksPosition()).setSelected(false);

                        looksAdapter.notifyItemChanged(capturedData.getSelectedLooksPosition());

                        capturedData.setSelectedLooks(looks.getLooksTitle());
                        capturedData.setSelectedLooksPosition(position);
                        looks.setSelected(true);

                        looksAdapter.notifyItemChanged(position);
                        GATrackingActivity.sendEventOnGA("OnBoarding", "Looks", looks.getLooksTitle() + " selected", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the looks list in place from the stored gender and marks the entry whose title
     * equals the stored looks title. For example, gender "female" with stored title "Party" marks
     * index 2. A title from the other gender's set matches nothing, so no entry is marked. The
     * stored position is not changed here.
     */
    private void loadLooks() {
        try {
            if (looksList == null) {
                return;
            }

            looksList.clear();

            String[] titles;
            int[] imageIds;

            // A null gender throws at this point, and the list stays cleared. Any value other than
            // "male" gets the female set.
            boolean isMale = capturedData.getGender().equals("male");

            if (isMale) {
                titles = new String[]{"Dude", "Tradition", "Boardroom", "Classic"};
                imageIds = new int[]{R.drawable.looks_dude, R.drawable.looks_tradition,
                        R.drawable.looks_boardroom, R.drawable.looks_classic};
            } else {
                titles = new String[]{"9 To 5", "Celebration", "Party", "Everyday"};
                imageIds = new int[]{R.drawable.looks_9_to_5_, R.drawable.looks_celebration,
                        R.drawable.looks_party, R.drawable.looks_everyday};
            }

            // The bound is fixed at 4 to match both arrays; adding an option means changing the
            // arrays and this bound together.
            for (int i = 0; i < 4; i++) {
                OnBoardingLooks looks = new OnBoardingLooks();
                looks.setLooksTitle(titles[i]);
                looks.setLooksImage(imageIds[i]);

                if (capturedData.getSelectedLooks() != null
                        && capturedData.getSelectedLooks().equals(looks.getLooksTitle())) {
                    looks.setSelected(true);
                }

                looksList.add(looks);
            }

            // Redraws the whole grid, because every entry is new.
            looksAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupGenderPage(View rootView) {
        try {
            ImageView icon = rootView.findViewById(R.id.iv_gender_icon);
            playAnimation(icon, R.anim.scale_up);

            final TextView male = rootView.findViewById(R.id.tv_male);
            final TextView female = rootView.findViewById(R.id.tv_female);

            // Defaults to male when no gender is stored. Because loadLooks reads the gender, this
            // default also decides which looks set is shown. A stored value other than "male" or
            // "female" leaves both options unstyled.
            if (capturedData.getGender() == null) {
                capturedData.setGender("male");
            }

            if (capturedData.getGender().equals("male")) {
                updateGenderSelection(icon, male, female, true);
            } else if (capturedData.getGender().equals("female")) {
                updateGenderSelection(icon, male, female, false);
            }

            // Follows the same order as the language listeners. Refreshing the pager adapter after
            // the gender is stored lets the looks page pick up the new gender.
            male.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                updateGenderSelection(icon, male, female, true);
                                capturedData.setGender("male");
                                GATrackingActivity.sendEventOnGA("OnBoarding", "Gender", "Male clicked", "");
                                ((OnBoardingActivity) getActivity()).getViewPager().getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

            female.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                updateGenderSelection(icon, male, female, false);
                                capturedData.setGender("female");
                                GATrackingActivity.sendEventOnGA("OnBoarding", "Gender", "Female clicked", "");
                                ((OnBoardingActivity) getActivity()).getViewPager().getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the chosen option the selected colour, the selected background and full opacity, and
     * gives the other option the deselected colour, the deselected background and 0.87 opacity. It
     * then swaps the icon to match and replays its scale-up animation. Because it needs
     * getResources, it must run while the fragment is attached.
     */
    private void updateLanguageSelection(ImageView icon, TextView english, TextView hindi, boolean selectEnglish) {
        int englishColor, hindiColor, englishBackground, hindiBackground;
        float englishAlpha, hindiAlpha;

        if (selectEnglish) {
            englishColor = getResources().getColor(R.color.color_on_boarding_text_selected);
            hindiColor = getResources().getColor(R.color.color_on_boarding_text_deselected);

            englishBackground = R.drawable.background_onboarding_selected;
            hindiBackground = R.drawable.background_onboarding_deselected;

            icon.setImageResource(R.drawable.ic_lang_english);
            englishAlpha = 1f;
            hindiAlpha = 0.87f;
        } else {
            hindiColor = getResources().getColor(R.color.color_on_boarding_text_selected);
            englishColor = getResources().getColor(R.color.color_on_boarding_text_deselected);

            englishBackground = R.drawable.background_onboarding_deselected;
            hindiBackground = R.drawable.background_onboarding_selected;

            icon.setImageResource(R.drawable.ic_lang_hindi);
            hindiAlpha = 1f;
            englishAlpha = 0.87f;
        }

        english.setBackgroundResource(englishBackground);
        english.setTextColor(englishColor);

        hindi.setBackgroundResource(hindiBackground);
        hindi.setTextColor(hindiColor);

        english.setAlpha(englishAlpha);
        hindi.setAlpha(hindiAlpha);

        playAnimation(icon, R.anim.scale_up);
    }

    /**
     * Mirrors updateLanguageSelection for male and female. The chosen option gets the selected
     * styling and full opacity, the other gets 0.87 opacity, and the icon switches to the matching
     * gender and animates again.
     */
    private void updateGenderSelection(ImageView icon, TextView male, TextView female, boolean selectMale) {
        int maleColor, femaleColor, maleBackground, femaleBackground;
        float maleAlpha, femaleAlpha;

        if (selectMale) {
            maleColor = getResources().getColor(R.color.color_on_boarding_text_selected);
            femaleColor = getResources().getColor(R.color.color_on_boarding_text_deselected);

            maleBackground = R.drawable.background_onboarding_selected;
            femaleBackground = R.drawable.background_onboarding_deselected;

            icon.setImageResource(R.drawable.ic_gender_male);
            maleAlpha = 1f;
            femaleAlpha = 0.87f;
        } else {
            femaleColor = getResources().getColor(R.color.color_on_boarding_text_selected);
            maleColor = getResources().getColor(R.color.color_on_boarding_text_deselected);

            maleBackground = R.drawable.background_onboarding_deselected;
            femaleBackground = R.drawable.background_onboarding_selected;

            icon.setImageResource(R.drawable.ic_gender_female);
            femaleAlpha = 1f;
            maleAlpha = 0.87f;
        }

        male.setBackgroundResource(maleBackground);
        male.setTextColor(maleColor);

        female.setBackgroundResource(femaleBackground);
        female.setTextColor(femaleColor);

        male.setAlpha(maleAlpha);
        female.setAlpha(femaleAlpha);

        playAnimation(icon, R.anim.scale_up);
    }

    /**
     * Called on every selection change as well as at page setup. A failure to load or start the
     * animation is printed and ignored, so the selection styling still applies.
     */
    private void playAnimation(View view, int animResId) {
        try{
            Animation scaleUp = AnimationUtils.loadAnimation(getActivity(), animResId);
            view.startAnimation(scaleUp);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from outside this fragment when the page becomes visible. On the looks page it
     * reloads the options for the current gender; on the other pages looksList is null, so the
     * call does nothing.
     */
    @Override
    public void onCategoryPageVisible() {
        loadLooks();
    }
}
