/*
 * Shows a feedback form, opened from the thank-you page, and sends what the user types to the
 * server. launch passes ThankYouPageData in the intent, and setupForm prefills name, email and
 * phone from its user data. Tapping submit checks the input, builds a FeedbackRequest and POSTs it
 * through the shared Volley queue. The reply then either shows a message or finishes the screen
 * with RESULT_OK. setProgressVisible hides the submit button while a request is in flight, and
 * onDestroy cancels that request by its tag.
 */
package com.solrizo.solrizo.activity.thankyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.ViewUtils;

import models.requestmodel.FeedbackRequest;
import models.responsemodel.feedback.FeedbackResponse;
import models.thankyoupage.ThankYouPageData;
import models.thankyoupage.UserData;

public class FeedbackActivity extends BaseActivity {




    /**
     * Request code for startActivityForResult; the caller gets RESULT_OK under this code only
     * after the server accepts the feedback.
     */
    public static final int REQ_CODE_FEEDBACK_SUCCESS = 1619;
    /**
     * Tag set on the submit request so that onDestroy can cancel it in the shared queue.
     */
    private static final String REQUEST_TAG = "FeedbackActivity";

    /**
     * The extra key used here must match the one setupForm reads back, or the form has no data to
     * prefill.
     */
    public static void launch(Activity context, ThankYouPageData data) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("extra_thank_you_data", data);
        context.startActivityForResult(intent, REQ_CODE_FEEDBACK_SUCCESS);
    }

    private static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupForm, because every findViewById call needs this layout to be
        // inflated.
        setContentView(R.layout.activity_feedback);

        setupForm();
        trackScreenView();
    }


    @Override
    protected void onDestroy() {
        // Drops the in-flight submit tagged REQUEST_TAG, so its listeners are not run once the
        // screen is destroyed.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        super.onDestroy();
    }

    private void trackScreenView() {
        try {
            GATrackingActivity.addScreenNameOnGA("FeedbackPage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupForm() {
        try {
            // Starts with the spinner hidden and the submit button visible.
            setProgressVisible(false);
            final EditText nameField = (EditText) findViewById(R.id.et_name);
            final EditText phoneField = (EditText) findViewById(R.id.et_phone);
            final EditText emailField = (EditText) findViewById(R.id.et_email);
            final EditText feedbackField = (EditText) findViewById(R.id.et_feedback);
            Button submitButton = (Button) findViewById(R.id.btn_submit);
            Intent i = getIntent();

            // The order number in this data is sent later as the request's srcValue.
            final ThankYouPageData data = i.getParcelableExtra("extra_thank_you_data");
            UserData userData = data.getUserData();
            // A null name becomes empty text rather than the word "null"; phone is handled the
            // same way.
            nameField.setText(userData.getName() != null ? userData.getName() : "");
            // Internal addresses are not prefilled
            emailField.setText(userData.getEmail() != null && !userData.getEmail().contains("@shop.example") ? userData.getEmail() : "");
            phoneField.setText(userData.getPhone() != null ? userData.getPhone() : "");

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String name = nameField.getText().toString();
                        String phone = phoneField.getText().toString();
                        String email = emailField.getText().toString();

                        // An empty email is allowed and skips the check; a non-empty one must
                        // match, so "abc" stops the submit with a toast.
                        if (!email.isEmpty()) {
                            if (!isValidEmail(email)) {
                                displayToastMessage("Invalid email");
                                return;
                            }
                        }

                        String feedback = feedbackField.getText().toString();
                        // Feedback is the only required field. Name and phone are sent exactly as
                        // typed, even when empty.
                        if (feedback.isEmpty()) {
                            displayToastMessage("Empty feedback");
                            ViewUtils.displaySnackBar(FeedbackActivity.this, "Empty feedback");
                            return;
                        }

                        FeedbackRequest requestObject = new FeedbackRequest();
                        requestObject.setName(name);
                        requestObject.setPhone(phone);
                        requestObject.setEmail(email);
                        requestObject.setFeedback(feedback);
                        requestObject.setSrcValue(data.getOrderNumber());
                        requestObject.setSrcPage("Thank you page");

                        // Tracking runs right after the request is queued, whatever the network
                        // result, and it sends the feedback text as the event label.
                        submitFeedback(requestObject);
                        trackFeedbackInput(feedback);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackFeedbackInput(String feedback) {
        try {
            GATrackingActivity.sendEventOnGA("FeedbackPage", "Input feedback", feedback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitFeedback(FeedbackRequest request) {
        try {
            // Hiding the submit button while the request is in flight keeps a second tap from
            // sending a duplicate. Both response paths show the button again.
            setProgressVisible(true);

            String url = "https://www.shop.example/api/v1/save_user_feedback";

            GenericRequest<FeedbackResponse> feedback = new GenericRequest<FeedbackResponse>(Request.Method.POST, url,
                    FeedbackResponse.class, request, new Response.Listener<FeedbackResponse>() {
                @Override
                public void onResponse(FeedbackResponse response) {
                    handleSubmitResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error, only the button comes back. No message is shown,
                    // and the screen stays open so the user can retry.
                    error.printStackTrace();
                    setProgressVisible(false);
                }
            });
            feedback.setTag(REQUEST_TAG);
            VolleySingleton.getInstance().addToRequestQueue(feedback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three outcomes. A null reply shows the generic error. A reply with isSuccess false
     * shows its message, or the generic text if that message is null or "". Success shows a toast,
     * sets RESULT_OK and closes the screen.
     */
    private void handleSubmitResponse(FeedbackResponse response) {
        try {
            setProgressVisible(false);
            String somethingWentWrong = getString(R.string.something_went_wrong);
            if (response == null) {
                ViewUtils.displaySnackBar(FeedbackActivity.this, somethingWentWrong);
                return;
            }

            if (!response.isSuccess()) {
                String message = response.getMessage();
                // For example, a null or "" message shows the something_went_wrong string, while
                // "Try later" is shown as it is.
                message = message == null ? somethingWentWrong : message.isEmpty() ? somethingWentWrong : message;
                ViewUtils.displaySnackBar(FeedbackActivity.this, message);
                return;
            }


            displayToastMessage("Feedback submitted successfully");
            setResult(RESULT_OK);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner and the submit button are always shown in opposite states. The views are looked
     * up again on every call.
     */
    private void setProgressVisible(boolean enableProgress) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(enableProgress ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_submit).setVisibility(enableProgress ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    protected String provideToolbarTitle() {
        // BaseActivity uses this text as the toolbar title.
        return "Feedback";
    }
}
