/*
 * Template view drawn with a background image and a per-item width percent.
 */
package models.responsemodel.homepage.template;

public interface HomeTemplateTwo extends BaseHomeTemplate{
    String getBackgroundImage();
    float getPerItemPercent();
}
