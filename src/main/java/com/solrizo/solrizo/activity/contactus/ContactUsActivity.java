/*
 * Offers four ways to reach support: request a callback, call, email and chat. onCreate postpones
 * the enter transition and then sets up the toolbar and a list built from four parallel arrays.
 * The list's pre-draw listener releases the transition, so shared elements launched from the
 * calling screen have views to land on. The position of a tapped row picks the action: a
 * bottom-sheet form that posts a phone number and query, a dialer helper, an email intent or a
 * Custom Tab. The handlers also send analytics events.
 */
package com.solrizo.solrizo.activity.contactus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.contactus.ContactUsAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import models.requestmodel.contactus.ContactUsRequest;
import models.responsemodel.contactus.ContactUs;
import models.responsemodel.contactus.RequestCallbackResponse;

public class ContactUsActivity extends AppCompatActivity {

    /**
     * A plain start with no shared elements. The transition postponed in onCreate is still
     * released when the list first draws.
     */
    public static void launch(Context from) {
        Intent intent = new Intent(from, ContactUsActivity.class);
        from.startActivity(intent);
    }

    /**
     * Pairs each of the caller's four icons with a transition name read from resources. This
     * screen's layout must give its matching views the same names for the shared-element animation
     * to connect them. If any exception occurs, it is caught and the screen is not started.
     */
    public static void launch(Activity from,
                              ImageView callback,
                              ImageView call,
                              ImageView email,
                              ImageView chat) {
        try {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(
                            from,
                            Pair.create((View) callback, from.getString(R.string.transition_callback)),
                            Pair.create((View) call, from.getString(R.string.transition_call)),
                            Pair.create((View) email, from.getString(R.string.transition_email)),
                            Pair.create((View) chat, from.getString(R.string.transition_chat)));

            Intent intent = new Intent(from, ContactUsActivity.class);
            from.startActivity(intent, options.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // The transition is released in the recycler view's pre-draw listener, so the shared
        // elements animate only after the list has been laid out.
        supportPostponeEnterTransition();
        setupToolbar();
        setupRecyclerView();
        trackScreen();
    }

    private void trackScreen() {
        try {
            GATrackingActivity.addScreenNameOnGA("ContactUs Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_contacts);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            final List<ContactUs> contactUsList = buildContactOptions();
            final ContactUsAdapter adapter = new ContactUsAdapter(this, contactUsList);
            recyclerView.setAdapter(adapter);
            // The switch depends on positions matching the order of the arrays in
            // buildContactOptions: 0 is callback, 1 is call, 2 is email and 3 is chat. Reordering
            // those arrays without changing this switch changes what each row does. Any other
            // position does nothing.
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        ContactUs option = contactUsList.get(position);
                        switch (position) {
                            case 0:
                                showCallbackDialog();
                                break;
                            case 1:
                                callUs();
                                break;
                            case 2:
                                sendEmail();
                                break;
                            case 3:
                                openChat();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The listener is never removed, so it runs before every draw. Returning true lets
            // each frame go ahead.
            recyclerView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            supportStartPostponedEnterTransition();
                            return true;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sheet is not cancelable, so a touch outside leaves it open, and the key listener below
     * closes it on back. Input is validated only when Proceed is pressed, and each field's error
     * is cleared by that field's own text watcher.
     */
    private void showCallbackDialog() {
        try {
            // setup dialog
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_request_callback);
            dialog.setCancelable(false);
            dialog.show();

            // get view from dialog
            final TextInputLayout tilPhone = (TextInputLayout) dialog.findViewById(R.id.til_phone);
            final TextInputLayout tilQuery = (TextInputLayout) dialog.findViewById(R.id.til_query);
            final EditText etPhone = (EditText) dialog.findViewById(R.id.et_phone);
            final EditText etQuery = (EditText) dialog.findViewById(R.id.et_query);
            Button btnProceed = (Button) dialog.findViewById(R.id.btn_call_back);
            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String phone = etPhone.getText().toString();
                        // A valid phone number is exactly 10 characters. Only the length is
                        // checked, so letters and spaces pass. For example, 9 digits set the error
                        // and return before the query is read.
                        if (phone.isEmpty() || phone.length() != 10) {
                            tilPhone.setErrorEnabled(true);
                            tilPhone.setError("Invalid phone number");
                            return;
                        }

                        String query = etQuery.getText().toString();
                        if (query.isEmpty()) {
                            tilQuery.setErrorEnabled(true);
                            tilQuery.setError("Write query");
                            return;
                        }

                        // request to server
                        requestCallback(phone, query);

                        // dismiss dialog
                        dialog.dismiss();

                        // The confirmation appears right after the request is queued, without
                        // waiting for the server, because requestCallback registers no listeners.
                        ViewUtils.displaySnackBar(
                                ContactUsActivity.this,
                                "Our customer executive will call you shortly",
                                true
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Clears the phone error only when the length becomes exactly 10, which
                        // matches the Proceed check. Shorter or longer input leaves any error in
                        // place.
                        if (s.length() == 10) {
                            tilPhone.setErrorEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            etQuery.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Clears the query error when the text reaches exactly one character, that
                        // is, when the first character is typed after an empty-query error.
                        if (s.length() == 1) {
                            tilQuery.setErrorEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false does not consume the key. dismiss runs for each back-key
                    // event the dialog receives, because the non-cancelable sheet does not close
                    // itself on back.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });

            // This event is logged when the sheet opens, not when a callback is submitted.
            GATrackingActivity.sendEventOnGA(
                    "ContactUs Page",
                    "Callback request clicked",
                    ""
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the phone number and query with null success and error listeners, so the result never
     * reaches this screen. No tag is set, and this activity cancels nothing when it is destroyed.
     */
    private void requestCallback(String phone, String query) {
        try {
            ContactUsRequest request = new ContactUsRequest();
            request.setPhoneNumber(phone);
            request.setQuery(query);
            String homeUrl = "https://www.shop.example/api/v1/schedule_customer_callback";
            GenericRequest<RequestCallbackResponse> requestCallback = new GenericRequest<>(
                    Request.Method.POST,
                    homeUrl,
                    RequestCallbackResponse.class,
                    request,
                    null,
                    null,
                    true
            );
            VolleySingleton.getInstance().addToRequestQueue(requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. EXTRA_EMAIL takes a
     * String array, so the recipients are split on commas: one address gives a one-element array.
     * When no app resolves, a snackbar replaces startActivity, which would otherwise throw
     * ActivityNotFoundException. The analytics event is sent in both cases.
     */
    private void sendEmail() {
        try {
            String recipients = "help@shop.example";
            String[] to = recipients.split(",");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            PackageManager pm = getPackageManager();
            if (intent.resolveActivity(pm) == null) {
                ViewUtils.displaySnackBar(this, "No email app exist!");
            } else {
                startActivity(intent);
            }
            GATrackingActivity.sendEventOnGA(
                    "ContactUs Page",
                    "Email us clicked",
                    ""
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the chat page in a Custom Tab whose toolbar is tinted with the theme's toolbar_color
     * attribute. launchUrl falls back to any browser that handles the URI. An exception from
     * launching is caught, and the event is then not logged.
     */
    private void openChat() {
        try {
            String url;
            String HOME_URL = "https://www.shop.example/";
            if (HOME_URL.equals("https://www.shop.example/")) {
                url = "https://api.shop.example/api/v1/olark_app_view";
            } else {
                url = "https://www.shop.example/api/v1/olark_app_view";
            }

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            int toolbarColor = Utility.getAttrBasedColor(this, R.attr.toolbar_color);
            builder.setToolbarColor(toolbarColor);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
            GATrackingActivity.sendEventOnGA(
                    "ContactUs Page",
                    "Chat with us clicked",
                    ""
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialer is opened through Utility, and the event is logged only if that call returns
     * without throwing.
     */
    private void callUs() {
        try {
            Utility.openDialer(this);
            GATrackingActivity.sendEventOnGA(
                    "ContactUs Page",
                    "Call us clicked",
                    ""
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three arrays are read at the same index, so they must stay the same length and order.
     * The loop is bounded by titles, so a shorter subTitles or icons array would throw partway
     * through and return a partly filled list. If a getString call fails, the list comes back
     * empty. The call-us subtitle inserts the stored helpline number and hours into its format
     * string.
     */
    private List<ContactUs> buildContactOptions() {
        List<ContactUs> contactUsList = new ArrayList<>();
        try {
            String[] titles = new String[]{
                    getString(R.string.need_help_req_callback),
                    getString(R.string.need_help_call_us),
                    getString(R.string.need_help_email_us),
                    getString(R.string.need_help_chat_with_us)
            };
            String[] subTitles = new String[]{
                    getString(R.string.need_help_customer_call_back),
                    getString(R.string.need_help_contact_time, SharedPreferenceData.getHelplineNumber(), SharedPreferenceData.getHelplineTime()),
                    getString(R.string.need_help_email),
                    getString(R.string.need_help_connect_subtitle),
            };
            int[] icons = new int[]{
                    R.drawable.ic_call_back,
                    R.drawable.ic_call_,
                    R.drawable.ic_email,
                    R.drawable.ic_chat,
            };
            for (int i = 0; i < titles.length; i++) {
                ContactUs contactUs = new ContactUs();
                contactUs.setOptionTitle(titles[i]);
                contactUs.setOptionInfo(subTitles[i]);
                contactUs.setIcon(icons[i]);
                contactUsList.add(contactUs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactUsList;
    }

    /**
     * The navigation icon is set before setSupportActionBar and then tinted with the color of the
     * theme attribute domain_black_gold_navrang. The action bar title is then set to empty text.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_close);
            setSupportActionBar(toolbar);

            int color = Utility.getAttrBasedColor(this, R.attr.domain_black_gold_navrang);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            Utility.setDrawableColor(navigationIcon, color);

            if (getSupportActionBar() == null) {
                return;
            }

            getSupportActionBar().setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home calls onBackPressed rather than finish, so normal back handling applies, including any
     * return transition. The item is then still passed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
