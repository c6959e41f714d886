/*
 * Scheduled job that reminds the user about a non-empty cart. When the stored cart count is
 * non-zero and the device is online, it sends a tracking event and posts a big-picture
 * notification from a worker thread, downloading the stored notification image with Picasso and
 * falling back to a bundled logo, then reports the job finished. Tapping the notification opens
 * CartActivity with source set to "notification". When offline, it instead clears the stored cart
 * tag and image and passes the saved image to GATrackingActivity.sendCartNotification.
 */
package com.solrizo.solrizo.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

public class CartNotificationService extends JobService
{

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.v("checkpoint","now" + SystemClock.currentThreadTimeMillis());

       // Returning true tells the dispatcher the work continues on another thread until
       // jobFinished is called; passing false there means the finished job is not rescheduled.
       if(SharedPreferenceData.getCartCount() !=0 && Utility.isOnline(getBaseContext())) {
           GATrackingActivity.sendEventOnGA("Notification", "Cart Drop Out Notification", "Source :In App NOtification", "");
           // Picasso's get() blocks, so the picture is fetched off the main thread; the job ends when the notification is out.
           new Thread(new Runnable() {
               public void run() {
                   showCartNotification();
                   jobFinished(jobParameters, false);
               }
           }).start();
           return true;
       }
       // Reached when the cart is empty or the device is offline; only the offline case does any
       // work, so an empty cart while online just ends the job. The image is read before it is
       // removed so it can still be handed on.
       if(!Utility.isOnline(getBaseContext())){
           SharedPreferenceData.removeCartNotificationTag();
           String notificationImage = SharedPreferenceData.getNotificationImage();
           SharedPreferenceData.removeNotificationImage();
           SharedPreferenceData.removeCartNotificationTag();
           GATrackingActivity.sendCartNotification(getBaseContext(),notificationImage);
       }
        // False reports that no work is still running for this job.
        return false;
    }

    private void showCartNotification() {
        Bitmap bitmap=null;
        try {
            // A failed download leaves bitmap null, which selects the bundled logo as the big
            // picture below.
            bitmap = Picasso.with(getBaseContext()).load(SharedPreferenceData.getNotificationImage()).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification.Builder mBuilder = new Notification.Builder((this));
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("source","notification");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each reminder.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContentTitle("You have products in Cart!");
        mBuilder.setContentText("Buy Now " + " At Lowest price!");
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.icon)).getBitmap());
        Notification note;

        if(bitmap!=null) {

            Notification.BigPictureStyle s = new Notification.BigPictureStyle(
                    mBuilder)
                    .bigPicture(bitmap)
                    .setSummaryText("Buy Now " + "At Lowest price!");

            note = s.build();
        }
        else{
            Notification.BigPictureStyle s = new Notification.BigPictureStyle(
                    mBuilder)
                    .bigPicture(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.logo_100x50_solrizo))
                    .setSummaryText("Buy Now " + "At Lowest price!");

            note = s.build();
        }
        // Auto-cancel is set both on the builder and as a flag, and the default sound is added to
        // whatever defaults the builder set.
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        note.defaults |= Notification.DEFAULT_SOUND;
        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification id 0 makes each new reminder replace the previous one instead of stacking.
        manager.notify(0,note);
        // Removed after posting so a later run does not reuse the same image.
        SharedPreferenceData.removeNotificationImage();
    }


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks the dispatcher not to reschedule a job stopped before it finished.
        return false;
    }
}
