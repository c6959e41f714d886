/*
 * Callback handing back a CreatorData result once a check has completed.
 */
package com.solrizo.solrizo.interfaces;

import models.responsemodel.productdetails.polls.CreatorData;

public interface CreatorDataCheckListener {

    void onDataChecked(CreatorData creatorData);
}
