/*
 * Lists a user's credit history passed in by the caller, under a policy message built from the
 * helpline number and hours in SharedPreferenceData. launch puts the list into the Intent under
 * "extra_credits_history", and showCredits reads it back by the same key, so both must change
 * together. The list must hold Parcelable MyCredits objects to fit in the extra. The toolbar title
 * is a fixed string rather than a resource.
 */
package com.solrizo.solrizo.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.users.MyCreditsAdapter;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import java.util.ArrayList;

import models.responsemodel.user.MyCredits;

public class MyCreditActivity extends BaseActivity {

    public static void launch(Context context, ArrayList<MyCredits> creditsHistory) {
        Intent intent = new Intent(context, MyCreditActivity.class);
        intent.putParcelableArrayListExtra("extra_credits_history", creditsHistory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credit);
        showCredits();
    }

    private void showCredits() {
        try {
            TextView tvPolicy = (TextView) findViewById(R.id.tvPolicy);
            // The message resource takes two format arguments, filled with the helpline number and
            // then the helpline time.
            tvPolicy.setText(this.getString(R.string.cash_in_acc_policy_message, SharedPreferenceData.getHelplineNumber(), SharedPreferenceData.getHelplineTime()));
            RecyclerView rvCreditsHistory = (RecyclerView) findViewById(R.id.rv_credits_history);
            rvCreditsHistory.setLayoutManager(new LinearLayoutManager(this));
            rvCreditsHistory.setNestedScrollingEnabled(false);
            rvCreditsHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // If the caller passed a null list, null reaches MyCreditsAdapter here.
            ArrayList<MyCredits> credits = getIntent().getParcelableArrayListExtra("extra_credits_history");
            MyCreditsAdapter creditsAdapter = new MyCreditsAdapter(credits);
            rvCreditsHistory.setAdapter(creditsAdapter);
        } catch (Exception e) {
            // Any failure while building the view is only logged, which can leave the screen
            // partly filled.
            e.printStackTrace();
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return "My credits";
    }
}
