/*
 * Static helpers used across screens: a network check, view sizing and unit conversion, currency
 * symbols, a blocking progress dialog, keyboard hiding, theme colours and text spans, icon
 * tinting, one-line address strings, an app share sheet, time formatting, store and dialer
 * intents, and two input checks. Most methods wrap their body in a try/catch that prints the stack
 * trace. Failures therefore show up only as a printed trace and, where a value is returned, as
 * false, 0 or an empty string. The currency symbol and the helpline number are read from
 * SharedPreferenceData.
 */
package com.solrizo.solrizo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.productpage.ShareAdapter;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.responsemodel.cartpage.ShippingAddress;
import models.responsemodel.orderhistory.changeaddress.AddressDetails;

public class Utility {
    /**
     * Gives false when there is no connectivity service, no active network, or any exception.
     * Gives true only when the active network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr == null)
                return false;

            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }



    /**
     * Measures every adapter row at no more than the list's current width with unbounded height,
     * sums the row heights and adds the dividers between rows. It then fixes the list's height to
     * that total so every row shows at once. For example, 3 rows of 100px with a 2px divider give
     * 300 + 2*2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null)
            return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view on every pass, with no
            // recycling.
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        Log.i("utility class", "setListViewHeightBasedOnChildren: totalHeight "+totalHeight);

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The max guard keeps an empty adapter at zero dividers rather than -1. One row also gets
        // zero dividers.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * Scales by the screen density, so 8dp becomes 16px at a density of 2.0.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Prefixes the rupee sign to the integer, so 250 becomes "₹250".
     */
    public static String addRupeeSymbol(int str) {
        try {
            return "\u20B9" + str;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str + "";
    }

    /**
     * Shows the dialog before swapping its content for the progress_dialog layout. The window is
     * made transparent and undimmed, so only that layout is visible. The dialog cannot be
     * cancelled by back or an outside touch, so the caller must dismiss the instance it gets back.
     */
    public static ProgressDialog getCustomProgressDialogInstance(Context mContext) {

        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.show();
        if (progressDialog.getWindow() != null){
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;

    }

    /**
     * Uses the stored currency symbol, falling back to the rupee sign only when the stored value
     * is empty.
     */
    public  static String getRupeeSymbol(){


        if(SharedPreferenceData.getCurrencySymbol().isEmpty()){

            return "\u20b9";

        }else{

            return SharedPreferenceData.getCurrencySymbol();
        }

    }

    /**
     * When nothing has focus, a new unattached View stands in so that a window token can still be
     * passed.
     */
    public static void hideKeyboard(Activity context){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = context.getCurrentFocus();
            if (view == null) {
                view = new View(context);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Resolves the theme attribute, following references, and returns the resolved data as a
     * colour. It returns 0 if an exception is thrown.
     */
    public static int getAttrBasedColor(Context context, int attribute){
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attribute, typedValue, true);
            color =  typedValue.data;
        } catch (Exception e) {e.printStackTrace();}
        return color;
    }

    /**
     * Sets the whole label, then colours (and optionally underlines) the first occurrence of
     * value_str. For example, label "Total: 500" with value "500" gives s=7 and e=10. If value_str
     * is absent, indexOf gives -1 and setSpan throws. The exception is caught, leaving the text
     * set but uncoloured.
     */
    public static void setSpannableColor(TextView txt, String label, String value_str, int color, boolean underline){
        try {
            txt.setText(label, TextView.BufferType.SPANNABLE);
            Spannable span = (Spannable)txt.getText();
            int s = label.indexOf(value_str);
            int e = s + value_str.length();
            span.setSpan(new ForegroundColorSpan(color), s, e, 0);

            if (underline) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                span.setSpan(underlineSpan, s, e, 0);
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Each icon is mutated before tinting so that the filter does not spread to other uses of the
     * same drawable. SRC_IN paints the icon in colorCode while keeping its alpha shape. Items
     * without an icon are skipped.
     */
    public static void changeMenuItemsColor(Menu menu, int colorCode){
        try {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                Drawable drawable = item.getIcon();
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
                }
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Same tint as changeMenuItemsColor, applied to a single item; an item without an icon is left
     * alone.
     */
    public static void changeMenuItemColor(MenuItem menuItem, int colorCode){
        try {
            Drawable drawableItem = menuItem.getIcon();
            if (drawableItem == null) {
                return;
            }
            drawableItem.mutate();
            drawableItem.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * A null drawable returns before the try block.
     */
    public static void setDrawableColor(Drawable drawable, int colorCode){
        if(drawable == null){
            return;
        }
        try {
            drawable.mutate();
            drawable.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Builds "address, locality, city, state, country - zip" followed by a newline and the phone.
     * Locality is added only when it is non-null, non-empty and not the literal "null". A null
     * state or country throws inside the try, and the result is then "".
     */
    public static String buildFormattedAddress(ShippingAddress address) {
        String addressStr = "";
        try {
            String str = "";
            if (address.getLocality() != null && !address.getLocality().isEmpty() && !address.getLocality().equals("null"))
                str = address.getLocality() + ", ";

            addressStr = address.getAddress() + ", " + str + address.getCity() + ", " + address.getState().getName()
                    + ", " + address.getCountry().getName() + " - " + address.getZipCode()
                    + "\n" + address.getPhone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return addressStr;
    }

    /**
     * Same layout as buildFormattedAddress but without the phone. Landmark and locality are each
     * included only when non-null, non-empty and not "null", with landmark placed first.
     */
    public static String getFormattedAddress(AddressDetails addressDetails) {

        String addressStr = "";
        try {
            String landmark = addressDetails.getLandmark(),
                    locality = addressDetails.getLocality(),
                    landmarkStr = "", localityStr = "";

            if (landmark != null && !landmark.isEmpty() && !landmark.equals("null"))
                landmarkStr = landmark + ", ";

            if (locality != null && !locality.isEmpty() && !locality.equals("null"))
                localityStr = locality + ", ";

            addressStr = addressDetails.getAddress1() + ", " + landmarkStr + localityStr + addressDetails.getCity() + ", "
                    + addressDetails.getStateName() + ", "
                    + addressDetails.getCountryName() + " - " + addressDetails.getZipCode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return addressStr;

    }

    /**
     * Shows a bottom sheet listing, in a 3-column grid, the apps that handle a text/plain
     * ACTION_SEND. The sheet is shown before the grid is filled. Tapping an app closes the sheet.
     * Packages whose name contains "facebook" go through the Facebook share dialog; any other app
     * gets the url as EXTRA_TEXT in an intent aimed at its exact activity.
     */
    public static void popupCustomShareDialog(Activity activity, String url){

        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
            bottomSheetDialog.setContentView(R.layout.dialog_share);
            bottomSheetDialog.show();

            RecyclerView rvApps = bottomSheetDialog.findViewById(R.id.rv_apps);
            rvApps.setLayoutManager(new GridLayoutManager(activity, 3));
            // The 8dp gap is converted to pixels and truncated to an int.
            rvApps.addItemDecoration(new GridSpacingItemDecoration(3, (int)dipToPixels(activity,8), true));

            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            final List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
            if(resolveInfos == null) {
                return;
            }

            ShareAdapter adapter = new ShareAdapter(activity, resolveInfos);
            rvApps.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View view, int position) {
                    try {
                        bottomSheetDialog.dismiss();

                        final ResolveInfo info = resolveInfos.get(position);
                        if(info.activityInfo.packageName.contains("facebook")) {
                            shareLinkOnFacebook(activity, url);
                        }
                        else {
                            // The same shareIntent object is reused on every tap, so its extra and
                            // target class are overwritten each time.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                            shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            activity.startActivity(shareIntent);
                        }
                    }
                    catch (Exception ex){ex.printStackTrace();}
                }
            });
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Shares the url as link content; AUTOMATIC mode lets the SDK choose how the dialog is shown.
     */
    private static void shareLinkOnFacebook(Activity activity, String url) {
        try {
            final ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Parses "HH:mm" and reformats it as "hh:mm a", so "14:05" becomes "02:05 PM" in an English
     * locale. The AM/PM marker follows the default locale. Unparseable input returns "".
     */
    public static String convertTo12HoursFormat(String time){

        String finalTime = "";
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());

            Date _24HourDt = _24HourSDF.parse(time);
            finalTime = _12HourSDF.format(_24HourDt);

        }catch (Exception ex){ex.printStackTrace();}
    return finalTime;
    }

    /**
     * Opens this app's own store page through a market URI, or shows a snackbar when nothing can
     * handle it. The snackbar path casts context to Activity, so any other Context throws and is
     * caught.
     */
    public static void launchAppInPlayStore(Context context){
        try{
            Uri uri= Uri.parse("market://details?id="+context.getPackageName());
            Intent i= new Intent(Intent.ACTION_VIEW, uri);

            if(i.resolveActivity(context.getPackageManager())==null){
                ViewUtils.displaySnackBar((Activity)context,"Unable to open play store");
            }
            else {
                context.startActivity(i);
            }
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default locale.
     */
    public static String getCurrentTimeStamp() {
        String strCurrentTimeStamp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            strCurrentTimeStamp = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCurrentTimeStamp;
    }

    //Dialer intent
    public static void openDialer(Context context){
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPreferenceData.getHelplineNumber()));
            context.startActivity(phoneIntent);

        } catch (Exception e) {e.printStackTrace();}
    }

    //Email Validation
    public static boolean isValidEmail(String email) {
        // Null or empty input is false; otherwise the whole string must match the platform email
        // pattern.
        boolean returnVal = false;
        try {
            if (TextUtils.isEmpty(email)) {
                return false;
            }
            returnVal = Patterns.EMAIL_ADDRESS.matcher(email).matches();

        } catch (Exception e) {e.printStackTrace();}
        return returnVal;
    }

    //Checks whether the string contains a digit
    public static boolean doesStringContainsNumber(String str){
        boolean returnVal = false;
        try{
            if (TextUtils.isEmpty(str)){
                return false;
            }

            // find succeeds on any single digit anywhere, so "ab3" is true and "abc" is false.
            Matcher matcher = Pattern.compile("\\d").matcher(str);
            returnVal =  matcher.find();
        }
        catch (Exception e){e.printStackTrace();}
        return returnVal;
    }
}
