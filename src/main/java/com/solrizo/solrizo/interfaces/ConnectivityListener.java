/*
 * Callback receiving a connection state as a boolean, true meaning connected.
 */
package com.solrizo.solrizo.interfaces;

public interface ConnectivityListener {

    void onConnectionStateChanged(boolean isConnected);
}
