package com.solrizo.solrizo.helpers;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solrizo.solrizo.interfaces.ConnectivityListener;
import com.solrizo.solrizo.receivers.ConnectivityReceiver;

public class ConnectivityHelper
{
    /**
     * Only one receiver is tracked. A second startListening unregisters the first receiver
     * before registering a new one.
     */
    private static ConnectivityReceiver mConnectivityReceiver;
    private static Context mRegisteredContext;

    private ConnectivityHelper()
    {
        
    }

    // Registers a receiver that reports network connectivity changes to the listener
    // until stopListening is called.
    public static void startListening(Context context, ConnectivityListener connectivityListener)
    {
        try
        {
            if( mConnectivityReceiver != null )
            {
                try
                {
                    mRegisteredContext.unregisterReceiver( mConnectivityReceiver );
                } catch( Exception e )
                {
                    e.printStackTrace();
                }
                mConnectivityReceiver = null;
                mRegisteredContext = null;
            }
            mConnectivityReceiver = new ConnectivityReceiver( connectivityListener );
            context.registerReceiver(mConnectivityReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ));
            mRegisteredContext = context;
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    // Unregisters the receiver registered by startListening, if any.
    public static void stopListening(Context context)
    {
        try
        {
            if( mConnectivityReceiver == null )
                return;

            // The context must be one that registered the receiver. Otherwise unregisterReceiver
            // throws, the error is printed, and the reference stays set.
            context.unregisterReceiver( mConnectivityReceiver );
            mConnectivityReceiver = null;
            mRegisteredContext = null;
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
