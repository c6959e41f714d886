/*
 * Runs a three-page onboarding pager and gathers the user's choices into one
 * OnBoardingCapturedData, which is shared with the pager adapter and returned by getCapturedData.
 * onPageSelected keeps currentPage and the Next and Skip buttons in step with the pager. Next
 * moves ahead one page, or finishes on the last page, while Skip finishes at once.
 * finishOnboarding stores the captured data, sends analytics events, resets the locale and opens
 * the home page as a new task. The activity is also the pager's PageTransformer, sliding each
 * page's label pairs in opposite directions during swipes.
 */
package com.solrizo.solrizo.activity.personalization;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.adapters.personalization.OnBoardingViewPagerAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.QgEvents;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import models.requestmodel.personalization.OnBoardingCapturedData;

public class OnBoardingActivity extends AppCompatActivity implements ViewPager.PageTransformer {

    /**
     * Created empty and handed to the adapter in setupViewPager; it is saved across recreation
     * under "key_captured_data".
     */
    private OnBoardingCapturedData capturedData = new OnBoardingCapturedData();

    private ViewPager viewPager;
    /**
     * Index of the selected page, from 0 to 2; only the Next handler and onPageSelected change it.
     */
    private int currentPage;

    public static void launch(Context context) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the pager built in setupViewPager; it is null until that method runs.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        enableFullScreen();
        setupViewPager();

        // Runs on every creation of the activity, recreation included.
        SharedPreferenceData.setFirstLoginDate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("key_captured_data", capturedData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturedData = savedInstanceState.getParcelable("key_captured_data");
    }

    private void enableFullScreen() {
        try {
            // The full-screen flag is applied only on API level 19 or higher.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        try {
            viewPager = (ViewPager) findViewById(R.id.viewpager_intro);
            OnBoardingViewPagerAdapter adapter
                    = new OnBoardingViewPagerAdapter(getSupportFragmentManager(), capturedData);
            viewPager.setAdapter(adapter);

            // Passing false draws pages in normal order; transformPage then runs for every visible
            // page on each scroll step.
            viewPager.setPageTransformer(false, OnBoardingActivity.this);

            final CirclePageIndicator circelPageIndicator = (CirclePageIndicator) findViewById(R.id.circel_indicator);
            circelPageIndicator.setViewPager(viewPager);

            circelPageIndicator.setFillColor(Color.parseColor("#ffffff"));
            circelPageIndicator.setPageColor(Color.parseColor("#80ffffff"));
            circelPageIndicator.setStrokeWidth(0);
            // The radius is 4 dp converted to pixels, so at density 2.0 it is 8 px.
            circelPageIndicator.setRadius(4*getResources().getDisplayMetrics().density);

            final TextView nextButton = (TextView) findViewById(R.id.tv_next);
            final TextView skipButton = (TextView) findViewById(R.id.tv_skip);

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Page 2 is the last page, so Next there acts as "Let's Start" and
                        // completes onboarding instead of moving ahead.
                        if (currentPage == 2) {
                            GATrackingActivity.sendEventOnGA("OnBoarding", "OnBoarding process completed",
                                    "Let's Start clicked", "");
                            SharedPreferenceData.setIsOnBoardingSkipped(false);
                            finishOnboarding();
                            return;
                        }

                        // The index is raised before setCurrentItem; onPageSelected then writes
                        // the same index back, and true animates the scroll.
                        currentPage++;
                        viewPager.setCurrentItem(currentPage, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Marked as skipped before finishing; the completion path of the Next
                        // button sets this flag to false instead.
                        SharedPreferenceData.setIsOnBoardingSkipped(true);
                        GATrackingActivity.sendEventOnGA("OnBoarding", "OnBoarding process skipped",
                                "Skip clicked", "");
                        finishOnboarding();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;

                    // Pages 0 and 1 show NEXT with Skip visible, and page 2 hides Skip so only
                    // LET'S START remains.
                    switch (currentPage) {
                        case 0:
                        case 1:
                            nextButton.setText("NEXT");
                            skipButton.setVisibility(View.VISIBLE);
                            break;

                        case 2:
                            nextButton.setText("LET'S START");
                            skipButton.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void finishOnboarding() {

        try {
            SharedPreferenceData.setOnBoardingCapturedData(capturedData);

            GATrackingActivity.sendEventOnGA("OnBoarding", "Captured data",
                    "Gender: " + capturedData.getGender() + " Looks: " + capturedData.getSelectedLooks(), "");

            if (capturedData.getGender() != null) {
                QgEvents.OnBoardingEvents.fireGenderEvent(this, capturedData.getGender());
            }

            // For example, gender "male" gives true, "female" gives false, and no chosen gender
            // gives false.
            boolean isDareFlag = (capturedData.getGender() != null
                    && !capturedData.getGender().equals("female"));

            // Reached from both the Next and the Skip paths.
            SharedPreferenceData.markOnBoardingAsCompleted();
            Intent intent = new Intent(OnBoardingActivity.this, HomePageActivity.class);
            intent.putExtra("is_dare", isDareFlag);

            //reset the locale to English after onboarding
            SharedPreferenceData.setLocale("en");

            // NEW_TASK together with CLEAR_TASK removes onboarding from the back stack, so Back
            // from the home page does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

        try {
            // Each page view must carry its page index as an Integer tag; a missing tag throws, is
            // caught, and the page gets no effect.
            int pageNumber = (Integer) view.getTag();
            int pageWidth = view.getWidth();
            // position is the page's distance from the center in page widths, so at width 1080 and
            // position 0.5 the offset is 540 px.
            float effectivePosition = position * pageWidth;
            float absolutePosition = Math.abs(position);
            // Pages fully off-screen or exactly centered keep whatever translation they last had.
            if (position <= -1 || position >= 1) {
                // This page is way off-screen
            } else if (position == 0) {
                // This page is in the center
            } else {
                // This page is changing

                TextView tvPrimaryLabel = (TextView) view.findViewById(R.id.tv_label_primary);
                TextView tvSecondaryLabel = (TextView) view.findViewById(R.id.tv_label_secondary);

                // The 1.2 factor moves labels faster than the page. In the example above, 540
                // becomes 648, so the primary label shifts +648 px and the secondary one -648 px,
                // pulling the pair apart.
                float translation = effectivePosition * 1.2f;

                tvPrimaryLabel.setTranslationX(translation);
                tvSecondaryLabel.setTranslationX(-translation);

                // Page 0 also slides its two language options apart, and page 1 its two gender
                // options.
                if (pageNumber == 0) {
                    TextView tvFirstLanguage = (TextView) view.findViewById(R.id.tv_english);
                    TextView tvSecondLanguage = (TextView) view.findViewById(R.id.tv_hindi);

                    tvFirstLanguage.setTranslationX(translation);
                    tvSecondLanguage.setTranslationX(-translation);
                }

                if (pageNumber == 1) {
                    TextView tvMaleGender = (TextView) view.findViewById(R.id.tv_male);
                    TextView tvFemaleGender = (TextView) view.findViewById(R.id.tv_female);

                    tvMaleGender.setTranslationX(translation);
                    tvFemaleGender.setTranslationX(-translation);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the same object that was given to the adapter and that finishOnboarding stores.
     */
    public OnBoardingCapturedData getCapturedData() {
        return capturedData;
    }
}
