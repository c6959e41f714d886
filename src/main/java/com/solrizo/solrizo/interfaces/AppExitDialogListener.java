/*
 * Callbacks from an exit dialog: confirm exit, pick an offer TemplateItem, or cancel.
 */
package com.solrizo.solrizo.interfaces;

import models.responsemodel.homepage.template.TemplateItem;

public interface AppExitDialogListener {

    void onExit();

    void onOfferClicked(TemplateItem item);

    void onExitCancel();
}
