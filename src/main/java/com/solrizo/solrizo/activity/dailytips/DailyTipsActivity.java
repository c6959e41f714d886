/*
 * Shows daily tips as a swipeable card stack, filled from a cached response when one is available
 * and otherwise from a tagged Volley request. loadTips hides the cards and the empty state behind
 * the progress holder. Both the cache path and the network listener end in showTips, which hides
 * progress and then shows either the empty state or the cards. onStop cancels every request
 * carrying requestTag, so it first records whether progress was still showing, and onStart then
 * calls loadTips again. Swipes advance currentCardIndex, and the stack is refilled after the last
 * card so the same list repeats.
 */
package com.solrizo.solrizo.activity.dailytips;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.dailytips.DailyTipsAdapter;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.networkrequest.CachedNetworkResponse;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.Utility;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.SwipeDirection;

import java.util.List;

import models.responsemodel.dailytips.DailyTipsData;
import models.responsemodel.dailytips.DailyTipsResponse;

public class DailyTipsActivity extends AppCompatActivity {
    /**
     * Tag put on every request this screen queues, so onStop can cancel them all in one call.
     */
    private static final String requestTag = DailyTipsActivity.class.getSimpleName();
    /**
     * Position of the top card in the tip list. It is shared with the swipe listener set in
     * showTips and is reset to 0 when the stack is refilled.
     */
    private int currentCardIndex;
    /**
     * Set in onStop when a load was still in progress, then read and cleared in onStart so the
     * cancelled load runs again. It starts false, so the first onStart after onCreate does not
     * load a second time.
     */
    private boolean reloadOnStart;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DailyTipsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tips);
        setupStatusBar();
        loadTips();
        setupCloseButton();
        trackScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (reloadOnStart) {
            reloadOnStart = false;
            loadTips();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        View progress = findViewById(R.id.fl_progress_bar_holder);
        // A visible progress holder means the load had not finished. That request is cancelled on
        // the next line, so this flag is the only way it gets run again.
        reloadOnStart = progress != null && progress.getVisibility() == View.VISIBLE;
        VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    private void trackScreen() {
        try {
            GATrackingActivity.addScreenNameOnGA("Daily Tips");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCloseButton() {
        try {
            ((ImageView) findViewById(R.id.iv_close_icon)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.solrizo_medium));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTips() {
        try {
            setProgressVisible(true);
            setTipsVisible(false);
            setEmptyStateVisible(false);
            CachedNetworkResponse<DailyTipsResponse> networkResponse = new CachedNetworkResponse<>("https://www.shop.example/api/v1/get_blog_data", DailyTipsResponse.class);
            // A cached entry whose response is not null is shown directly, and no request is sent.
            // A cached entry whose response comes back null is dropped with removeCache, and the
            // network request below replaces it.
            if (networkResponse.isCached()) {
                if (networkResponse.getCache() != null) {
                    showTips(networkResponse.getCache());
                    return;
                } else {
                    networkResponse.removeCache();
                }
            }
            GenericRequest<DailyTipsResponse> gsonRequest;
            gsonRequest = new GenericRequest<>("https://www.shop.example/api/v1/get_blog_data", DailyTipsResponse.class, new Response.Listener<DailyTipsResponse>() {
                @Override
                public void onResponse(DailyTipsResponse response) {
                    showTips(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request shows only the empty state; the cards stay hidden because
                    // loadTips hid them.
                    error.printStackTrace();
                    setProgressVisible(false);
                    setEmptyStateVisible(true);
                }
            });
            gsonRequest.setTag(requestTag);
            // Volley is allowed to keep this response in its cache.
            gsonRequest.setShouldCache(true);
            VolleySingleton.getInstance().addToRequestQueue(gsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmptyStateVisible(boolean visible) {
        try {
            findViewById(R.id.tv_empty_state).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTipsVisible(boolean visible) {
        try {
            findViewById(R.id.csv_tips).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProgressVisible(boolean visible) {
        try {
            findViewById(R.id.fl_progress_bar_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTips(DailyTipsResponse response) {
        try {
            setProgressVisible(false);
            // A null response, or a null or empty tip list, ends on the empty state with the cards
            // still hidden.
            if (response == null) {
                setEmptyStateVisible(true);
                return;
            }
            final List<DailyTipsData> tips = response.getTipsDataList();
            if (tips == null || tips.isEmpty()) {
                setEmptyStateVisible(true);
                return;
            }
            setEmptyStateVisible(false);
            setTipsVisible(true);
            final CardStackView cardStackView = (CardStackView) findViewById(R.id.csv_tips);
            // Each call builds a new adapter and fills it with the whole list. The listeners below
            // capture this same list, so positions from the stack and from the adapter index
            // straight into it.
            final DailyTipsAdapter adapter = new DailyTipsAdapter(this);
            cardStackView.setAdapter(adapter);
            adapter.addAll(tips);
            cardStackView.setCardEventListener(new CardStackView.CardEventListener() {
                @Override
                public void onCardDragging(float percentX, float percentY) {
                }

                // With three tips, swipes move the index from 0 to 1 to 2. The swipe at 2 clears
                // and refills the adapter and sets the index back to 0.
                @Override
                public void onCardSwiped(SwipeDirection direction) {
                    // after the last card, refill the stack so the tips loop
                    if (currentCardIndex == tips.size() - 1) {
                        adapter.clear();
                        adapter.addAll(tips);
                        currentCardIndex = 0;
                    } else {
                        currentCardIndex++;
                    }
                }

                @Override
                public void onCardReversed() {
                }

                @Override
                public void onCardMovedToOrigin() {
                }

                @Override
                public void onCardClicked(int index) {
                    try {
                        // The clicked card index picks the tip passed to the details screen, and
                        // that tip's title is sent as the analytics label.
                        DailyTipsDetailsActivity.launch(DailyTipsActivity.this, tips.get(index));
                        GATrackingActivity.sendEventOnGA("Daily Tips", "Card clicked", tips.get(index).getPostTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Item clicks reported by the adapter open the share dialog with that tip's share URL.
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        Utility.popupCustomShareDialog(DailyTipsActivity.this, tips.get(position).getPostShareUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
