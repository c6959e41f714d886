/*
 * Deal template view: HomeTemplateOne's heading and layout fields plus ProductDetails deal items.
 */
package models.responsemodel.homepage.template;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public interface HomeTemplateDeal extends BaseHomeTemplate, HomeTemplateOne{
    List<ProductDetails> getDealTemplateItems();
}
