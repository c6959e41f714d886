/*
 * Builds one campaign's card in code and reports taps on it as events. bind has to run before
 * anything else, since it stores the campaign that logEvent and both click listeners read. Both
 * taps only hide this view with GONE and leave it in the hierarchy. Only the close button writes a
 * change back through the manager; a tap on the card just logs and opens the link.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view InAppManager lays over an activity's content for one campaign: a card "margin" dp from
 * the top with the campaign's icon, title and text, and its image when "expanded". A tap on the
 * card opens the campaign's deepLink; the close button hides the campaign for good.
 */
class InAppView extends FrameLayout {

    /**
     * Set by bind; logEvent reads its notificationId for every event this view logs.
     */
    public JSONObject campaign;
    public LinearLayout container;

    InAppView(Activity activity) {
        super(activity);
    }

    /**
     * Call once per view: each call appends another card, because views are added and never
     * cleared.
     */
    void bind(final JSONObject campaign, final InAppManager manager) {
        this.campaign = campaign;
        Context context = getContext();
        // The 12 dp pads the card on all sides and spaces the text column from the icon and the
        // close button.
        int padding = SdkUtility.dpToPx(context, 12);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // A campaign without "margin" gets 0 from optInt, so the card sits flush at the top of the
        // overlay.
        params.topMargin = SdkUtility.dpToPx(context, campaign.optInt("margin"));
        addView(container, params);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(row);
        // Images come from the cache that addCampaign's prefetch filled; a missing one is left out.
        Bitmap icon = ImageLoader2.getCached(context, campaign.optString("icon"));
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageBitmap(icon);
            int size = SdkUtility.dpToPx(context, 40);
            row.addView(iconView, new LinearLayout.LayoutParams(size, size));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the text column all the row width the icon and close button
        // leave, which pushes the close button to the right edge.
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView title = new TextView(context);
        title.setText(campaign.optString("title"));
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(title);
        TextView text = new TextView(context);
        text.setText(campaign.optString("text"));
        text.setTextColor(Color.DKGRAY);
        texts.addView(text);
        TextView close = new TextView(context);
        close.setText("\u00D7");
        // The single-argument setTextSize is in sp, so the close glyph scales with the user's font
        // size.
        close.setTextSize(24);
        close.setTextColor(Color.DKGRAY);
        row.addView(close);

        // optBoolean is false when the key is missing. An expanded campaign whose image is not
        // cached shows the same card as a collapsed one.
        if (campaign.optBoolean("expanded")) {
            Bitmap image = ImageLoader2.getCached(context, campaign.optString("image"));
            if (image != null) {
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(image);
                // Keeps the bitmap's aspect ratio, so the image's height follows the card's width.
                imageView.setAdjustViewBounds(true);
                container.addView(imageView);
            }
        }

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("qg_inapp_clicked");
                // The card is hidden even when deepLink is empty, and then nothing is opened.
                setVisibility(GONE);
                String deepLink = campaign.optString("deepLink");
                if (!deepLink.isEmpty()) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("qg_inapp_closed");
                setVisibility(GONE);
                try {
                    // markDisplayed stored this object, so saving keeps the dismissal.
                    campaign.put("closePermanent", true);
                    manager.saveCampaigns();
                } catch (JSONException e) {
                    SdkUtility.log(LogLevel.DEBUG, "InApp", "JSONException in closing campaign: %s", e);
                }
            }
        });
    }

    /**
     * Logs the event with the campaign's notificationId.
     */
    void logEvent(String eventName) {
        try {
            // A campaign without notificationId is logged with 0.
            JSONObject parameters = new JSONObject().put("notificationId", campaign.optLong("notificationId"));
            QG.getInstance(getContext()).logEvent(eventName, parameters);
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "JSONException in logging event: %s", e);
        }
    }
}
