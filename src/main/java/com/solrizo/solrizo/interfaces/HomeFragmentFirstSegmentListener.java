/*
 * Single-method callback signalling that the home fragment's first segment has finished.
 */
package com.solrizo.solrizo.interfaces;

public interface HomeFragmentFirstSegmentListener {

    void onHomeFragmentFirstSegmentCompleted();
}
