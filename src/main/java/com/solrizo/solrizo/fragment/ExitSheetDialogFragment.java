/*
 * Shows a bottom sheet that asks whether to leave the app, with a swipeable pager of offers above
 * two buttons. The host activity must implement AppExitDialogListener, because onAttach casts the
 * host to it and keeps it. The button clicks and the offer adapter both report back through that
 * listener. Once the view exists, the sheet sends one network request: a non-empty template list
 * fills the pager and its circle indicator, and a null or empty reply hides the pager.
 */
package com.solrizo.solrizo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.viewpagerindicator.CirclePageIndicator;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.ExitDialogImageAdapter;
import com.solrizo.solrizo.interfaces.AppExitDialogListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.VolleySingleton;

import models.responsemodel.homepage.template.HomeTemplateResponse;

public class ExitSheetDialogFragment extends BottomSheetDialogFragment
        implements View.OnClickListener {
    /**
     * Set from the host in onAttach; a host that does not implement the interface fails there with
     * a ClassCastException.
     */
    private AppExitDialogListener listener;
    private ViewPager offerPager;
    private Context context;
    private CirclePageIndicator pageIndicator;

    public ExitSheetDialogFragment() {
    }

    public static ExitSheetDialogFragment newInstance() {
        return new ExitSheetDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView btExitCancel, btExitOk;
        btExitCancel = view.findViewById(R.id.btExitCancel);
        btExitOk = view.findViewById(R.id.btExitOk);

        offerPager = view.findViewById(R.id.exitOfferVP);
        pageIndicator = view.findViewById(R.id.exitViewPagerIndicator);
        // Uses the context kept in onAttach, which the lifecycle runs before the view is created,
        // so it is already set here.
        pageIndicator.setFillColor(ContextCompat.getColor(context,
                R.color.color_solrizo));

        offerPager.setOnClickListener(this);
        btExitCancel.setOnClickListener(this);
        btExitOk.setOnClickListener(this);

        loadExitOffers();
    }

    /**
     * Sends the template request on the shared Volley queue; the callbacks run later and use
     * offerPager and pageIndicator, which onViewCreated assigns before calling this.
     */
    private void loadExitOffers() {
        GenericRequest<HomeTemplateResponse> request =
                new GenericRequest<>(
                        "https://www.shop.example/api/v1/cachethis/get_data_for_template?url=/exit_intent_app"
                        , HomeTemplateResponse.class
                        , new Response.Listener<HomeTemplateResponse>() {
                    @Override
                    public void onResponse(HomeTemplateResponse response) {
                        // A null response, a null list and an empty list all go to the else
                        // branch, so an empty pager is hidden rather than shown.
                        if (response != null &&
                                response.getHomeTemplates() != null &&
                                response.getHomeTemplates().size() > 0) {
                            offerPager.setAdapter(new ExitDialogImageAdapter(getActivity(),
                                    response.getHomeTemplates(), listener));
                            // Bound only after the adapter is set, since the indicator takes its
                            // page count from the pager's adapter.
                            pageIndicator.setViewPager(offerPager);

                        } else {
                            offerPager.setVisibility(View.GONE);
                        }
                    }
                }
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only logs, and the pager stays visible with no adapter.
                        error.printStackTrace();

                    }
                }

                );
        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AppExitDialogListener) context;
        this.context=context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (AppExitDialogListener) activity;
        this.context = (Context) activity;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have cases; any other id, such as the pager's, does nothing.
        switch (v.getId()) {
            case R.id.btExitCancel:
                listener.onExitCancel();
                break;
            case R.id.btExitOk:
                listener.onExit();
                break;
        }
    }
}
