/*
 * Shows the products of one order for review and posts the customer's reviews back to the server.
 * onCreate fetches the order's review data from a URL built from the launch intent's order number
 * and an app parameter. showFeedback then binds the returned product list to a vertical
 * RecyclerView and keeps the user name. onSubmit later reads the order number again, combines it
 * with that user name and the contents of the shared static reviews list, and posts them; a
 * success response swaps the form for the after-feedback view. Both requests carry one tag, so
 * onDestroy can cancel whichever is still pending.
 */
package com.solrizo.solrizo.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.adapters.feedback.CustomerFeedbackAdapter;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;

import java.net.URL;
import java.util.ArrayList;

import models.feedback.AfterFeedbackResponse;
import models.feedback.CustomerFeedbackResponse;
import models.responsemodel.feedback.AfterFeedbackRequest;

public class CustomerFeedbackActivity extends BaseActivity
{
	private String orderNumber;
	private static String orderNumberExtra;
	/**
	 * Static, so its contents are shared by all instances of this activity; onSubmit sends
	 * whatever it holds at the moment of the tap, read through getReviewsList.
	 */
	private static ArrayList<Reviews> reviews = new ArrayList<>();
	/**
	 * Set from the load response in showFeedback and read by onSubmit, so a submit before the load
	 * has succeeded sends a null user name.
	 */
	private String userName;
	
	public static ArrayList<Reviews> getReviewsList()
	{
		return reviews;
	}
	
	public static void launch(Context context, String orderNumber)
	{
		Intent intent = new Intent(context, CustomerFeedbackActivity.class);
		// The order number is read back under this same static key in buildReviewsUrl and
		// onSubmit, so all three must use the same key.
		intent.putExtra(orderNumberExtra, orderNumber);
		context.startActivity(intent);
	}
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_feedback);
		loadOrderReviews();
		setToolbarTitle("Your Review(s)");
	}
	
	@Override protected void setToolbarTitle(String title)
	{
		super.setToolbarTitle(title);
	}
	
	/**
	 * Shared by the load request and the submit request, so the single cancelAll in onDestroy
	 * stops both.
	 */
	private static final String requestTag = CustomerFeedbackActivity.class.getSimpleName();
	
	/**
	 * Returns as soon as the request is queued; the data reaches showFeedback later through the
	 * response listener, and failures only show a toast.
	 */
	private void loadOrderReviews()
	{
		String requestUrl = buildReviewsUrl();
		
		try
		{
			// buildReviewsUrl returns an empty string when building the URL failed. In that
			// case no request is sent and the list stays empty.
			if(requestUrl.isEmpty())
			{
				return;
			}
			GenericRequest<CustomerFeedbackResponse> request = new GenericRequest<>(requestUrl,
					CustomerFeedbackResponse.class,
					new Response.Listener<CustomerFeedbackResponse>()
					{
						@Override public void onResponse(CustomerFeedbackResponse response)
						{
							handleFeedback(response);
						}
						
						private void handleFeedback(CustomerFeedbackResponse response)
						{
							showFeedback(response);
						}
					},
					new Response.ErrorListener()
					{
						@Override public void onErrorResponse(VolleyError error)
						{
							error.printStackTrace();
							Toast.makeText(CustomerFeedbackActivity.this, "Sorry, it's not you, it's us",
									Toast.LENGTH_SHORT).show();
						}
					});
			request.setTag(requestTag);
			request.setShouldCache(true);
			// The load is cacheable and gets a 60,000 ms timeout per attempt, with Volley's
			// default retry count and backoff multiplier.
			int expiryTime = 60 * 1000;
			request.setRetryPolicy(new DefaultRetryPolicy(expiryTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			VolleySingleton.getInstance().addToRequestQueue(request);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private void showFeedback(CustomerFeedbackResponse response)
	{
		try
		{
			RecyclerView rvFeedbackSection = findViewById(R.id.rv_feedback_section);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			rvFeedbackSection.setLayoutManager(layoutManager);
			// Kept in a field because onSubmit needs it later to build the request body.
			userName = response.getUser_name();
			CustomerFeedbackAdapter adapter = new CustomerFeedbackAdapter(getApplicationContext(),
					response.getOrderProductDetailsList());
			rvFeedbackSection.setAdapter(adapter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the load URL from the intent; for example, app "shop" and order "A12" give
	 * .../api/v2/cachethis/product_review_complete_order?app=shop&order_number=A12.
	 */
	private String buildReviewsUrl()
	{
		String url = "";
		try
		{
			Intent intent = getIntent();
			String order_number = intent.getStringExtra(orderNumberExtra);
			Uri.Builder builder = Uri.parse("https://www.brightgem.example/api/v2").buildUpon();
			final String apiName = "product_review_complete_order";
			URL builderPath = new URL(builder.appendPath("cachethis").appendPath(apiName)
					.appendQueryParameter("app", getAppParameter()).appendQueryParameter("order_number",
							order_number)
					.build().toString());
			url = builderPath.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Derives the app query value from the "extra_toolbar_title" extra. With
	 * "shop-a.brightgem.example", the domain suffix is removed to give "shop-a", then the text
	 * before the first hyphen gives "shop". A missing extra yields "brightgem", and "www" is kept
	 * only if reading the intent throws.
	 */
	private String getAppParameter()
	{
		String app = "www";
		
		try
		{
			Intent intent = getIntent();
			app = intent.getStringExtra("extra_toolbar_title");
			if(app == null)
			{
				app = "brightgem";
			}
			else
			{
				app = app.replace(".brightgem.example", "");
				app = app.split("-")[0];
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return app;
	}
	
	/**
	 * Builds the POST body from the order number, the user name saved by showFeedback, the app's
	 * version code and the shared reviews list, then queues it.
	 */
	public void onSubmit(View view)
	{
		try
		{
			Intent intent = getIntent();
			orderNumber = intent.getStringExtra(orderNumberExtra);
			final AfterFeedbackRequest submitRequest = new AfterFeedbackRequest();
			submitRequest.setUserName(userName);
			submitRequest.setVersionCode(BuildConfig.VERSION_CODE);
			submitRequest.setReviews(CustomerFeedbackActivity.getReviewsList());
			submitRequest.setOrderNumber(orderNumber);
			GenericRequest<AfterFeedbackResponse> afterSubmitFeedbackRequest = new GenericRequest<>(Request.Method.POST,
					"https://www.brightgem.example/api/v2/dontcache/submit_product_review/",
					AfterFeedbackResponse.class,
					submitRequest,
					new Response.Listener<AfterFeedbackResponse>()
					{
						@Override public void onResponse(AfterFeedbackResponse response)
						{
							handleSubmitResult(response);
						}
						
						private void handleSubmitResult(AfterFeedbackResponse response)
						{
							try
							{
								boolean isSuccess = response.isSuccess();
								// On success the review form is hidden and the after-feedback
								// layout takes its place; a false flag shows the same toast as a
								// network error.
								if(isSuccess)
								{
									findViewById(R.id.nsv_feedback).setVisibility(View.GONE);
									findViewById(R.id.ll_after_feedback).setVisibility(View.VISIBLE);
								}
								else
								{
									Toast.makeText(CustomerFeedbackActivity.this, "Sorry, it's not you, it's us",
											Toast.LENGTH_SHORT).show();
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener()
					{
						@Override public void onErrorResponse(VolleyError error)
						{
							error.printStackTrace();
							Toast.makeText(CustomerFeedbackActivity.this, "Sorry, it's not you, it's us",
									Toast.LENGTH_SHORT).show();
						}
					});
			afterSubmitFeedbackRequest.setTag(requestTag);
			afterSubmitFeedbackRequest.setShouldCache(false);
			int expiryTime = 60 * 1000;
			// The submit is not cached and has zero retries, so Volley does not send the POST
			// again after a timeout; the single attempt still gets 60,000 ms.
			afterSubmitFeedbackRequest.setRetryPolicy(new DefaultRetryPolicy(expiryTime, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			VolleySingleton.getInstance().addToRequestQueue(afterSubmitFeedbackRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void onContinueShopping(View view)
	{
		startActivity(new Intent(this, HomePageActivity.class));
	}
	
	@Override protected void onDestroy()
	{
		// Volley delivers no callback for a cancelled request, so neither listener touches this
		// activity after it is destroyed.
		VolleySingleton.getInstance().getRequestQueue().cancelAll(requestTag);
		super.onDestroy();
	}
	
	@Override protected boolean shouldEnableNavigationDrawer()
	{
		return true;
	}
}
