package com.solrizo.solrizo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Provides App level Utilities such as<br>
 * 1) opening the App Play Store page<br>
 * 2) shares the app using other apps
 * 3) detects whether running in production or development <br><br>
 */
public class AppUtility
{

	private AppUtility()
	{
		// private constructor
	}
	/**
	 * opens play store page for the app
	 *
	 * @param context
	 *            context
	 */
	public static void openAppInPlayStore(Context context)
	{
		// The market: scheme is tried first and the https page only if no app resolves it;
		// checking resolveActivity before each start avoids ActivityNotFoundException.
		try
		{
			String packageName = context.getPackageName();

			// check for availability of market app
			Intent intent = new Intent(Intent.ACTION_VIEW, buildMarketUri(packageName));
			if (intent.resolveActivity(context.getPackageManager()) != null)
			{
				context.startActivity(intent);
			}
			else
			{
				// check for availability of any browsers
				intent = new Intent(Intent.ACTION_VIEW, buildPlayStoreUri(packageName));
				if (intent.resolveActivity(context.getPackageManager()) != null)
				{
					context.startActivity(intent);
				}
				else
				{
					// The cast needs an Activity context; any other context throws here and the
					// catch below swallows it, so no message is shown.
					ViewUtils.displaySnackBar((Activity) context, "Unable to open app");
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public static void shareApp(Context context)
	{
		try
		{
			String packageName = context.getPackageName();
			String appLinkText = "https://play.google.com/store/apps/details?id=" + packageName;

			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, appLinkText);
			sharingIntent.setType("text/plain");
			// There is no resolve check or chooser here, so with no app handling a text/plain
			// ACTION_SEND, startActivity throws and the catch drops it.
			context.startActivity(sharingIntent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * apps play store url
	 *
	 * @param packageName
	 *            packagename
	 * @return play store url
	 */
	private static Uri buildPlayStoreUri(String packageName)
	{
		return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
	}

	/**
	 * apps market url
	 *
	 * @param packageName
	 *            packagename
	 * @return market url
	 */
	private static Uri buildMarketUri(String packageName)
	{
		return Uri.parse("market://details?id=" + packageName);
	}

	/**
	 * opens the browser page
	 *
	 * @param context
	 *            context
	 * @param url
	 *            string URL
	 */
	public static void openBrowser(Context context, String url)
	{
		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			context.startActivity(browserIntent);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * opens the url in the browser
	 *
	 * @param context
	 *            context
	 * @param url
	 *            url
	 */
	public static void openBrowserWithBypassDeepLink(Context context, String url)
	{
		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			//Here is a list of supported browsers
			browserIntent.setPackage("com.android.chrome");
			String[] allowedBrowsers = new String[]
					{
							"com.UCMobile.intl",
							"com.uc.browser.en",
							"org.mozilla.firefox",
							"com.opera.mini.native",
							"com.opera.browser",
					};

			if(canResolveIntent(context,browserIntent)){
			context.startActivity(browserIntent);
			} else {
			// If none of the listed browsers resolves, the method returns without opening anything
			// or telling the user.
			for (String packageName : allowedBrowsers)
			{
				browserIntent.setPackage(packageName);
				if(canResolveIntent(context, browserIntent)){
					context.startActivity(browserIntent);
					return;
				}
			}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param intent
	 *            intent
	 * @return true or false
	 */
	private static boolean canResolveIntent(Context context, Intent intent)
	{
		if (intent.resolveActivity(context.getPackageManager()) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * returns whether called from production or development
	 * 
	 * @return true/false
	 */
	public static boolean isProduction()
	{
		return true;
	}
}
