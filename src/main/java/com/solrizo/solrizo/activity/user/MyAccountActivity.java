/*
 * Shows the account screen as three cards: account actions, informational pages and policies, all
 * filled from one account request. onCreate hides the cards, then fetchAccount posts the currency
 * and stored token through the shared Volley queue. showAccount hides the progress bar and passes
 * each part of the response to its section builder. The info and policy sections pair a label list
 * with a URL list built in step, and a tapped row opens that URL, with the app sub-domain
 * appended, in WebViewActivity. onStop clears the shared profile data.
 */
package com.solrizo.solrizo.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.adapters.users.MyAccountAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.GlobalFunctions;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;

import models.requestmodel.user.AccountRequest;
import models.responsemodel.user.Info;
import models.responsemodel.user.MyAccountInfo;
import models.responsemodel.user.MyAccountResponse;
import models.responsemodel.user.OurPolicies;

public class MyAccountActivity extends BaseActivity {

    /**
     * Starts the screen from any Context with no extras, since all its data comes from the
     * network.
     */
    public static void launch(Context from) {
        Intent intent = new Intent(from, MyAccountActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_new);
        // The cards start hidden and are revealed only once a response is handled. A failed
        // request therefore leaves all three hidden.
        hideCards();
        fetchAccount();
    }

    @Override
    protected String provideToolbarTitle() {
        return this.getString(R.string.my_account);
    }

    private void hideCards() {
        try {
            CardView cvMyAccount = (CardView) findViewById(R.id.cv_my_account);
            CardView cvInfo = (CardView) findViewById(R.id.cv_info);
            CardView cvOurPolicies = (CardView) findViewById(R.id.cv_policies);
            cvMyAccount.setVisibility(View.GONE);
            cvInfo.setVisibility(View.GONE);
            cvOurPolicies.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GenericRequest receives the AccountRequest as its body and MyAccountResponse.class as the
     * type handed to the listener. On error, only the progress bar is hidden.
     */
    private void fetchAccount() {
        try {
            AccountRequest request = new AccountRequest();
            request.setCurrency(SharedPreferenceData.getCurrency());
            request.setToken(SharedPreferenceData.getSpreeToken());
            String requestUrl = "https://www.jewelry-shop.example/api/v1/account?";
            GenericRequest accountRequest = new GenericRequest<MyAccountResponse>(Request.Method.POST, requestUrl, MyAccountResponse.class, request, new Response.Listener<MyAccountResponse>() {
                @Override
                public void onResponse(MyAccountResponse response) {
                    showAccount(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
            });

            accountRequest.setShouldCache(false);
            VolleySingleton.getInstance().addToRequestQueue(accountRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAccount(MyAccountResponse response) {
        try {
            // The progress bar is hidden before the null checks, so it goes away even for an empty
            // response. A null account leaves every card hidden.
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if (response == null) return;
            if (response.getAccount() == null) return;
            showMyAccountInfo(response.getAccount().getMyAccountInfo());
            showInfo(response.getAccount().getInfo());
            showPolicies(response.getAccount().getOurPolicies());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The card is shown whenever policies is non-null, even if no policy URL is set; in that case
     * its list is empty.
     */
    private void showPolicies(OurPolicies policies) {
        if (policies == null) return;
        try {
            Bundle policyBundle = buildPolicyBundle(policies);
            final ArrayList<String> labels = policyBundle.getStringArrayList("list_labels");
            final ArrayList<String> urls = policyBundle.getStringArrayList("list_urls");

            CardView cvPolicies = (CardView) findViewById(R.id.cv_policies);
            cvPolicies.setVisibility(View.VISIBLE);
            TextView tvLabel = (TextView) cvPolicies.findViewById(R.id.tv_section_label);
            tvLabel.setText(R.string.our_policies);
            tvLabel.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_solrizo_gold_navrang));
            RecyclerView rvSection = (RecyclerView) cvPolicies.findViewById(R.id.rv_section);
            rvSection.setLayoutManager(new LinearLayoutManager(this));
            rvSection.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            rvSection.setNestedScrollingEnabled(false);
            // The adapter receives only the labels. The click listener looks up the URL at the
            // same position, which relies on buildPolicyBundle adding each label together with its
            // URL.
            final MyAccountAdapter accountAdapter = new MyAccountAdapter(labels);
            rvSection.setAdapter(accountAdapter);
            accountAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        Intent intent = new Intent(MyAccountActivity.this, WebViewActivity.class);
                        // For example, a URL ending "/privacy" with sub-domain "abc" opens a URL
                        // ending "/privacy?app=abc", titled with the row's label.
                        intent.putExtra("url", urls.get(position) + "?app=" + SharedPreferenceData.getSubDomain());
                        intent.putExtra("title", labels.get(position));
                        startActivity(intent);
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
     * Collects a label and URL for each non-null policy, in a fixed order: shipping, privacy,
     * return, international, terms of use, promotion. Both lists grow together, so index i means
     * the same policy in each. With only privacy and terms set, the labels are [privacy, terms of
     * use] and the URLs are those two links. If a getter throws, the lists keep what was added so
     * far.
     */
    private Bundle buildPolicyBundle(OurPolicies policies) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        try {
            if (policies.getShippingPolicy() != null) {
                labels.add(this.getString(R.string.shipping_policy));
                urls.add(policies.getShippingPolicy());
            }
            if (policies.getPrivacyPolicy() != null) {
                labels.add(this.getString(R.string.privacy_policy));
                urls.add(policies.getPrivacyPolicy());
            }
            if (policies.getReturnPolicy() != null) {
                labels.add(this.getString(R.string.return_policy));
                urls.add(policies.getReturnPolicy());
            }
            if (policies.getInternationalPolicy() != null) {
                labels.add(this.getString(R.string.international_policy));
                urls.add(policies.getInternationalPolicy());
            }
            if (policies.getTermsOfUse() != null) {
                labels.add(this.getString(R.string.terms_of_use));
                urls.add(policies.getTermsOfUse());
            }
            if (policies.getPromotionPolicy() != null) {
                labels.add(this.getString(R.string.promotion_policy));
                urls.add(policies.getPromotionPolicy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists travel under list_labels and list_urls, the keys that showPolicies reads back.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list_labels", labels);
        bundle.putStringArrayList("list_urls", urls);
        return bundle;
    }

    private void showInfo(Info info) {
        if (info == null) return;
        try {
            Bundle policyBundle = buildInfoBundle(info);
            final ArrayList<String> labels = policyBundle.getStringArrayList("list_labels");
            final ArrayList<String> urls = policyBundle.getStringArrayList("list_urls");
            // Unlike the policy card, the info card stays hidden when no info URL is set.
            if (labels.isEmpty()) return;

            CardView cvInfo = (CardView) findViewById(R.id.cv_info);
            cvInfo.setVisibility(View.VISIBLE);
            TextView tvLabel = (TextView) cvInfo.findViewById(R.id.tv_section_label);
            tvLabel.setText(R.string.info);
            tvLabel.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_solrizo_gold_navrang));
            RecyclerView rvSection = (RecyclerView) cvInfo.findViewById(R.id.rv_section);
            rvSection.setLayoutManager(new LinearLayoutManager(this));
            rvSection.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            rvSection.setNestedScrollingEnabled(false);
            final MyAccountAdapter accountAdapter = new MyAccountAdapter(labels);
            rvSection.setAdapter(accountAdapter);
            accountAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        Intent intent = new Intent(MyAccountActivity.this, WebViewActivity.class);
                        intent.putExtra("url", urls.get(position) + "?app=" + SharedPreferenceData.getSubDomain());
                        intent.putExtra("title", labels.get(position));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bundle buildInfoBundle(Info info) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        try {
            if (info.getAboutUs() != null) {
                labels.add(this.getString(R.string.about_us));
                urls.add(info.getAboutUs());
            }
            if (info.getAffiliate() != null) {
                labels.add(this.getString(R.string.affiliate));
                urls.add(info.getAffiliate());
            }
            if (info.getInTheMedia() != null) {
                labels.add(this.getString(R.string.in_the_media));
                urls.add(info.getInTheMedia());
            }
            if (info.getContactUs() != null) {
                labels.add(this.getString(R.string.contact_us));
                urls.add(info.getContactUs());
            }
            if (info.getCopyRights() != null) {
                labels.add(this.getString(R.string.copyrights));
                urls.add(info.getCopyRights());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list_labels", labels);
        bundle.putStringArrayList("list_urls", urls);
        return bundle;
    }

    /**
     * Click positions map to the label order from buildAccountActions: 0 profile, 1 credits, 2
     * logout. Reordering those labels requires changing this switch.
     */
    private void showMyAccountInfo(final MyAccountInfo info) {
        try {
            CardView cvMyAccount = (CardView) findViewById(R.id.cv_my_account);
            // This card is shown with the three fixed action labels whatever info holds. info is
            // read only when a row is tapped.
            cvMyAccount.setVisibility(View.VISIBLE);
            TextView tvLabel = (TextView) cvMyAccount.findViewById(R.id.tv_section_label);
            tvLabel.setText(R.string.my_account_info);
            tvLabel.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_solrizo_gold_navrang));
            RecyclerView rvSection = (RecyclerView) cvMyAccount.findViewById(R.id.rv_section);
            rvSection.setLayoutManager(new LinearLayoutManager(this));
            rvSection.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            rvSection.setNestedScrollingEnabled(false);
            final MyAccountAdapter accountAdapter = new MyAccountAdapter(buildAccountActions());
            rvSection.setAdapter(accountAdapter);
            accountAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(MyAccountActivity.this, MyProfileActivity.class);
                                intent.putExtra("extra_account_details", info.getMyAccount());
                                startActivity(intent);
                                break;
                            case 1:
                                // With no account info, the credits row does nothing.
                                if (info == null) return;
                                MyCreditActivity.launch(MyAccountActivity.this, info.getMyCredits());
                                break;
                            case 2:
                                GlobalFunctions globalFunctions = new GlobalFunctions();
                                // Logout calls removeAllForLogout with "PREFS_NAME", then opens
                                // the home page with FLAG_ACTIVITY_CLEAR_TOP. That flag closes any
                                // activities above an existing home page instance in the task.
                                // finish stops back from returning to this screen.
                                globalFunctions.removeAllForLogout("PREFS_NAME", MyAccountActivity.this);
                                Intent intent_my_order_list = new Intent(MyAccountActivity.this, HomePageActivity.class);
                                intent_my_order_list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_my_order_list);
                                finish();
                                break;
                            default:
                                // Only three rows exist. This exception is caught just below and
                                // only logged.
                                throw new IllegalArgumentException("Invalid account info child position : " + position);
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
     * Builds the three action labels in the order the click switch depends on. The trailing comma
     * in the array initializer adds no element.
     */
    private ArrayList<String> buildAccountActions() {
        ArrayList<String> labels = new ArrayList<>();
        try {
            for (String label : new String[]{this.getString(R.string.my_profile), this.getString(R.string.my_credits), this.getString(R.string.logout),})
                labels.add(label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen name each time the activity becomes visible.
        GATrackingActivity.addScreenNameOnGA("My Account Screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever this screen leaves view, including when it opens a child screen such as
        // MyProfileActivity, so the shared profile data is cleared then too.
        GlobalFunctions.setProfileData(null);
    }
}
