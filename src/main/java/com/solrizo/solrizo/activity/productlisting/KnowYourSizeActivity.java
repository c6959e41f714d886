/*
 * Shows a product's size chart in three parts: a table built from SizeChartData rows passed as a
 * parcelable list, an image loaded from a URL, and a dialog for picking a ring size. Both inputs
 * arrive through the intent, and the table and image are shown only when their input is present.
 * The dialog pairs a seek bar, minus and plus buttons and a DrawRing view. All three controls move
 * one shared index over 30 positions, and that index picks both the displayed size label and the
 * ring radius in inches.
 */
package com.solrizo.solrizo.activity.productlisting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.product.DrawRing;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.productdetails.SizeChartData;

public class KnowYourSizeActivity extends BaseActivity {

    public static final String EXTRA_SIZE_CHART_URL = "extra_size_chart_url";
    public static final String EXTRA_SIZE_CHART_LIST = "extra_size_chart_list";
    /**
     * Radius in inches of the first ring size. The dialog's radius list counts up from this value.
     */
    private float initialRingRadius = 0.317f;
    /**
     * Inches added per position, so position 29 is 0.317 + 29 × 0.004 = 0.433 in.
     */
    private float ringRadiusStep = 0.004f;
    /**
     * Value that the Done button resets initialRingRadius to.
     */
    private float defaultRingRadius = 0.317f;
    private float maxRingRadius = 0.437f;
    private ArrayList<SizeChartData> sizeChartList;
    /**
     * Current position in the ring dialog, from 0 to 29. The seek bar and both step buttons share
     * it.
     */
    private int selectedIndex;

    /**
     * Launches with only the image. With no list extra, the table stays hidden.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, KnowYourSizeActivity.class);
        intent.putExtra(EXTRA_SIZE_CHART_URL, url);
        activity.startActivity(intent);
    }

    public static void launchWithArrayListData(Activity activity, String url, ArrayList<SizeChartData> sizeChartList) {
        Intent intent = new Intent(activity, KnowYourSizeActivity.class);
        intent.putExtra(EXTRA_SIZE_CHART_URL, url);
        // The list is read back in showSizeChartTable.
        intent.putParcelableArrayListExtra(EXTRA_SIZE_CHART_LIST, sizeChartList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_your_size);
        // Both the table and the image are filled from the intent, and each is shown only when its
        // extra is present.
        showSizeChartTable();
        showSizeChartImage();
        setupKnowYourSizeButton();
    }

    @Override
    protected String provideToolbarTitle() {
        return "Size chart";
    }

    // Opens the ring size dialog from the know-your-size button
    private void setupKnowYourSizeButton() {
        try {
            Button btnKnowYourSize = (Button) findViewById(R.id.btn_know_your_size);
            btnKnowYourSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRingSizeDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the size chart table from the intent list
    private void showSizeChartTable() {
        try {
            sizeChartList = getIntent().getParcelableArrayListExtra(EXTRA_SIZE_CHART_LIST);
            TextView tvSizeChartStatic = (TextView) findViewById(R.id.tv_size_chart_static);
            // With no list, the table and its heading keep the visibility that the layout gives
            // them.
            if (sizeChartList == null || sizeChartList.isEmpty()) {
                return;
            }
            TableLayout tableLayout = (TableLayout) findViewById(R.id.tl_size_data);
            tableLayout.setVisibility(View.VISIBLE);
            tvSizeChartStatic.setVisibility(View.VISIBLE);
            for (int i = 0; i < sizeChartList.size(); i++) {
                TableRow tableRow = new TableRow(this);
                // One LayoutParams object is shared by every cell in the row.
                TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                List<String> sizeData = sizeChartList.get(i).getSizeData();
                // Each row gets as many cells as its own sizeData holds, so rows can differ in
                // length.
                for (int j = 0; j < sizeData.size(); j++) {
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(rowLayoutParams);
                    String dataString = sizeData.get(j);

                    tv.setText(dataString);
                    // Row 0 is the header and uses 15 sp bold text. The other rows use 12 sp.
                    if (i == 0) {
                        tv.setTextSize(15);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        tv.setTextSize(12);
                    }
                    // Padding is in pixels, not dp.
                    tv.setPadding(4, 4, 4, 4);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(getResources().getColor(R.color.studio_black_color));
                    tv.setBackground(getResources().getDrawable(R.drawable.bg_row_border));
                    tableRow.addView(tv);
                }
                // Inserted at index i, so the data rows come before any children the layout
                // already declares.
                tableLayout.addView(tableRow, i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the size chart image from the intent URL
    private void showSizeChartImage() {
        try {
            TextView tvHowToMeasureStatic = (TextView) findViewById(R.id.tv_how_to_measure_static);
            ImageView sizeChartImage = (ImageView) findViewById(R.id.size_chart_image_know_your_size);
            String url = getIntent().getStringExtra(EXTRA_SIZE_CHART_URL);
            // Without a URL, the image and its how-to-measure heading keep the state the layout
            // gives them.
            if (url == null || url.isEmpty()) {
                return;
            }
            tvHowToMeasureStatic.setVisibility(View.VISIBLE);
            Picasso.with(this).load(url)
                    .into(sizeChartImage);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the ring size dialog
    private void showRingSizeDialog() {
        try {
            // Builds 30 radii 0.004 in apart, starting at initialRingRadius: 0.317, 0.321 and so
            // on up to 0.433.
            final ArrayList<Float> ringSizeList = new ArrayList<>();
            float radius = initialRingRadius;
            for (int i = 0; i < 30; i++) {
                ringSizeList.add(radius);
                radius = radius + ringRadiusStep;
            }
            // Size labels for the 30 positions, matched by index to ringSizeList.
            final float ringSizeData[] = {10, 10, 11, 12, 13, 13, 14, 14, 14, 16, 16, 17, 17, 18, 18, 19, 19, 20, 21, 22, 22, 23, 23, 24, 24, 25, 25, 26, 26, 27};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View viewRingSizeDialog = getLayoutInflater().inflate(R.layout.dialog_know_your_size, null);
            builder.setView(viewRingSizeDialog);
            final AlertDialog dialog = builder.create();
            // The dialog cannot be cancelled by back or outside taps, so Done is the only way to
            // close it.
            dialog.setCancelable(false);

            final TextView dialogTVDecrement = (TextView) viewRingSizeDialog.findViewById(R.id.tv_decrease_size);
            final TextView dialogTVIncrement = (TextView) viewRingSizeDialog.findViewById(R.id.tv_increase_size);
            final TextView dialogTVRingSize = (TextView) viewRingSizeDialog.findViewById(R.id.tv_ring_size);
            final Button dialogButtonDone = (Button) viewRingSizeDialog.findViewById(R.id.btn_done);
            final SeekBar seekBar = (SeekBar) viewRingSizeDialog.findViewById(R.id.seek_bar_size_controller);
            seekBar.incrementProgressBy(1);
            // A max of 29 gives exactly 30 positions, one for each entry of the two lists.
            seekBar.setMax(29);
            final DrawRing drawRing = (DrawRing) viewRingSizeDialog.findViewById(R.id.draw_ring_size);
            // Each opening starts at position 0 with the smallest ring.
            selectedIndex = 0;
            drawRing.setRadius(initialRingRadius);

            // Shown as a float, for example "10.0".
            dialogTVRingSize.setText(String.valueOf(ringSizeData[0]));
            dialog.show();

            // This listener is replaced by the one set further down, since a view keeps only one
            // click listener.
            dialogButtonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialogTVDecrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex--;
                    // Clamped at 0, so a tap at the smallest size keeps that size.
                    if (selectedIndex < 0)
                        selectedIndex = 0;
                    dialogTVRingSize.setText(String.valueOf(ringSizeData[selectedIndex]));
                    // When the value changes, setProgress also fires onProgressChanged, which sets
                    // the same label and radius again.
                    seekBar.setProgress(selectedIndex);
                    drawRing.setRadius(ringSizeList.get(selectedIndex));
                    // Redraws the ring with the new radius in pixels.
                    drawRing.invalidate();
                }
            });

            dialogTVIncrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex++;
                    // Clamped at 29, the last index of both lists.
                    if (selectedIndex > 29)
                        selectedIndex = 29;
                    dialogTVRingSize.setText(String.valueOf(ringSizeData[selectedIndex]));
                    seekBar.setProgress(selectedIndex);
                    drawRing.setRadius(ringSizeList.get(selectedIndex));
                    drawRing.invalidate();
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Keeps the step buttons in step with dragging. Because of setMax, i stays
                    // within 0 to 29.
                    selectedIndex = i;
                    dialogTVRingSize.setText(String.valueOf(ringSizeData[i]));
                    drawRing.setRadius(ringSizeList.get(i));
                    drawRing.invalidate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }


            });

            dialogButtonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Sets initialRingRadius back to its default, so the next opening starts from
                    // the default radius.
                    initialRingRadius = defaultRingRadius;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
