/*
 * Fetches the store list from the store-locator endpoint and shows it as a list of store addresses
 * with a city filter, reading the list straight from the Volley cache when an unexpired copy
 * exists. makeStoresApiRequest hands the JSON to parseStores, which keeps only stores with a
 * non-empty city, builds the matching cities list headed by "ALL", creates the list adapter and
 * shows every address. Later clicks either open a map query for one address or call populateStore
 * to refill the shared storeItems list for one city, where position 0 means all stores.
 */
package com.solrizo.solrizo.activity.offlinestore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.adapters.StoreLocatorAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.Locale;

import models.StoreItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreLocatorActivity extends BaseActivity {
    private static final String LOG_TAG = "StoreLocatorActivity";
    private StoreLocatorAdapter adapter;
    /**
     * Rows currently shown; populateStore clears and refills this same list instance rather than
     * replacing it.
     */
    private ArrayList<StoreItem> storeItems;
    /**
     * Filtered copy of the response holding only stores with a city; index k here lines up with
     * index k + 1 in cities.
     */
    JSONObject storesJson=new JSONObject();
    private ProgressBar progressBar;
    /**
     * Filter labels: "ALL" followed by one upper-cased city per kept store, in the same order as
     * the stores in storesJson.
     */
    private ArrayList<String> cities=new ArrayList<>();



    /**
     * storeItems is built here so it already exists when parseStores hands it to the adapter.
     */
    public StoreLocatorActivity() {
        storeItems = new ArrayList<>();

    }


    public static void launch(Context context) {
        context.startActivity(new Intent(context, StoreLocatorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        progressBar= (ProgressBar) findViewById(R.id.progress_bar_store_locator);

        makeStoresApiRequest("https://www.shop.example/api/v1/store_locator");

    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.drawer_flagship_stores);
    }


    /**
     * Builds a fresh adapter over storeItems and cities and wires its clicks; parseStores calls it
     * on every parse.
     */
    private void setupStoreList() {
        progressBar= (ProgressBar) findViewById(R.id.progress_bar_store_locator);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_store_locator);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoreLocatorAdapter(this, storeItems,cities);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                // A tap on the row body opens a geo: URI with an empty origin and the store's
                // query as the search text; any other clicked view id is treated as a filter
                // choice and reloads the rows for that position.
                if (view.getId() == R.id.rl_store_item_content_holder) {

                    Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%s", storeItems.get(position).getQuery()));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // resolveActivity returns null when no installed app handles the geo: URI, so
                    // a toast is shown instead of starting an activity nothing can handle.
                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(mapIntent, 0);
                    } else {
                        Toast.makeText(StoreLocatorActivity.this, "Please Install Google Maps For Better Experience", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    populateStore(position);
                }

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        GATrackingActivity.addScreenNameOnGA("Store Locator Screen");
    }

    protected void makeStoresApiRequest(String url) {

        //create the request
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleStoresResponse(response);
            }

            public void handleStoresResponse(JSONObject response) {
                try {
                    parseStores(response);
                    // progressBar is assigned in onCreate and hidden again here once parsing
                    // has finished.
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(LOG_TAG, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }
        );
        // Sets a 60-second timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Log.e(LOG_TAG, "activity main return jObj");
        // Caching is turned on so that a later visit can take the cache branch below instead of
        // going to the network.
        request.setShouldCache(true);
        Log.i(LOG_TAG, "getStoreList: hitiing url " + url);
        // The lookup uses the URL as the key, which is what Volley uses by default for GET
        // requests, so it finds the entry stored by an earlier response to this same request.
        Cache.Entry entry = VolleySingleton.getInstance().getRequestQueue().getCache().get(url);

        // On a cache hit the stores are parsed at once on the calling thread and the request is
        // never queued, so no response or error callback follows.
        if (entry != null && !entry.isExpired()) {
            try {
                String data = new String(entry.data, "UTF-8");
                parseStores(new JSONObject(data));
            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString());
                e.printStackTrace();
            }

        } else {
            VolleySingleton.getInstance().addToRequestQueue(request);
        }

        Log.d(LOG_TAG, " volley singleton request ");
    }

    /**
     * A missing key or wrong type throws a JSONException, which the catch logs, leaving the list
     * and filter unbuilt.
     */
    private void parseStores(JSONObject response) {
            try {
                Log.d(LOG_TAG,"store"+response);
                storesJson = new JSONObject();

                    JSONArray storeArrays = new JSONArray();
                    cities.add("ALL");
                    for (int i = 0; i < response.getJSONArray("stores").length(); i++) {
                        // Stores with an empty city are skipped for both storeArrays and cities,
                        // so the two stay index-aligned; for stores [A "Pune", B "", C "Delhi"]
                        // the result is storeArrays [A, C] and cities ["ALL", "PUNE", "DELHI"].
                        if(response.getJSONArray("stores").getJSONObject(i).getString("city").length()!=0) {
                            storeArrays.put(response.getJSONArray("stores").getJSONObject(i));
                            cities.add(response.getJSONArray("stores").getJSONObject(i).getString("city").toUpperCase());
                        }
                    }
                storesJson.put("stores", storeArrays);
                // The adapter is created only after cities and storesJson are filled, and
                // populateStore(0) then shows every address.
                setupStoreList();
                populateStore(0);

            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString());
                e.printStackTrace();

            }
        }


    /**
     * Rebuilds the visible rows for a filter position, turning each entry of a store's "address"
     * array into a StoreItem; with cities ["ALL", "PUNE", "DELHI"], position 2 shows the addresses
     * of store 1 (Delhi), and position 0 shows the addresses of every store in order.
     */
    public void populateStore(int position) {

        ArrayList<StoreItem> storeLists = new ArrayList<>();
        try {

        // position 0 is the "ALL" entry; any other position maps to store (position - 1)
        if (position != 0) {
            for (int j = 0; j < storesJson.getJSONArray("stores").getJSONObject(position - 1).getJSONArray("address").length(); j++) {
                StoreItem storeItem = new StoreItem(storesJson.getJSONArray("stores").getJSONObject(position - 1).getJSONArray("address").getJSONObject(j));
                storeLists.add(storeItem);
            }
        }else {
                for (int i = 0; i <storesJson.getJSONArray("stores").length() ; i++) {
                    for (int j = 0; j <  storesJson.getJSONArray("stores").getJSONObject(i).getJSONArray("address").length(); j++) {
                        StoreItem storeItem = new StoreItem(storesJson.getJSONArray("stores").getJSONObject(i).getJSONArray("address").getJSONObject(j));
                        storeLists.add(storeItem);
                        Log.i(LOG_TAG, "populateStore:  i , " + j + " j " + i);
                        Log.i(LOG_TAG, "fullobject length  : " + storesJson.getJSONArray("stores").getJSONObject(i).getJSONArray("address").length());
                    }

            }
        }
            Log.i(LOG_TAG, "populateStore: storeLists size " + storeLists.size());
            // storeItems is touched only after every StoreItem is built, so an exception part way
            // through leaves the previous rows in place.
            storeItems.clear();
            storeItems.addAll(storeLists);
            adapter.notifyDataSetChanged();
            adapter.notifySpinnerAdapter();
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            e.printStackTrace();

        }
    }

}
