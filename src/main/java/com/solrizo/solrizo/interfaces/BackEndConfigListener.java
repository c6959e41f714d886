/*
 * Callbacks delivering a fetched BackEndConfigResponse on success, or the VolleyError when the
 * config request fails.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.config.BackEndConfigResponse;

public interface BackEndConfigListener {

    void onConfigReceived(BackEndConfigResponse config);

    void onError(VolleyError error);
}
