/*
 * Drives a refer-and-earn page. loadContent hides the content, then queues a request for the
 * referral steps and terms text. For a logged-in user it also posts the saved token to fetch a
 * share link. For a guest it wires a register button that opens the login screen. The two
 * responses arrive independently through Volley callbacks. setContentVisible, which reads the
 * login state on each call, decides which views appear, and onRestart reruns the whole sequence so
 * a return from login picks up the new state.
 */
package com.solrizo.solrizo.activity.invitereferral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import models.requestmodel.referal.ReferrerCodeRequest;
import models.responsemodel.referal.Getplaystorelink;
import models.responsemodel.referal.InviteReferal;

public class InviteReferralActivity extends BaseActivity {

    /**
     * Endpoint whose response maps to InviteReferal, the steps list plus the terms text.
     */
    private static final String INVITE_REFERAL_URL = "https://www.shop.example/api/v1/steps_for_invite_referral";
    private static final String REFERRAL_CODE_URL = "https://www.shop.example/api/v1/get_referral_code";

    /**
     * Entry point for other screens; it needs only a Context because the page loads everything
     * itself.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, InviteReferralActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_referral);
        // Also called from onRestart, so every step here must tolerate running again on views that
        // are already set up.
        loadContent();
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.drawer_refer_earn);
    }

    private void loadContent() {
        try {
            // Hiding first means nothing flashes on screen until a response decides what to show.
            setContentVisible(false);
            loadReferralSteps();
            // The steps request is queued for every user; only logged-in users also queue the link
            // request, whose success is what reveals their content.
            if (SharedPreferenceData.isUserLogin())
                fetchReferralLink();
            else
                setupRegisterButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadReferralSteps() {
        GenericRequest<InviteReferal> inviteReferalGenericRequest = new GenericRequest<>(INVITE_REFERAL_URL,
                InviteReferal.class,
                new Response.Listener<InviteReferal>() {
                    @Override
                    public void onResponse(InviteReferal response) {
                        handleSteps(response);
                    }

                    private void handleSteps(InviteReferal inviteReferal) {
                        // A guest has no link request pending, so the steps response is the one
                        // that clears the progress bar.
                        if (!SharedPreferenceData.isUserLogin()) {
                            findViewById(R.id.progress_bar_ir).setVisibility(View.GONE);
                        }

                        // A null body leaves everything hidden; for a guest the progress bar is
                        // already gone, so the page stays blank.
                        if (inviteReferal == null)
                            return;
                        // For a logged-in user the content stays hidden here and is revealed only
                        // when the link response arrives.
                        if (!SharedPreferenceData.isUserLogin()) {
                            setContentVisible(true);
                        }
                        showSteps(inviteReferal);
                        setupTermsLink(inviteReferal.getTerms());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs for guests and logged-in users alike, so it can hide the progress
                        // bar and content even while the link request is still pending.
                        findViewById(R.id.progress_bar_ir).setVisibility(View.GONE);
                        setContentVisible(false);
                        Toast.makeText(InviteReferralActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
        // 60-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        inviteReferalGenericRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        inviteReferalGenericRequest.setShouldCache(true);
        VolleySingleton.getInstance().addToRequestQueue(inviteReferalGenericRequest);
    }

    /**
     * The terms string is captured by the listener; each reload replaces the listener with one
     * holding the latest text.
     */
    private void setupTermsLink(final String terms) {
        try {
            TextView tvTermsConditions = (TextView) findViewById(R.id.tv_terms_conditions);
            tvTermsConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GATrackingActivity.sendEventOnGA("Invite Referral Page", "Click Event", "Terms And Condition Click", "");
                    showTermsDialog(terms);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTermsDialog(String terms) {
        try {
            // The text view is looked up only after setContentView, because before that the dialog
            // has no layout to search.
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.dialog_ir_terms);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.show();

            TextView tvTerms = (TextView) bottomSheetDialog.findViewById(R.id.tv_terms);
            tvTerms.setText(terms);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadContent();
    }

    private void setupRegisterButton() {
        try {
            Button btnRegister = (Button) findViewById(R.id.btn_register);
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No result is read back; the refresh after login happens through onRestart.
                    startActivity(new Intent(InviteReferralActivity.this, LoginUserActivity.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSteps(InviteReferal inviteReferal) {
        try {
            // An empty list hides the terms link and buttons as well, not just the list; a null
            // list throws inside the try and is only logged.
            if (inviteReferal.getSteps().isEmpty()) {
                setContentVisible(false);
                return;
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_steps);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter is attached on every load, which replaces any rows from an earlier
            // load.
            recyclerView.setAdapter(new InviteReferralAdapter(InviteReferralActivity.this, inviteReferal.getSteps()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchReferralLink() {
        try {
            // Only logged-in users get a visible progress bar here; either link callback or the
            // steps error hides it.
            findViewById(R.id.progress_bar_ir).setVisibility(View.VISIBLE);
            ReferrerCodeRequest referrerCodeRequest = new ReferrerCodeRequest();
            // The stored token is the request body; the server uses it to identify whose link to
            // return.
            referrerCodeRequest.setToken(SharedPreferenceData.getSpreeToken());

            GenericRequest<Getplaystorelink> getplaystoreGenericRequest = new GenericRequest<>(Request.Method.POST,
                    REFERRAL_CODE_URL,
                    Getplaystorelink.class,
                    referrerCodeRequest,
                    new Response.Listener<Getplaystorelink>() {
                        @Override
                        public void onResponse(Getplaystorelink response) {
                            handleReferralCode(response);
                        }

                        private void handleReferralCode(Getplaystorelink getplaystorelink) {
                            findViewById(R.id.progress_bar_ir).setVisibility(View.GONE);
                            // A null body hides the content, but no error toast is shown.
                            if (getplaystorelink == null) {
                                setContentVisible(false);
                                return;
                            }
                            // The button is wired before the content is shown, so it can't appear
                            // without a link attached.
                            setupInviteButton(getplaystorelink.getPlaystorelink());
                            setContentVisible(true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            findViewById(R.id.progress_bar_ir).setVisibility(View.GONE);
                            setContentVisible(false);
                            Toast.makeText(InviteReferralActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            getplaystoreGenericRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getplaystoreGenericRequest.setShouldCache(true);
            VolleySingleton.getInstance().addToRequestQueue(getplaystoreGenericRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The link is captured in the listener, so tapping shares whatever the latest successful
     * response returned.
     */
    private void setupInviteButton(final String playStoreLink) {
        try {
            Button btnInviteFriends = (Button) findViewById(R.id.btn_invite_friends);
            btnInviteFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GATrackingActivity.sendEventOnGA("Invite Referral Page", "Click Event", "Invite Friend Click", "");
                    shareReferralText(playStoreLink);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows or hides the referral content views together
    private void setContentVisible(boolean status) {
        // true maps to VISIBLE; false maps to GONE, which also frees the views' layout space.
        int visibility;
        if (status)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        try {
            findViewById(R.id.rv_steps).setVisibility(visibility);
            findViewById(R.id.tv_terms_conditions).setVisibility(visibility);
            // Guests toggle the register button; for logged-in users it is kept hidden.
            if (SharedPreferenceData.isUserLogin()) {
                // Only logged-in users have the invite button toggled; for guests it keeps
                // whatever visibility the layout gives it.
                findViewById(R.id.btn_invite_friends).setVisibility(visibility);
                findViewById(R.id.btn_register).setVisibility(View.GONE);
            } else
                findViewById(R.id.btn_register).setVisibility(visibility);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the link as plain text straight to startActivity with no chooser; if no app accepts
     * ACTION_SEND, the exception is caught and only logged.
     */
    private void shareReferralText(String playStoreLink) {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, playStoreLink);
            share.setType("text/plain");
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
