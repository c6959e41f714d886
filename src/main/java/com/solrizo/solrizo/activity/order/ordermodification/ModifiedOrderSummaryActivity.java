/*
 * Shows the modified order summary screen by inflating its layout; the shown code keeps no state
 * and handles no input.
 */
package com.solrizo.solrizo.activity.order.ordermodification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrizo.solrizo.R;

public class ModifiedOrderSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_order_summary);
    }
}
