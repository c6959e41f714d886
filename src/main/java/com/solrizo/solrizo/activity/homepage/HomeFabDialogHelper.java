/*
 * Builds and shows the home screen's floating-button bottom sheet and fills its sections.
 * showDialog shows the sheet first. Each add method then looks up its own section in the dialog
 * and either hides it or sets its label, list or image and click action, inside its own try block,
 * so one failing section leaves the others filled. The promise, refer and style-tips sections are
 * filled at once from local data and saved preferences. Testimonials arrive later from a network
 * request and are bound in its callback. All members are static and the constructor is private, so
 * the class cannot be instantiated from outside.
 */
package com.solrizo.solrizo.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.contactus.ContactUsActivity;
import com.solrizo.solrizo.activity.dailytips.DailyTipsActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.adapters.homepages.HomeTestimonialsAdapter;
import com.solrizo.solrizo.adapters.homepages.SolrizoPromiseAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import models.home.SolrizoPromise;
import models.responsemodel.homepage.HomePageSegmentThree;

public class HomeFabDialogHelper
{
	
	private HomeFabDialogHelper()
	{
	
	}
	
	/**
	 * Each section call touches only its own view group inside the sheet, so their order does not
	 * change the layout; the testimonials section may fill in after the sheet is already on
	 * screen.
	 */
	public static void showDialog(Context context)
	{
		try
		{
			BottomSheetDialog dialog = new BottomSheetDialog(context);
			dialog.setContentView(R.layout.dialog_home_fab);
			dialog.show();
			
			addSolrizoPromiseSection(context, dialog);
			addReferEarnSection(context, dialog);
			addHelpCenterSection(context, dialog);
			loadTestimonials(context, dialog);
			addStyleTipsSection(context, dialog);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void addStyleTipsSection(final Context context, BottomSheetDialog dialog)
	{
		try
		{
			LinearLayout llStyleTips = dialog.findViewById(R.id.ll_style_tips);
			String styleTipsImage = SharedPreferenceData.getStyleTipsImageUrl();
			// TextUtils.isEmpty treats both a null and an empty saved URL as missing, and either
			// hides the whole section.
			if(TextUtils.isEmpty(styleTipsImage))
			{
				llStyleTips.setVisibility(View.GONE);
				return;
			}
			TextView tvHomeLabel = llStyleTips.findViewById(R.id.tv_home_section_label);
			tvHomeLabel.setText("Style Tips");
			ImageView ivStyleTips = llStyleTips.findViewById(R.id.iv_style_tips);
			Picasso.with(context).load(styleTipsImage).into(ivStyleTips);
			ivStyleTips.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					DailyTipsActivity.launch(context);
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues a GET for the home page segment and passes the response to addTestimonialsSection; on
	 * error only the stack trace is printed, and the section keeps whatever visibility the layout
	 * gives it.
	 */
	private static void loadTestimonials(final Context context, final BottomSheetDialog dialog)
	{
		try
		{
			GenericRequest<HomePageSegmentThree> segmentThreeRequest = new GenericRequest<>(
					"https://www.brightgem.example/api/v1/home_page_segment3",
					HomePageSegmentThree.class,
					new Response.Listener<HomePageSegmentThree>()
			{
				@Override public void onResponse(HomePageSegmentThree response)
				{
					handleSegment(response);
				}
				
				private void handleSegment(HomePageSegmentThree response)
				{
					addTestimonialsSection(context,dialog,response);
				}
			},
			new Response.ErrorListener()
			{
				@Override public void onErrorResponse(VolleyError error)
				{
					error.printStackTrace();
				}
			}
			);
			VolleySingleton.getInstance().addToRequestQueue(segmentThreeRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void addTestimonialsSection(Context context, BottomSheetDialog dialog, HomePageSegmentThree response)
	{
		try
		{
			LinearLayout llTestimonials = dialog.findViewById(R.id.ll_testimonials);
			// A null or empty list hides the section, so no empty carousel is shown.
			if(response.getTestimonialsList() == null || response.getTestimonialsList().isEmpty())
			{
				llTestimonials.setVisibility(View.GONE);
				return;
			}
			llTestimonials.setVisibility(View.VISIBLE);
			TextView tvHomeLabel = llTestimonials.findViewById(R.id.tv_home_section_label);
			tvHomeLabel.setText("What People are Talking About");
			RecyclerView recyclerView = llTestimonials.findViewById(R.id.rv_horizontal_section);
			recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			// 16 dp is converted to pixels and truncated to an int before it goes to the
			// decoration.
			recyclerView.addItemDecoration(new FirstItemPaddingDecoration((int)Utility.dipToPixels(context,16)));
			recyclerView.setAdapter(new HomeTestimonialsAdapter(response.getTestimonialsList()));
			// The snap helper makes each fling settle on a single testimonial card.
			PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
			pagerSnapHelper.attachToRecyclerView(recyclerView);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void addHelpCenterSection(final Context context, BottomSheetDialog dialog)
	{
		try
		{
			ConstraintLayout cslContactUs = dialog.findViewById(R.id.csl_contact_us);
			TextView tvHomeLabel = cslContactUs.findViewById(R.id.tv_home_section_label);
			tvHomeLabel.setText("Help Center");
			final ImageView callBackIcon = cslContactUs.findViewById(R.id.iv_call_back_icon);
			final ImageView callIcon = cslContactUs.findViewById(R.id.iv_call_icon);
			final ImageView emailIcon = cslContactUs.findViewById(R.id.iv_email_icon);
			final ImageView chatIcon = cslContactUs.findViewById(R.id.iv_chat_icon);
			
			cslContactUs.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					try
					{
						// The launch needs an Activity; if the sheet was built from another kind
						// of Context, the cast fails, the exception is caught and the tap does
						// nothing.
						ContactUsActivity.launch((Activity) context, callBackIcon, callIcon, emailIcon, chatIcon);
					}
					catch(ClassCastException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void addReferEarnSection(final Context context, BottomSheetDialog dialog)
	{
		try
		{
			LinearLayout llReferEarnSection = dialog.findViewById(R.id.ll_refer_earn);
			String referEarnImage = SharedPreferenceData.getReferEarnImageUrl();
			if(TextUtils.isEmpty(referEarnImage))
			{
				llReferEarnSection.setVisibility(View.GONE);
				return;
			}
			TextView tvHomeLabel = llReferEarnSection.findViewById(R.id.tv_home_section_label);
			tvHomeLabel.setText("Refer & Earn");
			ImageView ivReferEarn = llReferEarnSection.findViewById(R.id.iv_refer_earn);
			Picasso.with(context)
					.load(referEarnImage)
					.placeholder(R.drawable.image_placeholder_solrizo)
					.into(ivReferEarn);
			ivReferEarn.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					try
					{
						// The referral screen is opened first, then the click is logged to both
						// tracking helpers; if the launch throws, neither event is sent.
						InviteReferralActivity.launch(context);
						GATrackingActivity.sendEventOnGA("Home Page","Banner Click","Invite Referral Click", "");
						MongoEventsHelper.sendEvents("HOME PAGE","REFER BANNER CLICKED","");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void addSolrizoPromiseSection(Context context, BottomSheetDialog dialog)
	{
		try
		{
			LinearLayout llSolrizoPromiseSection = dialog.findViewById(R.id.ll_solrizo_promises);
			llSolrizoPromiseSection.setVisibility(View.VISIBLE);
			TextView tvHomeLabel = llSolrizoPromiseSection.findViewById(R.id.tv_home_section_label);
			tvHomeLabel.setText("Brightgem Promise");
			RecyclerView recyclerView = llSolrizoPromiseSection.findViewById(R.id.rv_horizontal_section);
			recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			// This section is built from the fixed local list, so unlike testimonials it needs no
			// network call; its decoration gets 2 dp instead of 16.
			recyclerView.addItemDecoration(new FirstItemPaddingDecoration((int)Utility.dipToPixels(context,2)));
			recyclerView.setAdapter(new SolrizoPromiseAdapter(context,createSolrizoPromises()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static List<SolrizoPromise> createSolrizoPromises()
	{
		List<SolrizoPromise> solrizoPromises = new ArrayList<>();
		try
		{
			final String[] promiseTitles = new String[]{
					"Secure Payments",
					"30-Days Return Policy",
					"Free Shipping",
					"Skin Friendly",
					"Handcrafted"
			};
			final int[] promiseImages = new int[]{
					R.drawable.ic_safe_n_secured,
					R.drawable.ic_moneyback,
					R.drawable.ic_freeshiping,
					R.drawable.ic_skin_friendly,
					R.drawable.ic_handcrafted
			};
			// Titles and icons are parallel arrays paired by index; for example, index 1 pairs
			// "30-Days Return Policy" with ic_moneyback. The loop runs over the titles, so every
			// title needs an icon at the same index.
			for(int i=0;i<promiseTitles.length;i++)
			{
				SolrizoPromise solrizoPromise = new SolrizoPromise();
				solrizoPromise.setPromiseTitle(promiseTitles[i]);
				solrizoPromise.setPromiseIcon(promiseImages[i]);
				solrizoPromises.add(solrizoPromise);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// If anything throws, the items added before the failure are still returned.
		return solrizoPromises;
	}
}
