/*
 * Shows the final screen after a return or replacement request, choosing the header and message
 * from three boolean intent extras and adding a contact line with the helpline number and support
 * email highlighted. Each exit, whether the continue-shopping action, the back arrow or the back
 * key, goes through openHomePage, which resets the locale preference to English and clears back to
 * the home page.
 */
package com.solrizo.solrizo.activity.order.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class ConfirmationActivity extends BaseActivity {

    /**
     * When true, the return texts are used and EXTRA_IS_ALTERNATE_REPLACE is ignored; a missing
     * extra counts as false.
     */
    public static final String EXTRA_IS_RETURN_CONFIRMATION = "extra_is_return_confirmation";
    public static final String EXTRA_IS_SELF_SHIPPED = "extra_is_self_shipped";
    /**
     * Read only when the screen is not a return confirmation, and in that case it overrides
     * EXTRA_IS_SELF_SHIPPED.
     */
    public static final String EXTRA_IS_ALTERNATE_REPLACE = "extra_is_alternate_replace";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_replace_confirmation);
        setupHeader();
        showConfirmationTexts();
    }

    private void showConfirmationTexts() {
        try{
        boolean isReturnConfirmation = getIntent().getBooleanExtra(EXTRA_IS_RETURN_CONFIRMATION, false);
        boolean isSelfShipped = getIntent().getBooleanExtra(EXTRA_IS_SELF_SHIPPED, false);
        boolean isAlternateReplace = getIntent().getBooleanExtra(EXTRA_IS_ALTERNATE_REPLACE, false);
        TextView tvConfirmationHeader = (TextView) findViewById(R.id.tv_confirmation_header);
        TextView tvReplaceShipMessage = (TextView) findViewById(R.id.tv_replace_ship_message);
        TextView pickupDurationMessage = (TextView) findViewById(R.id.tv_pickup_duration_message);
        TextView tvContactInformation = (TextView) findViewById(R.id.tv_contact_information);
        // A return gets the return header and a refund message chosen by self-ship; an alternate
        // replacement gets the alternate texts and hides the pickup-duration line; a plain
        // replacement gets the replacement header and a ship message chosen by self-ship. So
        // return=false, alternate=true, selfShipped=true gives the alternate texts and never reads
        // selfShipped.
        if (isReturnConfirmation) {
            tvConfirmationHeader.setText(getResources().getString(R.string.order_return_confirmation_header));
            if (isSelfShipped) {
                tvReplaceShipMessage.setText(getResources().getString(R.string.order_return_confirmation_refund_message_self_ship));
            } else {
                tvReplaceShipMessage.setText(getResources().getString(R.string.order_return_confirmation_refund_message));
            }
        } else {
            if (isAlternateReplace) {
                pickupDurationMessage.setVisibility(View.GONE);
                tvConfirmationHeader.setText(getResources().getString(R.string.alternate_replacement_confirmation_header));
                tvReplaceShipMessage.setText(getResources().getString(R.string.alternate_replacement_confirmation_message));
            } else {
                tvConfirmationHeader.setText(getResources().getString(R.string.order_replacement_confirmation_header));
                if (isSelfShipped) {
                    tvReplaceShipMessage.setText(getResources().getString(R.string.order_replace_confirmation_ship_message_self_ship));
                } else {
                    tvReplaceShipMessage.setText(getResources().getString(R.string.order_replace_confirmation_ship_message));
                }
            }
        }

        TextView tvContinueShoppingAction = (TextView) findViewById(R.id.tv_continue_shopping_action);
        tvContinueShoppingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomePage();
            }
        });
        // The helpline number comes from stored preferences, is inserted into the text, and is
        // then coloured orange together with the support email, without underline.
        String helplineNumber = SharedPreferenceData.getHelplineNumber();
        highlightText(tvContactInformation,
                getResources().getString(R.string.order_replace_confirmation_contact_information) + helplineNumber + " or email us on help@shop.example",
                helplineNumber, "help@shop.example", getResources().getColor(R.color.color_orange), false);
            }

        catch(Exception e){
            e.printStackTrace();
        }}

        /**
         * Colours the first occurrence of each of the two substrings, and the underline, when
         * asked for, covers only the first one. If a substring is absent, indexOf gives -1 and
         * setSpan throws, which the catch logs, so no later span is applied while the plain text
         * stays set.
         */
        private void highlightText(TextView textView, String fullText, String textToColorify1, String textToColorify2, int color, boolean underLineRequired) {
            try {
                // The SPANNABLE buffer type makes getText return a Spannable, which the cast below
                // relies on.
                textView.setText(fullText, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) textView.getText();
                int startIndex = fullText.indexOf(textToColorify1);
                int startIndex2 = fullText.indexOf(textToColorify2);
                spannable.setSpan(new ForegroundColorSpan(color), startIndex,
                        startIndex + textToColorify1.length(), 0);
                spannable.setSpan(new ForegroundColorSpan(color), startIndex2,
                        startIndex2 + textToColorify2.length(), 0);
                if (underLineRequired) {
                    spannable.setSpan(new UnderlineSpan(), startIndex,
                            startIndex + textToColorify1.length(), 0);
                }
            }catch (Exception e){
                e.printStackTrace();

            }

        }




    /**
     * Sets the locale preference to "en" before leaving; CLEAR_TOP finishes any activities above
     * an existing HomePageActivity in the task, and finish removes this screen as well.
     */
    private void openHomePage() {
        try{
        Intent i = new Intent(ConfirmationActivity.this, HomePageActivity.class);
        SharedPreferenceData.setLocale("en");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish(); }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The title uses fixed English words chosen only by the return extra, so an alternate
     * replacement still shows the replacement title.
     */
    private void setupHeader() {
        try {
            boolean isReturnConfirmation = getIntent().getBooleanExtra(EXTRA_IS_RETURN_CONFIRMATION, false);
            TextView tvTitle=(TextView) findViewById(R.id.tv_title) ;
            if(isReturnConfirmation){
                tvTitle.setText("Return");
            }else{
                tvTitle.setText("Replacement");
            }
            ImageView ivBack = (ImageView) findViewById(R.id.iv_back_arrow);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomePage();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * The back key goes to the home page instead of the previous screen.
 */
@Override
public void onBackPressed() {
    openHomePage();
    }
}
