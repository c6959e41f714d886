/*
 * Shows a screen with a transparent window background that collects an e-mail address or a phone
 * number, chosen by the "shareEmail" or "sharePhoneNumber" boolean extra. The "qgPayload" bundle
 * can supply the title, message, hint and digit count. Two overlapping send buttons act as the
 * validity indicator: a text watcher shows the black one only for valid input, and the black one
 * saves the value through QG and finishes, while the white one shows an error toast. When neither
 * flag is set, no input handling is attached.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickReplyActivity extends Activity {

    /**
     * Holds "shareEmail", "sharePhoneNumber" or "unknown"; onCreate sets it once and then compares
     * it to choose which listeners to attach.
     */
    private String shareType;
    private String hintText;
    /**
     * The required phone-number length. It caps the input length and is also the exact length that
     * enables sending.
     */
    private int numDigits = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the notification that uses the shared NOTIFICATION_ID as soon as this screen
        // opens.
        NotificationJobIntentService.cancelNotification(this, NotificationJobIntentService.NOTIFICATION_ID);

        setContentView(getResourceId("activity_quick_reply", "layout"));

        final ImageButton sendWhiteButton = (ImageButton) findViewById(getResourceId("send_btn_white", "id"));
        final ImageButton sendBlackButton = (ImageButton) findViewById(getResourceId("send_btn_black", "id"));
        // Hiding the black button at the start means sending stays disabled until a watcher sees
        // valid input.
        sendBlackButton.setVisibility(View.INVISIBLE);

        final EditText editText = (EditText) findViewById(getResourceId("edit_text", "id"));

        Intent intent = this.getIntent();
        // shareEmail wins when both flags are set. With neither flag, hintText stays null unless
        // the payload supplies qgHint.
        if (intent.getBooleanExtra("shareEmail", false)) {
            this.shareType = "shareEmail";
            this.hintText = "Enter your e-mail address";
        } else if (intent.getBooleanExtra("sharePhoneNumber", false)) {
            this.shareType = "sharePhoneNumber";
            this.hintText = "Enter your 10 digit phone number";
        } else {
            this.shareType = "unknown";
        }

        Bundle b = intent.getBundleExtra("qgPayload");
        if (b != null) {
            ((TextView) findViewById(getResourceId("title", "id"))).setText(b.getString("title"));
            ((TextView) findViewById(getResourceId("message", "id"))).setText(b.getString("message"));
            String hint = b.getString("qgHint");
            // A missing qgHint keeps the hint chosen above; a missing qgNumDigits gives 10.
            this.hintText = hint == null ? this.hintText : hint;
            this.numDigits = b.getInt("qgNumDigits", 10);
        }
        editText.setHint(this.hintText);

        if ("shareEmail".equals(shareType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editText.getText().toString();
                    // Checked after every edit, so the buttons swap as soon as the whole text
                    // matches isValidEmail.
                    if (isValidEmail(text)) {
                        sendWhiteButton.setVisibility(View.INVISIBLE);
                        sendBlackButton.setVisibility(View.VISIBLE);
                    } else {
                        sendWhiteButton.setVisibility(View.VISIBLE);
                        sendBlackButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            final QG instance = QG.getInstance(this);
            sendBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    // This button is only visible after the watcher accepted the text, so the
                    // saved value is one that passed validation.
                    instance.setCustomUserParameter("qgEmail", text);
                    finish();
                }
            });
            sendWhiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(QuickReplyActivity.this, "E-Mail format is incorrect.", Toast.LENGTH_LONG).show();
                }
            });
        }
        else if ("sharePhoneNumber".equals(shareType)) {
            // The filter blocks input beyond numDigits characters, so sending needs exactly that
            // many; with numDigits 10, a 9-character entry keeps the white button showing.
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(this.numDigits)
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Asks for the soft keyboard as soon as focus arrives, then again 100 ms
                        // later on the main looper.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        new Handler(QuickReplyActivity.this.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }, 100);
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int length = editable.length();
                    if (length == QuickReplyActivity.this.numDigits) {
                        sendWhiteButton.setVisibility(View.INVISIBLE);
                        sendBlackButton.setVisibility(View.VISIBLE);
                    } else {
                        sendWhiteButton.setVisibility(View.VISIBLE);
                        sendBlackButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The keyboard's send action goes through performClick, so it gets the same save or
            // error toast as a tap; returning true marks the action handled.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEND) {
                        int length = editText.getText().length();
                        if (length == QuickReplyActivity.this.numDigits) {
                            sendBlackButton.performClick();
                        } else {
                            sendWhiteButton.performClick();
                        }
                        return true;
                    }
                    return false;
                }
            });

            final QG instance = QG.getInstance(this);
            sendBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    // parseLong stores the digits as a number, which drops leading zeros:
                    // "0123456789" is saved as 123456789.
                    instance.putProfileValue("qgPhoneNumber", Long.parseLong(text));
                    finish();
                }
            });
            sendWhiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = "Number must be " + QuickReplyActivity.this.numDigits + " digits long";
                    Toast.makeText(QuickReplyActivity.this, s, Toast.LENGTH_LONG).show();
                }
            });
        }
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Resolves resources by name in the host app's package at run time; getIdentifier returns 0
     * when the name is not found.
     */
    private int getResourceId(final String id, final String attr) {
        return getResources().getIdentifier(id, attr, getPackageName());
    }

    private boolean isValidEmail(String emailString) {
        if (emailString==null||"".equals(emailString))
            return false;
        String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        CharSequence inputString = emailString;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputString);
        return matcher.matches();
    }
}
