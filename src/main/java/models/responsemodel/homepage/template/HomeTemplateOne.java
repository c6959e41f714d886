/*
 * Template view with a heading, subheading, heading link and landing type, plus layout hints such
 * as orientation and span count.
 */
package models.responsemodel.homepage.template;

public interface HomeTemplateOne extends BaseHomeTemplate{
    String getHeading();
    String getSubHeading();
    String getHeadingLinkUrl();
    String getHeadingLandingPageType();
    boolean isVertical();
    float getSpanCount();
    float getPerItemPercent();
    boolean shouldHideCard();
    boolean isCircular();
}
