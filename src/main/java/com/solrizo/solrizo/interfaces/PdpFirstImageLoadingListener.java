/*
 * Single-method callback signalling that the first Pdp image has loaded.
 */
package com.solrizo.solrizo.interfaces;

public interface PdpFirstImageLoadingListener {

    void onImageLoaded();
}
