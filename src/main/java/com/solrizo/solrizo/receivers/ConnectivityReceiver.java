/*
 * Turns system connectivity broadcasts into callbacks: each broadcast whose action is the
 * connectivity-change action makes it call the listener given at construction with the current
 * online state from Utility.isOnline.
 */
package com.solrizo.solrizo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrizo.solrizo.interfaces.ConnectivityListener;
import com.solrizo.solrizo.utils.Utility;

public class ConnectivityReceiver extends BroadcastReceiver{

    private ConnectivityListener listener;
    public ConnectivityReceiver(ConnectivityListener connectivityListener){
        listener = connectivityListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A receiver built with a null listener, or an intent with no action, ignores the
            // broadcast; any exception is printed rather than thrown.
            if (listener != null && intent.getAction() != null) {
                if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                    listener.onConnectionStateChanged(Utility.isOnline(context));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
