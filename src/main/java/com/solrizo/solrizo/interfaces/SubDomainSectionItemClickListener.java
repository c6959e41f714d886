/*
 * Click callback for an item inside a sub-domain section, passing the View, the section and item
 * positions and the item's SubDomainSectionData.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

import models.responsemodel.homepage.subdomain.SubDomainSectionData;

public interface SubDomainSectionItemClickListener {

    void onSectionItemClick(View view, int sectionPosition, int itemPosition, SubDomainSectionData data);
}
