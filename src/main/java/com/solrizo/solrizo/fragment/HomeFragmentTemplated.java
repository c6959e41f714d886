/*
 * Builds one gender tab of the home screen from a list of templates sent by the server, and sends
 * taps on them to the matching screen. newInstance stores the tab position and whether the men tab
 * comes first. getGenderParam turns these into the gender value used by the request and by some
 * landing pages. Once the view exists, loadHomeTemplate fetches the templates, prepareTemplates
 * filters them and adds spacing decorations, and populateTemplates binds them to a vertical list.
 * Heading taps go to openTemplateHeading, and inner item taps go to openTemplateItem or straight
 * to product details.
 */
package com.solrizo.solrizo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.bogo.BogoActivity;
import com.solrizo.solrizo.activity.deals.AppyHoursActivity;
import com.solrizo.solrizo.activity.homepage.SlicesActivity;
import com.solrizo.solrizo.activity.homepage.SubDomainsActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.matchthedress.MatchTheDressActivity;
import com.solrizo.solrizo.activity.offers.CollectionsActivity;
import com.solrizo.solrizo.activity.offers.ScratchActivity;
import com.solrizo.solrizo.activity.offers.SpinAndWinActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.homepages.templated.HomeAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.helpers.events.EventsHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.NestedRVItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.homepage.template.HomeTemplate;
import models.responsemodel.homepage.template.HomeTemplateResponse;
import models.responsemodel.homepage.template.TemplateItem;
import models.responsemodel.productdetails.ProductDetails;
import models.responsemodel.productlisting.PdpParcelableData;

public class HomeFragmentTemplated extends Fragment {

    public static HomeFragmentTemplated newInstance(int position, boolean isMenTabFirst) {

        Bundle args = new Bundle();
        args.putInt("key_position", position);
        args.putBoolean("key_is_men_tab_first", isMenTabFirst);

        HomeFragmentTemplated fragmentTemplated = new HomeFragmentTemplated();
        fragmentTemplated.setArguments(args);
        return fragmentTemplated;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_templated, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHomeTemplate(view);
    }

    /**
     * Requests the template list for this tab's gender and the saved currency; both the success
     * and the error callback hide the progress bar.
     */
    private void loadHomeTemplate(final View view) {
        try {
            final ProgressBar progressBar = view.findViewById(R.id.pb_loading_indicator);

            String url = "https://www.shop.example/api/v1/cachethis/home_page_template?gender=" + getGenderParam()
                    + "&currency=" + SharedPreferenceData.getCurrency();

            GenericRequest<HomeTemplateResponse> request = new GenericRequest<>(url,
                    HomeTemplateResponse.class, new Response.Listener<HomeTemplateResponse>() {
                @Override
                public void onResponse(HomeTemplateResponse response) {
                    // Templates are bound before the bar is hidden, and populateTemplates catches
                    // its own exceptions, so the hide still runs if binding fails.
                    populateTemplates(view, response);
                    progressBar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            });

            VolleySingleton.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the tab position to a gender: position 0 gets the first tab's gender and any other
     * position gets the other one. For example, with isMenTabFirst false, position 0 gives women
     * and position 1 gives men. Missing arguments give men, and an exception gives an empty
     * string.
     */
    private String getGenderParam() {
        try {
            if (getArguments() == null) return "men";

            int position = getArguments().getInt("key_position");
            boolean isMenTabFirst = getArguments().getBoolean("key_is_men_tab_first");

            if (position == 0) {
                return !isMenTabFirst ? "women" : "men";
            } else return isMenTabFirst ? "women" : "men";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private void populateTemplates(View view, HomeTemplateResponse response) {

        try {
            RecyclerView recyclerView = view.findViewById(R.id.rv_items);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);

            final List<HomeTemplate> templates = prepareTemplates(response.getHomeTemplates());

            // Sets a pool size of zero for view type 1, so views of that type are not taken from
            // the pool for reuse.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
            // Caches as many off-screen views as there are templates, so rows scrolled away can
            // come back without being rebound.
            recyclerView.setItemViewCacheSize(templates.size());

            HomeAdapter adapter = new HomeAdapter(getContext(), templates);
            recyclerView.setAdapter(adapter);

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {

                    try {
                        // The position indexes the filtered list from prepareTemplates, which is
                        // the same list given to the adapter, not the raw response.
                        HomeTemplate template = templates.get(position);

                        int itemId = view.getId();

                        // Only the heading text and the background image open the heading link;
                        // other views in the row do nothing here.
                        switch (itemId) {
                            case R.id.tv_heading:
                            case R.id.iv_background:
                                openTemplateHeading(template);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            adapter.setNestedRVItemClickListener(new NestedRVItemClickListener() {
                @Override
                public void onItemClick(View v, int position, int innerPosition) {

                    try {
                        // Type 3 rows hold deal products, so the inner position indexes
                        // getDealTemplateItems and opens product details directly; every other
                        // type indexes getTemplateItems.
                        if (templates.get(position).getTemplateType() == 3) {
                            ProductDetails productDetails = templates.get(position).getDealTemplateItems().get(innerPosition);
                            ProductDetailsActivity.launch(getActivity(), new PdpParcelableData(productDetails));

                        } else {
                            TemplateItem item = templates.get(position).getTemplateItems().get(innerPosition);
                            openTemplateItem(item);
                        }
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
     * Returns a new list, in response order, of the templates to show, each given a decoration
     * with 16dp of spacing converted to pixels.
     */
    private List<HomeTemplate> prepareTemplates(List<HomeTemplate> homeTemplates) {
        List<HomeTemplate> list = new ArrayList<>();

        try {
            int space = (int) Utility.dipToPixels(getContext(), 16);

            for (HomeTemplate template : homeTemplates) {

                // Keeps a non-null template unless both item lists are null, or both are non-null
                // and empty. For example, an empty template list with null deal items passes,
                // because the null deal list satisfies the last clause.
                boolean shouldAdd =
                        template != null &&
                                (template.getTemplateItems() != null || template.getDealTemplateItems() != null) &&
                                (template.getTemplateItems() == null || !template.getTemplateItems().isEmpty()
                                        || template.getDealTemplateItems() == null || !template.getDealTemplateItems().isEmpty());

                if (shouldAdd) {

                    // Vertical templates get grid spacing sized by their span count, and
                    // horizontal ones get padding before the first item.
                    if (template.isVertical()) {
                        //Add grid spacing decoration if template is vertical
                        RecyclerView.ItemDecoration decoration =
                                new GridSpacingItemDecoration((int) template.getSpanCount(), space, true);

                        template.setItemDecoration(decoration);

                    } else {
                        //Add padding decoration if template is horizontal

                        RecyclerView.ItemDecoration decoration =
                                new FirstItemPaddingDecoration(space);
                        template.setItemDecoration(decoration);
                    }

                    list.add(template);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null input list, or an exception part way through, returns whatever was collected so
        // far, which may be empty.
        return list;
    }

    private void openTemplateItem(TemplateItem item) {
        try {
            // A tap with no link opens nothing and fires no event.
            if (TextUtils.isEmpty(item.getLinkUrl())) return;

            // Compared in lower case, so the casing of the type does not matter. A type not listed
            // here launches nothing, but the event below is still fired. A null type throws, is
            // caught, and skips the event.
            switch (item.getLandingPageType().toLowerCase()) {
                case "pdp":
                    ProductDetailsActivity.launch(getActivity(), item.getLinkUrl());
                    break;
                case "refer":
                    InviteReferralActivity.launch(getActivity());
                    break;
                case "listing":
                    ProductListingActivity.launch(getContext(), item.getLinkUrl(), item.getSubDomain());
                    break;
                case "webview":
                    WebViewActivity.launch(getContext(), item.getLinkUrl(), "");
                    break;
                case "spin":
                    // Spin needs a saved token; when it is empty, the login screen opens instead.
                    if (SharedPreferenceData.getSpreeToken().isEmpty()) {
                        LoginUserActivity.launch(getActivity());

                    } else {
                        SpinAndWinActivity.launch(getActivity());
                    }
                    break;
                case "scratch":
                    startActivity(new Intent(getActivity(), ScratchActivity.class));
                    break;
                case "template":
                    TemplateActivity.launch(getContext(), item.getLinkUrl());
                    break;
                case "collections":
                    CollectionsActivity.launch(getContext(), item.getLinkUrl(), item.getTitle());
                    break;
                case "deals":
                    // The last argument is true only when this tab's gender is men.
                    AppyHoursActivity.launch(getContext(), item.getTitle(), item.getLinkUrl(), "men".equals(getGenderParam()));
                    break;
                case "bogo":
                    BogoActivity.launch(getContext(), getGenderParam());
                    break;
                case "match_the_dress":
                    startActivity(new Intent(getContext(), MatchTheDressActivity.class));
                    break;
                case "slices":
                    SlicesActivity.launch(getContext(), item.getLinkUrl());
                    break;
                case "sub_domain":
                    SubDomainsActivity.launch(getContext(), item.getSubDomain());
                    break;
            }

            // The event is fired after the launch, with the item title and a label that joins the
            // landing type and the link.
            String label = "Landing page: " + item.getLandingPageType() + ",\nLink url: " + item.getLinkUrl();
            EventsHelper.fireTemplateHomePageEvent(getActivity(), "Item clicked", item.getTitle(), label);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles heading taps with fewer landing types than openTemplateItem. Listing opens without a
     * sub-domain, and any other type launches nothing but still fires the event.
     */
    private void openTemplateHeading(HomeTemplate template) {
        try {
            if (TextUtils.isEmpty(template.getHeadingLinkUrl())) return;

            switch (template.getHeadingLandingPageType().toLowerCase()) {

                case "pdp":
                    ProductDetailsActivity.launch(getActivity(), template.getHeadingLinkUrl());
                    break;
                case "refer":
                    InviteReferralActivity.launch(getActivity());
                    break;
                case "listing":
                    ProductListingActivity.launch(getContext(), template.getHeadingLinkUrl());
                    break;
                case "webview":
                    WebViewActivity.launch(getActivity(), template.getHeadingLinkUrl(), "");
                    break;
                case "template":
                    TemplateActivity.launch(getContext(), template.getHeadingLinkUrl());
                    break;
            }

            String label = "Landing page: " + template.getHeadingLandingPageType() + ",\nLink url: " + template.getHeadingLinkUrl();
            // Same event as for items, but with the action Heading clicked and the template
            // heading as its title.
            EventsHelper.fireTemplateHomePageEvent(getActivity(), "Heading clicked", template.getHeading(), label);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
