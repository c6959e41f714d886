package com.solrizo.solrizo.interfaces;

import android.util.Log;

/**
 * Holds one progress listener; the default only logs, so dismissProgressBar works even before a
 * listener is set.
 */
public class HomePageProgressDismissInterface {

    //default listener that only logs

    private MyCustomObjectListener customListener =
            new MyCustomObjectListener() {
                @Override
                public void dismissProgress(boolean visible) {
                    Log.v("proteushit",visible+"2");
                }
            };

    //an Interface for our Custom Object
    public interface MyCustomObjectListener {
        public void dismissProgress(boolean visible);
    }


    //a method to bind the listener object
    public void setCustomObjectListener(MyCustomObjectListener listener) {
        // Passing null makes dismissProgressBar do nothing, since it skips the call when no
        // listener is set.
        this.customListener = listener;
    }

    public void dismissProgressBar( boolean visible) {
        //check if listener is registered.
        if(customListener != null ) {
            Log.v("proteushit",visible+"1");
            customListener.dismissProgress(visible);
        }
    }

}
