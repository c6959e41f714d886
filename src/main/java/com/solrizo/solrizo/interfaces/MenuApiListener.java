/*
 * Callbacks for a menu request: the parsed MenuResponse on success, or the VolleyError on failure.
 */
package com.solrizo.solrizo.interfaces;

import com.android.volley.VolleyError;

import models.responsemodel.menupage.MenuResponse;

public interface MenuApiListener {

    void onSuccess(MenuResponse body);

    void onFailed(VolleyError error);
}
