package com.solrizo.solrizo.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Utilities for screen related information
 */
public class ScreenUtility
{

	private ScreenUtility()
	{
		// private utility constructor
	}

	/**
	 * Get configuration of the screen
	 *
	 * @param context
	 *            context
	 * @return configuration
	 */
	public static Configuration getConfigs(Context context)
	{
		return context.getResources().getConfiguration();
	}

	/**
	 * Get the smallest screen width
	 *
	 * @param context
	 *            context
	 * @return smallest width
	 */
	public static int getSmallestWidth(Context context)
	{
		// smallestScreenWidthDp is the shorter screen side in dp and does not change on rotation,
		// so the size class stays the same in both orientations.
		return getConfigs(context).smallestScreenWidthDp;
	}

	/**
	 * Get current screen orientation
	 *
	 * @param context
	 *            context
	 * @return orientation
	 */
	public static int getOrientation(Context context)
	{
		return getConfigs(context).orientation;
	}

	/**
	 * Check whether the screen is in landscape mode
	 *
	 * @param context
	 *            context
	 * @return true if landscape else false
	 */
	public static boolean isLandscape(Context context)
	{
		return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Check for 10inch tablet
	 *
	 * @param context
	 *            context
	 * @return true if 10inch else false
	 */
	public static boolean is10InchTablet(Context context)
	{
		return getSmallestWidth(context) >= 720;
	}

	/**
	 * Check for 7inch tablet
	 *
	 * @param context
	 *            context
	 * @return true if 7inch else false
	 */
	public static boolean is7InchTablet(Context context)
	{
		int smallestWidth = getSmallestWidth(context);
		return smallestWidth >= 600 && smallestWidth < 720;
	}

	/**
	 * Check whether tablet
	 *
	 * @param context
	 *            context
	 * @return true if 7/10inch else false
	 */
	public static boolean isTablet(Context context)
	{
		// Size classes by smallest width are: below 600 is a handset, 600 to 719 is seven-inch,
		// and 720 and up is ten-inch. isTablet covers both tablet classes, and isHandset is its
		// complement.
		return getSmallestWidth(context) >= 600;
	}

	/**
	 * Check whether handset
	 *
	 * @param context
	 *            context
	 * @return true if handset else false
	 */
	public static boolean isHandset(Context context)
	{
		return getSmallestWidth(context) < 600;
	}

	/**
	 * Get items span based on screen size in listings
	 *
	 * @param context
	 *            context
	 * @return items span
	 */
	public static int getListingSpanCount(Context context)
	{
		// In landscape a ten-inch tablet falls through to the portrait rules and also gets 4, so
		// every landscape device shows 4 columns.
		if (isLandscape(context))
		{
			if (isHandset(context))
			{
				return 4;
			}
			else if (is7InchTablet(context))
			{
				return 4;
			}
		}

		if (isHandset(context))
		{
			return 2;
		}
		else if (is7InchTablet(context))
		{
			return 3;
		}
		else if (is10InchTablet(context))
		{
			return 4;
		}
		else if (isTablet(context))
		{
			return 3;
		}
		else
		{
			return 2;
		}
	}

	/**
	 * Items spacing of recycler view based on screen size
	 *
	 * @param context
	 *            context
	 * @return spacing
	 */
	public static int getListingItemsSpacing(Context context)
	{
		if (isHandset(context))
		{
			// Spacings are given in dp; the int cast drops any fractional pixel.
			return (int) Utility.dipToPixels(context, 8);
		}
		else if (is10InchTablet(context))
		{
			return (int) Utility.dipToPixels(context, 16);
		}
		else if (is7InchTablet(context))
		{
			return (int) Utility.dipToPixels(context, 8);
		}
		else if (isTablet(context))
		{
			return (int) Utility.dipToPixels(context, 16);
		}
		else
		{
			return (int) Utility.dipToPixels(context, 8);
		}
	}

	/**
	 * Get home site look and feel  span
	 *
	 * @param context
	 *            context
	 * @return item span
	 */
	public static int getHomeListingSpanCountHandset(Context context)
	{

		// Only portrait handsets get 2 columns; every other case returns 4.
		if (isLandscape(context) && isHandset(context))
			return 4;


		if (isHandset(context))
		{
			return 2;
		}
		else if (is10InchTablet(context))
		{
			return 4;
		}
		else if (is7InchTablet(context))
		{
			return 4;
		}
		else if (isTablet(context))
		{
			return 4;
		}
		else
		{
			return 4;
		}
	}


	/**
	 * Get items span based on screen size in cart
	 *
	 * @param context
	 *            context
	 * @return span count
	 */
	public static int getCartItemsSpanCount(Context context)
	{
		// Handset and tablet cover every size, so landscape always returns 2 here.
		if (isLandscape(context))
		{
			if (isHandset(context))
			{
				return 2;
			}
			else if (isTablet(context))
			{
				return 2;
			}
		}

		if (isHandset(context))
		{
			return 1;
		}
		else if (is7InchTablet(context))
		{
			return 1;
		}
		else if (is10InchTablet(context))
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Returns span count for the address list layout
	 *
	 * @param context
	 *            context
	 * @return span count
	 */
	public static int getAddressListingSpanCount(Context context)
	{
		if (isLandscape(context))
		{
			return 2;
		}

		if (isHandset(context))
		{
			return 1;
		}
		else if (is7InchTablet(context))
		{
			return 1;
		}
		else if (is10InchTablet(context))
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Returns span count for the product list filter
	 *
	 * @param context
	 *            context
	 * @return span count
	 */
	public static int getFiltersSpanCount(Context context)
	{
		if (isLandscape(context))
		{
			return 2;
		}

		if (isTablet(context))
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Return span count for the wishlist layout in my account
	 *
	 * @param context
	 *            context
	 * @return span count
	 */
	public static int getWishListSpanCount(Context context)
	{
		if (isLandscape(context))
		{
			return 4;
		}

		if (isTablet(context))
		{
			return 3;
		}
		else
		{
			return 2;
		}
	}

	/**
	 * get span count for the category list
	 *
	 * @param context
	 *            context
	 * @return span count
	 */
	public static int getHomeCategorySpanCount(Context context)
	{
		// Portrait handsets show 3, while portrait tablets and every landscape device show 4.
		if (isLandscape(context))
		{
			return 4;
		}

		if (isHandset(context))
		{
			return 3;
		}
		else
		{
			if (isTablet(context))
			{
				return 4;
			}
			else
			{
				return 3;
			}
		}
	}
	
	/**
	 * get span count for the collections
	 *
	 * @param context
	 *            context
	 * @return span count
	 */
	public static int getCollectionsSpanCount(Context context)
	{
		// Landscape splits by tablet (4) or handset (3); portrait gives tablets 3 and handsets 2.
		if (isLandscape(context))
		{
			if(isTablet(context))
			{
				return 4;
			}
			else
			{
				return 3;
			}
		}

		if (isHandset(context))
		{
			return 2;
		}
		else
		{
			if (isTablet(context))
			{
				return 3;
			}
			else
			{
				return 2;
			}
		}
	}
	/**
	 * Returns the center frame per item percent value
	 *
	 * @param context
	 *            context
	 * @return percent value
	 */
	public static float getCenterFramePerItemPercent(Context context)
	{
		// Values are fractions of 1, not 0 to 100: 0.9 means 90 percent.
		if (isLandscape(context))
		{
			return 0.30f;
		}

		if (isHandset(context))
		{
			return 0.9f;
		}
		else if (is7InchTablet(context))
		{
			return 0.5f;
		}
		else if (is10InchTablet(context))
		{
			return 0.5f;
		}
		else
		{
			return 0.9f;
		}
	}

	/**
	 * Landscape gives 4 for every size; in portrait only ten-inch tablets get 4.
	 */
	public static int getOnBoardingLooksSpanCount(Context context)
	{
		if (isLandscape(context))
		{
			return 4;
		}

		if (isHandset(context))
		{
			return 2;
		}
		else if (is7InchTablet(context))
		{
			return 2;
		}
		else if (is10InchTablet(context))
		{
			return 4;
		}
		else
		{
			return 2;
		}
	}
	
	/**
	 * Depends on orientation only, not on screen size.
	 */
	public static int getCouponsSpanCount(Context context)
	{
		if (isLandscape(context))
		{
			return 2;
		}
		else {
			return 1;
		}
	}
}
